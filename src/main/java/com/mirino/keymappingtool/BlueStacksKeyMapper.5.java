package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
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

public class BlueStacksKeyMapper extends Activity {

    private Wini configFileEditor;
    private String currentIme;

    private Dialog dialog;
    private boolean proceedWithCommit;

    //zoom key
    private String zoomKeyName, zoomKeyMapping, deleteZoomKey;
    private EditText keyCollected;
    private TextView currentZoomKey;
    private LinearLayout zoomOutKeyContainer;
    private LinearLayout zoomInKeyContainer;
    private TextView zoomOutKeyView;
    private TextView zoomInKeyView;
    //zoom key flags
    private boolean existsInTilt, existsInSwipeList, existsInDpad,
            existsInTap, existsInZoom, isGenericMapping;

    private boolean isZoomKeyEntry;
    private View ToastErrorLayout;
    private ImageView closebutton_switch;

    /**
     * Pattern.matches needs the whole value to match, with no spaces inside the parentheses, e.g.
     * "Tap (12,34)" but not "Tap (12, 34)".
     */
    private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";

    /**
     * Matches only a value that is exactly "Tap".
     */
    private String tapCenterMAtchingPattern = "Tap";

    private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";

    /**
     * Matches values such as "SwipeHold Left (5,5)". A value of just "Swipe Left" goes to
     * swipeMatchingPattern instead.
     */
    private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";

    private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";

    private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";

    //shows the dialog for mapping a key to zoom in or zoom out
    private void showZoomKeyMapAlert(int id) {
        // The id must be one of the two zoom containers; any other id leaves zoomKeyName,
        // currentZoomKey and zoomKeyMapping as set by an earlier call.
        switch(id){
            case R.id.zoomOutKeyContainer:
                zoomKeyName = "Zoom Out";
                currentZoomKey = zoomOutKeyView;
                // Zoom out is a swipe up then a swipe down; this exact text matches
                // zoomOutMatchingPattern, which is how an existing zoom key is recognised.
                zoomKeyMapping = "Swipe Up (20,50); Swipe Down (60,20)";
                break;
            case R.id.zoomInKeyContainer:
                zoomKeyName = "Zoom In";
                currentZoomKey = zoomInKeyView;
                // Zoom in is the reverse order of zoom out, so it matches zoomInMatchingPattern
                // and not zoomOutMatchingPattern.
                zoomKeyMapping = "Swipe Down (20,50); Swipe Up (60,20)";
                break;
            default:
                break;
        }
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.zoom_alert);
        Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
        this.closebutton_switch = (ImageView) dialog.findViewById(R.id.closeDialog);
        closebutton_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.actionStringContainer);
        //looks up the guidance string of the current key
        if (configFileEditor.get("Guidance").containsKey(currentZoomKey.getText().toString())) {
            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", currentZoomKey.getText().toString()))) {
                configFileEditor.get("Strings", configFileEditor.get("Guidance", currentZoomKey.getText().toString()));
            } else {
                configFileEditor.get("Guidance", currentZoomKey.getText().toString());
            }
        }

        keyCollected = (EditText) dialog.findViewById(R.id.editText);
        // The focus listener is attached only after this requestFocus, so the initial IME switch
        // is done by the check below and not by the listener.
        keyCollected.requestFocus();
        keyCollected.setText(currentZoomKey.getText().toString());

        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {

            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }

        keyCollected.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        keyCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!currentIme.contains("LatinIME")) {
                    setImeEnglish setImeEnglishHandler = new setImeEnglish();
                    setImeEnglishHandler.execute();
                }
            }
        });
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.toastert);
        String zoomName = "";
        switch (zoomKeyName) {
            case ("Zoom Out"):
                zoomName = getString(R.string.zoom_out_title);
                break;
            case ("Zoom In"):
                zoomName = getString(R.string.zoom_in_label);
                break;
            default:
                break;
        }


        // For example, "Press" + " " + "Zoom Out" + " " + "action", built from the localised
        // strings.
        final StringBuilder labelString = new StringBuilder().append(getString(R.string.keypress)).append(" ").append(zoomName).append(" ").append(getString(R.string.action));
        String dialogTitleText = labelString.toString();
        dialogTitle.setText(dialogTitleText);
        proceedWithCommit = true;
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //keeps a known key name, otherwise the last character in upper case
                proceedWithCommit = true;
                // The order matters: a value containing both "Right" and "Up" becomes "Right". Any
                // other value is cut to its last character in upper case, e.g. "ab" becomes "B".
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
                    if (string_length > 0) {
                        String finalText = keyCollected.getText().toString().substring(string_length - 1);
                        finalText = finalText.toUpperCase();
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
                if (keyCollected.getText().toString().length() <= 0) {
                    TextView Toastercontent = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toastercontent.setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast validation_alert = new Toast(getApplicationContext());
                    validation_alert.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    validation_alert.setDuration(Toast.LENGTH_SHORT);
                    validation_alert.setView(ToastErrorLayout);
                    validation_alert.show();
                }
                else if (Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN){
                    TextView Toastercontent = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toastercontent.setText(R.string.invalid_input_error);
                    Toast validation_alert = new Toast(getApplicationContext());
                    validation_alert.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    validation_alert.setDuration(Toast.LENGTH_SHORT);
                    validation_alert.setView(ToastErrorLayout);
                    validation_alert.show();
                    proceedWithCommit = false;
                }
                if (proceedWithCommit) {

                    // The dialog closes before any override alert is shown.
                    dialog.dismiss();

                    if (keyCollected.getText().toString().equals("")) {
                        TextView Toastercontent = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                        Toastercontent.setText(R.string.empty_value_error);
                        Toast validation_alert = new Toast(getApplicationContext());
                        validation_alert.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                        validation_alert.setDuration(Toast.LENGTH_SHORT);
                        validation_alert.setView(ToastErrorLayout);
                        validation_alert.show();
                    }
                    //key found
                    else if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) {

                        if (Pattern.matches(swipeMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            isZoomKeyEntry = true;
                            existsInSwipeList = true;
                            configFileEditor.get("Keys", keyCollected.getText().toString());
                            showOverRidealert();

                        } else if (Pattern.matches(tapMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            existsInTap = true;
                            isZoomKeyEntry = true;
                            showOverRidealert();
                        } else if (Pattern.matches(tapCenterMAtchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            isGenericMapping = true;
                            isZoomKeyEntry = true;
                            showCenterTapOverrideAlert();
                        } else if (Pattern.matches(dpadMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            existsInDpad = true;
                            isZoomKeyEntry = true;
                            showZoomOverrideAlert();
                        } else if (configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tilt")) {
                            existsInTilt = true;
                            isZoomKeyEntry = true;
                            showOverRidealert();
                        } else if (Pattern.matches(zoomOutMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString())) ||
                                Pattern.matches(zoomInMatchingPattern,
                                        configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            existsInZoom = true;
                            isZoomKeyEntry = true;
                            showOverRidealert();
                        }
                    }
                    //not found
                    else {
                        //find the key currently mapped to this zoom action

                        for (String tempString : configFileEditor.get("Keys").keySet()) {
                            // Finds the key that already holds this zoom action. If several keys
                            // hold it, the last one iterated wins.
                            if (configFileEditor.get("Keys", tempString).equals(zoomKeyMapping)) {
                                deleteZoomKey = tempString;
                            }
                        }
                        // The old zoom key is removed together with its Guidance entry and the
                        // Strings entry that entry names. If there is no Strings section, only the
                        // Guidance entry is removed.
                        if (deleteZoomKey != null && !deleteZoomKey.isEmpty()) {
                            configFileEditor.remove("Keys", deleteZoomKey);
                            if (configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(deleteZoomKey)) {
                                    if (configFileEditor.get("Strings") != null) {
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteZoomKey))) {
                                            configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteZoomKey));
                                            configFileEditor.remove("Guidance", deleteZoomKey);
                                        }
                                    } else {
                                        configFileEditor.remove("Guidance", deleteZoomKey);
                                    }
                                }
                            }
                        }

                        // Each zoom key takes three entries. For example, key "Z" gives Keys Z =
                        // the swipe pair, Guidance Z = SZoomOut, and Strings SZoomOut = Zoom Out.
                        if (zoomKeyName.equals("Zoom Out")) {
                            configFileEditor.put("Keys", keyCollected.getText()
                                            .toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
                            configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
                        } else if (zoomKeyName.equals("Zoom In")) {
                            configFileEditor.put("Keys", keyCollected.getText()
                                            .toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
                            configFileEditor.put("Strings", "SZoomIn", "Zoom In");
                        }

                        try {

                            // The file is written before configCommit. The on-screen key label
                            // changes only if store succeeds; on IOException the label keeps the
                            // old key and no message is shown.
                            configFileEditor.store();
                            configCommit();
                            //updates zoomKey UI Display
                            currentZoomKey.setText(keyCollected
                                    .getText().toString());

                        } catch (IOException e) {

                        }
                    }
                }
            }
        });
        dialog.show();
    }
}
