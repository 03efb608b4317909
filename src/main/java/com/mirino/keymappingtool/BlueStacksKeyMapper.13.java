package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import org.ini4j.Profile;
import org.ini4j.Wini;

/**
 * Activity for placing and editing key mappings stored through a Wini INI editor. The Keys section
 * maps a key name to an action string, Guidance maps a key name to a string id, and Strings maps
 * that id to display text.
 */
public class BlueStacksKeyMapper extends Activity {

    /**
     * Pattern.matches is used with these patterns, so each must cover the whole stored value. For
     * example, "Tap (30,40)" matches, but "Tap (30,40) x" does not.
     */
    private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
    private String tapCenterMAtchingPattern = "Tap";
    private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
    /**
     * This matches values like "SwipeHold Up (30,40)". Its coordinates are split out further down
     * with a tokenizer.
     */
    private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
    /**
     * Zoom values hold two swipes separated by "; ". The order of the two swipes tells zoom out
     * from zoom in.
     */
    private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
    private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
    private Wini configFileEditor;
    private int win_height;
    private int win_width;
    private HashMap<String, Integer> tapKeysMap;
    private List<String> tapKeys;
    private TextView KeyTobeEdited;
    private EditText keyCollected;
    private int drag_x;
    private int drag_y;
    private TextView KeyTobeDeleted;
    private Dialog dialog;
    private EditText actionStringCollected;
    private ImageView closebutton_switch;
    private RelativeLayout mainContainer;
    private TextView zoomInKeyView, zoomOutKeyView;
    private TextView currentZoomKey;
    private LinearLayout tempLayout;
    private RelativeLayout tempKeyHolder;
    private LinearLayout tempKeyContainer;
    private String utilityActionName;
    private boolean isGenericMapping, isTapEntry, isDpadEntry, existsInZoom, existsInSwipeList, existsInTilt, imeSwitchFlag;
    private int dpad_mapped_x;
    private int dpad_mapped_y;
    private String directionKey;
    private String currentIme;
    private String currentMode;
    private String TAG = "BlueStacksKeyMapper";
    private View ToastErrorLayout;
    private boolean proceedWithCommit;
    private boolean currentMappingTap;

    /**
     * Builds and shows the dialog that collects a key and an action name. Its confirm button then
     * either hands an existing mapping to an override alert or stores a new tap mapping at drag_x,
     * drag_y.
     */
    private void showAlert() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.customdialog_component);
        keyCollected = (EditText) dialog.findViewById(R.id.editText);
        keyCollected.requestFocus();
        Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
        closebutton_switch = (ImageView) dialog.findViewById(R.id.closeDialog);
        closebutton_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.actionStringContainer);
        actionStringCollected = (EditText) dialog.findViewById(R.id.actionNameEditText);

        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }
        keyCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the key field gains focus, the English IME task runs unless the current
                    // IME name already contains "LatinIME".
                    if (currentIme.contains("LatinIME")) {
                        return;
                    } else {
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
                    // When the action name field gains focus, the temporary IME task runs only if
                    // imeSwitchFlag is set and the current IME is not LatinIME.
                    if (imeSwitchFlag) {
                        if (!currentIme.contains("LatinIME")) {
                            setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                            setImeBackTemporaryHandler.execute();
                        }
                    }

                }
            }
        });
        TextView headerText = (TextView) dialog.findViewById(R.id.toastert);
        headerText.setText(R.string.tap_title);


        // This is reset again on every confirm click, so a failed check from an earlier click does
        // not block a later one.
        proceedWithCommit = true;
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Log.d(TAG, "Key Entered = " + keyCollected.getText().toString());

                proceedWithCommit = true;
                // The typed text is reduced to one key name. Named keys win in this order: Right,
                // Left, Up, Down, Space, Enter. Any other text keeps only its last character,
                // upper-cased, so "ab" becomes "B".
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
                // The key and the action name are both required. Each failed check shows a toast
                // and clears proceedWithCommit, and the dialog stays open.
                if (keyCollected.getText().toString().length() <= 0) {
                    TextView Toasttext = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toasttext.setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                } else if (actionStringCollected.getText().toString().length() <= 0) {
                    actionStringCollected.requestFocus();
                    TextView Toasttext = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toasttext.setText(R.string.action_name_prompt);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                }


                //   not accepting any inputs other than the QWERTY characters
                else if (Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    // After the reduction above, the last character is the whole key or the end of
                    // a named key. Anything outside Basic Latin is rejected.
                    TextView Toasttext = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toasttext.setText(R.string.invalid_input_error);

                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                    proceedWithCommit = false;
                }

                if (proceedWithCommit) {

                            // The dialog closes before the config is touched. A later save failure
                            // is therefore reported only by toast.
                            dialog.dismiss();
                            if (keyCollected.getText().toString().equals("")) {
                                TextView Toasttext = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                                Toasttext.setText(R.string.empty_value_error);

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(ToastErrorLayout);
                                toast.show();
                            } else {
                                // The existing value is tested in this order: zoom out, zoom in,
                                // dpad, swipe, tilt, tap with coordinates, bare "Tap". A value
                                // that matches none of these leaves the config unchanged.
                                if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) {

                                    if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        // These flags record which kind of existing mapping was
                                        // found before the override alert is shown. This method
                                        // never clears them.
                                        existsInZoom = true;
                                        currentMappingTap = true;
                                        currentZoomKey = zoomOutKeyView;
                                        showOverRidealert();
                                    } else if (Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        existsInZoom = true;
                                        currentMappingTap = true;
                                        currentZoomKey = zoomInKeyView;
                                        showOverRidealert();
                                    } else if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                                        isDpadEntry = true;
                                        String dpadKey = configFileEditor.get("Keys", keyCollected.getText().toString());

                                        // The delimiters are '(', ',' and ')'. So "SwipeHold Up
                                        // (30,40)" yields "SwipeHold Up ", "30" and "40". This is
                                        // why the case labels below keep a trailing space.
                                        StringTokenizer tokenizer = new StringTokenizer(dpadKey, "(,)");
                                        List<String> dpadStrings = new ArrayList<>();
                                        while (tokenizer.hasMoreTokens()) {

                                            dpadStrings.add(tokenizer.nextToken());

                                        }
                                        String testKey = dpadStrings.get(0);

                                        // dpadMatchingPattern has already ensured that both tokens
                                        // are runs of digits.
                                        dpad_mapped_x = Integer.parseInt(dpadStrings.get(1));
                                        dpad_mapped_y = Integer.parseInt(dpadStrings.get(2));
                                        switch (testKey) {

                                            case "SwipeHold Up ": {
                                                directionKey = "Up";

                                            }
                                            break;

                                            case "SwipeHold Down ": {
                                                directionKey = "Down";

                                            }
                                            break;
                                            case "SwipeHold Left ": {
                                                directionKey = "Left";

                                            }
                                            break;
                                            case "SwipeHold Right ": {
                                                directionKey = "Right";

                                            }
                                            break;
                                        }
                                        showOverRidealert();

                                    } else if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        existsInSwipeList = true;
                                        currentMappingTap = true;
                                        showOverRidealert();


                                    } else if (configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tilt")) {

                                        existsInTilt = true;
                                        currentMappingTap = true;
                                        showOverRidealert();


                                    } else if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        isTapEntry = true;
                                        currentMappingTap = true;
                                        showOverRidealert();


                                    } else if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        isGenericMapping = true;
                                        currentMappingTap = true;
                                        showCenterTapOverrideAlert();
                                    }
                                }
                                // climbed down to the last else, the user is trying to map to a new key, so commence addition of keyValue pair

                                else {

                                // A new key is stored as a tap at drag_x, drag_y. These are
                                // percentages of the window, as the margins below show. The action
                                // name, with all whitespace removed and "S" prepended, becomes the
                                // string id. For example, "Jump Left" gives Guidance B=SJumpLeft
                                // and Strings SJumpLeft=Jump Left.
                                configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
                                configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
                                configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

                                try {
                                    // If store throws, the puts above stay in the in-memory
                                    // config, and no marker view is added.
                                    configFileEditor.store();
                                    configCommit();
                                    LinearLayout mappingPoint = new LinearLayout(getBaseContext());
                                    mappingPoint.setOrientation(LinearLayout.VERTICAL);
                                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                                    // The margins are percent of the window minus an offset. For
                                    // example, drag_x=50 and win_width=1280 give 640. With density
                                    // 2, the offset is round(22.5)=23, so leftMargin is 617. With
                                    // drag_y=25, win_height=720 and density 2, topMargin is 180 -
                                    // 30 = 150.
                                    params.leftMargin = Math.round(((drag_x * win_width) / 100)) - Math.round(45f / getBaseContext().getResources().getDisplayMetrics().density);
                                    params.topMargin = Math.round((drag_y * win_height) / 100) - Math.round(60f / getBaseContext().getResources().getDisplayMetrics().density);
                                    mappingPoint.setGravity(Gravity.CENTER);
                                    int id = View.generateViewId();
                                    LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
                                    ImageView deleteButton = new ImageView(getApplicationContext());
                                    deleteButtonParams.gravity = Gravity.RIGHT;
                                    deleteButton.setLayoutParams(deleteButtonParams);
                                    deleteButton.setImageResource(R.drawable.close_button);
                                    deleteButton.setVisibility(View.INVISIBLE);
                                    deleteButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The edit and delete paths walk the marker by child
                                            // index. mappingPoint child 1 is keycontainer, because
                                            // child 0 is this button. keycontainer child 1 is key,
                                            // because child 0 is the CurvedText. key child 0 is
                                            // the TextView. Changing the addView order below
                                            // breaks this lookup.
                                            if (utilityActionName.equals("delete")) {
                                                tempLayout = (LinearLayout) v.getParent();
                                                tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
                                                tempKeyContainer = (LinearLayout) tempKeyHolder.getChildAt(1);
                                                KeyTobeDeleted = (TextView) tempKeyContainer.getChildAt(0);

                                                showDeletAlert(tempLayout, KeyTobeDeleted.getText().toString());


                                            } else if (utilityActionName.equals("edit")) {
                                                tempLayout = (LinearLayout) v.getParent();
                                                tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
                                                tempKeyContainer = (LinearLayout) tempKeyHolder.getChildAt(1);
                                                KeyTobeEdited = (TextView) tempKeyContainer.getChildAt(0);
                                                KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);

                                                showEditAlert(tempLayout, KeyTobeEdited.getText().toString());

                                            }
                                        }
                                    });
                                    mappingPoint.setId(id);
                                    mappingPoint.addView(deleteButton);
                                    RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
                                    LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
                                    LinearLayout key = new LinearLayout(getApplicationContext());
                                    RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50, 50);
                                    keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    keyParams.topMargin = 15;
                                    key.setLayoutParams(keyParams);
                                    key.setGravity(Gravity.CENTER);
                                    keycontainer.setLayoutParams(keyContainerParams);
                                    // TO FETCH GUIDANCE STRING FOR APP-SPECIFIC GUIDANCE
                                    String ActionStringtemp = "";

                                    // The label text comes from Guidance and then Strings. If the
                                    // guidance id has no entry in Strings, the raw guidance value
                                    // is shown. If there is no guidance, the label is empty.
                                    if(((Profile.Section) configFileEditor.get("Guidance")).containsKey((keyCollected.getText().toString()))){
                                        if(((Profile.Section) configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString()))){
                                        ActionStringtemp = configFileEditor.get("Strings",configFileEditor.get("Guidance", keyCollected.getText().toString()));
                                    }
                                        else{
                                        ActionStringtemp = configFileEditor.get("Guidance", keyCollected.getText().toString());
                                    }


                                }
                                CurvedText c = new CurvedText(getApplicationContext(), ActionStringtemp);
                                RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                c.setLayoutParams(actionString);
                                keycontainer.addView(c);

                                    TextView te = new TextView(getBaseContext());
                                    te.setGravity(Gravity.CENTER);

                                    // Named keys such as "Space" get a smaller text size than
                                    // single characters.
                                    if (keyCollected.getText().toString().length() > 1) {
                                        te.setTextSize(12.0f);
                                    } else
                                        te.setTextSize(15.0f);
                                    String tempValue = keyCollected.getText().toString();

                                    te.setText(tempValue);
                                    // The tag on the TextView carries the key name. The "Displace"
                                    // tag set on touch goes on mappingPoint, not on this view.
                                    te.setTag(tempValue);
                                    te.setBackgroundResource(R.drawable.keymap_background);
                                    te.setTextColor(Color.WHITE);
                                    key.addView(te);
                                    keycontainer.addView(key);


                                    mappingPoint.addView(keycontainer);
                                    // The key name maps to the marker's view id. This branch is
                                    // reached only for keys not yet in Keys, so an existing entry
                                    // is never overwritten here.
                                    tapKeysMap.put(tempValue, id);


                                    mainContainer.addView(mappingPoint, params);
                                    tapKeys.add(tempValue);

                                    mappingPoint.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            // Dragging starts only in "appGuidanceEdit" mode. The
                                            // listener returns true in every mode, so the marker
                                            // consumes all touches.
                                            if (currentMode.equals("appGuidanceEdit")) {
                                                ClipData clip = ClipData.newPlainText("", "");
                                                View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
                                                v.startDrag(clip, shadow, null, 0);
                                                v.setTag("Displace");

                                            }
                                            return true;
                                        }
                                    });

                                } catch (IOException e) {
                                    TextView Toasttext = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                                    Toasttext.setText(R.string.file_save_failed);

                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setView(ToastErrorLayout);
                                    toast.show();
                                }


                            }
                        }
                }


            }
        });


        dialog.show();

    }

}
