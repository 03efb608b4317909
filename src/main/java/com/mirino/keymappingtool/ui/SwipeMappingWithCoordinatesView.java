/*
 * Shows one coordinate-based swipe mapping as a small box. The box holds the bound key text, a
 * curved action label, and edit and delete buttons, inflated from the tap-mapping layout. setData
 * must run before anything reads the model: it copies the model's key into the text field and into
 * the saved previous value, then sizes and places the view from the model's margins. In edit mode
 * a touch starts a drag, and edit and delete clicks post events on the default EventBus. Focus
 * changes on the key text compare the typed value with the saved previous value to keep, restore,
 * delete or confirm the mapping, mostly by setting static flags on Hud, UiManager, DialogManager,
 * TapKeyMapping and TapMappingView.
 */
package com.mirino.keymappingtool.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.CurvedText;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.TapKeyInput;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinates;
import com.mirino.keymappingtool.model.TapKeyMapping;
import com.mirino.keymappingtool.model.TapMappingMargin;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.EditMappingClciked;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingEditClicked;
import com.mirino.keymappingtool.ui.dialog.DialogManager;
import com.mirino.keymappingtool.ui.dialog.TapMappingDialog;

import de.greenrobot.event.EventBus;

@SuppressLint("ViewConstructor")
public class SwipeMappingWithCoordinatesView extends LinearLayout {
	/**
	 * Process-wide default bus; both the edit and delete handlers post their events here.
	 */
	private EventBus mBus = EventBus.getDefault();

	private SwipeMappingWithCoordinates mSwipeKeyMappingData;

	private LinearLayout mRootContainer;

	private CurvedText mActionString;

	private TextView mSwipeWithCoordinatesKey;

	private ImageView mEditSwipeWithCoordinateKeyButton;

	private ImageView mDeleteSwipeWithCoordinateKeyButton;

	private LinearLayout mButtonPanel;

	private RelativeLayout mKeyContainer;

	/**
	 * Last non-empty key text this view has accepted. The click handlers restore the field from
	 * it, and focus loss compares the field against it to detect an unchanged value.
	 */
	private String mPreviousKeyValue;

	private boolean isRestorable;

	/**
	 * Gates both button handlers; it starts true.
	 */
	private boolean isEditable = true;

	/**
	 * Becomes true when the key text gains focus. A later edit or delete click then sets
	 * TapKeyMapping.bubbleDelete to true and clears this flag; without focus the click sets
	 * bubbleDelete to false.
	 */
	private boolean wasFocused;

	/**
	 * Assigned after init has installed the listeners; they read it only when they fire, which
	 * happens after construction.
	 */
	private ServiceKeyMapper mService;

	public SwipeMappingWithCoordinatesView(Context context,
			ServiceKeyMapper mService) {
		super(context);
		init(context);
		this.mService = mService;
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the root it was given, so mRootContainer is this
		// view and the layout's children become its own children.
		mRootContainer = (LinearLayout) inflater.inflate(
				R.layout.view_tap_mapping, this, true);
		mSwipeWithCoordinatesKey = mRootContainer
				.findViewById(R.id.textview_key_value);
		mActionString = mRootContainer
				.findViewById(R.id.view_action_string);
		mEditSwipeWithCoordinateKeyButton = mRootContainer
				.findViewById(R.id.button_tap_key_edit);
		mDeleteSwipeWithCoordinateKeyButton = mRootContainer
				.findViewById(R.id.button_tap_key_delete);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		initTapMapping();
	}

	public void movePosition(TapMappingMargin newCoordinates) {
		invalidate();
	}

	public int getViewId() {
		return getId();
	}

	@SuppressLint("NewApi")
	private void initTapMapping() {
		// View.generateViewId needs API 17, hence the NewApi suppression. The generated id is what
		// getViewId returns when this view is recorded as the last touched view and sent in
		// events.
		setId(View.generateViewId());
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In edit mode a touch starts a drag with an empty clip. The Hud flag and
				// temporary key name tell the drop side that a swipe mapping is being moved.
				// Outside edit mode the touch returns false, so it is left to other handlers.
				if (ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE) {
					ClipData data = ClipData.newPlainText("", "");
					CustomDragShadowBuilder shadowBuilder = new CustomDragShadowBuilder(v);
					v.startDrag(data, shadowBuilder, null, 0);
					Hud.isSwipeWithCoordinateMappingMoveEvent(true);
					Hud.mMoveTempKeyName = mSwipeWithCoordinatesKey.getText()
							.toString();
					UiManager.getMappingViews().setLastViewTouchedId(
							getViewId());
					return true;
				} else {
					return false;
				}
				
			}
		});

		mEditSwipeWithCoordinateKeyButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isEditable) {
							mService.removeTempViews();
							if (isEditable == false) {
								Log.d("BSTKeyMapper : 52.19 ",
										"Edit clicked");
							} else {
								// Edit flow: set the tool type and bubbleDelete, and put the last
								// accepted key back into the field so a half-typed value is not
								// saved. Then copy the field and action label into the model, set
								// the dialog to edit mode and set the drop point before posting
								// the edit event.
								mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
								if (wasFocused) {
									TapKeyMapping.bubbleDelete = true;
									wasFocused = false;
								} else {
									TapKeyMapping.bubbleDelete = false;
								}
								if (!TextUtils.isEmpty(mPreviousKeyValue)) {
									mSwipeWithCoordinatesKey
											.setText(mPreviousKeyValue);
								}
								if (!TextUtils.isEmpty(mSwipeKeyMappingData
										.getKeyValue())) {
									isRestorable = true;
								}
								UiManager.getMappingViews()
										.setLastViewTouchedId(getViewId());
								Log.i("BSTKeyMapper : 52.19 ",
										"Editing tap view with id : "
												+ getViewId());
								mSwipeKeyMappingData
										.setKeyValue(mSwipeWithCoordinatesKey
												.getText().toString());
								mSwipeKeyMappingData.setActionName(mActionString
										.getText().toString());
								TapMappingDialog
										.setMode(TapMappingDialog.TAP_MAPPING_EDIT_MODE);
								// Coordinates are rounded to the nearest whole value for the drop
								// point, e.g. 120.6 becomes 121 and 120.4 becomes 120.
								UiManager
										.setViewDropPointX(Math
												.round(mSwipeKeyMappingData
														.getXCoordinate()));
								UiManager
										.setmViewDropPointY(Math
												.round(mSwipeKeyMappingData
														.getYCoordinate()));
								TapKeyMapping.CURRENTLY_EDITING = mPreviousKeyValue;
								mBus.post(new SwipeWithCoordinatesMappingEditClicked(
										mSwipeKeyMappingData.getKeyValue(),
										mSwipeKeyMappingData.getActionName(),
										getViewId(),
										mSwipeKeyMappingData
												.getmKeyMappingType()));
							}
						}
					}
				});

		mDeleteSwipeWithCoordinateKeyButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The field is restored to the last accepted key before the checks below.
						// After that the field is empty only when no key was ever accepted.
						if (isEditable){
							if (wasFocused) {
								TapKeyMapping.bubbleDelete = true;
								wasFocused = false;
							} else {
								TapKeyMapping.bubbleDelete = false;
							}
							if (!TextUtils.isEmpty(mPreviousKeyValue)) {
								mSwipeWithCoordinatesKey
										.setText(mPreviousKeyValue);
							}
							mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
							// Empty field: post a delete only if the configuration already maps
							// the model's key; otherwise this is an unsaved placeholder, and
							// removing temporary views is enough.
							if (TextUtils.isEmpty(mSwipeWithCoordinatesKey.getText())) {
								Log.d("BSTKeyMapper : 52.19 ",
										"Inside delete tap");
								if (mService.getCfgManager().isAlreadyMapped(
										mSwipeKeyMappingData.getKeyValue())) {
									ServiceKeyMapper.userChoiceDelete = true;
									Log.i("BSTKeyMapper : 52.19 ",
											"Type is : "
													+ KeyMapping
															.getKeyMappingActionType(mSwipeKeyMappingData
																	.getmKeyMappingType()));
									mBus.post(new SwipeWithCoordinatesMappingDeleteClicked(
											mSwipeKeyMappingData.getKeyValue(),
											getViewId(),
											mSwipeKeyMappingData
													.getmKeyMappingType()));
								} else {
									mService.removeTempViews();
								}
							} else if (TextUtils.isEmpty(mPreviousKeyValue)
									&& !TextUtils
											.isEmpty(mSwipeWithCoordinatesKey
													.getText().toString())) {
								mService.removeTempViews();
							} else {
								// Otherwise the mapping exists. With an accepted key of A the
								// field now shows A, and the delete event carries the model's key.
								ServiceKeyMapper.userChoiceDelete = true;
								Log.i("BSTKeyMapper : 52.19 ",
										"Type is : "
												+ KeyMapping
														.getKeyMappingActionType(mSwipeKeyMappingData
																.getmKeyMappingType()));
								mBus.post(new SwipeWithCoordinatesMappingDeleteClicked(
										mSwipeKeyMappingData.getKeyValue(),
										getViewId(), mSwipeKeyMappingData
												.getmKeyMappingType()));
							}
						}
					}
				});

		mSwipeWithCoordinatesKey
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean hasFocus) {
						// On focus gain the field's current text becomes the value being edited.
						// mPreviousKeyValue is updated only when the text is non-empty, so an
						// empty field never wipes the last real key.
						if (hasFocus) {
							mService.getUiManager().setTapMappingStates(
									getId());
							mService.removeTempViews();
							TapKeyMapping.CURRENTLY_EDITING = mSwipeWithCoordinatesKey
									.getText().toString();
							Log.d("BSTKeyMapper : 52.19 ", "Focused");
							mService.getUiManager().setTapMappingStates(
									getId());
							wasFocused = true;
							mService.isSafeToExit(false);
							if (!TextUtils
									.isEmpty(mSwipeWithCoordinatesKey.getText()
											.toString())) {
								mPreviousKeyValue = mSwipeWithCoordinatesKey
										.getText().toString();
							}
							// EDIT_ON_TAP marks that focus began on a field that already held a
							// key; the focus-loss handler uses it to choose between the edit
							// branch and the new-entry branch.
							if (!TextUtils
									.isEmpty(mSwipeWithCoordinatesKey.getText()
											.toString())) {
								UiManager.getMappingViews()
										.setLastViewTouchedId(getViewId());
								Log.i("BSTKeyMapper : 52.19 ",
										"Editing tap view with id : "
												+ getViewId());
								mSwipeKeyMappingData
										.setKeyValue(mSwipeWithCoordinatesKey
												.getText().toString());
								mSwipeKeyMappingData
										.setPreviousKeyValue(mSwipeWithCoordinatesKey
												.getText().toString());
								mSwipeKeyMappingData.setActionName(mActionString
										.getText().toString());
								UiManager
										.setViewDropPointX(Math
												.round(mSwipeKeyMappingData
														.getXCoordinate()));
								UiManager
										.setmViewDropPointY(Math
												.round(mSwipeKeyMappingData
														.getYCoordinate()));
								TapKeyMapping.EDIT_ON_TAP = true;
							}
							TapMappingView.PRESERVE_COORDINATES = true;
						} else {
							// Focus loss is handled in order: an unchanged value does nothing, a
							// pending bubble delete only resets state, and anything else is
							// treated as a typed change.
							wasFocused = false;
							if (mSwipeWithCoordinatesKey.getText().toString()
									.equals(mPreviousKeyValue)) {
								TapKeyMapping.bubbleDelete = false;
								DialogManager.mDialogStay = true;
								TapMappingView.PRESERVE_COORDINATES = false;
								Hud.mState = Hud.STATE_TAP_DO_NOTHING;
								mService.isSafeToExit(true);
							} else if (TapKeyMapping.bubbleDelete) {
								Log.d("BSTKeyMapper : 52.19 ",
										"Inside bubble delete");
								TapKeyMapping.bubbleDelete = false;
								DialogManager.mDialogStay = true;
								TapMappingView.PRESERVE_COORDINATES = false;
								Hud.mState = Hud.STATE_TAP_MAPPING_INITIATED;
								mService.isSafeToExit(true);
							} else {
								// The edit button is shown only while the field holds a key.
								if (TextUtils.isEmpty(mSwipeWithCoordinatesKey
										.getText().toString())) {
									mEditSwipeWithCoordinateKeyButton
											.setVisibility(View.GONE);
								} else {
									mEditSwipeWithCoordinateKeyButton
											.setVisibility(View.VISIBLE);
								}
								mService.isSafeToExit(true);
								// Editing an existing key: an emptied field restores the model's
								// previous key and requests its delete. A new value goes to
								// onEditClicked.
								if (TapKeyMapping.EDIT_ON_TAP) {
									// Focus shifted and nothing is typed then
									// delete the mapping
									if (TextUtils
											.isEmpty(mSwipeWithCoordinatesKey
													.getText().toString())) {
										if (!TextUtils
												.isEmpty(mSwipeKeyMappingData
														.getPreviousKeyValue())) {
											Hud.mState = Hud.STATE_ERROR_NON_EMPTY_VALUE;
											mSwipeWithCoordinatesKey
													.setText(mSwipeKeyMappingData
															.getPreviousKeyValue());
											if (TextUtils
													.isEmpty(mSwipeKeyMappingData
															.getPreviousKeyValue())) {
												mEditSwipeWithCoordinateKeyButton
														.setVisibility(View.GONE);
											} else {
												mEditSwipeWithCoordinateKeyButton
														.setVisibility(View.VISIBLE);
											}
											ServiceKeyMapper.userChoiceDelete = true;
											if (!TapKeyMapping.bubbleDelete) {
												mBus.post(new SwipeWithCoordinatesMappingDeleteClicked(
														mSwipeKeyMappingData
																.getKeyValue(),
														getViewId(),
														mSwipeKeyMappingData
																.getmKeyMappingType()));
											}
										}
									} else {
										UiManager.mViewStay = true;
										Hud.mState = Hud.STATE_TAP_MAPPING_NON_EMPTY;
										UiManager.isTouchOutside = true;

										EditMappingClciked mEditMappingClciked = new EditMappingClciked(
												mSwipeKeyMappingData
														.getmKeyMappingType(),
												mSwipeWithCoordinatesKey
														.getText().toString(),
												mActionString.getText()
														.toString(),
												mPreviousKeyValue);
										mService.onEditClicked(mEditMappingClciked);
										mSwipeWithCoordinatesKey
												.setText(mSwipeKeyMappingData
														.getPreviousKeyValue());
										if (TextUtils
												.isEmpty(mSwipeKeyMappingData
														.getPreviousKeyValue())) {
											mEditSwipeWithCoordinateKeyButton
													.setVisibility(View.GONE);
										} else {
											mEditSwipeWithCoordinateKeyButton
													.setVisibility(View.VISIBLE);
										}
									}
								} else {
									// New-entry branch: the typed text becomes the accepted value
									// first, even when it is empty.
									mPreviousKeyValue = mSwipeWithCoordinatesKey
											.getText().toString();
									if (TextUtils
											.isEmpty(mSwipeWithCoordinatesKey
													.getText().toString())) {
										// An emptied field whose model still has a previous key is
										// restored to that key, and a delete for it is posted. An
										// empty field with no history just marks a new empty
										// entry.
										if (!TextUtils
												.isEmpty(mSwipeKeyMappingData
														.getPreviousKeyValue())) {
											Hud.mState = Hud.STATE_ERROR_NON_EMPTY_VALUE;
											mSwipeWithCoordinatesKey
													.setText(mSwipeKeyMappingData
															.getPreviousKeyValue());
											ServiceKeyMapper.userChoiceDelete = true;
											if (!TapKeyMapping.bubbleDelete) {
												// This delete carries the restored text, not the
												// model's own key.
												mBus.post(new SwipeWithCoordinatesMappingDeleteClicked(
														mSwipeWithCoordinatesKey
																.getText()
																.toString(),
														getViewId(),
														mSwipeKeyMappingData
																.getmKeyMappingType()));
											}
										} else {
											Log.i("BSTKeyMapper : 52.19 ",
													"Adding new Tap-Mapping entry");
											Hud.mState = Hud.STATE_TAP_MAPPING_EMPTY;
										}
									} else {
										// Both outcomes clear the temporary view and keep the
										// dialog. The typed key is then confirmed through
										// onDialogClick with the model's type and the current
										// action label.
										if (mService.getCfgManager()
												.isAlreadyMapped(
														mSwipeWithCoordinatesKey
																.getText()
																.toString())) {
											UiManager.getMappingViews()
													.clearTempView();
											Log.i("BSTKeyMapper : 52.19 ",
													"Not Empty");
											DialogManager.mDialogStay = true;
										} else {
											UiManager.getMappingViews()
													.clearTempView();
											DialogManager.mDialogStay = true;
											Log.i("BSTKeyMapper : 52.19 ",
													"Not Empty");
										}
										UiManager.mViewStay = true;
										Hud.mState = Hud.STATE_TAP_MAPPING_NON_EMPTY;
										UiManager.isTouchOutside = true;
										mService.onDialogClick(new DialogConfirmClicked(
												mSwipeKeyMappingData
														.getmKeyMappingType(),
												mSwipeWithCoordinatesKey
														.getText().toString(),
												mActionString.getText()
														.toString()));
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Order matters: placement and text come first, then both saved previous values are set to the
	 * model's key, so a later focus loss with untouched text takes the do-nothing branch. The
	 * model's key must be non-null because its length is read.
	 */
	private void initSwipeKey() {
		initSwipePosition();
		mSwipeWithCoordinatesKey.setText(mSwipeKeyMappingData.getKeyValue());
		mSwipeKeyMappingData.setPreviousKeyValue(mSwipeKeyMappingData
				.getKeyValue());
		mPreviousKeyValue = mSwipeWithCoordinatesKey.getText().toString();
		Log.i("BSTKeyMapper : 52.19 ",
				"Key Values is :" + mSwipeKeyMappingData.getKeyValue());
		// Keys longer than one character get smaller text. A key such as Tab gets size 10 at
		// density 1.5 and 12 otherwise; a single character such as A gets 15 or 20.
		if (mSwipeKeyMappingData.getKeyValue().length() > 1) {
			mSwipeWithCoordinatesKey
					.setTextSize(getResources().getDisplayMetrics().density == 1.5 ? 10 : 12);
		} else {
			mSwipeWithCoordinatesKey
					.setTextSize(getResources().getDisplayMetrics().density == 1.5 ? 15 : 20);
		}
		initActionString();
	}

	private void initActionString() {
		mActionString.setText(mSwipeKeyMappingData.getActionName());
	}

	private void initSwipePosition() {
		// Fixed 90 by 90 pixel box. The alignment rules and margins take effect only when the
		// parent is a RelativeLayout; the model's left and top margins place it from the parent's
		// top-left corner.
		RelativeLayout.LayoutParams mRootParams = new RelativeLayout.LayoutParams(
				90, 90);
		mRootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mRootParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootParams.leftMargin = mSwipeKeyMappingData.getMargins()
				.getLeftMargin();
		mRootParams.topMargin = mSwipeKeyMappingData.getMargins()
				.getTopMargin();
		setLayoutParams(mRootParams);
	}

	/**
	 * Must be called before setKey, setActionName, getType or any listener fires, since all of
	 * them read the model.
	 */
	public void setData(SwipeMappingWithCoordinates mData) {
		this.mSwipeKeyMappingData = mData;
		mSwipeKeyMappingData.setPreviousKeyValue(mData.getKeyValue());
		mPreviousKeyValue = mData.getKeyValue();
		initSwipeKey();
	}

	/**
	 * Updates the model key, both saved previous values and the field together, so a later focus
	 * loss sees the text as unchanged.
	 */
	public void setKey(String key) {
		mSwipeKeyMappingData.setKeyValue(key);
		mPreviousKeyValue = key;
		mSwipeKeyMappingData.setPreviousKeyValue(key);
		mSwipeWithCoordinatesKey.setText(key);
	}

	/**
	 * Keeps the label and the model's action name in step, since the click and focus handlers read
	 * the label back into the model.
	 */
	public void setActionName(String actionname) {
		mActionString.setText(actionname);
		mSwipeKeyMappingData.setActionName(actionname);
	}

	public int getType() {
		return mSwipeKeyMappingData.getmKeyMappingType();
	}

	/**
	 * Hidden buttons use INVISIBLE, not GONE, so the view keeps its size and position while they
	 * are hidden.
	 */
	public void setState(boolean state) {
		if (state) {
			mEditSwipeWithCoordinateKeyButton.setVisibility(View.VISIBLE);
			mDeleteSwipeWithCoordinateKeyButton.setVisibility(View.VISIBLE);
		} else {
			mEditSwipeWithCoordinateKeyButton.setVisibility(View.INVISIBLE);
			mDeleteSwipeWithCoordinateKeyButton.setVisibility(View.INVISIBLE);
		}
	}
}
