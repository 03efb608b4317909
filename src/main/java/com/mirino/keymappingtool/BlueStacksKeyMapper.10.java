package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import org.ini4j.Profile;
import org.ini4j.Wini;

/**
 * This edits an INI key-mapping file through configFileEditor, using the sections "Keys",
 * "Guidance" and "Strings".
 */
public class BlueStacksKeyMapper extends Activity
{

    private Wini configFileEditor;
    private String TAG ="BlueStacksKeyMapper";
    private View dPad;
    private Dialog dialog;
    private EditText actionStringCollected;
    private EditText keyCollected;
    private String currentIme;
    private boolean imeSwitchFlag;
    private View Toastlayout,ToastErrorLayout;
    private boolean proceedWithCommit;
    private boolean currentMappingDpad;
    /**
     * The dpad_mapped values are read from an existing SwipeHold entry, while dpad_x and dpad_y
     * are written into new ones.
     */
    private int dpad_mapped_x,dpad_mapped_y,dpad_x,dpad_y;
    private String directionKey,updateCurrentKey;
    private int dpadKeyCount;
    private boolean updateCurrentDpadKey;
    private boolean existsInTap,existsInSwipeList,existsInTilt,existsInZoom;
    private String currentMode;
    private boolean isDpadEntry;

    //Regex patterns
    private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
    /**
     * All of these are used with Pattern.matches, so each must describe the whole stored value,
     * e.g. "Swipe Right" or "SwipeHold Up (120,340)".
     */
    private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
    private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
    /**
     * Zoom out and zoom in differ only in the order of the two swipes joined by "; ".
     */
    private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
    private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";

    /**
     * This only acts when currentMode is "appGuidanceEdit". currentMode and currentIme must be
     * non-null, and configFileEditor, dPad, Toastlayout and ToastErrorLayout must be set before
     * the confirm button is pressed.
     */
    private void showDpadUpdateAlert()
    {
        if(currentMode.equals("appGuidanceEdit"))
        {
            dialog = new Dialog(BlueStacksKeyMapper.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;

            dialog.setContentView(R.layout.customdialog_component);
            Button yes = (Button)dialog.findViewById(R.id.confirmbutton);
            actionStringCollected = (EditText) dialog.findViewById(R.id.actionNameEditText);
            keyCollected = (EditText) dialog.findViewById(R.id.editText);
            keyCollected.requestFocus();

            if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME"))
            {
                setImeEnglish setImeEnglishHandler = new setImeEnglish();
                setImeEnglishHandler.execute();
            }
            proceedWithCommit = true;

            keyCollected.setOnKeyListener(new OnKeyListener()
            {

                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // Key down events are consumed; everything else is handled below.
                    boolean keyReturn = true;
                    Log.d(TAG,
                        "onKey :: keycode:"+keyCode+":: event :"+event+"label :"+
                        event.getDisplayLabel()+
                        "unicode :"+event.getUnicodeChar());

                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                    {
                        // Text color applied on UP event.
                        if (event.getAction() == KeyEvent.ACTION_UP)
                        {
                            keyCollected.setText("" + event.getDisplayLabel());
                            keyCollected.setTextColor(Color.WHITE);
                        }

                        // This also runs for non-DOWN actions other than UP, so special keys
                        // replace the display label set just above. Modifier, tab, paging, home
                        // and delete keys clear the field, and arrows, space and enter show a word
                        // at size 15. Other keys go back to size 25.
                        switch (keyCode)
                        {
                        case KeyEvent.KEYCODE_HOME:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_ESCAPE:
                            dialog.dismiss();
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            keyCollected.setText(R.string.key_up);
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
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyCollected.setText(R.string.key_down);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SPACE:
                            keyCollected.setText(R.string.space);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            keyCollected.setText("Enter");
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_ALT_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_ALT_RIGHT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SHIFT_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SHIFT_RIGHT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_TAB:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_PAGE_UP:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_PAGE_DOWN:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_CTRL_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_CTRL_RIGHT:
                            keyCollected.setText("");
                            break;
                        default:
                            keyCollected.setTextSize(25);
                            break;
                        }

                        // Returning false lets the default handling process UP and other non-DOWN
                        // events as well.
                        keyReturn = false;
                    }
                    return keyReturn;
                }

            });
            keyCollected.addTextChangedListener(new TextWatcher()
            {

                public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
                {
                }

                public void onTextChanged(CharSequence s, int start,
                    int before, int count)
                {
                }

                public void afterTextChanged(Editable s)
                {
                }

            });

            keyCollected.setOnFocusChangeListener(new OnFocusChangeListener()
            {

                public void onFocusChange(View v, boolean hasFocus)
                {
                    // This runs on both gaining and losing focus whenever the current input method
                    // name lacks "LatinIME".
                    if (!currentIme.contains("LatinIME"))
                    {
                        setImeEnglish setImeEnglishHandler = new setImeEnglish();
                        setImeEnglishHandler.execute();

                    }

                }

            });
            actionStringCollected.setOnFocusChangeListener(new OnFocusChangeListener()
            {

                public void onFocusChange(View v, boolean hasFocus)
                {
                    // This only acts when the field gains focus and imeSwitchFlag is set.
                    if (hasFocus && imeSwitchFlag)
                    {
                        if(!currentIme.contains("LatinIME"))
                        {
                            setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                            setImeBackTemporaryHandler.execute();

                        }
                    }
                }

            });
            TextView temp = (TextView)dialog.findViewById(R.id.toastert);
            temp.setText(R.string.tap_title);

            yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Empty text also passes this check. It is rejected further down with the
                    // empty-value toast, after the dialog has already been dismissed.
                    if (keyCollected.getText().toString().length() == 0
                            || Character.UnicodeBlock.of(
                            keyCollected.getText().toString()
                                .charAt(keyCollected.getText().toString().length() - 1))
                            == Character.UnicodeBlock.BASIC_LATIN)
                    {
                        dialog.dismiss();

                        // Direction, Space and Enter labels are cut down to the bare name used as
                        // the [Keys] entry. The first contains() that matches wins, so the order
                        // of these checks matters.
                        if (keyCollected.getText().toString().contains("Right"))
                        {
                            keyCollected.setText("Right");
                        }
                        else if (keyCollected.getText().toString().contains("Left"))
                        {
                            keyCollected.setText("Left");
                        }
                        else if (keyCollected.getText().toString().contains("Up"))
                        {
                            keyCollected.setText("Up");
                        }
                        else if (keyCollected.getText().toString().contains("Down"))
                        {
                            keyCollected.setText("Down");
                        }
                        else if (keyCollected.getText().toString().contains("Space"))
                        {
                            keyCollected.setText("Space");
                        }
                        else if (keyCollected.getText().toString().contains("Enter"))
                        {
                            keyCollected.setText("Enter");
                        }
                        else
                        {
                            // Every non-empty text is cut to its last character in upper case,
                            // e.g. "ab" becomes "B". The branches after this one are only reached
                            // with empty text.
                            int string_length = keyCollected.getText().toString().length();
                            if(string_length > 0)
                            {
                                String finalText = keyCollected.getText().toString()
                                    .substring(string_length-1).toUpperCase();
                                    keyCollected.setText(finalText);
                                    keyCollected.setTextColor(Color.WHITE);
                            }
                            else if (string_length == 1)
                            {
                                keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                                keyCollected.setTextColor(Color.WHITE);
                            }
                            else
                            {
                                keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                                keyCollected.setTextColor(Color.WHITE);
                            }

                        }
                        if(!(keyCollected.getText().toString().length() > 0))
                        {
                            TextView toasterror = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                            toasterror .setText(R.string.empty_value_error);

                            Toast toast=new Toast(getApplicationContext());
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(ToastErrorLayout);
                            toast.show();
                            // proceedWithCommit is set back to true only when the dialog is built,
                            // so a rejection here stops the write below.
                            proceedWithCommit =false;

                        }
                        else if (Character.UnicodeBlock.of(
                            keyCollected.getText().toString()
                            .charAt(keyCollected.getText().toString().length() - 1))
                            != Character.UnicodeBlock.BASIC_LATIN)
                        {
                            TextView toasterror = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                            toasterror .setText(R.string.invalid_input_error);
                            Toast toast=new Toast(getApplicationContext());
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(ToastErrorLayout);
                            toast.show();
                            proceedWithCommit = false;

                        }

                        if(proceedWithCommit)
                        {
                            // Pattern.matches needs the whole stored value to match. The SwipeHold
                            // check must come before the others. Tilt is found by substring alone,
                            // and any other existing value falls to the last branch.
                            if (((Profile.Section) configFileEditor.get("Keys"))
                                .containsKey(keyCollected.getText().toString()))

                            {
                                // Each branch records what kind of mapping the key already has
                                // before showOverRidealert() runs. Only the final branch leaves
                                // currentMappingDpad unchanged.
                                if(Pattern.matches(dpadMatchingPattern,configFileEditor
                                    .get("Keys", keyCollected.getText().toString())))
                                {
                                    isDpadEntry =  true;
                                    currentMappingDpad = true;

                                    String dpadKey = configFileEditor
                                        .get("Keys", keyCollected.getText().toString());
                                    // Splitting on "(", "," and ")" turns "SwipeHold Up (120,340)"
                                    // into "SwipeHold Up ", "120" and "340". The first token keeps
                                    // its trailing space, which is why the case labels below end
                                    // with a space.
                                    StringTokenizer tokenizer = new StringTokenizer(dpadKey,"(,)");

                                    List<String> dpadStrings = new ArrayList<String>();

                                    while(tokenizer.hasMoreTokens()) {
                                        dpadStrings.add(tokenizer.nextToken());
                                    }

                                    String testKey = dpadStrings.get(0);
                                    // The dpad pattern guarantees digit runs at indexes 1 and 2. A
                                    // run too large for an int would still make parseInt throw
                                    // NumberFormatException.
                                    dpad_mapped_x = Integer.parseInt(dpadStrings.get(1));
                                    dpad_mapped_y = Integer.parseInt(dpadStrings.get(2));

                                    // There is no default case: the dpad pattern only admits
                                    // Right, Left, Up or Down, so directionKey is always set here.
                                    switch(testKey)
                                    {
                                        case "SwipeHold Right "  :

                                           directionKey = "Right";
                                           break;
                                        case "SwipeHold Left " :

                                            directionKey = "Left";
                                            break;

                                        case "SwipeHold Up "   :
                                            directionKey = "Up";
                                            break;
                                        case "SwipeHold Down " :
                                            directionKey = "Down";
                                            break;
                                    }
                                    showOverRidealert();
                                }
                                else if(Pattern.matches(tapMatchingPattern,configFileEditor
                                    .get("Keys", keyCollected.getText().toString())))
                                {
                                    existsInTap =  true;

                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else if(Pattern.matches(swipeMatchingPattern,configFileEditor
                                    .get("Keys", keyCollected.getText().toString())))
                                {
                                    existsInSwipeList = true;

                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else if(configFileEditor
                                    .get("Keys", keyCollected.getText().toString())
                                        .contains("Tilt"))
                                {
                                    existsInTilt =  true;

                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else if(Pattern.matches(zoomOutMatchingPattern,configFileEditor
                                        .get("Keys", keyCollected.getText().toString())) ||
                                        Pattern.matches(zoomInMatchingPattern,configFileEditor
                                        .get("Keys", keyCollected.getText().toString())))
                                {
                                    existsInZoom =  true;
                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else
                                {
                                    updateCurrentDpadKey =  true;
                                    showOverRidealert();
                                }
                            }
                            else
                            {
                                if(!keyCollected.getText().toString().equals(""))
                                {
                                    // For example, updateCurrentKey "Left" with dpad_x 200 and
                                    // dpad_y 500 stores "SwipeHold Left (200,500)". That value
                                    // matches dpadMatchingPattern, so picking this key again takes
                                    // the dpad branch above. updateCurrentKey must be non-null
                                    // here, or the equals checks below throw.
                                    configFileEditor.put("Keys", keyCollected.getText().toString(),
                                        "SwipeHold "+updateCurrentKey+" ("+dpad_x+","+dpad_y+")");
                                    if(updateCurrentKey.equals("Left")) {
                                        // Guidance points the key at a string id, and Strings
                                        // holds that id's localized text, one pair per direction.
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SLeft");
                                        configFileEditor.put("Strings", "SLeft", getString(R.string.move_left));
                                    }
                                    if(updateCurrentKey.equals("Up")) {
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SUp");
                                        configFileEditor.put("Strings", "SUp", getString(R.string.move_up));
                                    }
                                    if(updateCurrentKey.equals("Right")) {
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SRight");
                                        configFileEditor.put("Strings", "SRight", getString(R.string.move_right));
                                    }
                                    if(updateCurrentKey.equals("Down")) {
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SDown");
                                        configFileEditor.put("Strings", "SDown", getString(R.string.move_down));
                                    }

                                    // The dPad child tagged with the direction name shows the new
                                    // key. Its click listener is removed so that direction can't
                                    // be picked again, and dpadKeyCount counts the assigned
                                    // directions.
                                    TextView temp = (TextView) dPad.findViewWithTag(updateCurrentKey);
                                    temp.setText(keyCollected.getText().toString());
                                    temp.setOnClickListener(null);
                                    dpadKeyCount++;
                                }

                                // The file is stored on every accepted new key, and configCommit()
                                // runs only when store() did not throw. A save failure shows an
                                // error toast instead of the success one.
                                try
                                {
                                    configFileEditor.store();
                                    configCommit();
                                    TextView toastsuccess = (TextView) Toastlayout.findViewById(R.id.toasttextcontent);
                                    toastsuccess .setText(R.string.dpad_key_updated);
                                    Toast toast=new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setView(Toastlayout);
                                    toast.show();
                                }
                                catch (IOException e)
                                {
                                    TextView toasterror = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                                    toasterror .setText(R.string.file_save_failed);
                                    Toast toast=new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setView(ToastErrorLayout);
                                    toast.show();
                                }

                            }

                        }
                    }
                    else
                    {
                        TextView toasterror = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
                        toasterror .setText(R.string.invalid_input_error);
                        Toast toast=new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(ToastErrorLayout);
                        toast.show();
                    }
                }
            });
            dialog.show();
        }
    }
}
