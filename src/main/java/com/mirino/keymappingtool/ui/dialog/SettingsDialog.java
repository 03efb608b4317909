/*
 * Builds a settings dialog that lets the user choose between the English input method
 * (com.android.inputmethod.latin/.LatinIME) and a user-defined one, shown as two check rows.
 * showDialog refreshes which rows are visible and checked, then shows the dialog and records it in
 * the service's visible-dialog list. Clicking a row posts an ImeSelected event on the default
 * EventBus. This instance is also registered on that bus, so onEvent receives the post and moves
 * the check mark. unregisterEvents ends that subscription.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.model.eventbus.ImeSelected;
import com.mirino.keymappingtool.ui.ImeButtonView;

import de.greenrobot.event.EventBus;

public class SettingsDialog extends MappingDialog {

	protected TextView mTitle;
	protected ImageView mCloseDialog;
	private BaseDialog mDialog;
	private ImeButtonView mEnglishIme;
	private ImeButtonView mUserDefinedIme;
	private LinearLayout mImeList;
	private EventBus mBus = EventBus.getDefault();
	private ServiceKeyMapper mService;
	private Context mContext;

	public SettingsDialog(Context context, ServiceKeyMapper service) {
		mService = service;
		mContext = context;
		init();
		// Registering here means onEvent receives every ImeSelected post from the moment of
		// construction, including posts made by other components.
		mBus.register(this);

	}

	protected void init() {
		mDialog = new BaseDialog(mContext, mService);
		prepareUi();

	}

	private void prepareUi() {
		mDialog.setContentView(R.layout.settings_dialog);

		mTitle = mDialog.findViewById(R.id.textview_dialog_title);

		mCloseDialog = mDialog.findViewById(R.id.closeDialog);

		mImeList = mDialog
				.findViewById(R.id.linearlayout_ime_list);

		mEnglishIme = mDialog.findViewById(R.id.ime_english);
		mEnglishIme.setData("English");
		mUserDefinedIme = mDialog
				.findViewById(R.id.user_defined_ime);

		

		// showImeSelectedUI replaces this listener and the next one on every showDialog call, so
		// these local toggles only act before the first showDialog.
		mEnglishIme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mEnglishIme.setChecked(true);
				if (mUserDefinedIme.getVisibility() == View.VISIBLE) {
					mUserDefinedIme.setChecked(false);
				}
			}
		});

		mUserDefinedIme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUserDefinedIme.getVisibility() == View.VISIBLE) {
					mUserDefinedIme.setChecked(true);
					mEnglishIme.setChecked(false);
				}
			}
		});

		mCloseDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mService.clearDialogs();
			}
		});

		

	}

	@Override
	public void showDialog(String currentImeName, String userDefinedImeName) {
		showImeSelectedUI(currentImeName, userDefinedImeName);
		// Guarding on isShowing keeps repeated showDialog calls from adding this dialog to
		// mVisibleDialogs more than once.
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(SettingsDialog.this);
		}
	}

	private void showImeSelectedUI(String imeName, String userDefinedImeName) {

		// These listeners do not change the check marks directly; the posted event comes back
		// through onEvent, which does.
		mEnglishIme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mBus.post(new ImeSelected(
						"com.android.inputmethod.latin/.LatinIME"));

				Log.i("BSTKeyMapper : 52.19 ",
						"Ime Selected : com.android.inputmethod.latin/.LatinIME");
			}
		});

		mUserDefinedIme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mBus.post(new ImeSelected(ServiceKeyMapper.getSettings()
						.getUserDefinedIme()));

				Log.i("BSTKeyMapper : 52.19 ", "Ime Selected : "
						+ ServiceKeyMapper.getSettings()
								.getUserDefinedIme());
			}
		});

		// Visibility is only adjusted when the current IME is Latin; for any other current IME
		// both rows keep their previous visibility and check state.
		if (imeName.equals("com.android.inputmethod.latin/.LatinIME")) {
			if (imeName.equals(userDefinedImeName)) {
				mUserDefinedIme.setVisibility(View.GONE);

			} else {
				mUserDefinedIme.setVisibility(View.VISIBLE);
				mUserDefinedIme.setData(userDefinedImeName);
			}
		}

		// For example, if current and action-string IME are both Latin, English is checked; if the
		// action-string IME differs, the user-defined row is labelled and checked instead.
		if (imeName.equals("com.android.inputmethod.latin/.LatinIME")) {
			if (imeName.equals(ServiceKeyMapper.getSettings()
					.getActionStringIme())) {
				mEnglishIme.setChecked(true);
				if (mUserDefinedIme.getVisibility() == View.VISIBLE) {
					mUserDefinedIme.setChecked(false);
				}
			} else {
				mEnglishIme.setChecked(false);
				mUserDefinedIme.setData(userDefinedImeName);
				mUserDefinedIme.setChecked(true);
			}
		}

	}

	/**
	 * Any IME name other than the Latin one checks the user-defined row, even if that row is
	 * hidden.
	 */
	public void onEvent(ImeSelected e) {

		if (e.getImeName().equals("com.android.inputmethod.latin/.LatinIME")) {
			mEnglishIme.setChecked(true);
			mUserDefinedIme.setChecked(false);
		} else {
			mUserDefinedIme.setChecked(true);
			mEnglishIme.setChecked(false);
		}
	}

	/**
	 * Hides Dialog view.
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

	/**
	 * Undoes the constructor's register call; until this runs, the bus keeps delivering events to
	 * this instance.
	 */
	public void unregisterEvents() {
		mBus.unregister(this);
	}

}
