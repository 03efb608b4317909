package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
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
import java.util.regex.Pattern;
import org.ini4j.Profile;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity {

	private int dpadKeyCount;					// number of dpad keys currently mapped

	private EditText Up, Left, Down, Right;		// each dpad key

	private TextView zoomOutKeyView, zoomInKeyView, SwipeLeftKeyView, SwipeRightKeyView, SwipeTopKeyView, SwipeDownKeyView;
	private String tiltLeftKeyName = "", tiltRightKeyName = "", tiltUpKeyName = "", tiltDownKeyName = "";

	private List<EditText> DpadTextFields;		// list to parse the dpad keys and check
	private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)", swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)", dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	private String tapCenterMAtchingPattern = "Tap";
	
	private String genericMappingKey;

	private String summaryText;			// Current summary text for the current key mapping, show on the dialog

	private List<String> currentMappingSummary;

	private ImageView dpadCloseButton;

	private String updateCurrentKey;

	private Dialog dialog;
	private String currentMode;

	private View Toastlayout, ToastErrorLayout;

	private int drag_x, drag_y, dpad_x, dpad_y, win_height, win_width, dpad_mapped_x, dpad_mapped_y;
	private RelativeLayout mainContainer;			// main container for the mapped views
	private Wini configFileEditor;					// Wini object to parser the ini file using ini4j

	private LinearLayout tempLayout;
	private HashMap<String, Integer> tapKeysMap;    /** Map for TAP keys and the view ids of their linear layouts **/
	private  List<String> tapKeys;

	/** For fetching the D-pad **/
	private View dPad;
	private boolean hasDpad, isDpadView, hasGenericTap;
	/**
	 * dpad alert dialog
	 */
	private void showDpadOverRideAlert(){

		dialog = new Dialog(BlueStacksKeyMapper.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.tiltoverridedialog);

		Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
		Button no = (Button) dialog.findViewById(R.id.nobutton);
		TextView view = (TextView) dialog.findViewById(R.id.toastert);
		TextView mappingSummaryContent = (TextView) dialog.findViewById(R.id.summaryContent);
		summaryText = "";
		// Every pending summary line is shown once and the list is cleared, so the next dialog
		// starts with an empty summary.
		for(String tempText: currentMappingSummary){ summaryText += (tempText + "\n"); }
		summaryText = summaryText + "\n" + getString(R.string.exisiting_dpad_mapping);
		mappingSummaryContent.setText(summaryText);
		currentMappingSummary.clear();

		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				/** checking for existing dpad mapping **/
				for(String name: configFileEditor.get("Keys").keySet()){
					// Pattern.matches needs the whole value to match, e.g. "SwipeHold Up (50,60)".
					// Any other key that only contains such text is not treated as a dpad key.
					if(Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name))){
						hasDpad = true;                        // dpad already exisits
						break;
					}
				}
				// Matching names are collected first and removed afterwards, because removing from
				// the "Keys" section while iterating its keySet would change the map under the
				// iterator.
				List<String> toBeDeleted = new ArrayList<String>();
				if(hasDpad){		// deleting existing dpad
					for(String name: configFileEditor.get("Keys").keySet()){
						if(Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name))){		// collecting the dpad keys to delete
							toBeDeleted.add(name);
						}
					}
					for(String deleteKeys: toBeDeleted){
						configFileEditor.remove("Keys", deleteKeys);
						// A Guidance entry holds the name of a Strings entry. Both are dropped
						// together when that string exists. If there is no Strings section, only
						// the Guidance entry goes.
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteKeys)){
							if(configFileEditor.get("Strings") != null){ 
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteKeys))){
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteKeys));
									configFileEditor.remove("Guidance", deleteKeys);	
								}								
							}
							else{
								configFileEditor.remove("Guidance", deleteKeys);
							}
						}
					}
					// The old dpad view is removed only if the save succeeds. On failure the error
					// toast is shown and the flow still continues.
					try { 						// committing the changes
						configFileEditor.store();
						configCommit();
						mainContainer.removeView(dPad);
					} catch (IOException e) {
						Toast make = Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed, Toast.LENGTH_SHORT);
						make.show();
					}
				}
				/** checking for any conflict with the dpad keys of other mapping **/
				
				for(EditText tempDpadFields: DpadTextFields){
					if(configFileEditor.get("Keys").containsKey(tempDpadFields.getText().toString())){
								if(Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", tempDpadFields.getText().toString()))){
									configFileEditor.get("Keys", tempDpadFields.getText().toString());	
									if(SwipeLeftKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeLeftKeyView.setText("");
									}
									else if(SwipeTopKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeTopKeyView.setText("");
									}
									else if(SwipeRightKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeRightKeyView.setText("");
									}
									else if(SwipeDownKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeDownKeyView.setText("");
									}
									
								}
								if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", tempDpadFields.getText().toString()))) {
									tempLayout = (LinearLayout) mainContainer.findViewById(tapKeysMap.get(tempDpadFields.getText().toString()));
									mainContainer.removeView(tempLayout);
									tempLayout.setVisibility(View.GONE);
									mainContainer.invalidate();
									
									/** removing from the tap key list **/
									tapKeys.remove(tempDpadFields.getText().toString());
								}
								
								// Only a value that is exactly "Tap" matches, so "Tap (10,20)" is
								// handled by the pattern above and not here.
								if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", tempDpadFields.getText().toString()))) {
									hasGenericTap = false;
									genericMappingKey = "";
								}
								
								if(tiltLeftKeyName.equals(tempDpadFields.getText().toString())){
									tiltLeftKeyName = "";
								}
								else if(tiltRightKeyName.equals(tempDpadFields.getText().toString())){
									tiltRightKeyName = "";
								}
								else if(tiltUpKeyName.equals(tempDpadFields.getText().toString())){
									tiltUpKeyName = "";
								}
								else if(tiltDownKeyName.equals(tempDpadFields.getText().toString())){
									tiltDownKeyName = "";
								}
								
								if(zoomOutKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
									zoomOutKeyView.setText("");

								}
								if(zoomInKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
									zoomInKeyView.setText("");

								}
					}
				}
				if(configFileEditor.get("Keys").containsKey(Up.getText().toString())){
					configFileEditor.remove("Keys", Up.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Up.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Up.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Up.getText().toString()));
								configFileEditor.remove("Guidance", Up.getText().toString());	
							}								
						}
						else{
							configFileEditor.remove("Guidance", Up.getText().toString());
						}
					}
					// Mapped views are tagged with their key name, so the view is found by the
					// same text used as the ini key.
					mainContainer.removeView(mainContainer.findViewWithTag(Up.getText().toString()));
					mainContainer.invalidate();
				}
				
				if(configFileEditor.get("Keys").containsKey(Down.getText().toString())){
					configFileEditor.remove("Keys", Down.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Down.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Down.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Down.getText().toString()));
								configFileEditor.remove("Guidance", Down.getText().toString());	
							}
						}
						else{
							configFileEditor.remove("Guidance", Down.getText().toString());
						}
					}
					mainContainer.removeView(mainContainer.findViewWithTag(Down.getText().toString()));
					mainContainer.invalidate();
				}
				
				if(configFileEditor.get("Keys").containsKey(Left.getText().toString())){
					configFileEditor.remove("Keys", Left.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Left.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Left.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Left.getText().toString()));
								configFileEditor.remove("Guidance", Left.getText().toString());	
							}								
						}
						else{
							configFileEditor.remove("Guidance", Left.getText().toString());
						}
					}
					mainContainer.removeView(mainContainer.findViewWithTag(Left.getText().toString()));
					mainContainer.invalidate();
				}
				
				if(configFileEditor.get("Keys").containsKey(Right.getText().toString())){
					configFileEditor.remove("Keys", Right.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Right.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Right.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Right.getText().toString()));
								configFileEditor.remove("Guidance", Right.getText().toString());	
							}								
						}
						else{
							configFileEditor.remove("Guidance", Right.getText().toString());
						}
					}
					mainContainer.removeView(mainContainer.findViewWithTag(Right.getText().toString()));
					mainContainer.invalidate();
				}
				// The new dpad is anchored at the last drag position. The same percentages are
				// written into the SwipeHold values below.
				dpad_x = drag_x;
				dpad_y = drag_y;
				dpad_mapped_x = dpad_x; dpad_mapped_y = dpad_y;
				/** adding the dpad keys to the ini file for all the keys specified **/
				if(!(Up.getText().toString()).equals("")){
					// This value format matches dpadMatchingPattern, so a later override finds and
					// deletes these entries.
					configFileEditor.put("Keys", Up.getText().toString(), "SwipeHold Up ("+drag_x + "," + drag_y + ")");
					// Guidance points the key at a fixed Strings name ("SUp" etc.), whose text is
					// the localized label.
					configFileEditor.put("Guidance", Up.getText().toString(), "SUp");
					configFileEditor.put("Strings", "SUp", getString(R.string.move_up));
				}
				if(!(Down.getText().toString()).equals("")){
					configFileEditor.put("Keys", Down.getText().toString(), "SwipeHold Down ("+drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", Down.getText().toString(), "SDown");
					configFileEditor.put("Strings", "SDown", getString(R.string.move_down));
				}
				if(!(Left.getText().toString()).equals("")){
					configFileEditor.put("Keys", Left.getText().toString(), "SwipeHold Left ("+drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", Left.getText().toString(), "SLeft");
					configFileEditor.put("Strings", "SLeft", getString(R.string.move_left));
				}
				if(!(Right.getText().toString()).equals("")){
					configFileEditor.put("Keys", Right.getText().toString(), "SwipeHold Right ("+drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", Right.getText().toString(), "SRight");
					configFileEditor.put("Strings", "SRight", getString(R.string.move_right));
				}
				try {
				/** commiting the changes to the ini file **/
					configFileEditor.store();
					configCommit();
					// dpadKeyCount is rebuilt from zero and ends as the number of non-empty
					// direction fields, 0 to 4.
					dpadKeyCount = 0;
					dPad = (View) getLayoutInflater().inflate(R.layout.dpad_layout, null);
					// The size is given in raw pixels, not density-independent units.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(190,190);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// leftMargin converts drag_x, a percentage of the window width, to pixels,
					// then subtracts 95 (half the 190 px box) divided by display density. The
					// product is divided as integers, so it truncates before Math.round. Example:
					// drag_x=50, win_width=1280 gives 640; density 2.0 gives round(47.5)=48;
					// margin 592.
					params.leftMargin = Math.round((drag_x * win_width)/100) - Math.round((95/BlueStacksKeyMapper.this.getBaseContext().getResources().getDisplayMetrics().density));
					// Same conversion vertically: drag_y is a percentage of win_height, offset by
					// round(95/density).
					params.topMargin = Math.round((drag_y * win_height)/100) - Math.round((95/BlueStacksKeyMapper.this.getBaseContext().getResources().getDisplayMetrics().density));
					// This tag is replaced with "Displace" once a drag starts, so lookups by
					// "D-pad" stop finding it after that.
					dPad.setTag("D-pad");
					dpadCloseButton = (ImageView) dPad.findViewById(R.id.dpadCloseButton);
					dpadCloseButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showDeletDpadAlert();
						}
					});
					mainContainer.addView(dPad, params);
					hasDpad = true;

					dPad.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Dragging is allowed only in "appGuidanceEdit" mode. The touch is
							// consumed in every mode, so nothing else on the dpad gets it.
							if (currentMode.equals("appGuidanceEdit")) {
								ClipData data = ClipData.newPlainText("", "");
								// create a new drag shadow
								DragShadowBuilder dragshadowBuilder = new View.DragShadowBuilder(v);
								v.startDrag(data, dragshadowBuilder, null, 0);
								isDpadView = true;
								v.setTag("Displace");
							}
							return true;
						}
					}); /** click listeners for the unmapped dpad keys **/
					TextView upText = (TextView) dPad.findViewById(R.id.upTextKey);
					// An unmapped arrow keeps no key text. Instead it gets its direction as a tag,
					// and a click listener so that direction can be mapped later.
					if(Up.getText().toString().length() == 0){ 
						upText.setTag("Up");
						upText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						upText.setText(Up.getText().toString()); dpadKeyCount ++; }
					TextView downText = (TextView) dPad.findViewById(R.id.downTextKey);
					if(Down.getText().toString().length() == 0){
						downText.setTag("Down");
						downText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						downText.setText(Down.getText().toString()); dpadKeyCount ++; }
					TextView leftText = (TextView) dPad.findViewById(R.id.leftTextKey);
					if(Left.getText().toString().length() == 0){
						leftText.setTag("Left");
						leftText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						leftText.setText(Left.getText().toString()); dpadKeyCount ++; }
					TextView rightText = (TextView) dPad.findViewById(R.id.rightTextKey);
					if(Right.getText().toString().length() == 0){
						rightText.setTag("Right");
						rightText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						rightText.setText(Right.getText().toString()); dpadKeyCount ++; }

				} catch (IOException e) {
					/**throw alert on failure**/
					TextView Toasttext = (TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.file_save_failed);
					Toast toast = new Toast(getApplicationContext());
					// The toast sits at the bottom, centered, raised 80 px.
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(ToastErrorLayout);
					toast.show();
					// On a failed save the success toast below is skipped.
					return;
				}
				TextView Toasttext = (TextView) Toastlayout.findViewById(R.id.toasttextcontent);
				Toasttext.setText(R.string.dpad_key_mapping_saved);
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();
			}
		});

		// Declining leaves the ini file and the views unchanged. Only the summary text is reset.
		no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				summaryText = "";
			}
		}); 
		dialog.show();
	}
}
