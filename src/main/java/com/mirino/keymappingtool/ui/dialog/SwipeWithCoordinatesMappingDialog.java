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
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDeleteClicked;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * A swipe mapping tied to a touched mapping view. New versus edit mode is read from
 * TapMappingDialog's static mode, not from a field here.
 */
public class SwipeWithCoordinatesMappingDialog extends MappingDialog {

	/*
	 * Current dialog instance
	 */
	private BaseDialog mDialog;
	private Context mContext;

	/*
	 * keyboard input for this mapping
	 */
	private KeyMapperInput mKeyEntered;

	/*
	 * Custom keymapper input view for setting action strings to perform for
	 * current button.
	 */
	private ActionStringInput mActionString;

	/*
	 * Cancel - close button
	 */
	private ImageView mCloseButton;

	/*
	 * Confirm button for our dialog box
	 */
	private Button mConfirmButton;

	/*
	 * Mapping type for this dialog. Defaults to 1 and is replaced when an
	 * existing mapping is shown.
	 */
	private int mMappingType = 1;

	/*
	 * Previous mapping value if any
	 */
	private String mPreviousValue;

	private ServiceKeyMapper mService;

	/*
	 * Checks if we need to delete previous mapping for this button
	 */
	private boolean mShouldDelete = false;

	/*
	 * Title TextView for our dialog
	 */
	private TextView mTitle;

	/**
	 * The bus is used only to post delete events; this dialog never registers.
	 */
	private EventBus mBus = EventBus.getDefault();

	public SwipeWithCoordinatesMappingDialog(Context context,
			ServiceKeyMapper service) {

		mService = service;
		mContext = context;
		init();
	}

	protected void init() {

		mDialog = new BaseDialog(mContext, mService);
		prepareUi();
	}

	private void prepareUi() {

		mDialog.setContentView(R.layout.customdialog_component);

		mConfirmButton = mDialog.findViewById(R.id.confirmbutton);

		mCloseButton = mDialog.findViewById(R.id.closeDialog);

		mKeyEntered = mDialog.findViewById(R.id.editText);
		mKeyEntered.setInstance(mService);

		mTitle = mDialog.findViewById(R.id.textview_dialog_title);

		// The title does not depend on direction or mode, so it is set once when the UI is built.
		mTitle.setText(getTitleText());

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

					/*
					 * If current mode of this dialog is NEW (1) then send out
					 * DialogConfirmClicked object to recently added new mapping
					 * or else form EditMappingClicked
					 */
					if (TapMappingDialog.getCurrentMode() == TapMappingDialog.TAP_MAPPING_NORMAL_MODE) {

						/*
						 * Construct DialogConfirmClicked object.
						 */
						DialogConfirmClicked confirmClicked = new DialogConfirmClicked(
								mMappingType, mKeyEntered.getText().toString(),
								mActionString.getText().toString());

						// A mode of 1 means a new mapping; any other mode sends an edit of
						// mPreviousValue.
						mService.onDialogClick(confirmClicked);

					} else {

						/*
						 * EditClicked object is formed.
						 */
						EditMappingClciked editClicked = new EditMappingClciked(
								mMappingType, mKeyEntered.getText().toString(),
								mActionString.getText().toString(),
								mPreviousValue);

						mService.onEditClicked(editClicked);
					}

					// Unlike SwipeMappingDialog, the dialog is closed only after the event is
					// dispatched.
					mDialog.dismiss();
					mService.clearDialogs();
				} else {

					if (!TextUtils.isEmpty(mKeyEntered.getText().toString())
							&& TextUtils.isEmpty(mActionString.getText()
									.toString())) {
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
					// A non-empty key cancels a delete. A delete needs an empty key field and a
					// previous key.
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

					// The delete is identified by the old key, the id of the last touched mapping
					// view and the mapping type.
					mBus.post(new SwipeWithCoordinatesMappingDeleteClicked(
							mPreviousValue, UiManager.getMappingViews()
									.getLastViewTouchedId(), mMappingType));

				}

				// Reset tap mapping mode back to NEW.
				TapMappingDialog.setMode(TapMappingDialog.TAP_MAPPING_NORMAL_MODE);
			}
		});

		/*
		 * Just dismiss this dialog.
		 */

		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closing also puts the shared tap mode back to new (1) and clears
				// DialogManager.mDialogStay.
				TapMappingDialog.setMode(TapMappingDialog.TAP_MAPPING_NORMAL_MODE);
				DialogManager.mDialogStay = false;
				mDialog.dismiss();
				mService.clearDialogs();
			}
		});

	}

	/**
	 * Shows this dialog with empty inputs.
	 */
	@Override
	public void showDialog() {

		// This only clears the inputs. mMappingType and mPreviousValue keep the values from the
		// last edit show.
		mKeyEntered.setText("");
		mActionString.setText("");
		mKeyEntered.requestFocus();

		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(SwipeWithCoordinatesMappingDialog.this);
		}
	}

	@Override
	public void showDialog(String keyname, String actionname, int type) {
		/*
		 * Set mapping type first
		 */
		mMappingType = type;

		// The opening key is remembered so confirm can edit or delete it.
		mPreviousValue = keyname;
		/*
		 * Show dialog
		 */
		mKeyEntered.setText(keyname);
		mActionString.setText(actionname);

		mKeyEntered.requestFocus();

		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(SwipeWithCoordinatesMappingDialog.this);
		}
	}

	/**
	 * Hides Swipe With Coordinates Dialog view.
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
	 * Get title text for this dialog.
	 */
	private String getTitleText() {

		return mContext.getString(R.string.tap_mapping_dialogbox_title);

	}

	/*
	 * Returns current mapping type of this dialog
	 */
	public int getMappingType() {
		// This is 1 until an edit show sets another type; afterwards it keeps that type.
		return mMappingType;
	}

}
