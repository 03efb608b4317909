/*
 * Builds the dialog where the four D-pad keys are typed and, on confirm, hands them to a
 * DpadKeyMapping. Focusing a field changes the title to that direction's prompt. The confirm
 * button copies the fields into dpadKeys, dismisses the dialog and calls addMapping only when no
 * two directions share a non-empty key. The cancel button and the close icon just dismiss the
 * dialog.
 */
package com.mirino.keymappingtool;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DpadMappingDialog
{
	private Dialog dpadDialog;
	private Button yes, no;
	private ImageView closebutton_switch;
	private EditText Up, Down, Left, Right;
	private HashMap<String, String> dpadKeys;
	private boolean isAlreadyMapped;
	private List<String> sameConflictKeys;
	private boolean sameMappingConflict;
	private TextView dpadDialogTitle;
	private boolean proceedWithCommit;
	
	public DpadMappingDialog(Context context, final DpadKeyMapping dpadKeyMapping)
	{
		//Remove the Title Bar
		dpadDialog = new Dialog(context);
		// The title feature has to be requested before setContentView.
		dpadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dpadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dpadDialog.setContentView(R.layout.customdialog_component_dpad);
		
		
		isAlreadyMapped = false;
		sameConflictKeys = new ArrayList<String>();
		dpadKeys = new HashMap<String, String>();
		
		yes = dpadDialog.findViewById(R.id.confirmbutton);
		no = dpadDialog.findViewById(R.id.nobutton);
		
		closebutton_switch = dpadDialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				dpadDialog.dismiss();
			}
		});
		
		Up = dpadDialog.findViewById(R.id.editText);
		Down = dpadDialog.findViewById(R.id.editText2);
		Left = dpadDialog.findViewById(R.id.editText3);
		Right = dpadDialog.findViewById(R.id.editText4);
		
		//Set on Focus Change listeners for all four D-pad edit Text fields.
		dpadDialogTitle = dpadDialog.findViewById(R.id.toastert);
		
		Up.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus)
					dpadDialogTitle.setText(R.string.dpad_dialogbox_up_action_title);
			}
		});
		
		Down.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus)
					dpadDialogTitle.setText(R.string.dpad_dialogbox_down_action_title);
			}
		});
		
		Left.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus)
					dpadDialogTitle.setText(R.string.dpad_dialogbox_left_action_title);
			}
		});
		
		Right.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus)
					dpadDialogTitle.setText(R.string.dpad_dialogbox_right_action_title);
			}
		});
		
		proceedWithCommit = true;
		yes.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{	
					// Values are read before dismissing; if a conflict is found, the dialog is
					// already closed and nothing is added.
					getValues();
					dpadDialog.dismiss();
					if(!checkForSameMappingConflict())
					dpadKeyMapping.addMapping(dpadKeys.get("Up"), dpadKeys.get("Down"), dpadKeys.get("Left"), dpadKeys.get("Right"));					
			}
		});
		
		no.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dpadDialog.dismiss();
			}
		});

	}//END OF CONSTRUCTOR
	
	/**
	 * Each field's text is stored, empty ones as "", so dpadKeys holds all four directions before
	 * the conflict check.
	 */
	private void getValues(){
		dpadKeys.put("Up", Up.getText().toString());
		dpadKeys.put("Down", Down.getText().toString());
		dpadKeys.put("Left", Left.getText().toString());
		dpadKeys.put("Right", Right.getText().toString());
	}
	
	/**
	 * Compares every direction's key with every other one and collects each direction that shares
	 * a non-empty key. Example: Up "W", Left "W" and the others "" give a list holding Up and
	 * Left, so this returns true; all four empty give an empty list and false.
	 */
	private boolean checkForSameMappingConflict(){
		// The list is cleared at the start of each check, so only the current values count.
		sameConflictKeys.clear();
		for(String directionOne : dpadKeys.keySet()){
			String conflictKey = dpadKeys.get(directionOne);
			for(String directionTwo : dpadKeys.keySet()){
				if(!directionTwo.equals(directionOne)){
					// conflictKey is checked against "" so that two unmapped directions never
					// count as a conflict.
					if(conflictKey.equals(dpadKeys.get(directionTwo)) && !conflictKey.equals("")){
						if(!sameConflictKeys.contains(directionOne))
							sameConflictKeys.add(directionOne);
						if(!sameConflictKeys.contains(directionTwo))
							sameConflictKeys.add(directionTwo);
					}
				}
			}
		}
		if(sameConflictKeys.size() > 0){
			
			sameMappingConflict = true;
		}
		else{
			sameMappingConflict = false;
		}
		return sameMappingConflict;
	}
}
