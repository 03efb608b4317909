package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity {

    private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
    private String tapCenterMAtchingPattern = "Tap";
    private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
    private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
    private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
    private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
    /**
     * View and Layout Variables*
     */
    private View ToastErrorLayout;
    private EditText keyCollected;
    private EditText actionStringCollected;
    private ImageView closebutton_switch;
    private Dialog dialog;
    private RelativeLayout mainContainer;
    private LinearLayout tempLayout;
    private LinearLayout tempKeyContainer;
    private RelativeLayout tempKeyHolder;
    private CurvedText tempActionstring;
    private TextView tempedit;

    /**
     * Key Mapping Variables*
     */
    private int dpad_mapped_x;
    private int dpad_mapped_y;
    private Wini configFileEditor;
    private String currentIme;
    private File keyMapping;
    private Locale locale;
    private String previousKey;
    private boolean currentUpdatingTap;
    private boolean isGenericMapping;
    private boolean isDpadEntry;
    private boolean isTapEntry;
    private boolean imeSwitchFlag;
    private boolean proceedWithCommit;
    private String savedKeyValue;
    private String directionKey;
    private boolean existsInSwipeList;
    private boolean existsInTilt;
    private boolean existsInZoom;

    /**
     * Shows the dialog for changing the key and action name of an existing mapping *
     */
    private void showEditAlert(final LinearLayout l, final String keyTobeEdited) {

        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.customdialog_component);
        String actionStringTempFile = "";
        Button confirmButton = (Button) dialog.findViewById(R.id.confirmbutton);
        closebutton_switch = (ImageView) dialog.findViewById(R.id.closeDialog);

        closebutton_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The value in Keys is kept to compare with the new key text after the commit.
        savedKeyValue = configFileEditor.get("Keys", keyTobeEdited);
        actionStringCollected = (EditText) dialog.findViewById(R.id.actionNameEditText);
        // The action name is looked up indirectly: the key maps to a Strings id in Guidance, and
        // that id maps to the text in Strings. If either step is missing, the field is left blank.
        if (configFileEditor.get("Guidance").containsKey(keyTobeEdited)) {
            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyTobeEdited))) {
                actionStringTempFile = configFileEditor.get("Strings", configFileEditor.get("Guidance", keyTobeEdited));
            } else {

                actionStringTempFile = "";
            }
        }
        actionStringCollected.setText(actionStringTempFile);
        previousKey = keyTobeEdited;
        ((TextView) dialog.findViewById(R.id.toastert)).setText(R.string.delete_keys_warning);
        keyCollected = (EditText) dialog.findViewById(R.id.editText);
        keyCollected.requestFocus();
        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }
        keyCollected.setTextColor(Color.WHITE);
        keyCollected.setText(keyTobeEdited);
        keyCollected.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ACTION_DOWN is consumed so the EditText inserts nothing on key down. The label
                // is written on ACTION_UP instead, and the switch then replaces it for arrows,
                // Space and Enter, or clears it for modifier and navigation keys.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Concatenating with "" turns the display-label char into a String.
                        keyCollected.setText("" + event.getDisplayLabel());
                        keyCollected.setTextColor(Color.WHITE);
                    }

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_UP:
                            keyCollected.setText(R.string.key_up);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyCollected.setText(R.string.key_down);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            keyCollected.setText(R.string.key_left);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            keyCollected.setText(R.string.key_right);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_HOME:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_PAGE_UP:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_PAGE_DOWN:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SHIFT_RIGHT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_SHIFT_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_TAB:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SPACE:
                            keyCollected.setText(R.string.space);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_ENTER:
                            keyCollected.setText(R.string.Enter);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_CTRL_LEFT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_CTRL_RIGHT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_ALT_LEFT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_ALT_RIGHT:
                            keyCollected.setText("");
                            break;

                        // Returning false for ordinary keys lets the EditText still handle the
                        // event after the label has been set.
                        default:
                            keyCollected.setTextSize(25);
                            return false;

                    }
                    return false;
                }
                return true;

            }
        });

        keyCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!currentIme.contains("LatinIME")) {
                        setImeEnglish setImeEnglishHandler = new setImeEnglish();
                        setImeEnglishHandler.execute();
                    }
                }
            }
        });

        actionStringCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (imeSwitchFlag) {
                        if (!currentIme.contains("LatinIME")) {
                            setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                            setImeBackTemporaryHandler.execute();

                        }
                    }
                }
            }
        });

        ((TextView) dialog.findViewById(R.id.toastert)).setText(R.string.tap_title);

        // The row is kept in a field so the confirm listener can reach it. Each call to this
        // method overwrites it.
        tempLayout = l;

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                proceedWithCommit = true;

                // These casts assume the row layout: child 1 of the row is a RelativeLayout
                // holding the CurvedText action label at index 0 and a LinearLayout at index 1,
                // whose first child is the key TextView. Reordering the row layout makes these
                // casts throw ClassCastException.
                tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
                tempActionstring = (CurvedText) tempKeyHolder.getChildAt(0);
                tempKeyContainer = (LinearLayout) tempKeyHolder.getChildAt(1);
                tempedit = (TextView) tempKeyContainer.getChildAt(0);
                tempedit.setBackgroundResource(R.drawable.keymap_background);

                // Labels that contain a direction word, "Space" or "Enter" collapse to that bare
                // word, which is the form used as a Keys name. The checks run in this order, so a
                // text containing both "Right" and "Up" becomes "Right".
                if (keyCollected.getText().toString().contains("Right")) {
                    keyCollected.setText("Right");
                } else if (keyCollected.getText().toString().contains("Left")) {
                    keyCollected.setText("Left");
                } else if (keyCollected.getText().toString().contains("Up")) {
                    keyCollected.setText("Up");
                } else if (keyCollected.getText().toString().contains("Down")) {
                    keyCollected.setText("Down");
                } else if (keyCollected.getText().toString().contains("Space")) {
                    keyCollected.setText("Space");
                } else if (keyCollected.getText().toString().contains("Enter")) {
                    keyCollected.setText("Enter");
                } else {
                    int string_length = keyCollected.getText().toString().length();
                    // Otherwise only the last character is kept, uppercased. For example, "qa"
                    // becomes "A", so the key name is always a single character or empty.
                    if (string_length > 0) {
                        String finalText = keyCollected.getText().toString().substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(Color.WHITE);
                    } else if (string_length == 1) {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    } else {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                }

                // Validation order: an empty key, then an empty action name, then a last character
                // outside the Basic Latin block. Any failure shows the error toast and leaves the
                // dialog open.
                if (keyCollected.getText().toString().length() <= 0) {
                    ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());

                    // The toast is centred horizontally, 80 pixels above the bottom edge.
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);

                    toast.setView(ToastErrorLayout);
                    toast.show();
                } else if (actionStringCollected.getText().toString().length() <= 0) {
                    ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.action_name_prompt);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());

                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);

                    toast.setView(ToastErrorLayout);
                    toast.show();
                } else if (Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.invalid_input_error);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);

                    toast.setView(ToastErrorLayout);
                    toast.show();
                    proceedWithCommit = false;
                }

                if (proceedWithCommit) {
                    dialog.dismiss();
                    if (keyCollected.getText().toString().equals("")) {

                        ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.empty_value_error);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                        toast.setDuration(Toast.LENGTH_SHORT);

                        toast.setView(ToastErrorLayout);
                        toast.show();

                    } else {
                        // Check whether the typed key is already mapped
                        if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) {
                            // The order of checks matters. The dpad form is tested before the
                            // plain swipe form. Pattern.matches needs the whole value to match, so
                            // "Swipe Up" alone is a swipe, while "Swipe Up (x,y); Swipe Down
                            // (x,y)" only reaches the zoom checks.
                            if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                    isDpadEntry = true;
                                    currentUpdatingTap = true;

                                    String dpadKey = configFileEditor.get("Keys", keyCollected.getText().toString());
                                    // Splitting on '(', ',' and ')' turns "SwipeHold Up (120,340)"
                                    // into "SwipeHold Up ", "120" and "340". The first token keeps
                                    // its trailing space, so the case labels below must keep it
                                    // too.
                                    StringTokenizer tokenizer = new StringTokenizer(dpadKey, "(,)");
                                    List<String> dpadStrings = new ArrayList<String>();
                                    while (tokenizer.hasMoreTokens()) {
                                        dpadStrings.add(tokenizer.nextToken());
                                    }
                                    String testKey = dpadStrings.get(0);

                                    dpad_mapped_x = Integer.parseInt(dpadStrings.get(1));
                                    dpad_mapped_y = Integer.parseInt(dpadStrings.get(2));
                                    switch (testKey) {
                                        case "SwipeHold Up ": {
                                            directionKey = "Up";
                                            break;
                                        }
                                        case "SwipeHold Down ": {
                                            directionKey = "Down";
                                            break;
                                        }
                                        case "SwipeHold Left ": {
                                            directionKey = "Left";
                                            break;
                                        }
                                        case "SwipeHold Right ": {
                                            directionKey = "Right";
                                            break;
                                        }
                                    }
                                    showOverRidealert();

                            } else if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                existsInSwipeList = true;
                                currentUpdatingTap = true;
                                showOverRidealert();

                            } else if ((configFileEditor.get("Keys", keyCollected.getText().toString())).contains("Tilt")) {
                                existsInTilt = true;
                                currentUpdatingTap = true;
                                showOverRidealert();

                            }
                            else if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString())) || Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                existsInZoom = true;
                                currentUpdatingTap = true;
                                showOverRidealert();

                            }  else if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                currentUpdatingTap = true;
                                isTapEntry = true;
                                showOverRidealert();
                            }
                            else if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                isGenericMapping = true;
                                currentUpdatingTap = true;
                                showCenterTapOverrideAlert();
                            }


                        } else {
                            // delete from keys and guidance and upadate strings
                            // Delete old Mapping
                            String tempSavedValue = configFileEditor.get("Keys", keyTobeEdited);
                            configFileEditor.remove_2("Keys", keyTobeEdited);
                            if (configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(keyTobeEdited)) {
                                    if (configFileEditor.get("Strings") != null) {
                                        // The Guidance entry is removed only if its Strings target
                                        // exists, or if there is no Strings section at all.
                                        // Otherwise the Guidance entry stays.
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyTobeEdited))) {
                                            configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyTobeEdited));
                                            configFileEditor.remove_2("Guidance", keyTobeEdited);
                                        }
                                    }
                                    else{
                                        configFileEditor.remove_2("Guidance", keyTobeEdited);
                                    }
                                }
                            }
                            // create new entry
                            configFileEditor.put("Keys", keyCollected.getText().toString(), tempSavedValue);
                            // The Guidance value is "S" plus the action name with all whitespace
                            // removed, and it is also the key into Strings. For example, "Jump
                            // Left" gives Guidance key=SJumpLeft and Strings SJumpLeft=Jump Left.
                            configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
                            configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

                            try {
                                // The file is stored before configCommit runs. An IOException
                                // skips the commit but is swallowed, so the on-screen row may
                                // still be updated below.
                                configFileEditor.store();
                                configCommit();
                            } catch (IOException ignored) {
                            }

                            if (!keyCollected.getText().toString().equals(savedKeyValue)) {
                                tempedit.setText(keyCollected.getText().toString());
                                tempActionstring.setText(actionStringCollected.getText().toString());

                                mainContainer.invalidate();
                            }

                        }

                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Normalises line endings and section names in the mapping file *
     */
    private void correctFile() {
        try {
            // readLine drops both '\r' and '\n', so every line is rejoined with '\n' and then
            // turned into "\r\n". Mixed line endings in the input therefore come out as CRLF
            // throughout.
            BufferedReader reader = new BufferedReader(new FileReader(keyMapping));
            String line;
            String oldtext = "";
            while ((line = reader.readLine()) != null) {
                oldtext += line + "\n";
            }
            reader.close();
            String newtext1 = oldtext.replaceAll("\\n", "\r\n");
            // These replacements are case-sensitive and apply to the whole text, not only section
            // headers. Any value containing "keys", "origin" and so on is rewritten as well.
            String newtext2 = newtext1.replaceAll("keys", "Keys");
            String newtext3 = newtext2.replaceAll("guidance", "Guidance");
            String newtext4 = newtext3.replaceAll("strings", "Strings");
            String newtext5 = newtext4.replaceAll("origin", "Origin");
            String newtext6 = newtext5.replaceAll("opensensor", "OpenSensor");
            String newtext7 = newtext6.replaceAll("gamepad", "GamePad");
            // A final CRLF is added so that any appended section header starts on its own line.
            String Finaltext = newtext7 + "\r\n";
            // This checks the parsed configFileEditor, not the text just read, so it reflects the
            // file as it stood when it was loaded.
            if (configFileEditor.get("Strings") == null) {
                Finaltext += "[Strings]\r\n";
            }
            // For a locale such as "fr_FR", this appends "[Strings.fr_FR]" with no line ending
            // after it. Any locale string containing "en" skips it.
            String Locale = getResources().getConfiguration().locale.toString();
            if (!Locale.contains("en")) {
                String localisedStringSection = "[Strings." + Locale + "]";
                Finaltext += localisedStringSection;

            }
            FileWriter writer = new FileWriter(keyMapping);
            writer.write(Finaltext);
            writer.close();

        } catch (IOException e) {
            // On a read or write failure, only a toast is shown and the file is left as it was at
            // the point of failure.
            Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
        }

    }

}
