/*
 * Base dialog for collecting a key and an action name, with the ini editor kept in a protected
 * field for subclasses. Every constructor stores the editor and then runs init. init removes the
 * title bar, makes the window background transparent and sets the slide-up animation. It then
 * inflates the layout, focuses the key field and makes the close icon dismiss the dialog.
 */
package com.mirino.keymappingtool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.ini4j.Wini;

public class CustomDialog extends Dialog{
	
	protected boolean collision;
	protected ImageView closeDialogButton;
	protected TextView dialogTitle;
	protected Wini configFileEditor;
	protected boolean proceedWithCommit;
	protected EditText keyCollected;
	protected String keyPattern;
	protected Button yes, no;
	protected String existingKeyType;
	protected EditText actionStringCollected;
	
	public CustomDialog(Context context, Wini configFileEditor) {
		super(context);
		this.configFileEditor = configFileEditor;
		init();
	}

	public CustomDialog(Context context, int theme, Wini configFileEditor) {
		super(context, theme);
		this.configFileEditor = configFileEditor;
		init();
	}

	public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, Wini configFileEditor) {
		super(context, cancelable, cancelListener);
		this.configFileEditor = configFileEditor;
		init();
	}
	
	private void closeDialog()
	{
		dismiss();
	}
	
	private void showDialog()
	{
		show();
	}

	protected void setTitle(String title)
	{
		// The title view is looked up on each call, which works only after init has set the
		// content view; every constructor runs init first.
		dialogTitle = findViewById(R.id.toastert);
		dialogTitle.setText(title);
	}
	
	//Common initializations for any constructor. These will present the User interface
	private void init()
	{
		// The title feature has to be requested before setContentView, which is why this comes
		// first in init.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		
		setContentView(R.layout.customdialog_component);
		
		keyCollected = findViewById(R.id.editText);
		// Focus goes to the key field so typing starts there as soon as the dialog shows.
		keyCollected.requestFocus();
		yes = findViewById(R.id.confirmbutton);		
		closeDialogButton = findViewById(R.id.closeDialog);
		closeDialogButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				closeDialog();
			}
		});
		
		actionStringCollected = findViewById(R.id.actionNameEditText);
		proceedWithCommit = true;
	}
	
	private void MapKey()
	{
	}
}
