/*
 * Collects key bindings from the user through pop-up dialogs and writes them through five mapping
 * handlers (D-pad, tap, swipe, tilt, zoom) that share one INI editor, layout and parameter object.
 * Each dialog's confirm handler checks the typed key and copies it into shared staging fields such
 * as tempKeyValue, keyDirection and keyDirectionValues. It then calls performMapping, which reads
 * those fields for the chosen type. Before a key is bound, alreadyExists searches every handler
 * and records the owning category in existingMappingType. removeMapping and the override methods
 * use that field to unbind the key, so alreadyExists must run just before them.
 */
package com.mirino.keymappingtool;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.ini4j.Wini;

public class KeyMappingManager {
	
	/**
	 * One handler per mapping type, each built from the same editor, layout and parameter object,
	 * so they share one INI editor.
	 */
	private DpadKeyMapping dpadKeyMapping;
	private TapKeyMapping tapKeyMapping;
	private SwipeKeyMapping swipeKeyMapping;
	private TiltKeyMapping tiltKeyMapping;
	private ZoomKeyMapping zoomKeyMapping;
	
	/**
	 * Used only as the log tag in the tap confirm handler.
	 */
	private String TAG="BlueStacksKeyMapper";
	private Context context;
	/**
	 * Drop point copied into the shared parameters before tap and D-pad mappings are added; no
	 * other type uses it.
	 */
	private int dropX, dropY;
	/**
	 * sameMappingConflict and alreadyMappedConflict belong to the D-pad check. proceedWithCommit
	 * is shared by every confirm handler and is reset to true at the start of each click, so an
	 * earlier rejected input does not block the next one.
	 */
	private boolean alreadyMappedConflict,sameMappingConflict, proceedWithCommit=false;
	private EditText keyPressedTap, actionStringTap, keyPressedDpadUp, keyPressedDpadDown, keyPressedDpadLeft, keyPressedDpadRight;
	/**
	 * Key for each direction, stored under "Up", "Down", "Left" and "Right"; filled by the D-pad
	 * confirm handler and read by performMapping for both D-pad and tilt.
	 */
	private HashMap<String, String> keyDirectionValues = new HashMap<String, String>();
	/**
	 * currentMappingSummary collects one line for each D-pad key that is already bound elsewhere,
	 * so all of them can be shown together in a single toast.
	 */
	private List<String> tiltKeyList, dpadTextFields,currentMappingSummary = new ArrayList<String>();
	/**
	 * existingMappingType is the category name returned by alreadyExists; isAlreadyMapped is the
	 * finer type reported by the owning handler (or "Tap"). Both are overwritten by each
	 * alreadyExists call that finds a match.
	 */
	private String currentMappingType, existingMappingType, isAlreadyMapped, swipeKeyName;
	private Dialog tapMappingDialog, dpadMappingDialog, swipeMappingDialog;
	private EditText keyPressedZoom, actionStringSwipe, keyPressSwipe, keyPressedTiltLeft, keyPressesTiltUp, keyPressedTiltRight, keyPressedTiltDown;
	private Button resetDpad,yesDpad, resetZoom, yesZoom, resetSwipe, yesSwipe, noTilt, yesTilt;
	/**
	 * Sensitivity handed to the tilt handler just before a tilt mapping is added.
	 */
	private int tempSensitivity;
	/**
	 * Values staged by a dialog's confirm handler for performMapping to read; they stay set until
	 * the next dialog overwrites them.
	 */
	private String tempValue, keyDirection, keyMappingType, tempSwipeKey, tempKeyValue, tempActionStringValue;
	private Dialog zoomMappingDialog;
	private String zoomKeyName;
	private Dialog tiltMappingDialog;
	private SeekBar sensitivity;
	private ProgressBar tiltLeftSensitivity, tiltUpSensitivity, tiltRightSensitivity, tiltDownSensitivity;


	/**
	 * Takes the context from the layout, so every dialog is created against the screen that hosts
	 * that layout.
	 */
	public KeyMappingManager(Wini editor, RelativeLayout tLayout, MappingParams mapparams)
	{
		context = tLayout.getContext();
		dpadKeyMapping = new DpadKeyMapping(editor, tLayout,mapparams);
		tapKeyMapping = new TapKeyMapping(editor,tLayout,mapparams);
		swipeKeyMapping = new SwipeKeyMapping(editor,tLayout,mapparams);
		tiltKeyMapping = new TiltKeyMapping(editor,tLayout,mapparams);
		zoomKeyMapping = new ZoomKeyMapping(editor,tLayout,mapparams);
	}
	
	private void getMappingType()
	{

	}
	
	/**
	 * Probes the handlers in the order D-pad, tap, swipe, tilt, zoom, and each hit overwrites the
	 * one before, so a key held by both tap and zoom returns "Zoom". With no hit it returns "No
	 * Keys" and leaves isAlreadyMapped as it was. Callers compare the result against "No Keys" and
	 * also rely on the side effect on existingMappingType.
	 */
	protected String alreadyExists(String key)
	{
		existingMappingType = "No Keys";
		if (dpadKeyMapping.containsKey(key)){
			isAlreadyMapped = dpadKeyMapping.getKeyType(key);
			existingMappingType = "D-pad";
		}
		if (tapKeyMapping.containsKey(key)){
			isAlreadyMapped = "Tap";
			existingMappingType = "Tap";
		}
		if (swipeKeyMapping.containsKey(key)){
			isAlreadyMapped = swipeKeyMapping.getKeyType(key);
			existingMappingType = "Swipe";
		}
		if (tiltKeyMapping.containsKey(key)){
			isAlreadyMapped = tiltKeyMapping.getKeyType(key);
			existingMappingType = "Tilt";
		}
		if (zoomKeyMapping.containsKey(key)){
			isAlreadyMapped = zoomKeyMapping.getKeyType(key);
			existingMappingType = "Zoom";
		}
		return existingMappingType;
	}
	
	/**
	 * Dispatches on the category strings that alreadyExists returns; an unmatched string does
	 * nothing. The inputs come from the staged fields, not from parameters, so the caller must set
	 * those fields first.
	 */
	protected void performMapping(String mappingtype)
	{
		switch(mappingtype)
		{
		// Tap and D-pad use the drop point, so the coordinates go into their parameters before
		// addMapping.
		case "Tap"	: 	tapKeyMapping.mappingParams.setDropPoint_y(dropY);
						tapKeyMapping.mappingParams.setDropPoint_x(dropX);
						tapKeyMapping.addMapping(tempKeyValue, tempActionStringValue);
						break;
		case "D-pad":	dpadKeyMapping.mappingParams.setDropPoint_x(dropX);
						dpadKeyMapping.mappingParams.setDropPoint_y(dropY);
						dpadKeyMapping.addMapping(keyDirectionValues.get("Up"), keyDirectionValues.get("Down"),
								keyDirectionValues.get("Left"), keyDirectionValues.get("Right"));
						break;
		// Swipe takes the staged key, the direction name copied from swipeKeyName and the optional
		// action label.
		case "Swipe": 	swipeKeyMapping.addMapping(tempSwipeKey, keyDirection, tempActionStringValue);
						break;
		// Tilt and D-pad read the same four direction entries from keyDirectionValues.
		case "Tilt":	tiltKeyMapping.setSensitivity(tempSensitivity);
						tiltKeyMapping.addMapping(keyDirectionValues.get("Up"), keyDirectionValues.get("Down"), 
								keyDirectionValues.get("Left"), keyDirectionValues.get("Right"));
						break;
		// keyDirection holds "In" or "Out" here, derived from the zoom key name.
		case "Zoom": 	zoomKeyMapping.addMapping(tempKeyValue, keyDirection);
						break;
		}
	}

	/**
	 * Tap and D-pad entries are removed by key. The tilt, zoom and swipe handlers first translate
	 * the key into its direction and then remove the entry for that direction.
	 */
	private void removeMapping(String mappingtype, String key)
	{
		switch(mappingtype)
		{
		case "Tap" 		: tapKeyMapping.removeMapping(key);
						  break;
		case "D-pad"	: dpadKeyMapping.removeDpadKey(key);
		                  break;
		case "Tilt"		: tiltKeyMapping.removeTiltMapping(tiltKeyMapping.getDirection(key));
						  break;
		case "Zoom" 	: zoomKeyMapping.removeZoomMapping(zoomKeyMapping.getDirection(key));
						  break;
		case "Swipe"	: swipeKeyMapping.removeSwipeMapping(swipeKeyMapping.getDirection(key));
						  break;
		}
	}
	
	/**
	 * Override path: unbinds tempKeyValue from its previous category, then binds the staged values
	 * under the new one.
	 */
	protected void handleMapping(String currentkeytype, String existingKeyType){
		removeMapping(existingKeyType, tempKeyValue);
		performMapping(currentkeytype);
	}

	protected void showDialog(String mappingType)
	{
		switch(mappingType){
		case "D-pad"	:
			break;
		case "Tap"		:
			break;
		case "Swipe"	:
			break;
		case "Tilt" 	:
			break;
		case "Zoom"		:
			break;
		}
	}
	
	protected void showTapDialog()
	{
		// Window setup shared by the tap, swipe and zoom dialogs: no title bar, a transparent
		// background and a slide-up animation.
		tapMappingDialog= new Dialog(context);
		tapMappingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tapMappingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		tapMappingDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		tapMappingDialog.setContentView(R.layout.customdialog_component);
		// The key field gets focus so the user can type the key at once.
		keyPressedTap =tapMappingDialog.findViewById(R.id.editText); 
		keyPressedTap.requestFocus();

		Button yes = tapMappingDialog.findViewById(R.id.confirmbutton);
		ImageView closebutton_switch = tapMappingDialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tapMappingDialog.dismiss();
			}

		});
		LinearLayout layout = tapMappingDialog.findViewById(R.id.actionStringContainer);
		actionStringTap = tapMappingDialog.findViewById(R.id.actionNameEditText);

		TextView dialogTitle = tapMappingDialog.findViewById(R.id.toastert);
		dialogTitle.setText(R.string.tap_title);
		proceedWithCommit=true;
		yes.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				Log.d(TAG, "Key Entered = "+ keyPressedTap.getText().toString());
				proceedWithCommit=true;
				// Only the last typed character is checked. "aé" is rejected because 'é' lies
				// outside Basic Latin, while "éa" passes. A rejected input shows a toast and
				// leaves the dialog open.
				if(keyPressedTap.getText().toString().length() > 0 && Character.UnicodeBlock.of(keyPressedTap.getText().toString().charAt(keyPressedTap.getText().toString().length()-1)) !=  Character.UnicodeBlock.BASIC_LATIN) {
					// Character is a special character
					new CustomBlueStacksToast(context, context.getString(R.string.invalid_input_error));
					proceedWithCommit=false;
				}
				if(proceedWithCommit==true)
				{
					// The dialog closes before the empty check, so an empty key closes it with an
					// error toast instead of keeping it open.
					tapMappingDialog.dismiss();   	
					if(keyPressedTap.getText().toString().equals(""))
					{
						new CustomBlueStacksToast(context, context.getString(R.string.empty_value_error));
					}          	
					else
					{
						// A key already bound under any category is unbound first, so that it
						// points only at the new tap.
						if(!alreadyExists(keyPressedTap.getText().toString()).equals("No Keys"))
						{
							removeMapping(alreadyExists(keyPressedTap.getText().toString()), keyPressedTap.getText().toString());
						}
						// Stage the key and action label before performMapping reads them.
						tempKeyValue=keyPressedTap.getText().toString();
						tempActionStringValue = actionStringTap.getText().toString();
						performMapping("Tap");
					}
				}
			}
		}
				);
		tapMappingDialog.show();
	}
	
	protected void showDpadDialog()
	{
		dpadMappingDialog = new Dialog(context);
		dpadMappingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dpadMappingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dpadMappingDialog.setContentView(R.layout.customdialog_component_dpad);

		Button yes = dpadMappingDialog.findViewById(R.id.confirmbutton);
		Button no = dpadMappingDialog.findViewById(R.id.nobutton);
		
		ImageView closebutton_switch = dpadMappingDialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dpadMappingDialog.dismiss();
			}
		});
		keyPressedDpadUp = dpadMappingDialog.findViewById(R.id.editText);
		keyPressedDpadDown = dpadMappingDialog.findViewById(R.id.editText2);
		keyPressedDpadLeft = dpadMappingDialog.findViewById(R.id.editText3);
		keyPressedDpadRight = dpadMappingDialog.findViewById(R.id.editText4);
	
		final TextView dialogTitle = dpadMappingDialog.findViewById(R.id.toastert);
		// Each direction field retitles the dialog with its own direction when it gains focus.
		keyPressedDpadUp.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					dialogTitle.setText(context.getString(R.string.dpad_dialogbox_up_action_title));
			}

		});

		keyPressedDpadDown.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					dialogTitle.setText(R.string.dpad_dialogbox_down_action_title);
			}

		});
		keyPressedDpadLeft.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					dialogTitle.setText(R.string.dpad_dialogbox_left_action_title);
			}

		});
		keyPressedDpadRight.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					dialogTitle.setText(R.string.dpad_dialogbox_right_action_title);
			}

		});

		proceedWithCommit=true;
		yes.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				if(proceedWithCommit==true)
				{
					String leftDpadValue = keyPressedDpadLeft.getText().toString();
					String rightDpadValue = keyPressedDpadRight.getText().toString();
					String upDpadValue = keyPressedDpadUp.getText().toString();
					String downDpadValue = keyPressedDpadDown.getText().toString();

					// The six pairwise comparisons cover every pair of the four fields, and equal
					// empty fields are not a conflict. For example, Up "W" and Left "W" set the
					// flag, while Up "" and Down "" do not.
					if(leftDpadValue.equals(rightDpadValue)){
						if(!leftDpadValue.equals(""))
							sameMappingConflict=true;
					}
					if(leftDpadValue.equals(upDpadValue)){
						if(!leftDpadValue.equals(""))
							sameMappingConflict=true;
					}
					if(leftDpadValue.equals(downDpadValue)){
						if(!leftDpadValue.equals(""))
							sameMappingConflict=true;
					}
					if(rightDpadValue.equals(upDpadValue)){
						if(!rightDpadValue.equals(""))
							sameMappingConflict=true;
					}
					if(rightDpadValue.equals(downDpadValue)){
						if(!rightDpadValue.equals(""))
							sameMappingConflict=true;
					}
					if(upDpadValue.equals(downDpadValue)){
						if(!upDpadValue.equals(""))
							sameMappingConflict=true;
					}

					if(sameMappingConflict)
					{
						new CustomBlueStacksToast(context, context.getString(R.string.same_value_conflict_error));
						// Both fields of every equal pair are cleared. Empty pairs are cleared
						// too, which changes nothing. The dialog stays open.
						if(leftDpadValue.equals(rightDpadValue)){ 
							keyPressedDpadLeft.setText("");
							keyPressedDpadRight.setText("");
						}
						if(leftDpadValue.equals(upDpadValue)){
							keyPressedDpadLeft.setText("");
							keyPressedDpadUp.setText("");
						}
						if(leftDpadValue.equals(downDpadValue)){
							keyPressedDpadLeft.setText("");
							keyPressedDpadDown.setText("");
						}
						if(rightDpadValue.equals(upDpadValue)){
							keyPressedDpadRight.setText("");
							keyPressedDpadUp.setText("");
						}
						if(rightDpadValue.equals(downDpadValue)){
							keyPressedDpadRight.setText("");
							keyPressedDpadDown.setText("");
						}
						if(upDpadValue.equals(downDpadValue)){
							keyPressedDpadUp.setText("");
							keyPressedDpadDown.setText("");
						}
						// Reset so that the next click checks the fields again from scratch.
						sameMappingConflict = false;
					}
					else
					{
						// Cleared so the summary lists only the conflicts found on this click.
						currentMappingSummary.clear();
						keyDirectionValues.put("Up", upDpadValue);
						keyDirectionValues.put("Down", downDpadValue);
						keyDirectionValues.put("Left", leftDpadValue);
						keyDirectionValues.put("Right", rightDpadValue);

						// Each of the four keys is checked against every category, D-pad included.
						dpadTextFields = Arrays.asList(upDpadValue, downDpadValue, leftDpadValue, rightDpadValue);
						alreadyMappedConflict = false;
						for (String s : dpadTextFields){
							if(!alreadyExists(s).equals("No Keys"))
							{
								// Uses isAlreadyMapped as set by the alreadyExists call just made
								// for s.
								currentMappingSummary.add(s + " " + context.getString(R.string.alreadMappedas) + " " + isAlreadyMapped + context.getString(R.string.action));
								alreadyMappedConflict = true;
							}
						}
						if (!alreadyMappedConflict)
						{
							dpadMappingDialog.dismiss();
							// The saved D-pad entry is removed before the new one is written. This
							// happens only when none of the four keys is bound elsewhere;
							// otherwise every conflict is listed in one toast and nothing changes.
							dpadKeyMapping.removeDpadMappingFromFile();
							performMapping("D-pad");
						}
						else
						{
							new CustomBlueStacksToast(context, TextUtils.join("\n", currentMappingSummary));
						}

					}
				}
			}
		}
				);

		no.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				// Writes a single space into each direction field and leaves the dialog open.
				keyPressedDpadUp.setText(" ");
				keyPressedDpadDown.setText(" ");
				keyPressedDpadLeft.setText(" ");
				keyPressedDpadRight.setText(" ");
			}
		}
				);
		dpadMappingDialog.show();
	}
	
	protected void showSwipeDialog(int id)
	{

		String ActionStringtemp="";
		// Turns the tapped container into the direction name used to prefill the key, pick the
		// title and stage keyDirection.
		switch(id) 
		{
		case R.id.SwipeLeftKeyContainer :
			swipeKeyName = "Left";
			break;
		case R.id.SwipeUpKeyContainer	:
			swipeKeyName="Up";
			break;
		case R.id.SwipeRightKeyContainer	:
			swipeKeyName="Right";
			break;
		case R.id.SwipeDownKeyContainer		:
			swipeKeyName = "Down";
			break;
		}
		swipeMappingDialog= new Dialog(context);
		swipeMappingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		swipeMappingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		swipeMappingDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		swipeMappingDialog.setContentView(R.layout.customdialog_component);

		Button yes = swipeMappingDialog.findViewById(R.id.confirmbutton);
		ImageView closebutton_switch = swipeMappingDialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				swipeMappingDialog.dismiss();
			}
		});
		actionStringSwipe = swipeMappingDialog.findViewById(R.id.actionNameEditText);
		// ActionStringtemp is always empty here, so the action label starts blank.
		actionStringSwipe.setText(ActionStringtemp);
		keyPressSwipe=swipeMappingDialog.findViewById(R.id.editText);
		keyPressSwipe.requestFocus();
		// Prefills the field with the key currently bound to this swipe direction.
		keyPressSwipe.setText(swipeKeyMapping.getValue(swipeKeyName));
		TextView dialogTitle = swipeMappingDialog.findViewById(R.id.toastert);
		String actionNameSwipe = "";

		switch(swipeKeyName){

		case "Up" 	: 	actionNameSwipe = context.getString(R.string.swipe_up_title);
						      	break;
		case "Down"	: 	actionNameSwipe = context.getString(R.string.swipe_down_title);
								break;
		case "Left"	: 	actionNameSwipe = context.getString(R.string.swipe_left_title);
								break;
		case "Right"	: 	actionNameSwipe = context.getString(R.string.swipe_right_title);
								break;
		}
		String dialogTitleText =context.getString(R.string.keypress) + " " + actionNameSwipe + " " +context.getString(R.string.action);
		dialogTitle.setText(dialogTitleText);
		proceedWithCommit=true;
		yes.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {

				proceedWithCommit=true;
				// Same last-character Basic Latin check as the tap dialog; EditText.length() gives
				// the length of the text.
				if(keyPressSwipe.length() > 0 && Character.UnicodeBlock.of(keyPressSwipe.getText().toString().charAt(keyPressSwipe.length()-1)) !=  Character.UnicodeBlock.BASIC_LATIN ){
					// Character is a special character
					new CustomBlueStacksToast(context, context.getString(R.string.invalid_input_error));
					proceedWithCommit=false;
				}
				if(proceedWithCommit == true)
				{
					swipeMappingDialog.dismiss();
					if(keyPressSwipe.getText().toString().equals(""))
					{
						new CustomBlueStacksToast(context, context.getString(R.string.empty_value_error));
					}          	
					else
					{
						if(!alreadyExists(keyPressSwipe.getText().toString()).equals("No Keys"))
						{
							// existingMappingType was just set by the alreadyExists call in the
							// condition, so it names the category that holds this key.
							removeMapping(existingMappingType, keyPressSwipe.getText().toString());
						}
						tempSwipeKey = keyPressSwipe.getText().toString();
						tempActionStringValue = actionStringSwipe.getText().toString();
						keyDirection = swipeKeyName;
						performMapping("Swipe");	
					}
				}

			}
		}
				);
		swipeMappingDialog.show();

	}
	
	protected void showZoomMappingDialog(int id)
	{
		// Picks "Zoom Out" or "Zoom In". The name is used to prefill the current key and, with
		// "Zoom " stripped, as the direction.
		switch(id)
		{
		case	R.id.zoomOutKeyContainer : 	    zoomKeyName = "Zoom Out";
											    break;
		case	R.id.zoomInKeyContainer	 : 	    zoomKeyName = "Zoom In";
												break;
		}
		zoomMappingDialog=new Dialog(context);
		zoomMappingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		zoomMappingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		zoomMappingDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		zoomMappingDialog.setContentView(R.layout.zoom_alert);

		Button yes= zoomMappingDialog.findViewById(R.id.confirmbutton);

		ImageView closebutton_switch = zoomMappingDialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				zoomMappingDialog.dismiss();
			}
		});
		keyPressedZoom = zoomMappingDialog.findViewById(R.id.editText);
		keyPressedZoom.requestFocus();
		keyPressedZoom.setText(zoomKeyMapping.getValue(zoomKeyName));
		TextView dialogTitle = zoomMappingDialog.findViewById(R.id.toastert);

		String zoomName = "";
		switch(zoomKeyName){
		case 	"Zoom Out"	: 	zoomName = context.getString(R.string.zoom_out_title);
							   	break;
		case	"Zoom In"	:	zoomName = context.getString(R.string.zoom_in_label);
								break;
		}

		String dialogTitleText = context.getString(R.string.keypress) + " " + zoomName + " " +context.getString(R.string.action);
		dialogTitle.setText(dialogTitleText);
		proceedWithCommit=true;

		yes.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {

				proceedWithCommit = true;
				if(keyPressedZoom.getText().toString().length() > 0 && Character.UnicodeBlock.of(keyPressedZoom.getText().toString().charAt(keyPressedZoom.getText().toString().length() - 1)) !=  Character.UnicodeBlock.BASIC_LATIN ){
					// Character is a special character
					new CustomBlueStacksToast(context, context.getString(R.string.invalid_input_error));
					proceedWithCommit = false;
				}
				if(proceedWithCommit == true)
				{
					zoomMappingDialog.dismiss();
					if(keyPressedZoom.getText().toString().equals(""))
					{
						new CustomBlueStacksToast(context, context.getString(R.string.empty_value_error));
					}  
					else
					{
						if(!alreadyExists(keyPressedZoom.getText().toString()).equals("No Keys"))
						{
							removeMapping(existingMappingType, keyPressedZoom.getText().toString());
							tempKeyValue = keyPressedZoom.getText().toString();
							// "Zoom In" becomes "In" and "Zoom Out" becomes "Out".
							keyDirection = zoomKeyName.replace("Zoom ", "");
							// In this branch the key is first unbound from whatever category holds
							// it. The zoom handler's removeDuplicateMapping then runs before the
							// new zoom binding is made.
							zoomKeyMapping.removeDuplicateMapping(tempKeyValue);
							performMapping("Zoom");
						}
						else
						{	
							// No category holds the key, but removeDuplicateMapping still runs
							// before binding.
							zoomKeyMapping.removeDuplicateMapping(keyPressedZoom.getText().toString());
							tempKeyValue = keyPressedZoom.getText().toString();
							keyDirection = zoomKeyName.replace("Zoom ", "");
							performMapping("Zoom");

						}
					}

				}

			}
		}
				);
		zoomMappingDialog.show();

	}
	
	/**
	 * Same steps as handleMapping, but it takes both types from fields: existingMappingType from
	 * the last alreadyExists call, and currentMappingType.
	 */
	protected void showOverRideAlert(){
		removeMapping(existingMappingType, tempKeyValue);
		performMapping(currentMappingType);
	}
	
	/**
	 * For each value, alreadyExists runs before removeMapping because it sets existingMappingType
	 * for that value; values not bound anywhere are skipped. The mapping for mapType is performed
	 * once, after all removals.
	 */
	protected void showMultiOverRideAlert(List <String> multiValues, String mapType){

		for(String s:multiValues){
			if(!alreadyExists(s).equals("No Keys"))
				removeMapping(existingMappingType, s);
		}
		performMapping(mapType);
	}
	
	protected void showTiltMappingDialog()
	{
		tiltMappingDialog = new Dialog(context);
		tiltMappingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tiltMappingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		tiltMappingDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		tiltMappingDialog.setContentView(R.layout.tilt_mapping_layout);

		Button button = tiltMappingDialog.findViewById(R.id.confirmbutton);
		Button button1 = tiltMappingDialog.findViewById(R.id.nobutton);

		ImageView closebutton_switch = tiltMappingDialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tiltMappingDialog.dismiss();
			}
		});

		sensitivity = tiltMappingDialog.findViewById(R.id.sensitivtySeekBar);
		keyPressedTiltLeft = tiltMappingDialog.findViewById(R.id.TiltLeftHighEditText);
		keyPressesTiltUp = tiltMappingDialog.findViewById(R.id.TiltLeftLowEditText);
		keyPressedTiltRight = tiltMappingDialog.findViewById(R.id.TiltUpHighEditText);
		keyPressedTiltDown = tiltMappingDialog.findViewById(R.id.TiltUpLowEditText);

		tiltLeftSensitivity = tiltMappingDialog.findViewById(R.id.TiltLeftHighProgressBar);
		tiltUpSensitivity = tiltMappingDialog.findViewById(R.id.TiltLeftLowProgressBar);
		tiltRightSensitivity = tiltMappingDialog.findViewById(R.id.TiltUpHighProgressBar);
		tiltDownSensitivity = tiltMappingDialog.findViewById(R.id.TiltUpLowProgressBar);
 
		// Keeps the seek bar at 10 or above and mirrors it to the four direction bars. Dragging to
		// 4 snaps it back to 10, and all four bars then show 10.
		sensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				if(seekbar.getProgress()<10){
					// setProgress re-enters onProgressChanged with 10, which passes the check, so
					// the callback does not loop.
					seekbar.setProgress(10);
				}
				tiltLeftSensitivity.setProgress(seekbar.getProgress());
				tiltUpSensitivity.setProgress(seekbar.getProgress());
				tiltDownSensitivity.setProgress(seekbar.getProgress());
				tiltRightSensitivity.setProgress(seekbar.getProgress());
			}

			public void onStartTrackingTouch(SeekBar arg0) {
			}
			public void onStopTrackingTouch(SeekBar arg0) {
			}
		});
		tiltKeyList.add(keyPressedTiltLeft.getText().toString());
		tiltKeyList.add(keyPressesTiltUp.getText().toString());
		tiltKeyList.add(keyPressedTiltRight.getText().toString());
		tiltKeyList.add(keyPressedTiltDown.getText().toString());


	}
	
}
