/*
 * Builds the dialog for binding a key to zoom in or zoom out, with a single key field instead of a
 * key plus action name. The direction, 0 for zoom out and anything else for zoom in, drives
 * getTitleText, which also sets the action string and mapping code used later: 28 for out, 29 for
 * in. Confirm sends a DialogConfirmClicked with that code, the key and the action string, or posts
 * a ZoomMappingDeleteClicked when a prefilled dialog's key field is now empty.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.keymappingtool.KeyMapperInput;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.ZoomMappingDeleteClicked;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

/*
 * Zoom mapping dialog box
 */
public class ZoomMappingDialog extends MappingDialog {
	private final Context mContext;
	private ServiceKeyMapper mService;
	private Button mConfirmButton;
	private ImageView mCloseButton;
	private KeyMapperInput mKeyEntered;
	/**
	 * Key shown by the prefilled showDialog; when non-empty, it enables the delete path.
	 */
	private String mPreviousValue;
	private EventBus mBus = EventBus.getDefault();
	private BaseDialog mDialog;
	private boolean mShouldDelete = false;
	private int mDirection;
	private int mMappingDirection;
	private TextView mTitle;
	/**
	 * Not user input: holds the zoom title text set by getTitleText and sent as the action name.
	 */
	private String mActionString;

	public ZoomMappingDialog(Context context, ServiceKeyMapper service) {
		mContext = context;
		mService = service;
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
		mDialog.setContentView(R.layout.zoom_alert);
		mTitle = mDialog.findViewById(R.id.zoom_dialog_title);
		mCloseButton = mDialog.findViewById(R.id.closeDialog);
		mConfirmButton = mDialog.findViewById(R.id.confirmbutton);
		mKeyEntered = mDialog.findViewById(R.id.editText);
		mKeyEntered.setInstance(mService);
		// The showDialog overloads replace this label with the direction-based title.
		mTitle.setText(R.string.zoom_action_mapping_label);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mService.clearDialogs();
			}
		});

		/**
		 * Setting up the onclick listener for confirm button.
		 */
		mConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShouldDelete = !TextUtils.isEmpty(mPreviousValue);
				// Only the key is checked here, together with the delete flag.
				if (Utils.isValidInput(mKeyEntered.getText().toString(),
						mShouldDelete)) {
					mDialog.dismiss();
					// Reset here so the delete block below does not also run after a successful
					// confirm.
					mShouldDelete = false;
					mService.clearDialogs();
					// The code comes straight from mDirection: 0 gives 28, any other value gives
					// 29.
					mService.onDialogClick(new DialogConfirmClicked(
							((mDirection == 0) ? 28
									: 29), mKeyEntered
									.getText().toString(), mActionString));
				} else {
					// An invalid non-empty key shows an error and cancels the delete; only an
					// empty key on a prefilled dialog reaches the delete block.
					if (!TextUtils.isEmpty(mKeyEntered.getText().toString())) {
						mShouldDelete = false;
						// show error message here
						UiManager.getToastManager().showErrorToast(
								mService.getString(R.string.empty_value_error));
					}
				}
				if (mShouldDelete) {
					mDialog.dismiss();
					mService.clearDialogs();
					// The delete event uses mMappingDirection, which getTitleText set from the
					// same direction.
					mBus.post(new ZoomMappingDeleteClicked(mPreviousValue, mMappingDirection));
				}
			}
		});
	}

	/*
	 * Shows an empty dialog for the current direction
	 */
	public void showDialog() {
		// Rebuilds the title from the current mDirection, which also refreshes mActionString and
		// mMappingDirection.
		mTitle.setText(getTitleText());
		mKeyEntered.setText("");
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}

	}

	/*
	 * Shows an empty dialog for the given zoom direction
	 */
	public void showDialog(int direction) {
		mKeyEntered.setText("");
		mKeyEntered.requestFocus();
		// The direction must be stored before getTitleText reads it.
		mDirection = direction;
		mTitle.setText(getTitleText());
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}

	}

	/*
	 * Shows the dialog filled with an existing mapping for the given direction
	 */
	public void showDialog(int direction, String keyvalue, String actionstring) {
		// Storing the key enables the delete path on confirm.
		mPreviousValue = keyvalue;
		mDirection = direction;
		mKeyEntered.setText(keyvalue);
		mTitle.setText(getTitleText());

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

	/**
	 * Sets mActionString and mMappingDirection as it builds the title; for example, mDirection 1
	 * gives the zoom-in text and code 29.
	 */
	private String getTitleText() {
		String title;
		if (mDirection == 0) {
			title = mContext.getString(R.string.zoom_out_title);
		} else {
			title = mContext.getString(R.string.zoom_in_label);
		}
		mActionString = title;
		mMappingDirection = (mDirection == 0? 28:29);
		return mContext.getString(R.string.keypress) + title
				+ mContext.getString(R.string.action);
	}
}
