/*
 * Builds the dialog for mapping a key and an action name to one of four tilt directions, and
 * reports the result to the ServiceKeyMapper. The showDialog overloads that take a direction set
 * the title, and building that title also stores the numeric mapping code for the direction, so
 * one of them must run before confirm for the code to match. Confirm either sends a
 * DialogConfirmClicked with that code, or, when the dialog was prefilled and the key field is now
 * empty, posts a TiltMappingDeleteClicked on the EventBus. The no-argument showDialog keeps the
 * earlier direction, title and code.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirino.keymappingtool.ActionStringInput;
import com.mirino.keymappingtool.KeyMapperInput;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.TiltMappingDeleteClicked;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

/*
 * Dialog box for tilt action mapping
 */
public class TiltMappingDialog extends MappingDialog {
	private EventBus mBus = EventBus.getDefault();
	private KeyMapperInput mKeyEntered;
	private Button mConfirmButton;
	private ImageView mCloseButton;
	protected TextView mTitle;
	private Context mContext;
	private BaseDialog mDialog;
	private boolean mShouldDelete;
	private String mPreviousValue;
	/**
	 * Direction index 0 to 3 (up, down, left, right), read by getTitleText.
	 */
	protected int mDirection;
	/**
	 * Code sent with the confirm and delete events, set only in getTitleText; it stays 0 until a
	 * title has been built.
	 */
	private int mMappingDirection;
	private ServiceKeyMapper mService;
	private ActionStringInput mActionString;
	public static boolean isShowing = false;

	public TiltMappingDialog(Context context, ServiceKeyMapper service) {
		mContext = context;
		mService = service;
		init();
	}

	protected void init() {
		mDialog = new BaseDialog(mContext, mService);
		prepareUi();
	}

	private void prepareUi() {
		mDialog.setContentView(R.layout.customdialog_component);
		mTitle = mDialog.findViewById(R.id.textview_dialog_title);
		mCloseButton = mDialog.findViewById(R.id.closeDialog);
		mConfirmButton = mDialog.findViewById(R.id.confirmbutton);
		mKeyEntered = mDialog.findViewById(R.id.editText);
		mKeyEntered.setInstance(mService);
		mActionString = mDialog
				.findViewById(R.id.actionNameEditText);
		mActionString.setInstance(mService);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mService.clearDialogs();
			}
		});

		mConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion is only possible when the dialog was prefilled with an existing key.
				mShouldDelete = !TextUtils.isEmpty(mPreviousValue);
				if (Utils.isValidInput(mKeyEntered.getText().toString(),
						mActionString.getText().toString(),
						mShouldDelete)) {
					// The dialog is dismissed before the mapping is sent to the service.
					mDialog.dismiss();
					mService.clearDialogs();
					if(String.valueOf(mMappingDirection).equals("Not Defined")){
						Toast.makeText(mContext,"Sorry please try again", Toast.LENGTH_SHORT).show();
						return;
					}
					// For example, after showDialog(2) the event carries code 16 for tilt left.
					mService.onDialogClick(new DialogConfirmClicked(
							mMappingDirection, mKeyEntered.getText().toString(),
							mActionString.getText().toString()));
				} else {
					// A key with no action name shows an error and cancels any pending delete.
					if (!TextUtils.isEmpty(mKeyEntered.getText().toString())
							&& TextUtils.isEmpty(mActionString.getText()
									.toString())) {
						// show error message here
						mShouldDelete = false;
						UiManager.getToastManager().showErrorToast(
								mService.getString(R.string.empty_value_error));
					}
				}
				// A non-empty key field cancels deletion, so only a cleared key on a prefilled
				// dialog removes the mapping.
				if (!TextUtils.isEmpty(mKeyEntered.getText().toString())) {
					mShouldDelete = false;
				}
				if (mShouldDelete) {
					mDialog.dismiss();
					mService.clearDialogs();
					// The delete event pairs the previous key with the direction code.
					mBus.post(new TiltMappingDeleteClicked(mPreviousValue,
							mMappingDirection));
				}
			}
		});
	}

	/*
	 * Shows an empty dialog without changing the title
	 */
	public void showDialog() {
		// Leaves mDirection, the title and mMappingDirection as the last direction-based call set
		// them.
		mKeyEntered.setText("");
		mActionString.setText("");
		mKeyEntered.requestFocus();
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}

	}

	/*
	 * Shows an empty dialog for the given tilt direction
	 */
	public void showDialog(int direction) {
		mDirection = direction;
		mKeyEntered.setText("");
		mActionString.setText("");
		mKeyEntered.requestFocus();
		// Building the title here also updates mMappingDirection for this direction.
		mTitle.setText(getTitleText());
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}

	}

	/*
	 * Shows the dialog filled with an existing mapping for the given direction
	 */
	public void showDialog(int direction, String keyname, String actionstring) {
		mDirection = direction;
		mTitle.setText(getTitleText());

		mKeyEntered.setText(keyname);
		// Storing the key enables the delete path on confirm; unlike the other overloads, focus is
		// not requested.
		mPreviousValue = keyname;
		mActionString.setText(actionstring);
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}
	}

	public void hideDialog() {
		mDialog.dismiss();
	}

	public boolean isVisible() {
		return mDialog.isShowing();
	}

	public BaseDialog getDialogInstance() {
		return mDialog;
	}

	/*
	 * Builds the title for the current direction and sets its mapping code
	 */
	private String getTitleText() {
		// A direction outside 0 to 3 keeps this text and leaves mMappingDirection unchanged.
		String title = "Not Defined";
		switch (mDirection) {
		case 0:
			title = mContext.getString(R.string.tilt_up_title);
			// Codes per direction: up 18, down 19, left 16, right 17.
			mMappingDirection = 18;
			break;
		case 1:
			title = mContext.getString(R.string.tilt_down_title);
			mMappingDirection = 19;

			break;
		case 2:
			title = mContext.getString(R.string.tilt_left_title);
			mMappingDirection = 16;

			break;
		case 3:
			title = mContext.getString(R.string.tilt_right_title);
			mMappingDirection = 17;

			break;
		}

		// The direction text is placed between the keypress and action strings.
		return mContext.getString(R.string.keypress) + title
				+ mContext.getString(R.string.action);
	}
}
