/*
 * A wrapper around the key mapping Switch that forwards user toggles to ServiceKeyMapper. init
 * sets the starting state and only then attaches the listener, so that first setChecked calls no
 * service.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.keymapping_switch)
public class KeyMappingSwitch extends LinearLayout{

	/**
	 * AndroidAnnotations binds this field after the layout is inflated, so init and toggleState
	 * need that to have happened.
	 */
	@ViewById(R.id.switch_key_mapping)
	protected Switch mKeyMappingSwitch;
	public static boolean mSwitchInitialised = false;
	
	private ServiceKeyMapper mService;
	
	public KeyMappingSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Optional, because the listener falls back to the shared service instance when none was
	 * given.
	 */
	public void setInstance(ServiceKeyMapper service){
		this.mService = service;
	}
	
	public void init(boolean checked){
		mKeyMappingSwitch.setChecked(checked);
		mKeyMappingSwitch
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mService == null){
					mService = ServiceKeyMapper.getInstane();
				}
				// A checked switch disables key mapping and an unchecked one enables it.
				if (isChecked) {
					mService.disableKeyMapping();
				} else {
					mService.enableKeyMapping();
				}
			}
		});
	}
	
	/**
	 * After init, this fires the listener when the state changes, so the service is called too.
	 */
	public void toggleState(boolean check){
		mKeyMappingSwitch.setChecked(check);
	}
}
