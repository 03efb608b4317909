/*
 * Menu of key-mapping controls whose layout and view binding come from classes that
 * AndroidAnnotations generates for controls_menu_land. Each click handler posts an event to the
 * default EventBus instead of acting itself. The IME button posts only while the service is in
 * edit mode. Once the views are bound, the buttons and the IME drop-down start collapsed
 * vertically, and four buttons are then animated open.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.model.eventbus.CloseButtonClicked;
import com.mirino.keymappingtool.model.eventbus.DeleteCfgClicked;
import com.mirino.keymappingtool.model.eventbus.EditButtonClicked;
import com.mirino.keymappingtool.model.eventbus.SaveKeyMappingClicked;
import com.mirino.keymappingtool.model.eventbus.SettingsClicked;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.controls_menu_land)
public class ControlsMenu extends RelativeLayout {

	/**
	 * The generated subclass fills these fields before OnViewsReady runs, so they are still null
	 * in the constructor.
	 */
	@ViewById(R.id.button_ime_change)
	protected Button mImeChange;
	@ViewById(R.id.button_delete_key_mapping)
	protected Button mDeleteKeyMappingButton;
	@ViewById(R.id.button_key_mapping_close)
	protected Button mCloseKeyMappingButton;

	@ViewById(R.id.button_key_mapping_save)
	protected Button mSaveKeyMappingButton;
	@ViewById(R.id.dropIme)
	protected LinearLayout mImeDropDown;

	private EventBus mBus = EventBus.getDefault();

	/**
	 * The generated subclass inflates the layout after this constructor returns, so the bound
	 * views cannot be used here.
	 */
	public ControlsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@AfterViews
	protected void OnViewsReady() {
		// Scale 0 collapses each control to zero height before toggleMenu grows it back.
		mImeChange.setScaleY(0);
		mDeleteKeyMappingButton.setScaleY(0);
		mImeDropDown.setScaleY(0);
		mCloseKeyMappingButton.setScaleY(0);
		mSaveKeyMappingButton.setScaleY(0);
		toggleMenu();
	}

	@Click(R.id.button_key_mapping_save)
	protected void saveKeyMapping() {
		mBus.post(new SaveKeyMappingClicked());
	}

	@Click(R.id.button_key_mapping_close)
	protected void closeKeyMapping() {
		mBus.post(new CloseButtonClicked());
	}

	/**
	 * button_key_mapping_edit has no field here but is still bound by id for this click handler.
	 */
	@Click(R.id.button_key_mapping_edit)
	protected void editKeyMapping() {
		mBus.post(new EditButtonClicked());
	}

	@Click(R.id.button_delete_key_mapping)
	protected void deleteKeyMapping() {
		mBus.post(new DeleteCfgClicked(true));
	}

	@Click(R.id.button_ime_change)
	protected void openImeList() {
		if (ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE) {
			mBus.post(new SettingsClicked());
		}
	}

	/**
	 * Each of the four buttons grows from scale 0 to 1.0 over 300 ms on an accelerate-decelerate
	 * curve. mImeDropDown is not animated, so it stays at scale 0.
	 */
	private void toggleMenu() {

		mDeleteKeyMappingButton.animate().scaleY(1.0f)
				.setDuration(300)
				.setInterpolator(new AccelerateDecelerateInterpolator());
		mImeChange.animate().scaleY(1.0f).setDuration(300)
				.setInterpolator(new AccelerateDecelerateInterpolator());
		mCloseKeyMappingButton.animate()
				.scaleY(1.0f).setDuration(300)
				.setInterpolator(new AccelerateDecelerateInterpolator());
		mSaveKeyMappingButton.animate().scaleY(1.0f)
				.setDuration(300)
				.setInterpolator(new AccelerateDecelerateInterpolator());

	}
}
