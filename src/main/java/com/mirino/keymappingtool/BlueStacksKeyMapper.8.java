package com.mirino.keymappingtool;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import org.ini4j.Config;
import org.ini4j.InvalidFileFormatException;
import org.ini4j.Profile;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity {

	// Layout properties
	private RelativeLayout mainContainer;
	private ImageView dpadCloseButton;
	
	// Keys lists and views
	private List<String> dpadKeys;
	private List<String> tapKeys;
	private List<String> swipeKeys;
	/**
	 * One token list per tap value, e.g. "Tap ", x, y, where x and y are percentages of the
	 * window. Parallel to tapKeys.
	 */
	private List<List<String>> appGuidance;
	/**
	 * One token list per SwipeHold value, parallel to dpadKeys.
	 */
	private List<List<String>> dpadGuidance;
	private List<String> tempList;
	private List<String> zoomKeys;
	private HashMap<String,Integer> tapKeysMap;
	private TextView zoomOutKeyView;
	private TextView zoomInKeyView;
	private TextView SwipeLeftKeyView;
	private TextView SwipeRightKeyView;
	private TextView SwipeTopKeyView;
	private TextView SwipeDownKeyView;
	private TextView KeyTobeDeleted;
	private TextView KeyTobeEdited;
	
	// Dpad stuff
	private View dPad;
	/**
	 * Set when a drag of the dpad starts.
	 */
	private boolean isDpadView;
	private int dpad_mapped_x;
	private int dpad_mapped_y;
	private int dpad_x;
	private int dpad_y;
	private int dpadKeyCount;
	private int dpadKeysCount;
	private boolean hasDpad;
	
	
	// key mapping config file stuff
	private File keyMapping;
	/**
	 * Used as the path of the mapping file itself, which is opened, deleted and recreated.
	 */
	private static String directoryPath;
	private Wini configFileEditor;
	private static String templatePath;
	
	// temp initializations
	private RelativeLayout tempKeyHolder;
	private LinearLayout tempKeyContainer;
	private LinearLayout tempLayout;
	
	// variable wise modes
	private String currentMode;
	private String utilityActionName;
	private int win_height;
	private int win_width;
	private String genericMappingKey;
	private String updateCurrentKey;
	
	private boolean hasGenericTap;
	
	// tilt
	private String tiltUpKeyName="";
	private String tiltLeftKeyName="";
	private String tiltRightKeyName="";
	private String tiltDownKeyName="";
	
	
    
	/**
	 * Defaults used for any tilt direction with no matching entry.
	 */
	private int readTiltUpValue=10;
    private int readTiltLeftValue=10;     
    private int readTiltRightValue=10;
    private int readTiltDownValue=10;
	
	// regex patterns for the mapping actions in the configuration
	private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
	private String tapCenterMAtchingPattern = "Tap";
	private String swipeMatchingPattern="(Swipe)\\s(Right|Left|Up|Down)";
	private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	/**
	 * Zoom out is "Swipe Up (x,y); Swipe Down (x,y)" and zoom in is the same pair in reverse
	 * order.
	 */
	private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
	private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
	

	private String TAG = "BlueStacksKeyMapper";
	
	/**
	 * Sorts the [Keys] entries by value pattern into zoom, generic tap, dpad, swipe, tilt and tap.
	 * It then adds a view for each tap key and, if present, the dpad.
	 */
	private String readConfig() {
        // read configuration file
		
		keyMapping = new File(directoryPath);
		appGuidance = new ArrayList<List<String>>();
        dpadGuidance = new ArrayList<List<String>>();
        dpadKeys = new ArrayList<String>();
        tapKeys = new ArrayList<String>();
        swipeKeys = new ArrayList<String>();
        zoomKeys = new ArrayList<String>();
		
		try {
			// The Wini constructor parses the file before setConfig runs, so these options govern
			// later operations, not this load.
			configFileEditor = new Wini(new File(directoryPath));
			Config config;
			config = new Config();
			config.setEmptySection(true);
			config.setEmptyOption(false);
			config.setEscape(false);
			configFileEditor.setConfig(config);
			configCommit();
			
			if (configFileEditor == null
					|| configFileEditor.get("Keys") == null) {
				// A lowercase "keys" section is taken as repairable. With neither spelling, the
				// file is rebuilt from the template and read again. Either way this call then
				// reopens the file and returns "No keys available".
				if (configFileEditor.get("keys")==null){
					// no usable keys section: recreate the file from the template
					File deleteFile=new File(directoryPath);
					deleteFile.delete();
					// createConfig reads templatePath, so it must be set first. Because this is
					// the default path, createConfig writes no ALWAYS_SEND_UNMAPPED_KEY prefix
					// when called from here.
					templatePath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "windows" + File.separator
							+ "InputMapper" + File.separator+"TEMPLATE.cfg";
					createConfig();
					readConfig();
					
				}
				else{
					correctFile();
					configCommit();
				
				
				}
				 configCommit();
				 configFileEditor = new Wini(new File(directoryPath));
						config.setEmptySection(true);
						config.setEmptyOption(false);
						config.setEscape(false);
						configFileEditor.setConfig(config);
						return "No keys available";
			} else {
				for (String name : ((Profile.Section)configFileEditor.get("Keys")).keySet()) {
					
					if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys",name))) {
						zoomKeys.add(name);
						zoomOutKeyView.setText(name);
					}else if(Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys",name))){
						zoomKeys.add(name);
						zoomInKeyView.setText(name);
					}

					// checking for a generic tap
					if(Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", name))){
						hasGenericTap=true;
						genericMappingKey=name;
					}
					
					// checking dpad actions here
					if(Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name))){
						hasDpad=true;
						dpadKeys.add(name);
						List<String> dPadCoordinates = new ArrayList<String>();
						String tokenSting = configFileEditor.get("Keys", name);
						// Delimiters "(,)" split "SwipeHold Up (40,60)" into "SwipeHold Up ", "40"
						// and "60". Token 0 keeps its trailing space, which is why the switch
						// cases below end in a space.
						StringTokenizer tokenizer = new StringTokenizer(tokenSting, "(,)");
						while (tokenizer.hasMoreTokens())
							dPadCoordinates.add(tokenizer.nextToken());
						dpadGuidance.add(dPadCoordinates);
						
					}
					
					// checking in case of swipe
					if(Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", name))){
					if(configFileEditor.get("Keys", name).equals("Swipe Up"))
						SwipeTopKeyView.setText(name);
					else if(configFileEditor.get("Keys", name).equals("Swipe Left"))
						SwipeLeftKeyView.setText(name);
					else if(configFileEditor.get("Keys", name).equals("Swipe Right"))
						SwipeRightKeyView.setText(name);
					else if(configFileEditor.get("Keys", name).equals("Swipe Down"))
						SwipeDownKeyView.setText(name);
					}
					
					// tilt
					if(configFileEditor.get("Keys", name).contains("Tilt Absolute")){
						// The value must look like "Tilt Absolute (a,b)" with plain integers. A
						// token such as " 0" makes parseInt throw NumberFormatException, which the
						// catches of this method do not handle.
						StringTokenizer tokenizer = new StringTokenizer(configFileEditor.get("Keys", name), "(,)");
						tempList = new ArrayList<String>();
		                while (tokenizer.hasMoreTokens())
		                	tempList.add(tokenizer.nextToken());
		                int val1=Integer.parseInt(tempList.get(1));
						int val2=Integer.parseInt(tempList.get(2));
						
						
							// Direction comes from the signs and the magnitude is stored. For
							// example, (15,0) is up with 15, (0,-8) is left with 8. Pairs where
							// both values are zero or both are nonzero assign nothing.
							if(val1>0 && val2==0){
								tiltUpKeyName=name;
								readTiltUpValue=val1;
							}else if(val1<0 && val2==0){
								tiltDownKeyName=name;
								readTiltDownValue=Math.abs(val1);									
							}else if(val1==0 && val2<0){
								tiltLeftKeyName=name;
								readTiltLeftValue=Math.abs(val2);
							}else if(val1==0 && val2>0){
								tiltRightKeyName=name;
								readTiltRightValue=Math.abs(val2);
								}
	                
					}else if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", name))) {
						List<String> tokens = new ArrayList<String>();
						String tokenSting = configFileEditor.get("Keys", name);
						tapKeys.add(name);
						StringTokenizer tokenizer = new StringTokenizer(
								tokenSting, "(,)");
						while (tokenizer.hasMoreTokens())
							tokens.add(tokenizer.nextToken());
						appGuidance.add(tokens);
						
					}
				}
			
				// appGuidance and tapKeys are appended together, so keyCount indexes both the same
				// entry.
				int keyCount = 0;

				// loop to add all keys as mapping points (key_x, key_y)
				for (List<String> mappingPointData : appGuidance) {
					
					// a container to hold every mapping points
					// initialize alignment stuff here

					LinearLayout mappingPoint = new LinearLayout(BlueStacksKeyMapper.this);
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							90, 90);		
					int key_x = Integer.parseInt(mappingPointData.get(1));
					int key_y = Integer.parseInt(mappingPointData.get(2));
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

					// 45 ~ half the width of the mapping point
					// 60 ~ the distance from the top of the mapping point to
					// the hidden part of the keyTextView
					params.leftMargin = Math.round(win_width * key_x / 100)
							- Math.round(45 / getBaseContext().getResources()
									.getDisplayMetrics().density);
					params.topMargin = Math.round(win_height * key_y / 100)
							- Math.round(60 / getBaseContext().getResources()
									.getDisplayMetrics().density);

					// center the content of the mapping point container
					mappingPoint.setGravity(Gravity.CENTER);

					// initialize the layout for the delete button of the
					// mapping point here

					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(
							20, 20);
					ImageView deleteButton = new ImageView(
							getApplicationContext());

					LinearLayout.LayoutParams deleteButtonSize = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);

					deleteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (utilityActionName.equals("delete")) {
								tempLayout = (LinearLayout) (LinearLayout) v
										.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								// This walk depends on the addView order below: mappingPoint child
								// 1 is keycontainer, its child 1 is key (child 0 is the
								// CurvedText), and key's child 0 is the TextView.
								KeyTobeDeleted = (TextView) tempKeyContainer
										.getChildAt(0);
								showDeletAlert(
										tempLayout,
										KeyTobeDeleted.getText().toString());
							} else if (utilityActionName.equals("edit")) {
								tempLayout = (LinearLayout) (LinearLayout) v
										.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								KeyTobeEdited = (TextView) tempKeyContainer
										.getChildAt(0);
								KeyTobeEdited
										.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(
										tempLayout,
										KeyTobeEdited.getText().toString());
							}
						}
					});

					// set the layout of the keyTextView
					RelativeLayout keycontainer = new RelativeLayout(
							BlueStacksKeyMapper.this);
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(
							75, 75);
					LinearLayout key = new LinearLayout(BlueStacksKeyMapper.this);
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(
							50, 50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin = 15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					// Child order matters: the click handlers reach the TextView by fixed child
					// indexes, so the delete button must be child 0 of mappingPoint.
					mappingPoint.addView(deleteButton);
					TextView te = new TextView(getBaseContext());
					te.setGravity(Gravity.CENTER);
					if (tapKeys.get(keyCount).length() > 1){
						te.setTextSize(12);
					}
					else{
						te.setTextSize(15);
						}
					te.setGravity(Gravity.CENTER);

					te.setText(tapKeys.get(keyCount));
					te.setTag(tapKeys.get(keyCount));
					te.setBackgroundResource(R.drawable.keymap_background);
					te.setTextSize(15);
					te.setTextColor(Color.WHITE);
				
					key.addView(te);
					
					String ActionStringtemp="";
					
					// the guidance text is looked up in Strings, or used as is
					if(configFileEditor.get("Guidance").containsKey(tapKeys.get(keyCount))){

						if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",tapKeys.get(keyCount)))){
							ActionStringtemp= configFileEditor.get("Strings",configFileEditor.get("Guidance",tapKeys.get(keyCount)));
						}else{
							ActionStringtemp=configFileEditor.get("Guidance",tapKeys.get(keyCount));}
					}
					
					
					CurvedText c = new CurvedText(getApplicationContext(), ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					// The CurvedText must be added before key so that key stays child 1 of
					// keycontainer.
					keycontainer.addView(c);
					keycontainer.addView(key);
					
					mappingPoint.addView(keycontainer);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					// Maps each key name to its container's generated view id.
					tapKeysMap.put(tapKeys.get(keyCount), id);

					mappingPoint.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (currentMode.equals("appGuidanceEdit")) {
								ClipData clip = ClipData.newPlainText("", "");
								View.DragShadowBuilder shadow = new View.DragShadowBuilder(
										v);
								// Dragging starts only in appGuidanceEdit mode. Returning true
								// consumes every touch in every mode.
								v.startDrag(clip, shadow, null, 0);
								// The tag is set on the dragged container, which marks it as being
								// moved. The key name stays on the TextView's tag.
								v.setTag("Displace");
							}
							return true;
						}
					});

					mainContainer.addView(mappingPoint, params);
					keyCount++;
				}

				if (hasGenericTap)
				{
					
					
				}
				
				if(hasDpad){
					dpadKeyCount=dpadKeys.size();
					// the dpad position is taken from its first entry
					for(List<String> dex:dpadGuidance){
						dpad_x=Integer.parseInt(dex.get(1));
						dpad_y=Integer.parseInt(dex.get(2));
						dpad_mapped_x=dpad_x;
						dpad_mapped_y=dpad_y;
						break;
					}
					dPad = getLayoutInflater().inflate(R.layout.dpad_layout, null);
					
					dpadCloseButton = (ImageView) dPad.findViewById(R.id.dpadCloseButton);
					
					dpadCloseButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showDeletDpadAlert();
						}
					});
					
					
					dPad.setTag("D-pad");
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							190, 190);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

					// 95 is half the 190 pad size, so the pad centers on the mapped percentage
					// point.
					params.leftMargin = Math.round(dpad_x*win_width/100)
							-Math.round(95/getBaseContext().getResources()
					.getDisplayMetrics().density);
					params.topMargin = Math.round(dpad_y*win_height/100)
							-Math.round(95/getBaseContext().getResources()
							.getDisplayMetrics().density);
					mainContainer.addView(dPad, params);

					dPad.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (currentMode.equals("appGuidanceEdit")) {
								isDpadView = true;
								ClipData clip = ClipData.newPlainText("", "");
								View.DragShadowBuilder shadow = new View.DragShadowBuilder(
										v);
								v.startDrag(clip, shadow, null, 0);
								v.setTag("Displace");
							}
							return true;
						}
					});
					
					dpadKeysCount = 0;
					
					for(List<String> dex:dpadGuidance){
						
						
						// Cases must match token 0 exactly, trailing space included. dpadKeysCount
						// indexes dpadKeys, which stays parallel to dpadGuidance because both are
						// filled in the same branch.
						switch(dex.get(0)){
						case "SwipeHold Up ":
							TextView upText=(TextView) dPad.findViewById(R.id.upTextKey);
							upText.setText(dpadKeys.get(dpadKeysCount));
							break;
						case "SwipeHold Down ":
							TextView downText=(TextView) dPad.findViewById(R.id.downTextKey);
							downText.setText(dpadKeys.get(dpadKeysCount));
							break;
						case "SwipeHold Left ":
							TextView leftText = (TextView) dPad.findViewById(R.id.leftTextKey);
							leftText.setText(dpadKeys.get(dpadKeysCount));
							break;
						case "SwipeHold Right ":
							TextView rightText = (TextView) dPad.findViewById(R.id.rightTextKey);
							rightText.setText(dpadKeys.get(dpadKeysCount));
							break;

						}
						dpadKeysCount++;

					}

					TextView leftDpad = (TextView) dPad.findViewById(R.id.leftTextKey);
					TextView rightDpad = (TextView) dPad.findViewById(R.id.rightTextKey);
					TextView upDpad = (TextView) dPad.findViewById(R.id.upTextKey);
					TextView downDpad = (TextView) dPad.findViewById(R.id.downTextKey);
					
					// unmapped directions can be assigned by a click
					if(leftDpad.getText().toString().equals("")){
						leftDpad.setTag("Left");
						leftDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}
					
					if(rightDpad.getText().toString().equals("")){
						rightDpad.setTag("Right");
						rightDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
						}
					
					if(upDpad.getText().toString().equals("")){
						upDpad.setTag("Up");
						upDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
						
					}
					
					if(downDpad.getText().toString().equals("")){
						downDpad.setTag("Down");
						downDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
						
					}
				}
			}
		} catch (InvalidFileFormatException invalidFileException) {

		} catch (IOException ioException) {

		}
		// Also returned after a successful layout and after a swallowed ini or IO error.
		return "nothing found";
	}
	
	/**
	 * Writes the filtered template to directoryPath and reopens it with ini4j.
	 */
	private void createConfig() {
		File templateFile = new File(templatePath);
		String templateText = "";
		// copy the template, skipping comment and empty lines
		// and putting section headers on lines of their own
		try {
			// Matches empty lines and lines starting with #. Both are dropped.
			String commentPattern = "^(#|$).*$";
			FileReader tempFileReader = new FileReader(templateFile);
			BufferedReader templateFileBuffer = new BufferedReader(tempFileReader);
			try {
				String cursorLine;
				while (null != (cursorLine = templateFileBuffer.readLine()))
					if (!Pattern.matches(commentPattern, cursorLine))
						if (Pattern.matches("^\\[.*\\]$", cursorLine))
							templateText = templateText + "\n" + cursorLine + "\n";
						else
							templateText = templateText + cursorLine + "\n";
			} catch (IOException e) {
				Log.d(TAG, "BlueStacks Error=Read");
			}
		} catch (FileNotFoundException e1) {
			Log.d(TAG, "Template Error = File Not Found");
		}
		try {
			keyMapping = new File(directoryPath);
			keyMapping.createNewFile();
			FileWriter configFile = new FileWriter(keyMapping);
			// The prefix has no newline. It stays on its own line only when the first kept
			// template line is a section header, whose text starts with "\n".
			configFile
					.write((Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows"
							+ File.separator + "InputMapper" + File.separator + "TEMPLATE.cfg").equals(templatePath) ? templateText
							: "# ALWAYS_SEND_UNMAPPED_KEY" + templateText);
			configFile.close();
		} catch (IOException e) {

		}
		try {
			// Global options are set before new Wini so they already apply to the parse inside the
			// constructor.
			Config.getGlobal().setEscape(false);
			Config.getGlobal().setEmptySection(true);
			configFileEditor = new Wini(keyMapping);
			Config config = new Config();
			config.setEmptyOption(false);
			config.setEmptySection(true);
			config.setEscape(false);
			configFileEditor.setConfig(config);
		} catch (InvalidFileFormatException badFieException) {
			Toast te = Toast.makeText(this,
					R.string.file_creat_failed, Toast.LENGTH_SHORT);
			te.show();
		} catch (IOException badnessException) {
			Toast te = Toast.makeText(this,
					R.string.file_creat_failed, Toast.LENGTH_SHORT);
			te.show();
		}
	}

}
