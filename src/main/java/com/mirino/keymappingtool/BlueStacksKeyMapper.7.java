package com.mirino.keymappingtool;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.ini4j.Wini;

/**
 * Activity that edits a key-mapping INI file through Wini. The "Keys" section maps a key name to
 * an action string such as "Tap (40,70)"; "Guidance" maps a key name to a label, or to the name of
 * an entry in "Strings".
 */
public class BlueStacksKeyMapper extends Activity {

    /**
     * Pattern.matches needs the whole value to match. The swipe form carries no coordinates
     * ("Swipe Left"); the D-pad form does, with no spaces inside the brackets ("SwipeHold Up
     * (40,70)").
     */
    private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)",dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
    private EditText Up,Down,Left,Right;
    private View dPad;
    private boolean hasDpad,isDpadView,hasGenericTap;
    /**
     * drag_x and drag_y are percentages of the window (0 to 100), the same numbers written into
     * the file; dpad_x and dpad_y keep the last D-pad drop.
     */
    private int dpad_x,dpad_y,drag_x, drag_y, win_width, win_height;
    private String genericMappingKey; private TextView emptyKey;
    private File keyMapping; private Wini configFileEditor;
    private String directionKey,updateCurrentKey;
    private HashMap<String,String> TiltGuidance,SwipeGuidance,ZoomGuidance;
    private RelativeLayout mainContainer; private LinearLayout guidanceContainer;
    /**
     * A zoom is two swipes joined by "; ". Up first ("Swipe Up (50,30); Swipe Down (50,70)") is
     * zoom out, and down first is zoom in.
     */
    private String zoomOutMatchingPattern=
            "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
    private String zoomInMatchingPattern=
            "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
    /**
     * Handles a drop on the view tagged dString. It moves that view to the percentage position and
     * writes the new mapping for it to the file.
     */
    private void displaceItem(String dString) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContainer.findViewWithTag(dString).getLayoutParams();
        // The D-pad branch replaces every SwipeHold entry, so the file holds at most one D-pad.
        // isDpadView is cleared, so the next drop counts as an ordinary key unless it is set
        // again.
        if (isDpadView) {
            dpad_x = drag_x;
            dpad_y = drag_y;
            isDpadView = false;
            // Percent to pixels, then a fixed offset scaled by density. For drag_x=50,
            // win_width=1280 and density 2.0 this gives 640 - round(47.5) = 592.
            params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(95 / getBaseContext().getResources().getDisplayMetrics().density);
            params.topMargin = Math.round(drag_y * win_height/100) - Math.round(95 / getBaseContext().getResources().getDisplayMetrics().density);
            TextView Up = (TextView) dPad.findViewById(R.id.upTextKey);
            TextView Down = (TextView) dPad.findViewById(R.id.downTextKey);
            TextView Left = (TextView) dPad.findViewById(R.id.leftTextKey);
            TextView Right = (TextView) dPad.findViewById(R.id.rightTextKey);
            for (String name : configFileEditor.get("Keys").keySet()) {
                if(Pattern.matches(dpadMatchingPattern,configFileEditor.get("Keys",name))){
                    hasDpad = true; break;
                }
            }
            // Names are collected first and removed afterwards, because removing entries while
            // iterating the section's key set would disturb that iteration.
            List<String> toBeDeleted = new ArrayList<String>();
            if (hasDpad) {
                for (String name : configFileEditor.get("Keys").keySet()) {
                    if(Pattern.matches(dpadMatchingPattern,configFileEditor.get("Keys",name))){
                        toBeDeleted.add(name);
                    }
                }
                for (String deleteKeys : toBeDeleted) {
                    configFileEditor.remove("Keys", deleteKeys);
                }
                try {
                    configFileEditor.store();
                    // rewrite the stored file with CRLF line endings
                    BufferedReader reader = new BufferedReader(new FileReader(keyMapping));
                    String line = "", oldtext = "";
                    // readLine drops both "\n" and "\r\n", so every line, including ones already
                    // ending in CRLF, comes out with exactly one CRLF.
                    while((line = reader.readLine()) != null) {
                        oldtext += line + "\n";
                    }
                    reader.close();
                    String newtext = oldtext.replaceAll("\\n", "\r\n");
                    FileWriter writer = new FileWriter(keyMapping);
                    writer.write(newtext);
                    writer.close();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
                }
            }
            // An empty direction label leaves that direction unmapped. Because the key name is the
            // INI key, a name already used elsewhere gets its value replaced by this SwipeHold.
            if(Up.getText().toString().length()>0){
                configFileEditor.put("Keys",Up.getText().toString(),"SwipeHold Up (" + drag_x + "," + drag_y + ")");
            }
            if(Down.getText().toString().length()>0){
                configFileEditor.put("Keys",Down.getText().toString(),"SwipeHold Down (" + drag_x + "," + drag_y + ")");
            }
            if(Left.getText().toString().length()>0){
                configFileEditor.put("Keys",Left.getText().toString(),"SwipeHold Left (" + drag_x + "," + drag_y + ")");
            }
            if(Right.getText().toString().length()>0){
                configFileEditor.put("Keys",Right.getText().toString(),"SwipeHold Right (" + drag_x + "," + drag_y + ")");
            }
            try
            {
                configFileEditor.store();
                configCommit();
            } catch (IOException e) {
                Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same conversion as for the D-pad, with smaller offsets, because a single key view is
            // positioned instead of the D-pad.
            params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45 / getBaseContext().getResources().getDisplayMetrics().density);
            params.topMargin = Math.round(drag_y * win_height/100) - Math.round(60 / getBaseContext().getResources().getDisplayMetrics().density);
            // Relies on the key view's layout: child 1 is a RelativeLayout, its child 1 is a
            // LinearLayout, and that layout's child 0 is the TextView holding the key name.
            LinearLayout come=(LinearLayout)mainContainer.findViewWithTag(dString);
            RelativeLayout keyHolder = (RelativeLayout)come.getChildAt(1);
            LinearLayout keyContainer = (LinearLayout)keyHolder.getChildAt(1);
            TextView c=(TextView)keyContainer.getChildAt(0);
            configFileEditor.remove("Keys",c.getText().toString());
            // The key name stays the INI key, so moving a key rewrites only its coordinates.
            configFileEditor.put("Keys",c.getText().toString(),"Tap (" + drag_x + "," + drag_y + ")");
            try
            {
                configFileEditor.store();
                configCommit();
            } catch (IOException e) {
                Toast make=Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT);
                make.show();

            }
        }
        // The layout params must be applied while the tag still finds the view.
        mainContainer.findViewWithTag(dString).setLayoutParams(params);
        // Clearing the tag stops later findViewWithTag(dString) lookups from reaching this view
        // again.
        mainContainer.findViewWithTag(dString).setTag("");
    }

    /**
     * keyName must be "Up", "Down", "Left" or "Right". For any other value emptyKey and
     * directionKey keep their earlier values, or stay null on the first call.
     */
    private void updateDpadKey(String keyName){
        RelativeLayout tempRel = (RelativeLayout) dPad.findViewById(R.id.dPadContainer);
        switch (keyName){
            case "Up":
                emptyKey = (TextView)tempRel.findViewById(R.id.upTextKey);
                emptyKey.setText("");
                directionKey = "Up";
                break;
            case "Down":
                emptyKey = (TextView)tempRel.findViewById(R.id.downTextKey);
                emptyKey.setText("");
                directionKey = "Down";
                break;
            case "Left":
                emptyKey = (TextView)tempRel.findViewById(R.id.leftTextKey);
                emptyKey.setText("");
                directionKey = "Left";
                break;
            case "Right":
                emptyKey = (TextView)tempRel.findViewById(R.id.rightTextKey);
                emptyKey.setText("");
                directionKey = "Right";
                break;
        }
        // The direction name goes in the tag, so the click handler can tell which direction to
        // reassign.
        emptyKey.setTag(directionKey);
        emptyKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDpadUpdateAlert();
                updateCurrentKey = v.getTag().toString();
            }
        });
    }
    /**
     * Rebuilds the guidance rows from the three maps and the generic tap key. Each row is a key
     * label, a 30x2 px divider and an action label.
     */
    private void showGuidance(){
        // Clearing first keeps repeated calls from stacking duplicate rows.
        guidanceContainer.removeAllViews();
        // HashMap order is unspecified, so rows within each group may appear in any order.
        for(String guidanceKeyTilt : TiltGuidance.keySet()){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            TextView te = new TextView(getBaseContext());
            te.setGravity(Gravity.CENTER);
            // Single-character key names get 16sp and longer names 15sp; action labels are 15sp in
            // every case.
            if(guidanceKeyTilt.length()>1){
                te.setTextSize(15);
            }
            else{
                te.setTextSize(16);
            }
            String tempValue = guidanceKeyTilt;
            te.setText(tempValue);
            te.setTag(tempValue);
            te.setBackgroundResource(R.drawable.keymap_background);
            te.setTextColor(Color.WHITE);
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(guidanceKeyTilt.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = TiltGuidance.get(guidanceKeyTilt);
            actionString.setText(tempActionString);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            actionString.setTextColor(Color.WHITE);
            mappingPoint.addView(te);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint,params);
        }
        for(String guidanceKeySwipe : SwipeGuidance.keySet()){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            TextView te = new TextView(getBaseContext());
            te.setGravity(Gravity.CENTER);
            if(guidanceKeySwipe.length()>1){
                te.setTextSize(15);
            }
            else{
                te.setTextSize(16);
            }
            String tempValue = guidanceKeySwipe;
            te.setText(tempValue);
            te.setTag(tempValue);
            te.setBackgroundResource(R.drawable.keymap_background);
            te.setTextColor(Color.WHITE);
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(guidanceKeySwipe.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = SwipeGuidance.get(guidanceKeySwipe);
            actionString.setText(tempActionString);
            actionString.setTextColor(Color.WHITE);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            mappingPoint.addView(te);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint,params);
        }
        for(String guidanceKeyZoom : ZoomGuidance.keySet()){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            TextView te = new TextView(getBaseContext());
            te.setGravity(Gravity.CENTER);
            if(guidanceKeyZoom.length()>1){
                te.setTextSize(15);
            }
            else{
                te.setTextSize(16);
            }
            String tempValue = guidanceKeyZoom;
            te.setText(tempValue);
            te.setTag(tempValue);
            te.setBackgroundResource(R.drawable.keymap_background);
            te.setTextColor(Color.WHITE);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(guidanceKeyZoom.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = ZoomGuidance.get(guidanceKeyZoom);
            actionString.setText(tempActionString);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            actionString.setTextColor(Color.WHITE);
            mappingPoint.addView(te);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint, params);
        }
        if(hasGenericTap){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            TextView te = new TextView(getBaseContext());
            te.setGravity(Gravity.CENTER);
            if(genericMappingKey.length()>1){
                te.setTextSize(15);
            }
            else{
                te.setTextSize(16);
            }
            String tempValue = genericMappingKey;
            te.setText(tempValue);
            te.setTag(tempValue);
            te.setBackgroundResource(R.drawable.keymap_background);
            te.setTextColor(Color.WHITE);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(genericMappingKey.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = "", ActionStringtemp = "";
            // The Guidance value is shown through "Strings" when it names an entry there;
            // otherwise it is shown as written. With no guidance the label stays empty. Both
            // sections must exist, or get returns null.
            if(configFileEditor.get("Guidance").containsKey(genericMappingKey)) {
                if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",genericMappingKey))){
                    ActionStringtemp = configFileEditor.get("Strings",configFileEditor.get("Guidance",genericMappingKey));
                }else{
                    ActionStringtemp = configFileEditor.get("Guidance",genericMappingKey);
                }
            }
            tempActionString = ActionStringtemp;
            actionString.setText(tempActionString);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            actionString.setTextColor(Color.WHITE);
            mappingPoint.addView(te);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint, params);
        }

    }
    /**
     * Recreates the three maps on every call, so they only reflect the file as it stands now.
     */
    private void populateAppGuidance(){
        TiltGuidance = new HashMap<String, String>();
        SwipeGuidance = new HashMap<String, String>();
        ZoomGuidance = new HashMap<String, String>();
        try{
            for (String name : configFileEditor.get("Keys").keySet()) {
                // An entry with an empty name is dropped with its guidance and string entries, and
                // the file is stored. Store failures are ignored here.
                if (name == "" || name == null) {
                    configFileEditor.remove("Keys", name);
                    if (configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(name)) {
                        if (configFileEditor.get("Strings") != null) {
                            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                                configFileEditor.remove("Strings", configFileEditor.get("Guidance", name));
                                configFileEditor.remove("Guidance", name);
                            }
                        } else {
                            configFileEditor.remove("Guidance", name);
                        }
                    }
                    try {
                        configFileEditor.store();
                        configCommit();
                    } catch (IOException e) {

                    }
                    continue;
                }
                // A tilt match is a substring test: any value containing "Tilt Absolute"
                // qualifies. It is listed only when it has guidance.
                if (configFileEditor.get("Keys", name).contains("Tilt Absolute") && configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(name)) {
                    if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                        TiltGuidance.put(name, configFileEditor.get("Strings", configFileEditor.get("Guidance", name)));
                    } else {
                        TiltGuidance.put(name, configFileEditor.get("Guidance", name));
                    }
                }
                // Like tilt, swipes are listed only when "Guidance" has an entry for the key.
                if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", name)) && configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(name)) {
                    if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                        SwipeGuidance.put(name, configFileEditor.get("Strings", configFileEditor.get("Guidance", name)));
                    } else {
                        SwipeGuidance.put(name, configFileEditor.get("Guidance", name));
                    }
                }
                // Unlike tilt and swipe, zoom entries are added whenever the "Guidance" section
                // exists, even without an entry for this key.
                if ((Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", name))) || (Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", name)))) {
                    if (configFileEditor.get("Guidance") != null) {
                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                            ZoomGuidance.put(name, configFileEditor.get("Strings", configFileEditor.get("Guidance", name)));
                        } else {
                            ZoomGuidance.put(name, configFileEditor.get("Guidance", name));
                        }
                    }
                }
            }
        }catch (NullPointerException e){
            // A missing "Keys" section, or a missing "Strings" section when guidance applies, ends
            // up here and is treated as an unusable file.
            showDeleteFileAlert();

        }
    }
}
