/*
 * Offers to save, discard or restore key-mapping changes through ServiceKeyMapper. init builds the
 * BaseDialog and wires four controls. Save, don't save and restore each dismiss the dialog, clear
 * the service's dialogs, then call the matching service method, while the close icon only
 * dismisses. showDialog adds this object to the service's visible-dialog list only when the dialog
 * was not already showing.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;

/**
 * This class is used to display the dialog offering to save, discard or
 * restore key mapping changes.
 * 
 */
public class SaveChangesDialog extends MappingDialog {
	private ServiceKeyMapper mService;
	private BaseDialog mDialog;

	protected Button mSaveButton;

	protected Button mDontSaveButton;

	protected Button mRestoreButton;

	protected ImageView mCloseDialog;

	protected TextView mTitle;

	private Context mContext;

	public SaveChangesDialog(Context context, ServiceKeyMapper service) {
		mService = service;
		mContext = context;
		init();
	}

	/**
	 * Method to initialize UI.
	 */
	protected void init() {
		mDialog = new BaseDialog(mContext, mService);
		prepareUi();
	}

	private void prepareUi() {
		mDialog.setContentView(R.layout.save_changes_dialog);

		mTitle = mDialog.findViewById(R.id.textview_dialog_title);
		mSaveButton = mDialog.findViewById(R.id.button_save_changes);
		mDontSaveButton = mDialog.findViewById(R.id.button_dont_save);
		mRestoreButton = mDialog.findViewById(R.id.button_restore);
		mCloseDialog = mDialog.findViewById(R.id.closeDialog);

		mSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismiss and clear run before the service call, so the dialog is gone before
				// saving and exiting begins.
				mDialog.dismiss();
				mService.clearDialogs();
				mService.saveChangesAndExit();

			}
		});

		mDontSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				mService.clearDialogs();
				mService.dontSavechangesAndExit();

			}

		});

		mRestoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mService.clearDialogs();
				mService.resetChanges();

			}
		});

		mCloseDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other buttons, this leaves both the service's dialog list and the
				// changes untouched.
				mDialog.dismiss();
			}
		});
	}

	@Override
	public void showDialog() {
		Log.i("BSTKeyMapper : 52.19 ", "Dialog Visible");
		
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}

	}

	@Override
	public void showDialog(boolean b) {

		// Shows and then immediately hides, so the dialog is registered in mVisibleDialogs without
		// staying on screen; hide keeps the dialog rather than dismissing it.
		if (!mDialog.isShowing()) {
			mDialog.show();

			mService.mVisibleDialogs.add(this);
			mDialog.hide();
		}

	}

	@Override
	public void hideDialog() {
		mDialog.dismiss();
	}

	@Override
	public boolean isVisible() {
		return mDialog.isShowing();
	}

	public BaseDialog getDialogInstance() {
		return mDialog;
	}

	private String getTitleText() {
		return mContext.getString(R.string.save);
	}
}
