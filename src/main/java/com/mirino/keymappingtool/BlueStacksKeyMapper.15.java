package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import org.ini4j.Wini;

/**
 * Activity that edits a key-mapping configuration through an ini4j Wini file, moving keys between
 * the D-pad and a single swipe action.
 */
public class BlueStacksKeyMapper extends Activity {
    private int dpadKeyCount;
    private boolean existsInDpad;
    private boolean existsInSwipeList;
    private boolean proceedWithCommit;
    private EditText actionStringCollected;
    private String deleteSwipeKey;
    private EditText keyCollected; //Input
    private String swipeKeyName;
    private String updateCurrentKey;
    private RelativeLayout mainContainer;
    private TextView SwipeKeyCurrent;
    private View dPad;
    private View ToastErrorLayout;
    private Dialog dialog;
    private Wini configFileEditor;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_starting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle action bar item click here.
        int id = item.getItemId();
        // The settings item is consumed here with no further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Asks whether an already mapped key should be moved from the D-pad to the swipe action,
    // and on confirmation rewrites the configuration file accordingly
    private void showSwipeOverrideAlert(){
        // A new dialog is built on each call and kept in the field so the button listeners can
        // dismiss it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //No title bar
        // Alpha 0 makes the window background fully transparent, so only the custom layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        //Add custom animation
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.override_alercomponent);

        Button yes = (Button)dialog.findViewById(R.id.confirmbutton);
        Button no = (Button)dialog.findViewById(R.id.nobutton);
        TextView message = (TextView)dialog.findViewById(R.id.warningMessage);
        // The message shows the raw input text, before it is normalized on confirmation.
        message.setText(keyCollected.getText().toString()+" "+getString(R.string.already_mapped_message));
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set first and cleared on invalid input below, so a commit happens only after
                // validation passes.
                proceedWithCommit = true;
                // Try parsing the input for special characters
                if (keyCollected.getText().toString().contains("Right")){
                    keyCollected.setText("Right");
                }
                else if (keyCollected.getText().toString().contains("Left")){
                    keyCollected.setText("Left");
                }
                else if (keyCollected.getText().toString().contains("Up")){
                    keyCollected.setText("Up");
                }
                else if (keyCollected.getText().toString().contains("Down")){
                    keyCollected.setText("Down");
                }
                else if (keyCollected.getText().toString().contains("Space")){
                    keyCollected.setText("Space");
                }
                else if (keyCollected.getText().toString().contains("Enter")){
                    keyCollected.setText("Enter");
                }
                else {
                    // Keeps only the last character, uppercased, e.g. "shift+a" becomes "A". Empty
                    // text falls through to the last branch and stays empty.
                    int string_length = keyCollected.getText().toString().length();
                    if (string_length > 0){
                        String finalText = keyCollected.getText().toString().substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(0xFFFFFFFF);
                    }
                    else if (string_length == 1){
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(0xFFFFFFFF);
                    }
                    else{
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(0xFFFFFFFF);
                    }
                }

                // The isEmpty check must come first so charAt is never called with index -1. Only
                // a last character in the Basic Latin block (U+0000 to U+007F) is accepted.
                if(keyCollected.getText().toString().isEmpty() || Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length()-1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    TextView toastmessage = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    toastmessage.setText(R.string.invalid_input_error);
                    //Instantiate toast
                    Toast toast = new Toast(getApplicationContext());
                    // Set toast in center at bottom

                    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 80);

                    toast.setDuration(Toast.LENGTH_SHORT);

                    // The same error layout instance is reused as the view of every error toast.
                    toast.setView(ToastErrorLayout);

                    toast.show();
                    proceedWithCommit = false;
                }
                if (proceedWithCommit == true){
                    dialog.dismiss();
                    configFileEditor.get("Keys",keyCollected.getText().toString().toUpperCase());
                    // Remove the key from the D-pad before mapping it to the swipe action
                    if(existsInDpad) {
                        TextView upKey = (TextView)dPad.findViewById(R.id.upTextKey);
                        TextView downKey = (TextView)dPad.findViewById(R.id.downTextKey);
                        TextView leftKey = (TextView)dPad.findViewById(R.id.leftTextKey);
                        TextView rightKey = (TextView)dPad.findViewById(R.id.rightTextKey);
                        // Compared against the normalized text, so a D-pad label matches only the
                        // same single key or key name.
                        if (upKey.getText().toString().equals(keyCollected.getText().toString())){
                            upKey.setText("");
                            // The cleared slot is tagged with its direction so its click handler
                            // can record which slot to update in updateCurrentKey.
                            upKey.setTag("Up");
                            upKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    existsInSwipeList = true;
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });

                        }
                        if (downKey.getText().toString().equals(keyCollected.getText().toString())) {
                            downKey.setText("");
                            downKey.setText("");
                            downKey.setTag("Down");
                            downKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });

                        }
                        if (leftKey.getText().toString().equals(keyCollected.getText().toString())){
                            leftKey.setText("");
                            leftKey.setText("");
                            leftKey.setTag("Left");
                            leftKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });

                        }
                        if (rightKey.getText().toString().equals(keyCollected.getText().toString())){
                            rightKey.setText("");
                            rightKey.setText("");
                            rightKey.setTag("Right");
                            rightKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        //This part decrements the dpadKeyCount variable by 1
                        dpadKeyCount--;
                        //If the number of keys in the dpad is < = 0
                        //It hides this view
                        if(dpadKeyCount <= 0){
                            dPad.setVisibility(View.GONE);
                            mainContainer.removeView(dPad);
                            mainContainer.invalidate();
                        }
                        // Remove key from keys tree
                        configFileEditor.remove_2("Keys",keyCollected.getText().toString());
                        //Now, to remove the text items
                        // Only operation on sections if they exist
                        if(configFileEditor.get("Guidance") != null) {
                            // Guidance maps a key to a string id, and Strings maps that id to
                            // display text. When Strings exists but lacks that id, both entries
                            // are left in place.
                            if (configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString())) {
                                // If Strings exists as a section
                                if (configFileEditor.get("Strings")!=null){
                                    //If the obtained key managed to match
                                    if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",keyCollected.getText().toString()))){
                                        configFileEditor.remove_2("Strings",configFileEditor.get("Guidance",keyCollected.getText().toString()));
                                        configFileEditor.remove_2("Guidance",keyCollected.getText().toString());
                                    }

                                }
                                // If strings doesn't exist, it has nothing to remove
                                else{
                                    configFileEditor.remove_2("Guidance",keyCollected.getText().toString());
                                }
                            }
                        }
                        // Finds the key in the Keys section that is mapped to the swipe action
                        for (String tempString : configFileEditor.get("Keys").keySet()) {
                            if (configFileEditor.get("Keys",tempString).equals(swipeKeyName)) {
                                deleteSwipeKey = tempString;
                            }
                        }
                        // The null and empty checks stop a removal when no swipe mapping was
                        // found.
                        if (deleteSwipeKey != null && !deleteSwipeKey.isEmpty()){
                            configFileEditor.remove_2("Keys",deleteSwipeKey);
                            // Only operation on sections if they exist
                            if(configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(deleteSwipeKey)) {
                                    // If Strings exists as a section
                                    if (configFileEditor.get("Strings")!=null){
                                        //If the obtained key managed to match
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",deleteSwipeKey))){
                                            configFileEditor.remove_2("Strings",configFileEditor.get("Guidance",deleteSwipeKey));
                                            configFileEditor.remove_2("Guidance",deleteSwipeKey);
                                        }

                                    }
                                    // If strings doesn't exist, it has nothing to remove
                                    else{
                                        configFileEditor.remove_2("Guidance",deleteSwipeKey);
                                    }
                                }
                            }
                        }
                        // The new key is written to all three sections, e.g. action text "Swipe
                        // Left" gives id "SSwipeLeft" in Guidance and the original "Swipe Left" in
                        // Strings.
                        configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
                        configFileEditor.put("Guidance", keyCollected.getText().toString(),"S" + actionStringCollected.getText().toString().replaceAll("\\s",""));
                        configFileEditor.put("Strings","S" + actionStringCollected.getText().toString().replaceAll("\\s",""), actionStringCollected.getText().toString());
                        // Save the configuration
                        try {
                            // configCommit runs only after store returns, because an IOException
                            // skips it.
                            configFileEditor.store();
                            configCommit();
                        } catch (IOException x) {
                        }
                        SwipeKeyCurrent.setText(keyCollected.getText().toString());
                        // Cleared so a later confirmation does not repeat the D-pad removal unless
                        // the flag is set again.
                        existsInDpad = false;
                    }
                }
            }
        });

        // Dismisses without touching the configuration or any flags.
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
