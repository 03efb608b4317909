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
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity 
{
	private Dialog dialog;
	private String summaryText;
	private ProgressBar currentProgressBar;
	private ImageView closebutton_switch;
	/**
	 * Matches a tap at a point, for example "Tap (120,45)". It is used with Pattern.matches, so
	 * the whole value must fit.
	 */
	private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
	/**
	 * Matches only the exact value "Tap", with no coordinates.
	 */
	private String tapCenterMAtchingPattern = "Tap";
	/**
	 * Matches a bare directional swipe such as "Swipe Left", with no coordinates.
	 */
	private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
	/**
	 * Matches a D-pad hold such as "SwipeHold Down (300,500)".
	 */
	private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	/**
	 * Zoom out is a swipe up followed by a swipe down, for example "Swipe Up (1,2); Swipe Down
	 * (3,4)".
	 */
	private String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
	/**
	 * Zoom in is the reverse of zoom out, for example "Swipe Down (1,2); Swipe Up (3,4)".
	 */
	private String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
	private View Toastlayout,ToastErrorLayout;
	
	/**
	 * proceedWithCommit is lowered by the Basic Latin check and reset to true after each confirm.
	 * isAlreadyMapped records that an entered key already holds a tilt or D-pad action.
	 */
	private boolean isAlreadyMapped,proceedWithCommit;
	private Wini configFileEditor;
	/**
	 * Holds one line per already-mapped key for the override prompt. Lines are added here and are
	 * not cleared in this method.
	 */
	private List<String> currentMappingSummary;
	
	/**
	 * Filled in the order Left, Up, Right, Down each time the dialog is built. Both the focus
	 * listeners and the confirm loop walk this list.
	 */
	private List<EditText> tiltKeyControlList;
	private SeekBar sensitivitySeek;
	/**
	 * Empty until a tilt mapping is saved. An empty name never matches an entered key in the
	 * already-mapped checks unless that field is also empty.
	 */
	private String tiltUpKeyName="",tiltLeftKeyName="",tiltRightKeyName="",tiltDownKeyName="";
	/**
	 * Starts each direction at 10, the lowest value the seek bar listener allows.
	 */
	private int readTiltUpValue=10,readTiltLeftValue=10,readTiltRightValue=10,readTiltDownValue=10;
	private String tiltUpValue,tiltDownValue,tiltLeftValue,tiltRightValue;
	private int tiltUpSensitivityValue,tiltLeftSensitivityValue,tiltRightSensitivityValue,tiltDownSensitivityValue;
	/**
	 * Set by the duplicate checks and cleared again once the conflict toast has been shown.
	 */
	private boolean sameMappingConflict;
	private boolean mappingTiltForMove,mappingTiltForSteer;

	// Shows the tilt mapping dialog, validates the entered keys and writes the tilt mapping to the config file.
	private void showTiltMappingAlert() 
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.tilt_mapping_layout);
		Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
		Button no = (Button) dialog.findViewById(R.id.nobutton);
		closebutton_switch =(ImageView) dialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				dialog.dismiss();
				
			}
		});

		sensitivitySeek=(SeekBar) dialog.findViewById(R.id.sensitivtySeekBar);
		final EditText tiltLeftHighKey=(EditText) dialog.findViewById(R.id.TiltLeftHighEditText);
		final EditText tiltLeftLowKey=(EditText) dialog.findViewById(R.id.TiltLeftLowEditText);
		final EditText tiltUpHighKey=(EditText) dialog.findViewById(R.id.TiltUpHighEditText);
		final EditText tiltUpLowKey=(EditText) dialog.findViewById(R.id.TiltUpLowEditText);
		
		final ProgressBar tiltLeftHighSensitivity=(ProgressBar) dialog.findViewById(R.id.TiltLeftHighProgressBar);
		final ProgressBar tiltLeftLowSensitivity=(ProgressBar) dialog.findViewById(R.id.TiltLeftLowProgressBar);
		final ProgressBar tiltUpHighSensitivity=(ProgressBar) dialog.findViewById(R.id.TiltUpHighProgressBar);
		final ProgressBar tiltUpLowSensitivity=(ProgressBar) dialog.findViewById(R.id.TiltUpLowProgressBar);
		
		// The field names do not match the directions they hold. tiltLeftHighKey holds Left,
		// tiltLeftLowKey holds Up, tiltUpHighKey holds Right and tiltUpLowKey holds Down. The same
		// pairing is used in every later read and write, so keep it when editing any of them.
		tiltLeftLowKey.setText(tiltUpKeyName);
		tiltLeftHighKey.setText(tiltLeftKeyName);
		tiltUpHighKey.setText(tiltRightKeyName);
		tiltUpLowKey.setText(tiltDownKeyName);
		
		tiltLeftHighSensitivity.setProgress(readTiltLeftValue);
		tiltLeftLowSensitivity.setProgress(readTiltUpValue);
		tiltUpHighSensitivity.setProgress(readTiltRightValue);
		tiltUpLowSensitivity.setProgress(readTiltDownValue);
		
		sensitivitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Sets the minimum sensitivity to 10. setProgress re-enters this listener with 10,
				// which passes the check, so all four bars end up at 10 rather than below it.
				if(seekBar.getProgress()<10)
				{
					seekBar.setProgress(10);
				}
				// A single seek bar drives all four bars at once. No row can hold a different
				// value from the others after the seek bar moves.
				tiltLeftHighSensitivity.setProgress(seekBar.getProgress());
				tiltLeftLowSensitivity.setProgress(seekBar.getProgress());
				tiltUpHighSensitivity.setProgress(seekBar.getProgress());
				tiltUpLowSensitivity.setProgress(seekBar.getProgress());
				
			}
		});
		
		// Rows are added in the same Left, Up, Right, Down order that the values are later read
		// in.
		tiltKeyControlList.add(tiltLeftHighKey);
		tiltKeyControlList.add(tiltLeftLowKey);
		tiltKeyControlList.add(tiltUpHighKey);
		tiltKeyControlList.add(tiltUpLowKey);
	
		for(EditText tempTiltFields:tiltKeyControlList)
		{
			tempTiltFields.setOnFocusChangeListener(new View.OnFocusChangeListener() 
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus) 
				{
					// Only gaining focus matters. Losing focus keeps currentProgressBar pointing
					// at the last focused row.
					if(hasFocus)
					{
						switch(v.getId())
						{
							case R.id.TiltLeftHighEditText:
							{
								currentProgressBar=tiltLeftHighSensitivity;
							}break;
							case R.id.TiltLeftLowEditText:
							{
								currentProgressBar=tiltLeftLowSensitivity;
							}break;
							case R.id.TiltUpHighEditText:
							{
								currentProgressBar=tiltUpHighSensitivity;
							}break;
							case R.id.TiltUpLowEditText:
							{
								currentProgressBar=tiltUpLowSensitivity;
							}break;
							default:break;
						}
				
				// Moving the shared seek bar to the focused row's value fires onProgressChanged
				// when the value differs. That listener copies the value to all four bars, so
				// focusing a field also sets every row to that field's sensitivity.
				sensitivitySeek.setProgress(currentProgressBar.getProgress());
				}
			}

			});
		}
		
		// set text in dialog
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.toastert);
		String dialogTitleText=getString(R.string.tilt_dialog_box_title);
		dialogTitle.setText(dialogTitleText);
		
		// Set before any click so the first confirm starts out allowed.
		proceedWithCommit=true;

		yes.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
					// Each key field is reduced to one token before validation. The named keys are
					// checked in the order Right, Left, Up, Down, Space, Enter, and the match is
					// case-sensitive. Any other text keeps only its last character, uppercased, so
					// "abq" becomes "Q" and "right" becomes "T".
					for(EditText tempImeTilt: tiltKeyControlList)
					{
							if(tempImeTilt.getText().toString().contains("Right"))
							{
								tempImeTilt.setText("Right");
								
							}
							else if(tempImeTilt.getText().toString().contains("Left"))
							{
								tempImeTilt.setText("Left");
								
							}
							else if(tempImeTilt.getText().toString().contains("Up"))
							{
								tempImeTilt.setText("Up");
								
							}
							else if(tempImeTilt.getText().toString().contains("Down"))
							{
								tempImeTilt.setText("Down");
								
							}
							else if(tempImeTilt.getText().toString().contains("Space"))
							{
								tempImeTilt.setText("Space");
								
							}
							else if(tempImeTilt.getText().toString().contains("Enter"))
							{
								tempImeTilt.setText("Enter");
								
							}
							else
							{
								 int string_length=tempImeTilt.getText().toString().length();
								 if(string_length>0)
								 {
									// Keeps only the last typed character, so a field that has
									// built up several characters collapses to the most recent
									// one, uppercased.
									String temp = tempImeTilt.getText().toString().substring(string_length-1);		        							
			        				String finalText = temp.toUpperCase();
			        				tempImeTilt.setText(finalText);
			        				tempImeTilt.setTextColor(Color.WHITE);
								 }
								 else if(string_length==1)
								 {
									tempImeTilt.setText(tempImeTilt.getText().toString().toUpperCase());
				    				tempImeTilt.setTextColor(Color.WHITE);
								 }
								 else
								 {
									tempImeTilt.setText(tempImeTilt.getText().toString().toUpperCase());
				    				tempImeTilt.setTextColor(Color.WHITE);
								 }
							}
								char lastChar;
				    			if(tempImeTilt.getText().toString().length()>0)
				    			{
				    				lastChar= tempImeTilt.getText().toString().charAt(tempImeTilt.getText().toString().length()-1);
					
					    			// Only the last character is checked. Anything outside Basic
					    			// Latin (U+0000 to U+007F) clears the field, shows the
					    			// invalid-input toast and blocks the commit for this click.
					    			// The loop still goes on to the other fields.
					    			if(!(Character.UnicodeBlock.of( lastChar ) == Character.UnicodeBlock.BASIC_LATIN )  )
					    			{
					    				proceedWithCommit=false;
					   				 	TextView Toasttext= (TextView)ToastErrorLayout.findViewById(R.id.toasttextcontent);
					   				 	Toasttext.setText(R.string.invalid_input_error);
					   				 	tempImeTilt.setText("");
					   				    Toast toast = new Toast(getApplicationContext());
							    	    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 80);
							    	    toast.setDuration(Toast.LENGTH_SHORT);
							    	    toast.setView(ToastErrorLayout);
							    	    toast.show();
					    			  }

				    			}
					}
					
					// proceedWithCommit is true here only if every field passed the Basic Latin
					// check on this click.
					if(proceedWithCommit)
					{
						// The dialog closes as soon as input passes the character check, whether
						// or not a duplicate is found below.
						dialog.dismiss();
						String TiltLeft=tiltLeftHighKey.getText().toString();
						String TiltUp=tiltLeftLowKey.getText().toString();
						String TiltRight=tiltUpHighKey.getText().toString();
						String TiltDown=tiltUpLowKey.getText().toString();
						tiltUpValue=TiltUp;
						tiltDownValue=TiltDown;
						tiltLeftValue=TiltLeft;
						tiltRightValue=TiltRight;
						// A blank field is allowed in several directions at once. Only equal
						// non-empty keys count as a clash, so leaving two directions unmapped does
						// not raise the conflict error.
						if(tiltUpValue.equals(tiltDownValue)&&(!tiltUpValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltUpValue.equals(tiltLeftValue)&&(!tiltUpValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltUpValue.equals(tiltRightValue)&&(!tiltUpValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltRightValue.equals(tiltUpValue)&&(!tiltRightValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltRightValue.equals(tiltDownValue)&&(!tiltRightValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltLeftValue.equals(tiltDownValue)&&(!tiltLeftValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltLeftValue.equals(tiltRightValue)&&(!tiltLeftValue.equals("")))
						{
							sameMappingConflict=true;
						}
						if(sameMappingConflict==true)
						{
							TextView Toasttext= (TextView)ToastErrorLayout.findViewById(R.id.toasttextcontent);
    			    		Toasttext.setText(R.string.same_value_conflict_error);
    			    		Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 40);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(ToastErrorLayout);
							toast.show();
							
							// Both fields of every equal pair are cleared. The checks run in order
							// against values already emptied by earlier ones. For example, once Up
							// and Down are cleared, a later Up test compares against "".
							if(tiltUpValue.equals(tiltDownValue))
							{
								tiltLeftLowKey.setText("");
								tiltUpValue="";

								tiltUpLowKey.setText("");
								tiltDownValue="";
								
							}

							if(tiltUpValue.equals(tiltLeftValue))
							{
								tiltLeftLowKey.setText("");
								tiltUpValue="";

								tiltLeftHighKey.setText("");
								tiltLeftValue="";
								
							}

							if(tiltUpValue.equals(tiltRightValue))
							{
								tiltLeftLowKey.setText("");
								tiltUpValue="";

								tiltUpHighKey.setText("");
								tiltRightValue="";
								
							}

							if(tiltRightValue.equals(tiltDownValue))
							{
								tiltUpHighKey.setText("");
								tiltRightValue="";

								tiltUpLowKey.setText("");
								tiltDownValue="";
								
							}

							if(tiltLeftValue.equals(tiltDownValue))
							{
								tiltLeftHighKey.setText("");
								tiltLeftValue="";

								tiltUpLowKey.setText("");
								tiltDownValue="";
								
							}

							if(tiltLeftValue.equals(tiltRightValue))
							{
								tiltLeftHighKey.setText("");
								tiltLeftValue="";

								tiltUpHighKey.setText("");
								tiltRightValue="";
								
							}
							
							// Cleared after reporting so the next confirm starts with no stale
							// conflict.
							sameMappingConflict=false;
						}
						else
						{
							tiltLeftSensitivityValue=tiltLeftHighSensitivity.getProgress();
							tiltUpSensitivityValue=tiltLeftLowSensitivity.getProgress();
							tiltRightSensitivityValue=tiltUpHighSensitivity.getProgress();
							tiltDownSensitivityValue= tiltUpLowSensitivity.getProgress();
							// Collected in Left, Up, Right, Down order, matching the field order.
							List<String> tiltKeyValues=new ArrayList<String>();
							tiltKeyValues.add(TiltLeft);
							tiltKeyValues.add(TiltUp);
							tiltKeyValues.add(TiltRight);
							tiltKeyValues.add(TiltDown);
							
							// This is the plain path, taken only when none of the four entered
							// keys already has an entry in [Keys]. If any of them does, control
							// goes to the override branch instead.
							if(!configFileEditor.get("Keys").containsKey(TiltLeft) && !configFileEditor.get("Keys").containsKey(TiltUp)&&!configFileEditor.get("Keys").containsKey(TiltRight)&&!configFileEditor.get("Keys").containsKey(TiltDown))
							{
								// None of the keys is mapped yet: drop the old tilt entries and write the new ones
								List<String> toBeDeleted=new ArrayList<String>();
								

								// Matching keys are collected first and removed after the loop, so
								// [Keys] is not changed while its key set is being iterated. Any
								// entry whose value contains "Tilt Absolute" is dropped, whichever
								// direction it was.
								for(String name : configFileEditor.get("Keys").keySet()) 
								{
									if(configFileEditor.get("Keys", name).contains("Tilt Absolute"))
									{
										toBeDeleted.add(name);
									}
								}
								
								
								for(String deleteKeys:toBeDeleted)
								{
									configFileEditor.remove("Keys", deleteKeys);
									// A removed key may have a [Guidance] label that names a
									// [Strings] entry. Both are removed together. When [Strings]
									// exists but lacks that label, the [Guidance] entry stays.
									// When [Strings] is missing, only the [Guidance] entry is
									// removed.
									if((configFileEditor.get("Guidance")!=null)&&configFileEditor.get("Guidance").containsKey(deleteKeys))
									{
										if(configFileEditor.get("Strings")!=null)
										{
											if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteKeys)))
											{
												configFileEditor.remove("Strings",configFileEditor.get("Guidance", deleteKeys));
												configFileEditor.remove("Guidance", deleteKeys);
											}
										}
										else
										{
											configFileEditor.remove("Guidance", deleteKeys);
										}
									}
								}
								
								 // The file is written with the old tilt entries already gone,
								 // before the new ones are added. The new entries reach the file
								 // through the second store further down.
								 try 
								 {
			               		 configFileEditor.store();
			               		 configCommit();
								 } 
							catch (IOException e) 
			               				{
											Toast makeText = Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed, Toast.LENGTH_SHORT);
											makeText.show();
			               				}
	
								
								// Blank fields are skipped. A direction left empty has no [Keys],
								// [Guidance] or [Strings] entry after this save.
								if(!tiltLeftHighKey.getText().toString().equals(""))
								{
		 							// Each direction is written as a fixed axis and sign. Left is
		 							// (0,-N), Up is (N,0), Right is (0,N) and Down is (-N,0),
		 							// where N is that row's bar progress. For example, Left at 25
		 							// becomes "Tilt Absolute (0,-25) Return".
		 							configFileEditor.put("Keys",tiltLeftHighKey.getText().toString(),"Tilt Absolute (0,-"+tiltLeftHighSensitivity.getProgress()+") Return");
		 							// The [Guidance] value is a label key, not display text. The
		 							// text for that label goes into [Strings] on the next line.
		 							configFileEditor.put("Guidance", tiltLeftHighKey.getText().toString(), "STiltLeft");
		 							configFileEditor.put("Strings", "STiltLeft", getString(R.string.tilt_left_title));
								}	
								if(!tiltLeftLowKey.getText().toString().equals(""))
								{
									// Up puts the sensitivity on the first coordinate with a
									// positive sign. A bar at 40 gives "Tilt Absolute (40,0)
									// Return".
									configFileEditor.put("Keys",tiltLeftLowKey.getText().toString(),"Tilt Absolute ("+tiltLeftLowSensitivity.getProgress()+",0) Return");
									configFileEditor.put("Guidance", tiltLeftLowKey.getText().toString(), "STiltUp");
									configFileEditor.put("Strings", "STiltUp", getString(R.string.tilt_up_title));
								}	
	
								if(!tiltUpHighKey.getText().toString().equals(""))
								{
									// Right uses the second coordinate, positive. A bar at 15
									// gives "Tilt Absolute (0,15) Return".
									configFileEditor.put("Keys",tiltUpHighKey.getText().toString(),"Tilt Absolute (0,"+tiltUpHighSensitivity.getProgress()+") Return");
									configFileEditor.put("Guidance", tiltUpHighKey.getText().toString(), "STiltRight");
									configFileEditor.put("Strings", "STiltRight", getString(R.string.tilt_right_title));
								}	
	
								if(!tiltUpLowKey.getText().toString().equals(""))
								{
									// Down uses the first coordinate, negative. A bar at 15 gives
									// "Tilt Absolute (-15,0) Return".
									configFileEditor.put("Keys",tiltUpLowKey.getText().toString(),"Tilt Absolute (-"+tiltUpLowSensitivity.getProgress()+",0) Return");
									configFileEditor.put("Guidance", tiltUpLowKey.getText().toString(), "STiltDown");
									configFileEditor.put("Strings", "STiltDown", getString(R.string.tilt_down_title));
								}
								
							}
	
							else
							{
								// Some keys are already mapped: collect what they are mapped as and ask before overriding
								String tempKeyName,keyString;
								if (configFileEditor.get("Keys").containsKey(TiltLeft)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltLeftHighKey.getText().toString());
									// Pattern.matches needs the whole value to match. "Swipe Up"
									// is reported, but "Swipe Up (10,20)" is not treated as a
									// swipe.
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										String keyString1=configFileEditor.get("Keys",tiltLeftHighKey.getText().toString());
										if(keyString1.equals("Swipe Up"))
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString1.equals("Swipe Left")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString1.equals("Swipe Right")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString1.equals("Swipe Down")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									// The entered key is compared against the key names remembered
									// from the last successful save, not against the file. The
									// else-if chain adds at most one tilt line per key.
									if (tiltLeftKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									// This matches a tap at a point, such as "Tap (120,45)". The
									// next test matches only the bare value "Tap".
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									// Zoom out is the two-part value "Swipe Up (x,y); Swipe Down
									// (x,y)". Zoom in is the same with the order reversed, so a
									// value can match at most one of the two.
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName))
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									// A D-pad value looks like "SwipeHold Up (10,20)". The full
									// match guarantees a space after the direction, so the
									// trailing space in "SwipeHold Up " still finds it.
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltLeftHighKey.getText().toString());
										if(keyString.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}		
								
								if (configFileEditor.get("Keys").containsKey(TiltUp)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltLeftLowKey.getText().toString());
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltLeftLowKey.getText().toString());
										if(keyString.contains("Swipe Up"))
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Left")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Right")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Down")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									if (tiltLeftKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName))
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltLeftLowKey.getText().toString());
										if(keyString.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}
								if (configFileEditor.get("Keys").containsKey(TiltRight)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltUpHighKey.getText().toString());
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltUpHighKey.getText().toString());
										if(keyString.contains("Swipe Up"))
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Left")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Right")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Down")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									if (tiltLeftKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName))
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltUpHighKey.getText().toString());
										if(keyString.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}
								if (configFileEditor.get("Keys").containsKey(TiltDown)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltUpLowKey.getText().toString());
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltUpLowKey.getText().toString());
										if(keyString.contains("Swipe Up"))
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Left")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Right")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Down")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									if (tiltLeftKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										String keyString1=configFileEditor.get("Keys",tiltUpLowKey.getText().toString());
										if(keyString1.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString1.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString1.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString1.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}
								// The override prompt gets the summary lines built above. This
								// branch does not write the new tilt entries itself.
								showTiltOverrideAlert();
							}
							// Runs after both the plain path and the override path, so the file is
							// stored and committed either way. The remembered names and
							// sensitivities are updated only when store does not throw.
							try {
									configFileEditor.store();
									configCommit();
									mappingTiltForMove = false;
									mappingTiltForSteer = false;
									
									// These fields fill the dialog the next time it opens, and the
									// already-mapped checks use them on the next confirm.
									tiltLeftKeyName=tiltLeftHighKey.getText().toString();
									tiltUpKeyName=tiltLeftLowKey.getText().toString();
									tiltRightKeyName=tiltUpHighKey.getText().toString();
									tiltDownKeyName=tiltUpLowKey.getText().toString();
									
									// Remembered values seed the four bars when the dialog
									// reopens, so the last saved sensitivity is what the user
									// sees.
									readTiltLeftValue=tiltLeftHighSensitivity.getProgress();
									readTiltUpValue=tiltLeftLowSensitivity.getProgress();
									readTiltRightValue=tiltUpHighSensitivity.getProgress();
									readTiltDownValue=tiltUpLowSensitivity.getProgress();
									
									TextView Toasttext= (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
									Toasttext.setText(R.string.tilt_mapping_saved);
			    		    	    Toast toast = new Toast(getApplicationContext());
			    		    	    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 80);
			    		    	    toast.setDuration(Toast.LENGTH_SHORT);
			    		    	    toast.setView(Toastlayout);
			    		    	    toast.show();
				        		  } 
			        		  catch (IOException e) 
				        		  {
			        			  
			        		  }
	
						}
					
					}
					// Reset after every confirm click, including failed ones, so the next click is
					// judged only on its own input.
					proceedWithCommit=true;


			}		
		});
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel closes the dialog, then hands over to the reset prompt and clears
				// summaryText.
				showTiltResetAlert();
				summaryText="";
			}
		});
		
		dialog.show();
		
	}
	
}
