package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.util.regex.Pattern;
import org.ini4j.Wini;

/**
 * Activity that edits a key-mapping config held in an ini4j Wini. Sections used here: Keys (key to
 * action), Guidance (key to label id) and Strings (label id to label text).
 */
public class BlueStacksKeyMapper extends Activity {

    private Dialog dialog;
    private TextView SwipeKeyCurrent, SwipeLeftKeyView, SwipeDownKeyView, SwipeRightKeyView, SwipeTopKeyView;
    private boolean currentSwipeListMapping, existsInZoom, existsInTap, existsInDpad, existsInSwipeList, existsInTilt, proceedWithCommit, isGenericMapping;
    private String currentIme, swipeKeyName, deleteSwipeKey;

    private Wini configFileEditor;
    private EditText keyCollected, actionStringCollected;

    private View ToastErrorLayout;

    private ImageView closebutton_switch;

    /**
     * Patterns are used with Pattern.matches, so each must match the whole stored value. For
     * example, "Tap (120,340)" matches the tap pattern, but "Tap (120,340) x" does not.
     */
    private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
    /**
     * Matches only a value that is exactly "Tap".
     */
    private String tapCenterMAtchingPattern = "Tap";
    private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
    private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
    /**
     * Zoom out is an up-swipe followed by a down-swipe, e.g. "Swipe Up (10,20); Swipe Down
     * (10,80)". Zoom in below is the reverse order.
     */
    private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
    private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";

    private LinearLayout SwipeDownKeyContainer, SwipeRightKeyContainer, SwipeUpKeyContainer, SwipeLeftKeyContainer;

    private boolean imeSwitchFlag;


    /**
     * whichSwipe is one of the four swipe container view ids. Any other id leaves swipeKeyName and
     * SwipeKeyCurrent as they were from the previous call. The dialog lets the user pick a key and
     * an action name, then writes them into Keys, Guidance and Strings.
     */
    private void showSwipeKeyMapAlert(int whichSwipe) {

        //Set the global variables according to the specified swipe direction
        switch(whichSwipe) {
            case R.id.SwipeLeftKeyContainer:
                swipeKeyName = "Swipe Left";
                SwipeKeyCurrent = SwipeLeftKeyView;
                break;
            case R.id.SwipeUpKeyContainer:
                swipeKeyName = "Swipe Up";
                SwipeKeyCurrent = SwipeTopKeyView;
                break;
            case R.id.SwipeRightKeyContainer:
                swipeKeyName = "Swipe Right";
                SwipeKeyCurrent = SwipeRightKeyView;
                break;
            case R.id.SwipeDownKeyContainer:
                swipeKeyName = "Swipe Down";
                SwipeKeyCurrent = SwipeDownKeyView;
                break;
        }

        //Override the system dialog, and set its contents and style
        dialog = new Dialog(this);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.customdialog_component);

        //Setup the buttons and text input fields
        Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
        closebutton_switch = (ImageView) dialog.findViewById(R.id.closeDialog);
        closebutton_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        actionStringCollected = (EditText) dialog.findViewById(R.id.actionNameEditText);
        String ActionStringtemp = "";

        // Guidance maps the key to a label id, and Strings maps that id to the text. If the id has
        // no Strings entry, the id itself is shown. If the key has no Guidance entry, the field
        // starts empty.
        if (configFileEditor.get("Guidance").containsKey(SwipeKeyCurrent.getText().toString())) {
            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", SwipeKeyCurrent.getText().toString()))) {
                ActionStringtemp = configFileEditor.get("Strings", configFileEditor.get("Guidance", SwipeKeyCurrent.getText().toString()));
            } else {
                ActionStringtemp = configFileEditor.get("Guidance", SwipeKeyCurrent.getText().toString());
            }
        }

        actionStringCollected.setText(ActionStringtemp);

        keyCollected = (EditText) dialog.findViewById(R.id.editText);
        keyCollected.requestFocus();
        keyCollected.setText(SwipeKeyCurrent.getText().toString());
        //Set the keyboard to english before showing the dialog, in case it's changed by the OS
        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }
        // The key field needs English input so typed letters are Basic Latin. The action-name
        // field switches back to the other keyboard only when imeSwitchFlag is set.
        keyCollected.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!currentIme.contains("LatinIME")) {
                    setImeEnglish setImeEnglishHandler = new setImeEnglish();
                    setImeEnglishHandler.execute();
                }
            }
        });

        actionStringCollected.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((imeSwitchFlag) && (!currentIme.contains("LatinIME"))) {
                    setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                    setImeBackTemporaryHandler.execute();
                }
            }
        });

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.toastert);
        String actionNameSwipe = "";

        switch(swipeKeyName) {
            case "Swipe Up":
                actionNameSwipe = getString(R.string.swipe_up_title);
                break;
            case "Swipe Down":
                actionNameSwipe = getString(R.string.swipe_down_title);
                break;
            case "Swipe Left":
                actionNameSwipe = getString(R.string.swipe_left_title);
                break;
            case "Swipe Right":
                actionNameSwipe = getString(R.string.swipe_right_title);
                break;
        }

        String dialogTitleText = getString(R.string.keypress) + " " + actionNameSwipe + " " + getString(R.string.action);
        dialogTitle.setText(dialogTitleText);

        proceedWithCommit = true;

        yes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // Reset on every click so a rejected earlier click does not block this one.
                proceedWithCommit = true;

                // Checks run in this order, so text containing both "Right" and "Up" becomes
                // "Right". Any text merely containing a name, such as "Upper", is also reduced to
                // that name.
                if (keyCollected.getText().toString().contains("Right")) {
                    keyCollected.setText("Right");
                }

                else if (keyCollected.getText().toString().contains("Left")) {
                    keyCollected.setText("Left");
                }

                else if (keyCollected.getText().toString().contains("Up")) {
                    keyCollected.setText("Up");
                }

                else if (keyCollected.getText().toString().contains("Down")) {
                    keyCollected.setText("Down");
                }
                else if (keyCollected.getText().toString().contains("Space")) {
                    keyCollected.setText("Space");
                }
                else if (keyCollected.getText().toString().contains("Enter")) {
                    keyCollected.setText("Enter");
                } else {
                    // Only the last typed character is kept, upper-cased, e.g. "wq" becomes "Q".
                    int string_length = keyCollected.getText().toString().length();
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

                // Only the first failing check shows a toast: empty key, then empty action name,
                // then a last character outside Basic Latin.
                if (keyCollected.getText().toString().length() <= 0) {
                    TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    text1.setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast toastEmpty = new Toast(getApplicationContext());
                    toastEmpty.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toastEmpty.setDuration(Toast.LENGTH_SHORT);
                    toastEmpty.setView(ToastErrorLayout);
                    toastEmpty.show();
                } else if (actionStringCollected.getText().toString().length() <= 0) {
                    TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    text1.setText(R.string.action_name_prompt);
                    proceedWithCommit = false;
                    Toast toastEmpty = new Toast(getApplicationContext());
                    toastEmpty.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toastEmpty.setDuration(Toast.LENGTH_SHORT);
                    toastEmpty.setView(ToastErrorLayout);
                    toastEmpty.show();
                }
                else if(Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length()-1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    text1.setText(R.string.invalid_input_error);
                    Toast toastError = new Toast(getApplicationContext());
                    toastError.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toastError.setDuration(Toast.LENGTH_SHORT);
                    toastError.setView(ToastErrorLayout);
                    toastError.show();
                    proceedWithCommit = false;
                }

                if (proceedWithCommit) {

                    dialog.dismiss();

                    if (keyCollected.getText().toString().equals("")) {

                        TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                        text1.setText(R.string.empty_value_error);
                        Toast toastEmpty = new Toast(getApplicationContext());
                        toastEmpty.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                        toastEmpty.setDuration(Toast.LENGTH_SHORT);
                        toastEmpty.setView(ToastErrorLayout);
                        toastEmpty.show();
                    } else if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) { //If the key already exists

                        if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            currentSwipeListMapping = true;
                            existsInZoom = true;

                            //Show the override prompt
                            showOverRidealert();

                        }

                        if (Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            currentSwipeListMapping = true;
                            existsInZoom = true;
                            showOverRidealert();

                        }
                        if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            existsInTap = true;
                            currentSwipeListMapping = true;
                            showOverRidealert();

                        }

                        if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            isGenericMapping = true;
                            currentSwipeListMapping = true;
                            showCenterTapOverrideAlert();

                        }

                        if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            existsInDpad = true;
                            showSwipeOverrideAlert();

                        }

                        if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            currentSwipeListMapping = true;
                            existsInSwipeList = true;

                        }

                        if (configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tilt")){

                            //Show the override prompt
                            existsInTilt = true;
                            showOverRidealert();
                            currentSwipeListMapping = true;
                        }

                    } else {

                        //Find the key currently mapped to this swipe direction
                        for (String tempString : configFileEditor.get("Keys").keySet()) {
                            if (configFileEditor.get("Keys", tempString).equals(swipeKeyName)) {
                                deleteSwipeKey = tempString;
                            }
                        }

                        if ((deleteSwipeKey != null) || (deleteSwipeKey != "")) {
                            // The old key's Strings entry is removed only when its Guidance id
                            // exists in Strings. If Strings exists but lacks that id, the Guidance
                            // entry is kept.
                            configFileEditor.remove_2("Keys", deleteSwipeKey);
                            if (configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(deleteSwipeKey)) {
                                    if (configFileEditor.get("Strings") != null) {
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteSwipeKey))) {
                                            configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
                                            configFileEditor.remove_2("Guidance", deleteSwipeKey);
                                        }
                                    } else {
                                        configFileEditor.remove_2("Guidance", deleteSwipeKey);
                                    }
                                }
                            }
                        }

                        configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
                        // The label id is "S" plus the action name with all whitespace removed,
                        // e.g. "Jump Left" becomes "SJumpLeft". Names differing only in spacing
                        // share one id, so the later put overwrites the Strings entry.
                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s",""));
                        configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s",""), actionStringCollected.getText().toString());

                        try {
                            // The on-screen key label changes only after both store and
                            // configCommit succeed. On IOException the in-memory edits above
                            // remain, but the label keeps the old key.
                            configFileEditor.store();
                            configCommit();
                            SwipeKeyCurrent.setText(keyCollected.getText().toString());
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });

        // Shown only after all listeners are attached.
        dialog.show();

    }
    }
