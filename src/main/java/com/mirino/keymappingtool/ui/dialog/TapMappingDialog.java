/*
 * Builds the dialog where the user enters a key and an action name for a tap mapping, and hands
 * the result to the ServiceKeyMapper. Callers open it with one of two showDialog overloads: the
 * empty form records an initiator, while the prefilled form records the dragged key as the
 * previous value. The confirm listener then adds a mapping, edits one, or posts a delete event on
 * the EventBus when a previous value exists and the key field was cleared. A static mode flag,
 * shared by every instance, picks add or edit and is set back to normal after each confirm or
 * close.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.keymappingtool.ActionStringInput;
import com.mirino.keymappingtool.KeyMapperInput;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.EditMappingClciked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

/*
 * Dialog box for tap mapping
 */
public class TapMappingDialog extends MappingDialog {

	public static final int TAP_MAPPING_EDIT_MODE = 0;
	public static final int TAP_MAPPING_NORMAL_MODE = 1;
	private ServiceKeyMapper mService;
	private Context mContext;
	private BaseDialog mDialog;
	private Button mConfirmButton;
	private ImageView mCloseButton;
	private KeyMapperInput mKeyEntered;
	/**
	 * Key of the mapping shown by the prefilled showDialog; when non-empty, a confirm with an
	 * empty key field becomes a delete.
	 */
	private String mPreviousValue;
	private TextView mTitle;
	private ActionStringInput mActionString;
	private EventBus mBus = EventBus.getDefault();
	private boolean mShouldDelete;
	/**
	 * Copied onto the add and edit events; the prefilled overload sets it to
	 * TapMappingDraggedEvent.DRAG.
	 */
	private int mInitiator;
	/**
	 * Returned by getMappingType; the events built on confirm pass the same value 1 as a literal.
	 */
	private int mMappingType = 1;
	/**
	 * Static, so a mode set through one instance applies to all of them.
	 */
	private static int mCurrentMode = TAP_MAPPING_NORMAL_MODE; // Normal mode
														// initially
	private boolean mActionStringConflict;

	public TapMappingDialog(Context context, ServiceKeyMapper service) {
		mService = service;
		mContext = context;
		init();
	}

	protected void init() {
		mDialog = new BaseDialog(mContext, mService);
		prepareUi();
	}

	/*
	 * Preparing the ui using the .xml dialog box.
	 */
	private void prepareUi() {
		mDialog.setContentView(R.layout.customdialog_component);
		mConfirmButton = mDialog.findViewById(R.id.confirmbutton);
		mCloseButton = mDialog.findViewById(R.id.closeDialog);
		mKeyEntered = mDialog.findViewById(R.id.editText);
		mKeyEntered.setInstance(mService);
		mTitle = mDialog.findViewById(R.id.textview_dialog_title);
		mActionString = mDialog
				.findViewById(R.id.actionNameEditText);
		mActionString.setInstance(mService);

		/**
		 * Setting up the onclick listener for confirm button.
		 */
		mConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion is only possible when the dialog was prefilled with an existing key;
				// Utils.isValidInput gets this flag along with both fields.
				mShouldDelete = !TextUtils.isEmpty(mPreviousValue);
				if (Utils.isValidInput(mKeyEntered.getText().toString(),
						mActionString.getText().toString(),
						mShouldDelete)) {
					// The close listener sets this back to false.
					DialogManager.mDialogStay = true;
					// Edit mode builds an EditMappingClciked that also carries mPreviousValue;
					// normal mode builds a plain DialogConfirmClicked.
					if (mCurrentMode == TAP_MAPPING_NORMAL_MODE) {
						DialogConfirmClicked e = new DialogConfirmClicked(
								1, mKeyEntered.getText()
										.toString(), mActionString.getText()
										.toString());
						e.setInitiator(mInitiator);
						mService.onDialogClick(e);
					} else {
						EditMappingClciked e = new EditMappingClciked(
								1, mKeyEntered.getText()
										.toString(), mActionString.getText()
										.toString(), mPreviousValue);
						e.setInitiator(mInitiator);
						mService.onEditClicked(e);
					}
					mDialog.dismiss();
					mService.clearDialogs();
				} else {
					// Invalid input that has a key but no action name shows an error and cancels
					// any pending delete.
					if (!TextUtils.isEmpty(mKeyEntered.getText().toString())
							&& TextUtils.isEmpty(mActionString.getText()
									.toString())) {
						// show error message here
						mShouldDelete = false;
						UiManager.getToastManager().showErrorToast(
								mService.getString(R.string.empty_value_error));
					}
				}
				
				// A non-empty key field always cancels deletion. For example, with mPreviousValue
				// "A" and the key field emptied, the flag set above stays true and the block below
				// removes the mapping.
				if (!TextUtils.isEmpty(mKeyEntered.getText().toString())) {
					mShouldDelete = false;
				}
				if (mShouldDelete) {
					mDialog.dismiss();
					mService.clearDialogs();
					// The delete event carries the id of the last touched mapping view from
					// UiManager.
					mBus.post(new TapMappingDeleteClicked(mPreviousValue,
							UiManager.getMappingViews().getLastViewTouchedId(),1));
				}
				/*
				 * Once the mapping is processed switch back to normal mode.
				 */
				setMode(TAP_MAPPING_NORMAL_MODE);
			}
		});
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing resets the mode, the service state and mDialogStay before dismissing.
				setMode(TAP_MAPPING_NORMAL_MODE);
				mService.resetState();
				DialogManager.mDialogStay = false;
				mDialog.dismiss();
				mService.clearDialogs();
			}
		});
	}

	/*
	 * Shows an empty dialog for the given initiator
	 */
	public void showDialog(int initiator) {
		mInitiator = initiator;
		// Clearing both fields keeps an earlier entry from carrying over.
		mKeyEntered.setText("");
		mActionString.setText("");
		mKeyEntered.requestFocus();
		// Registering only when not already showing avoids adding this dialog to mVisibleDialogs
		// again while it is open.
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}
	}

	/*
	 * Shows the dialog when mapping is dragged
	 */
	public void showDialog(String keyname, String actionname) {
		// Storing the key enables the delete path on confirm.
		mPreviousValue = keyname;
		mInitiator = TapMappingDraggedEvent.DRAG;
		mKeyEntered.setText(keyname);
		mActionString.setText(actionname);
		mKeyEntered.requestFocus();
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
	 * Dialog title name
	 */
	private String getTitleText() {
		return mContext.getString(R.string.tap_mapping_dialogbox_title);
	}

	public int getMappingType() {
		return mMappingType;
	}

	/**
	 * Setting TAP_MAPPING_EDIT_MODE makes the next confirm send an edit event instead of an add;
	 * the confirm and close listeners reset it to normal.
	 */
	public static void setMode(int mode) {
		mCurrentMode = mode;
	}

	public static int getCurrentMode() {
		return mCurrentMode;
	}
}
