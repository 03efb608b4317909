/*
 * Warns that one or more keys already carry a mapping and lets the user confirm or cancel the
 * override. init builds the BaseDialog and wires the confirm and cancel buttons. The showDialog
 * overloads then fill the warning text, either from a collision or from a key-to-type map, and
 * show the dialog. Confirm posts an OverideConfirmedClicked carrying mOverrideType on the default
 * EventBus, while cancel calls the service's resetState; both dismiss the dialog and clear the
 * service's dialogs. State set by a show call, such as mNewMappingType and mOverrideType, is read
 * later by the confirm handler.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirino.keymappingtool.Coliision;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.eventbus.OverideConfirmedClicked;
import com.mirino.keymappingtool.ui.RoundedBackgroundSpan;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is custom over ride dialog.
 * 
 */
public class OverrideDialog extends MappingDialog {
	private EventBus mBus = EventBus.getDefault();
	private ServiceKeyMapper mService;
	private BaseDialog mDialog;
	private int mInitiator;
	private Button mConfirmButton;
	private Button mResetButton;
	private TextView mInfoMessage;
	private KeyMapping mNewKeyMapping;
	private KeyMapping mOldKeyMapping;
	private String mKeyName;
	private String mActionName;
	private int mOldMappingType;
	private int mNewMappingType;
	private List<Coliision> mCollisions = new ArrayList<Coliision>();
	/**
	 * Starts as OVERRIDE and is changed only by the two-map showDialog, to DPAD_OVERRIDE. No shown
	 * code sets it back, so later confirmations on this instance keep that value.
	 */
	private int mOverrideType = OverideConfirmedClicked.OVERRIDE;
	private TextView mTitle;
	private Context mContext;

	/**
	 * Constructor for Dialog.
	 * 
	 * @param mContext
	 * @param mService
	 * 
	 */
	public OverrideDialog(Context mContext, ServiceKeyMapper mService) {
		this.mContext = mContext;
		this.mService = mService;
		init();
	}

	/**
	 * Method to initialize UI.
	 * 
	 */
	protected void init() {
		mDialog = new BaseDialog(mContext, mService);
		prepareUi();
	}

	/**
	 * Method to initialise UI Components.
	 * 
	 */
	private void prepareUi() {
		mDialog.setContentView(R.layout.override_alercomponent);
		mConfirmButton = mDialog.findViewById(R.id.button_override_confirm);
		mResetButton = mDialog.findViewById(R.id.button_cancel_override);
		mInfoMessage = mDialog.findViewById(R.id.textview_warning_message);
		mTitle = mDialog.findViewById(R.id.textview_dialog_title);
		mTitle.setText(getTitleText());

		mConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// mNewMappingType comes from the last collision shown and is 0 if none was shown,
				// so the stay flag is true only when that type is 1.
				if (mNewMappingType == 1) {
					DialogManager.mDialogStay = true;
				} else {
					DialogManager.mDialogStay = false;
				}

				mBus.post(new OverideConfirmedClicked(mOverrideType));
				mDialog.dismiss();
				mService.clearDialogs();

			}
		});

		mResetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				mService.resetState();
				mDialog.dismiss();
				mService.clearDialogs();

			}
		});
	}

	@Override
	public void showDialog() {

		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}

	}

	@Override
	public void showDialog(Coliision collision) {

		// Centred because this overload describes a single key, unlike the left-aligned list built
		// by the two-map overload.
		mInfoMessage.setGravity(Gravity.CENTER);

		CharSequence message = "";
		mInitiator = collision.getInitiator();
		mNewMappingType = collision.getNewKeyMappingType();

		Log.i("BSTKeyMapper : 52.19 ", "Colission Keys : " + collision.getKeyName());

		// The key name gets a rounded coloured background, 0.9 relative size and centre alignment
		// across its whole length, so it reads as a badge inside the sentence.
		SpannableString keyval = new SpannableString(collision.getKeyName());

		keyval.setSpan(new RoundedBackgroundSpan(Color.parseColor("#116899"), Color.WHITE), 0, collision.getKeyName()
				.length(), 0);
		keyval.setSpan(new RelativeSizeSpan(0.9f), 0, collision.getKeyName().length(), 0);
		keyval.setSpan(new AlignmentSpan() {

			@Override
			public Layout.Alignment getAlignment() {
				return Layout.Alignment.ALIGN_CENTER;
			}

		}, 0, collision.getKeyName().length(), 0);

		// Builds "<key> <already mapped as> <action type> <action>", taking the type name from the
		// old mapping type; concat keeps the spans on the key.
		CharSequence tempmessage = TextUtils
				.concat(keyval, " ", mContext.getString(R.string.alreadMappedas), " "
						, KeyMapping.getKeyMappingActionType(collision.getOldKeyMappingType())
						, mContext.getString(R.string.action));

		// The message starts empty, so the result is a single entry followed by two line
		// separators.
		message = TextUtils.concat(message, tempmessage, System.getProperty("line.separator")
				, System.getProperty("line.separator"));

		mInfoMessage.setText(message);

		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}
	}

	@Override
	public void showDialog(HashMap<String, Integer> mNewKeys, HashMap<String, Integer> mOldKeys) {

		mInfoMessage.setGravity(Gravity.LEFT);
		// Marks the pending confirmation as a dpad override for the confirm handler.
		mOverrideType = OverideConfirmedClicked.DPAD_OVERRIDE;
		CharSequence message = "";

		// Adds one styled entry per previously mapped key, in HashMap iteration order, each
		// followed by two line separators; two keys give two entries.
		for (String key : mOldKeys.keySet()) {

			Log.i("BSTKeyMapper : 52.19 ", "Colission Keys : " + key);

			SpannableString keyval = new SpannableString(key);

			keyval.setSpan(new RoundedBackgroundSpan(Color.parseColor("#116899"), Color.WHITE), 0, key.length(), 0);
			keyval.setSpan(new RelativeSizeSpan(0.9f), 0, key.length(), 0);
			keyval.setSpan(new AlignmentSpan() {

				@Override
				public Layout.Alignment getAlignment() {
					return Layout.Alignment.ALIGN_CENTER;
				}

			}, 0, key.length(), 0);

			CharSequence tempmessage = TextUtils.concat(keyval, " ", mContext.getString(R.string.alreadMappedas), " ",
					KeyMapping.getKeyMappingActionType(mOldKeys.get(key).intValue()), mContext
							.getString(R.string.action));

			message = TextUtils
					.concat(message, tempmessage, System.getProperty("line.separator"), System.getProperty("line.separator"));

		}

		mInfoMessage.setText(message);

		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}
	}

	@Override
	public void showDialog(HashMap<String, String> mappedKeys) {
		// A plain-text variant with no spans and one line separator per entry. It only sets the
		// text and neither shows nor registers the dialog.
		String message = "";
		for (String m : mappedKeys.keySet()) {
			message += m + " " + mContext.getString(R.string.alreadMappedas) + " " + mappedKeys.get(m) + mContext.getString(R.string.action)
					+ System.getProperty("line.separator");

		}
		mInfoMessage.setText(message);

	}

	@Override
	public void hideDialog() {
		mDialog.dismiss();
	}

	@Override
	public boolean isVisible() {
		return mDialog.isShowing();
	}

	private String getTitleText() {
		return mContext.getString(R.string.already_mapped_dialog_title);
	}

	public BaseDialog getDialogInstance() {
		return mDialog;
	}

}
