package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.EditMappingClciked;
import com.mirino.keymappingtool.model.eventbus.SwipeMappingDeleteClicked;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Maps a key and an action string to one swipe direction. mCurrentMode 1 sends a new mapping and 0
 * sends an edit of mPreviousValue.
 */
public class SwipeMappingDialog extends MappingDialog {

	private BaseDialog mDialog;
	private Context mContext;

	/*
	 * keyboard input for swipe type mapping
	 */
	private KeyMapperInput mKeyEntered;

	/*
	 * Cancel - close button
	 */
	protected ImageView mCloseButton;

	/*
	 * Title for current dialog
	 */
	protected TextView mTitle;

	/*
	 * Previous mapping value if any
	 */
	private String mPreviousValue;

	/**
	 * This is the mapping type sent with confirm, edit and delete events. Only getTitleText sets
	 * it, from mDirection: 0→10, 1→11, 2→8, 3→9. Any other direction leaves the previous value,
	 * which starts at 0.
	 */
	private int mMappingDirection;

	/*
	 * Current direction for which this dialog has opened
	 */
	private int mDirection;

	private ActionStringInput mActionString;

	/*
	 * Current mode of this dialog: 1 for a new mapping, 0 for editing an
	 * existing one.
	 */
	private int mCurrentMode;

	/*
	 * Confirm button for our dialog box
	 */
	protected Button mConfirmButton;

	private ServiceKeyMapper mService;
	private boolean mShouldDelete = false;

	/*
	 * Event Bus for event posting.
	 */
	private EventBus mBus = EventBus.getDefault();

	public SwipeMappingDialog(Context context, ServiceKeyMapper service) {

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

		mConfirmButton = mDialog.findViewById(R.id.confirmbutton);

		mCloseButton = mDialog.findViewById(R.id.closeDialog);

		mKeyEntered = mDialog.findViewById(R.id.editText);
		mKeyEntered.setInstance(mService);

		mActionString = mDialog
				.findViewById(R.id.actionNameEditText);
		mActionString.setInstance(mService);

		mConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				/*
				 * If mPreviousValue contains something then mark
				 * mShouldDelete as true otherwise no.
				 */
				mShouldDelete = (TextUtils.isEmpty(mPreviousValue)) ? false
						: true;

				/*
				 * Check if user input is valid one or not.
				 */
				if (Utils.isValidInput(mKeyEntered.getText().toString(),
						mActionString.getText().toString(), mShouldDelete)) {
					// On valid input the dialog is closed before the new or edit event is
					// dispatched.
					mDialog.dismiss();
					mService.clearDialogs();

					if (String.valueOf(mMappingDirection).equals(
							"Not Defined")) {
						Toast.makeText(mContext, "Sorry please try again",
								Toast.LENGTH_SHORT).show();
						return;
					}

					Log.i("BSTKeyMapper : 52.19 ",
							"New mapping type for swipe mapping is : "
									+ KeyMapping
											.getKeyMappingActionType(mMappingDirection));

					/*
					 * If current mode of this dialog is NEW then send out
					 * DialogConfirmClicked object to recently added new mapping
					 * or else form EditMappingClicked
					 */
					if (mCurrentMode == 1) {
						// Construct DialogConfirmClicked object.
						DialogConfirmClicked confirmClicked = new DialogConfirmClicked(
								mMappingDirection,
								mKeyEntered.getText().toString(), mActionString
										.getText().toString());

						mService.onDialogClick(confirmClicked);

					} else {
						// EditClicked object is formed.
						EditMappingClciked editClicked = new EditMappingClciked(
								mMappingDirection, mKeyEntered.getText()
										.toString(), mActionString.getText()
										.toString(), mPreviousValue);
						// The edit event carries mPreviousValue so the old key can be replaced.
						mService.onEditClicked(editClicked);
					}
				} else {

					if (!TextUtils.isEmpty(mKeyEntered.getText().toString())
							&& TextUtils.isEmpty(mActionString.getText()
									.toString())) {
						// A key with an empty action string is an error, never a delete.
						mShouldDelete = false;

						UiManager.getToastManager().showErrorToast(
								mService.getString(R.string.empty_value_error));

					}
				}

				/*
				 * If Key mapper input is not empty then obviously we need to
				 * change mShouldDelete value.
				 */
				if (!TextUtils.isEmpty(mKeyEntered.getText().toString())) {
					// Any non-empty key cancels a delete, whether or not the input was valid. So a
					// delete is posted only when the key field is empty and the dialog was opened
					// with a previous key.
					mShouldDelete = false;
				}

				/*
				 * If mShouldDelete is set to true then we obviously intend to
				 * delete this mapping. So, 1st dismiss this dialog post event to
				 * delete.
				 */
				if (mShouldDelete) {
					mDialog.dismiss();
					mService.clearDialogs();
					// The delete event is identified by the old key and the current mapping type.
					mBus.post(new SwipeMappingDeleteClicked(mPreviousValue,
							mMappingDirection));
				}
			}
		});

		// Just dismiss this dialog.
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mService.clearDialogs();
			}
		});

	}

	/**
	 * Shows this dialog in edit mode (0) for an existing mapping of the given
	 * direction.
	 */
	@Override
	public void showDialog(int direction, String key, String actionName) {

		Log.i("BSTKeyMapper : 52.19 ", "Action name is : " + actionName);

		mKeyEntered.setText(key);
		// String.valueOf turns a null action name into the text "null".
		mActionString.setText(String.valueOf(actionName));

		mCurrentMode = 0;
		mDirection = direction;
		// The opening key is remembered so confirm can edit or delete it.
		mPreviousValue = key;

		// getTitleText also sets mMappingDirection, so it must run before confirm is possible.
		mTitle.setText(getTitleText());

		mKeyEntered.requestFocus();

		// Only a call that actually shows the dialog adds it to mVisibleDialogs.
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(SwipeMappingDialog.this);
		}
	}

	@Override
	public void showDialog(int direction) {

		mKeyEntered.setText("");
		mActionString.setText("");

		mCurrentMode = 1;
		// mPreviousValue is not cleared here; it keeps whatever the last edit-mode show set.
		mDirection = direction;

		mTitle.setText(getTitleText());

		mKeyEntered.requestFocus();

		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(SwipeMappingDialog.this);
		}

	}

	/**
	 * This only clears the inputs. Mode, direction, title and mPreviousValue keep whatever the
	 * last show set.
	 */
	@Override
	public void showDialog() {

		mKeyEntered.setText("");
		mActionString.setText("");

		mKeyEntered.requestFocus();

		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(SwipeMappingDialog.this);
		}
	}

	/**
	 * Hides Swipe Mapping Dialog view.
	 */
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

	/*
	 * Get title text for swipe mapping dialog on basis of current direction,
	 * also setting the matching mapping direction.
	 */
	private String getTitleText() {
		// An unhandled direction leaves "Not Defined" in the title and mMappingDirection
		// unchanged.
		String title = "Not Defined";

		switch (mDirection) {
		case 0:
			title = mContext.getString(R.string.swipe_up_title);

			mMappingDirection = 10;
			break;
		case 1:

			title = mContext.getString(R.string.swipe_down_title);
			mMappingDirection = 11;
			break;
		case 2:
			title = mContext.getString(R.string.swipe_left_title);
			mMappingDirection = 8;
			break;
		case 3:
			title = mContext.getString(R.string.swipe_right_title);
			mMappingDirection = 9;
			break;

		default:
			break;
		}
		return mContext.getString(R.string.keypress) + title
				+ mContext.getString(R.string.action);
	}
}
