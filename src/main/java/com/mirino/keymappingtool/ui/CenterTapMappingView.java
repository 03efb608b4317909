/*
 * A 100dp square view, centered in its parent, that shows the center tap mapping's key and action
 * name and offers edit and delete buttons. It edits a CenterTapKeyMapping held by reference, so
 * setData must run before any listener, setKey or setActionName touches the data. Edits and
 * deletes leave the view as EventBus posts or as direct calls on ServiceKeyMapper. They are
 * coordinated by static flags in TapKeyMapping, UiManager, Hud, DialogManager and TapMappingView.
 * Losing focus on the key field is where a typed value is committed, restored or turned into a
 * delete.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirino.keymappingtool.CurvedText;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.TapKeyInput;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.model.CenterTapKeyMapping;
import com.mirino.keymappingtool.model.TapKeyMapping;
import com.mirino.keymappingtool.model.TapMappingMargin;
import com.mirino.keymappingtool.model.eventbus.CenterTapMappingEditClicked;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.EditMappingClciked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.ui.dialog.DialogManager;
import com.mirino.keymappingtool.ui.dialog.TapMappingDialog;

import de.greenrobot.event.EventBus;

public class CenterTapMappingView extends RelativeLayout {

	/**
	 * Model shown by this view; null until setData, then written by the listeners and setters
	 * below.
	 */
	private CenterTapKeyMapping mTapKeyMappingData;

	private TapKeyInput mTapKey;

	private ImageView mEditTapKeyButton, mDeleteTapKeyButton;
	private LinearLayout mButtonPanel;
	private CurvedText mActionString;

	private RelativeLayout mKeyContainer;
	private RelativeLayout mRootContainer;
	private ServiceKeyMapper mService;
	/**
	 * Key text captured when the field gains focus or when setData or setKey runs; used to restore
	 * the field when it is emptied or deleted.
	 */
	private String mPreviousKeyValue;
	private int mTapViewWidth, mTapViewHeight;
	private EventBus mBus = EventBus.getDefault();
	/**
	 * Never set to false in this class, so the edit and delete buttons always take their else
	 * branches.
	 */
	private boolean isEditable = true;

	public CenterTapMappingView(Context context, ServiceKeyMapper service) {
		super(context);
		mService = service;
		init(context);
	}

	private void init(final Context context) {

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout to this view and returns this view, so
		// mRootContainer is this instance.
		mRootContainer = (RelativeLayout) layoutInflater.inflate(
				R.layout.center_tap_view, this, true);

		mTapKey = mRootContainer
				.findViewById(R.id.textview_key_value);

		mActionString = mRootContainer
				.findViewById(R.id.view_action_string);

		mEditTapKeyButton = mRootContainer
				.findViewById(R.id.button_tap_key_edit);

		mDeleteTapKeyButton = mRootContainer
				.findViewById(R.id.button_tap_key_delete);

		// Metrics must be ready before setData, because initTapPosition sizes the view from them.
		initMetrics();
		setGravity(Gravity.CENTER);
		initTapMapping();

	}

	/**
	 * Only redraws; the position comes from the CENTER_IN_PARENT rule set in initTapPosition.
	 */
	public void movePosition(TapMappingMargin margin) {

		invalidate();
	}

	private void initMetrics() {
		// 100dp converted to pixels for the current density, e.g. 150px at density 1.5 and 200px
		// at density 2.
		mTapViewWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
						.getDisplayMetrics());

		mTapViewHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
						.getDisplayMetrics());

	}

	public int getViewId() {
		return getId();
	}

	private void initTapMapping() {
		// getViewId returns this generated id, and that id identifies the view in UiManager and in
		// every posted event.
		setId(View.generateViewId());
		Log.i("BSTKeyMapper : 52.19 ",
				"Inside Tap Mapping View : " + String.valueOf(getId()));
		mTapKey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// The center tap cannot be dragged: a long press only shows an info toast, and returning
		// false leaves the event unconsumed.
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				UiManager.getToastManager().showInfoToast(
						mService.getString(R.string.center_tap_move_error));
				return false;
			}
		});

		mEditTapKeyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mService.removeTempViews();
				if (!isEditable)
					Log.d("BSTKeyMapper : 52.19 ", "Edit clicked");
				else {
					// If the field was emptied, the value captured on focus is put back before the
					// text is copied into the model.
					if (TextUtils.isEmpty(mTapKey.getText().toString())) {
						mTapKey.setText(mPreviousKeyValue);
					}
					mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
					UiManager.getMappingViews()
							.setLastViewTouchedId(getViewId());
					Log.i("BSTKeyMapper : 52.19 ", "Editing tap view with id : "
							+ String.valueOf(getViewId()));
					mTapKeyMappingData.setKeyValue(mTapKey.getText().toString());
					mTapKeyMappingData.setActionName(mActionString.getText()
							.toString());
					TapMappingDialog.setMode(TapMappingDialog.TAP_MAPPING_EDIT_MODE);
					// Coordinates are rounded to whole pixels, e.g. 240.6 becomes 241, before
					// being stored as the shared drop point.
					UiManager
							.setViewDropPointX((int) Math
									.round(mTapKeyMappingData.getXCoordinate()));
					UiManager
							.setmViewDropPointY((int) Math
									.round(mTapKeyMappingData.getYCoordinate()));
					TapKeyMapping.CURRENTLY_EDITING = mTapKey.getText()
							.toString();
					mBus.post(new CenterTapMappingEditClicked(
							mTapKeyMappingData.getKeyValue(),
							mTapKeyMappingData.getActionName(), getViewId()));

				}
			}
		});

		mDeleteTapKeyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mService.removeTempViews();
				if (!isEditable)
					Log.d("BSTKeyMapper : 52.19 ", "Edit clicked");
				else {
					// This flag makes the next focus loss take its reset branch, clearing edit
					// state instead of committing an edit.
					TapKeyMapping.bubbleDelete = true;
					// The field returns to the value captured on focus, so the delete targets the
					// stored key rather than half-typed text.
					mTapKey.setText(mPreviousKeyValue);
					mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
					// With an empty restored key, a delete is posted only if the model's key is
					// already mapped in the config manager; otherwise only the temporary views are
					// removed.
					if (TextUtils.isEmpty(mTapKey.getText())) {
						if (mService.getCfgManager().isAlreadyMapped(
								mTapKeyMappingData.getKeyValue())) {
							ServiceKeyMapper.userChoiceDelete = true;
							mBus.post(new TapMappingDeleteClicked(
									mTapKeyMappingData.getKeyValue(),
									getViewId(),
									2));
						} else {
							mService.removeTempViews();
						}

					} else {
						ServiceKeyMapper.userChoiceDelete = true;
						mBus.post(new TapMappingDeleteClicked(mTapKey.getText()
								.toString(), getViewId(),
								2));
					}

				}
			}
		});

		mTapKey.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Gaining focus snapshots the key and blocks exit. For a non-empty key it also
				// records the drop point and sets EDIT_ON_TAP, so the next focus loss is handled
				// as an edit.
				if (hasFocus) {
					mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
					mService.getUiManager().setTapMappingStates(getId());
					mService.isSafeToExit(false);
					mPreviousKeyValue = mTapKey.getText().toString();
					if (!TextUtils.isEmpty(mTapKey.getText().toString())) {
						UiManager.getMappingViews().setLastViewTouchedId(
								getViewId());
						Log.i("BSTKeyMapper : 52.19 ",
								"Editing tap view with id : "
										+ String.valueOf(getViewId()));
						mTapKeyMappingData.setKeyValue(mTapKey.getText()
								.toString());
						mTapKeyMappingData.setPreviousKeyValue(mTapKey
								.getText().toString());
						mTapKeyMappingData.setActionName(mActionString
								.getText().toString());
						UiManager
								.setViewDropPointX((int) Math
										.round(mTapKeyMappingData
												.getXCoordinate()));
						UiManager
								.setmViewDropPointY((int) Math
										.round(mTapKeyMappingData
												.getYCoordinate()));
						TapKeyMapping.CURRENTLY_EDITING = mTapKey.getText()
								.toString();
						TapKeyMapping.EDIT_ON_TAP = true;
					}
					TapMappingView.PRESERVE_COORDINATES = true;

				} else {

					// The edit button is shown only while the field holds a key.
					if (TextUtils.isEmpty(mTapKey.getText().toString())) {
						mEditTapKeyButton.setVisibility(View.GONE);
					} else {
						mEditTapKeyButton.setVisibility(View.VISIBLE);
					}
					// A delete from the delete button is pending: clear the flag and reset the
					// edit state without committing anything.
					if (TapKeyMapping.bubbleDelete) {
						TapKeyMapping.bubbleDelete = false;
						DialogManager.mDialogStay = false;
						TapMappingView.PRESERVE_COORDINATES = true;
						TapKeyMapping.EDIT_ON_TAP = false;
						mService.isSafeToExit(true);
					} else {
						/**
						 * Case when data is being edited
						 */
						if (TapKeyMapping.EDIT_ON_TAP) {
							// Emptied during an edit: if a previous key exists it is restored and
							// a delete for it is posted; with no previous key nothing is sent.
							if (TextUtils.isEmpty(mTapKey.getText().toString())) {
								if (!TextUtils.isEmpty(mTapKeyMappingData
										.getPreviousKeyValue())) {
									Hud.mState = Hud.STATE_DO_NOTHING;
									mTapKey.setText(mTapKeyMappingData
											.getPreviousKeyValue());
									ServiceKeyMapper.userChoiceDelete = true;
									if (!TapKeyMapping.bubbleDelete) {
										mBus.post(new TapMappingDeleteClicked(
												mTapKey.getText().toString(),
												getViewId(),
												2));
									}
								}
							} else {
								// A non-empty edit goes straight to the service as an
								// EditMappingClciked with the new key, the action name and the key
								// captured on focus.
								UiManager.mViewStay = true;
								Hud.mState = Hud.STATE_DO_NOTHING;
								UiManager.isTouchOutside = true;
								EditMappingClciked editClicked = new EditMappingClciked(
										2,
										mTapKey.getText().toString(),
										mActionString.getText().toString(),
										mPreviousKeyValue);
								editClicked
										.setInitiator(TapMappingDraggedEvent.DRAG);
								mService.onEditClicked(editClicked);
							}

						}
						/**
						 * Case when new mapping is being created
						 */
						else {
							// New-mapping path, taken when EDIT_ON_TAP is false.
							if (TextUtils.isEmpty(mTapKey.getText().toString())) {
								if (!TextUtils.isEmpty(mTapKeyMappingData
										.getPreviousKeyValue())) {
									// Restores the previous key and sets the Hud's non-empty-value
									// error state before posting the delete.
									Hud.mState = Hud.STATE_ERROR_NON_EMPTY_VALUE;
									mTapKey.setText(mTapKeyMappingData
											.getPreviousKeyValue());
									ServiceKeyMapper.userChoiceDelete = true;
									if (!TapKeyMapping.bubbleDelete) {
										mBus.post(new TapMappingDeleteClicked(
												mTapKey.getText().toString(),
												getViewId(),
												2));
									}
								} else {
									Log.i("BSTKeyMapper : 52.19 ",
											"Adding new Tap-Mapping entry");
									Hud.mState = Hud.STATE_TAP_MAPPING_EMPTY;
								}

							} else {
								// Either way the temporary view is cleared and the dialog is kept
								// open before the confirm is sent to the service.
								if (mService.getCfgManager().isAlreadyMapped(
										mTapKey.getText().toString())) {
									UiManager.getMappingViews().clearTempView();
									Log.i("BSTKeyMapper : 52.19 ", "Not Empty");
									DialogManager.mDialogStay = true;
								} else {
									UiManager.getMappingViews().clearTempView();
									DialogManager.mDialogStay = true;
									Log.i("BSTKeyMapper : 52.19 ", "Not Empty");
								}
								UiManager.mViewStay = true;
								Hud.mState = Hud.STATE_TAP_MAPPING_NON_EMPTY;
								UiManager.isTouchOutside = true;
								DialogConfirmClicked confirmclicked = new DialogConfirmClicked(
										2,
										mTapKey.getText().toString(), "");
								confirmclicked
										.setInitiator(TapMappingDraggedEvent.CLICK);
								mService.onDialogClick(confirmclicked);
							}

						}
						// Exit is allowed again once the edit or create path has finished.
						mService.isSafeToExit(true);
					}
				}
			}
		});
	}

	private void initTapKey() {
		initTapPosition();
		mTapKey.setText(mTapKeyMappingData.getCenterTapKey());
		mPreviousKeyValue = mTapKeyMappingData.getCenterTapKey();
		mTapKeyMappingData.setPreviousKeyValue(mTapKeyMappingData
				.getCenterTapKey());
		Log.i("BSTKeyMapper : 52.19 ",
				"Key Values is :" + mTapKeyMappingData.getCenterTapKey());
		// Keys longer than one character get a smaller font: 10 instead of 15 at exactly density
		// 1.5, and 12 instead of 20 at any other density.
		if (mTapKeyMappingData.getKeyValue().length() > 1) {
			mTapKey.setTextSize(getResources().getDisplayMetrics().density == 1.5 ? 10
					: 12);
		} else {
			mTapKey.setTextSize(getResources().getDisplayMetrics().density == 1.5 ? 15
					: 20);
		}
		initActionString();
	}

	private void initActionString() {
		mActionString
				.setText(mTapKeyMappingData.getCenterTapKeyActionName());
	}

	private void initTapPosition() {

		RelativeLayout.LayoutParams mRootParams = new RelativeLayout.LayoutParams(
				mTapViewWidth, mTapViewHeight);
		// -1 is RelativeLayout.TRUE, so the view is centered in its parent.
		mRootParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		this.setLayoutParams(mRootParams);
	}

	/**
	 * Stores the model by reference, then fills the key text, previous-key values and action name
	 * from it.
	 */
	public void setData(CenterTapKeyMapping mData) {
		mTapKeyMappingData = mData;
		initTapKey();
	}

	/**
	 * Updates the model key, the model's previous key, the local previous key and the field
	 * together, so a later restore returns this value.
	 */
	public void setKey(String key) {
		mTapKeyMappingData.setKeyValue(key);
		mTapKeyMappingData.setPreviousKeyValue(key);
		mPreviousKeyValue = key;
		mTapKey.setText(key);
	}

	public void setActionName(String actionname) {
		mActionString.setText(actionname);
		mTapKeyMappingData.setActionName(actionname);
	}

	public String getKey() {
		return mTapKey.getText().toString();
	}

	public void clearFoucs() {
		mTapKey.clearFocus();
	}

	/**
	 * INVISIBLE keeps the buttons' layout space, so hiding them does not shift the key or action
	 * text.
	 */
	public void setState(boolean s) {
		if (s) {
			mEditTapKeyButton.setVisibility(View.VISIBLE);
			mDeleteTapKeyButton.setVisibility(View.VISIBLE);
		} else {
			mEditTapKeyButton.setVisibility(View.INVISIBLE);
			mDeleteTapKeyButton.setVisibility(View.INVISIBLE);
		}
	}

}
