package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;
import org.ini4j.Config;
import org.ini4j.Profile;
import org.ini4j.Wini;

/**
 * Activity that edits the key-mapping INI file through configFileEditor. A binding lives in "Keys"
 * (key name to gesture). An optional "Guidance" entry maps that key name to a string id, and
 * "Strings" maps the id to a display label. Deleting a binding clears all three in that order.
 */
public class BlueStacksKeyMapper extends Activity {

    private TextView currentZoomKey;
    private boolean isZoomKeyEntry;
    private List<String> tapKeys;
    private View dPad;
    private View ToastErrorLayout;
    private String zoomKeyName;
    private String deleteZoomKey;
    private String zoomKeyMapping;
    private boolean proceedWithCommit;
    private EditText keyCollected;
    /**
     * Every show method reassigns this one field. Click handlers dismiss whatever dialog it holds
     * at click time, not necessarily the one they were built with.
     */
    private Dialog dialog;
    private String updateCurrentKey;
    /**
     * Whole-value match for a zoom-out gesture, e.g. "Swipe Up (10,20); Swipe Down (10,80)". Any
     * extra text around it makes Pattern.matches fail.
     */
    private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
    /**
     * Same shape with the swipe order reversed, e.g. "Swipe Down (10,80); Swipe Up (10,20)".
     */
    private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
    private boolean existsInDpad;
    private int dpadKeyCount;
    private View Toastlayout;
    private RelativeLayout mainContainer;
    private Wini configFileEditor;
    private static String directoryPath;

    private String currentIme;

    /**
     * Asks before moving the zoom gesture onto a key that is already mapped. "Yes" commits only if
     * the normalised key passes the Basic Latin check.
     */
    private void showZoomOverrideAlert() {
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.override_alercomponent);
        Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
        Button no = (Button) dialog.findViewById(R.id.nobutton);
        TextView message = (TextView) dialog.findViewById(R.id.warningMessage);
        message.setText(keyCollected.getText().toString() + getString(R.string.already_mapped_message));
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                proceedWithCommit = true;
                // Reduces the typed text to a single key name. The first name found wins, in this
                // order, so "Right" is tested before "Up". Anything else keeps only its last
                // character, uppercased, e.g. "ctrl+a" becomes "A".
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
                    String finalText;
                    if (string_length > 0) {
                        finalText = keyCollected.getText()
                                .toString()
                                .substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(Color.WHITE);
                    } else if (string_length == 1) {
                        keyCollected.setText(keyCollected.getText()
                                .toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                    else {
                        keyCollected.setText(keyCollected.getText()
                                .toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                }
                // Only the last character is tested. A key outside Basic Latin shows the error
                // toast and clears proceedWithCommit, so the dialog stays open for another try.
                if (Character.UnicodeBlock.of(keyCollected
                        .getText()
                        .toString()
                        .charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    TextView toastert;
                    toastert = (TextView) ToastErrorLayout
                            .findViewById(R.id.toasttextcontent);
                    toastert.setText(R.string.invalid_input_error);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                    proceedWithCommit = false;
                }
                if (proceedWithCommit) {
                    dialog.dismiss();
                    configFileEditor.get("Keys",
                            keyCollected.getText().toString().toUpperCase());
                    // The remap below runs only for a key that was found on the D-pad. Otherwise
                    // the dialog just closes.
                    if (existsInDpad) {
                        TextView upKey;
                        TextView downKey;
                        TextView leftKey;
                        TextView rightKey;
                        upKey = (TextView) dPad.findViewById(R.id.upTextKey);
                        downKey = (TextView) dPad.findViewById(R.id.downTextKey);
                        leftKey = (TextView) dPad.findViewById(R.id.leftTextKey);
                        rightKey = (TextView) dPad.findViewById(R.id.rightTextKey);
                        // A D-pad slot whose label equals the chosen key is emptied. Its tag
                        // records the direction, so its click handler can tell which slot to
                        // refill.
                        if (upKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            upKey.setText("");
                            upKey.setTag("Up");
                            upKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // updateCurrentKey is set after the alert is shown, so the
                                    // alert must not read it while it is being built.
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        if (downKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            downKey.setText("");
                            downKey.setText("");
                            downKey.setTag("Down");
                            downKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        if (leftKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            leftKey.setText("");
                            leftKey.setText("");
                            leftKey.setTag("Left");
                            leftKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        if (rightKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            rightKey.setText("");
                            rightKey.setText("");
                            rightKey.setTag("Right");
                            rightKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        // Decremented once per commit, however many slots matched above. At zero
                        // or below the whole D-pad view is dropped from the container.
                        dpadKeyCount--;
                        if (dpadKeyCount <= 0) {
                            dPad.setVisibility(View.GONE);
                            mainContainer.removeView(dPad);
                            mainContainer.invalidate();
                        }
                        // Clears the key's previous binding before the zoom gesture is written to
                        // it.
                        configFileEditor
                                .remove_2(
                                        "Keys",
                                        keyCollected.getText()
                                                .toString());
                        // The Strings entry named by the Guidance value is removed only when
                        // Strings contains it, and Guidance is removed with it. When Strings
                        // exists but lacks that name, both entries stay. With no Strings section,
                        // only Guidance is removed.
                        if (configFileEditor.get("Guidance") != null
                                && ((Profile.Section) configFileEditor
                                .get("Guidance")).containsKey(keyCollected
                                .getText().toString())) {
                            if (configFileEditor.get("Strings") != null) {
                                if (((Profile.Section) configFileEditor
                                        .get("Strings"))
                                        .containsKey((configFileEditor
                                                .get("Guidance",
                                                        keyCollected
                                                                .getText()
                                                                .toString())))) {
                                    configFileEditor
                                            .remove_2(
                                                    "Strings",
                                                    configFileEditor
                                                            .get("Guidance",
                                                                    keyCollected
                                                                            .getText()
                                                                            .toString()));
                                    configFileEditor
                                            .remove_2(
                                                    "Guidance",
                                                    keyCollected
                                                            .getText()
                                                            .toString());
                                }

                            } else {
                                configFileEditor
                                        .remove_2(
                                                "Guidance",
                                                keyCollected.getText()
                                                        .toString());
                            }
                        }
                        // Finds the key currently holding the same zoom gesture. With several
                        // matches, the last one in iteration order is kept.
                        for (String tempString : ((Profile.Section) configFileEditor
                                .get("Keys")).keySet()) {
                            if (zoomKeyName.equals("Zoom Out")) {
                                if (Pattern
                                        .matches(
                                                zoomOutMatchingPattern,
                                                configFileEditor
                                                        .get("Keys",
                                                                tempString))) {
                                    deleteZoomKey = tempString;
                                }
                            } else if (zoomKeyName.equals("Zoom In")) {
                                if (Pattern
                                        .matches(
                                                zoomInMatchingPattern,
                                                configFileEditor
                                                        .get("Keys",
                                                                tempString))) {
                                    deleteZoomKey = tempString;
                                }
                            }
                        }
                        // The old zoom key is unbound before the new one is written, so the
                        // gesture ends up on exactly one key.
                        if (null != deleteZoomKey
                                && !deleteZoomKey.isEmpty()) {
                            configFileEditor.remove_2("Keys",
                                    deleteZoomKey);
                            if (configFileEditor.get("Guidance") != null
                                    && ((Profile.Section) configFileEditor
                                    .get("Guidance"))
                                    .containsKey(deleteZoomKey)) {
                                if (configFileEditor.get("Strings") != null) {
                                    if (((Profile.Section) configFileEditor
                                            .get("Strings"))
                                            .containsKey((configFileEditor
                                                    .get("Guidance",
                                                            deleteZoomKey)))) {
                                        configFileEditor
                                                .remove_2(
                                                        "Strings",
                                                        configFileEditor
                                                                .get("Guidance",
                                                                        deleteZoomKey));
                                        configFileEditor
                                                .remove_2(
                                                        "Guidance",
                                                        deleteZoomKey);
                                    }
                                } else {
                                    configFileEditor.remove_2(
                                            "Guidance",
                                            deleteZoomKey);
                                }
                            }
                        }
                        // Writes all three sections for the new key: the gesture, a fixed string
                        // id, and its label. "Zoom Out" pairs with SZoomOut and "Zoom In" with
                        // SZoomIn. Any other zoomKeyName writes nothing.
                        if (zoomKeyName.equals("Zoom Out")) {
                            configFileEditor.put("Keys",
                                    keyCollected.getText().toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance",
                                    keyCollected.getText().toString(),
                                    "SZoomOut");
                            configFileEditor.put("Strings", "SZoomOut",
                                    "Zoom Out");
                        } else if (zoomKeyName.equals("Zoom In")) {
                            configFileEditor.put("Keys",
                                    keyCollected.getText().toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance",
                                    keyCollected.getText().toString(),
                                    "SZoomIn");
                            configFileEditor.put("Strings", "SZoomIn",
                                    "Zoom In");
                        }
                        // store() writes the file before configCommit() runs.
                        try {
                            configFileEditor.store();
                            configCommit();
                        } catch (IOException e1) {

                        }
                        // The label and flags are updated whether or not the store succeeded.
                        currentZoomKey.setText(keyCollected
                                .getText().toString());
                        isZoomKeyEntry = false;
                        existsInDpad = false;
                    }
                }
            }
        });
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Confirms and removes one tap key. It is removed from tapKeys, from the Keys, Guidance and
     * Strings sections, and finally from the screen as the layout l.
     */
    private void showDeletAlert(LinearLayout l, String keyTobeDeleted) {
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        LinearLayout tempL = l;
        dialog.setContentView(R.layout.override_alercomponent);
        Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
        Button no = (Button) dialog.findViewById(R.id.nobutton);
        TextView toastert = (TextView) dialog.findViewById(R.id.toastert);
        toastert.setText(R.string.delete_keys_warning);
        TextView message = (TextView) dialog.findViewById(R.id.warningMessage);
        message.setText(R.string.delete_keys_dialogbox_title);
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // tapKeys is updated first so it matches the file once the entry is gone.
                tapKeys.remove(keyTobeDeleted);
                configFileEditor.remove_2("Keys", keyTobeDeleted);
                // Same Guidance and Strings cleanup rule as in the zoom override.
                if (null != configFileEditor.get("Guidance")
                        && ((Profile.Section) configFileEditor
                        .get("Guidance")).containsKey(keyTobeDeleted)) {
                    if (configFileEditor.get("Strings") != null) {
                        if (((Profile.Section) configFileEditor
                                .get("Strings"))
                                .containsKey((configFileEditor
                                        .get("Guidance",
                                                keyTobeDeleted)))) {
                            configFileEditor
                                    .remove_2(
                                            "Strings",
                                            configFileEditor
                                                    .get("Guidance",
                                                            keyTobeDeleted));
                            configFileEditor.remove_2("Guidance",
                                    keyTobeDeleted);
                        }
                    } else {
                        configFileEditor.remove_2("Guidance",
                                keyTobeDeleted);
                    }
                }
                try {
                    configFileEditor.store();
                    configCommit();
                } catch (IOException e) {

                }
                // The view is removed after the file is stored, even if storing threw.
                mainContainer.removeView(tempL);
                mainContainer.invalidate();
            }
        });
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offered when the mapping file cannot be used. "Yes" rebuilds it from scratch. "No" keeps the
     * file and only runs the input-method step.
     */
    private void showDeleteFileAlert() {
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.filedelete_alertcomponent);
        Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
        Button no = (Button) dialog.findViewById(R.id.nobutton);
        TextView toastert = (TextView) dialog.findViewById(R.id.toastert);
        toastert.setText(R.string.corrupt_file);
        TextView message = (TextView) dialog.findViewById(R.id.warningMessage);
        message.setText(R.string.build_new_key_mapping);
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The old file is deleted before createConfig so the rebuild starts empty.
                File deleteFile = new File(directoryPath);
                deleteFile.delete();
                createConfig();
                readConfig();
                correctFile();
                configCommit();
                configCommit();

                try {
                    // The old editor still holds the deleted file's contents, so a new Wini is
                    // opened on the rebuilt file. If this throws, the previous editor stays in
                    // place.
                    configFileEditor = new Wini(new File(directoryPath));
                } catch (IOException e) {
                }
                // Empty sections are kept, options without a value are not, and values are stored
                // without escaping, so gesture strings are written as they are.
                Config config = new Config();
                config.setEmptySection(true);
                config.setEmptyOption(false);
                config.setEscape(false);
                configFileEditor.setConfig(config);
                TextView toastert = (TextView) Toastlayout
                        .findViewById(R.id.toasttextcontent);
                toastert.setText(R.string.file_reset);
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(Toastlayout);
                toast.show();
            }
        });
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The comparison is exact, including the backslash written in the literal.
                if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
                    setImeEnglish setImeEnglishHandler = new setImeEnglish();
                    setImeEnglishHandler.execute();
                }
            }
        });

        dialog.show();
    }

}
