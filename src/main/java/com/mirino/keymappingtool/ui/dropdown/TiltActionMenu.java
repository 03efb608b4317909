/*
 * Shows the four tilt directions with their mapped keys plus a sensitivity seek bar, and turns
 * user input into TiltItemClicked and TiltSensitivityChanged events on the default EventBus.
 * Callers fill the labels with setTiltKeyValue, which also refreshes the seek bar from
 * TiltKeyMapping's stored sensitivity, clear them with reset, and gate input through setListOpen.
 * While the list is open, a tap posts the direction index. When the label is non-empty, it also
 * posts the key and its action name from the ServiceKeyMapper's config manager, so setInstance
 * must run first. The amount label follows dragging, but an event is posted only when the touch
 * ends.
 */
package com.mirino.keymappingtool.ui.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.model.TiltKeyMapping;
import com.mirino.keymappingtool.model.eventbus.TiltItemClicked;
import com.mirino.keymappingtool.model.eventbus.TiltSensitivityChanged;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SeekBarTouchStop;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dropdown_tilt)
public class TiltActionMenu extends LinearLayout {

	/**
	 * Filled by id after R.layout.dropdown_tilt is inflated; null before that.
	 */
	@ViewById(R.id.linearlayout_tilt_right)
	protected LinearLayout mTiltRight;
	@ViewById(R.id.linearlayout_tilt_left)
	protected LinearLayout mTiltLeft;
	@ViewById(R.id.linearlayout_tilt_up)
	protected LinearLayout mTiltUp;
	@ViewById(R.id.linearlayout_tilt_down)
	protected LinearLayout mTiltDown;
	@ViewById(R.id.textview_key_tilt_right)
	protected TextView mTiltRightKey;
	@ViewById(R.id.textview_key_tilt_left)
	protected TextView mTiltLeftKey;
	@ViewById(R.id.textview_key_tilt_up)
	protected TextView mTiltUpKey;
	@ViewById(R.id.textview_key_tilt_down)
	protected TextView mTiltDownKey;
	@ViewById(R.id.textview_sensitivity_amount)
	protected TextView mTiltSensitivityAmount;
	@ViewById(R.id.seekbar_tilt_sensitivity)
	protected SeekBar mTiltSensitivity;

	// Context
	private Context mContext;
	// Variable to save the state of the list
	private boolean mListOpen;
	/**
	 * Default bus that receives every tilt event posted below.
	 */
	private EventBus mBus = EventBus.getDefault();
	private ServiceKeyMapper mService;

	public TiltActionMenu(Context context, AttributeSet attrib) {
		super(context, attrib);
	}
	
	public void setInstance(ServiceKeyMapper service) {
		mService = service;
	}

	/**
	 * Same index scheme as the swipe menu: up 0, down 1, left 2, right 3. Example: a left label
	 * "Q" posts "Q", its action name and 2, while an empty label posts TiltItemClicked(2) alone.
	 */
	@Click(R.id.linearlayout_tilt_left)
	protected void onTiltLeftClicked(){
		if(isListOpen()){
			if(mTiltLeftKey.getText().toString().isEmpty())
				mBus.post(new TiltItemClicked(2));
			else
				mBus.post(new TiltItemClicked(mTiltLeftKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mTiltLeftKey.getText().toString()),
					2));
		}
	}
	@Click(R.id.linearlayout_tilt_right)
	protected void onTiltRightClicked(){
		if(isListOpen()){
			if(mTiltRightKey.getText().toString().isEmpty())
				mBus.post(new TiltItemClicked(3));
			else
				mBus.post(new TiltItemClicked(mTiltRightKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mTiltRightKey.getText().toString()),
					3));
		}
	}
	@Click(R.id.linearlayout_tilt_up)
	protected void onTiltUpClicked(){
		if(isListOpen()){
			if(mTiltUpKey.getText().toString().isEmpty())
				mBus.post(new TiltItemClicked(0));	
			else
				mBus.post(new TiltItemClicked(mTiltUpKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mTiltUpKey.getText().toString()),
					0));
		}
	}
	
	@Click(R.id.linearlayout_tilt_down)
	protected void onTiltDownClicked(){
		if(isListOpen()){
			if(mTiltDownKey.getText().toString().isEmpty())
				mBus.post(new TiltItemClicked(1));
			else
				mBus.post(new TiltItemClicked(mTiltDownKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mTiltDownKey.getText().toString()),
					1));
		}
	}
	
	/**
	 * Runs on each progress change. Values under 12 are pushed back to 12 before the label
	 * updates, so 12 is the lowest value shown. Example: dragging to 5 resets the progress to 12
	 * and shows "12"; dragging to 40 shows "40". With the list closed, neither step runs.
	 */
	@SeekBarProgressChange(R.id.seekbar_tilt_sensitivity)
	protected void onTiltSensitivityChanging(){
		if(isListOpen()){
			if(mTiltSensitivity.getProgress() < 12)
				mTiltSensitivity.setProgress(12);
			updateSensitivity(mTiltSensitivity.getProgress());
		}
	}
	
	/**
	 * Posts the value once, when the finger lifts, rather than on every step of a drag. Nothing is
	 * posted with the list closed.
	 */
	@SeekBarTouchStop(R.id.seekbar_tilt_sensitivity)
	protected void onTiltSensitivityChanged(){
		if(isListOpen()){
			Log.i("BSTKeyMapper : 52.19 ","Tilt Sensitivity changed to : " + String.valueOf(mTiltSensitivity.getProgress()));
			mBus.post(new TiltSensitivityChanged(mTiltSensitivity.getProgress()));
		}
	}	
	private void updateSensitivity(int value) {
		mTiltSensitivityAmount.setText(String.valueOf(value));
	}

	public boolean isListOpen() {
		return mListOpen;
	}

	/**
	 * Records the flag checked by the click and seek bar handlers, and sets the clickability of
	 * this view and the four rows to match. The seek bar's own enabled state is not touched.
	 */
	public void setListOpen(boolean isOpen) {
		mListOpen = isOpen;
		this.setListClickable(isOpen);
	}

	/**
	 * tiltDir is unboxed by the switch, so a null direction throws NullPointerException when the
	 * key is non-null. Codes 16 to 19 select a label; any other code skips only the label step.
	 */
	public void setTiltKeyValue(Integer tiltDir, String key) {
		Log.i("BSTKeyMapper : 52.19 ","Tilt Keys Mapped : " + key);
			if(key != null){
				switch (tiltDir) {
					// TILT LEFT
					case 16:
						// Same size table as the swipe menu, except that a single-character key in
						// portrait uses 22sp for every tilt direction. Example: key "Up" in
						// landscape at density 1.5 gives 8sp; key "A" in portrait at density 3.0
						// gives 22sp.
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
						{
							if (key.length() > 1) {					
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								else
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
								else
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
							}
						}
						else {
							if (key.length() > 1) {					
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
								else
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
								else
									mTiltLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							}
						}
						mTiltLeftKey.setText(key);
						break;
					// TILT RIGHT
					case 17:
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
						{
							if (key.length() > 1) {					
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								else
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
								else
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
							}
						}
						else {
							if (key.length() > 1) {					
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
								else
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
								else
									mTiltRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							}
						}
						mTiltRightKey.setText(key);	
						break;
					// TILT UP
					case 18:
						mTiltUpKey.setText(key);
						
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
						{
							if (key.length() > 1) {
								
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								else
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
								else
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
							}
						}
						else {
							if (key.length() > 1) {
								
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
								else
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
								else
									mTiltUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							}
						}
						break;									
					// TILT DOWN
					case 19:
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
						{
							if (key.length() > 1) {
								
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								else
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
								else
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
							}
						}
						else {
							if (key.length() > 1) {
								
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
								else
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							} else {
								if(getResources().getDisplayMetrics().density == 1.5)
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
								else
									mTiltDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							}
						}
						mTiltDownKey.setText(key);
						break;
				}
					// Runs for every non-null key, even one with an unknown direction code, and
					// moves the seek bar and amount label to the value held by TiltKeyMapping.
					setTiltSensitivity(TiltKeyMapping.getTiltSensitivity());
			}
		}
		
	/**
	 * Sets the progress and the label together so they agree without waiting for a drag.
	 */
	public void setTiltSensitivity(int value) {
		mTiltSensitivity.setProgress(value);
		this.updateSensitivity(value);
		
	}	
	
	/**
	 * Clears the four labels and moves the seek bar to the minimum of 12. The amount label changes
	 * only if the progress handler runs with the list open.
	 */
	public void reset()
    {
    	mTiltLeftKey.setText("");
    	mTiltRightKey.setText("");
    	mTiltUpKey.setText("");
    	mTiltDownKey.setText("");
    	mTiltSensitivity.setProgress(12);
    }
   
    
    /**
     * Called by setListOpen. Using it alone leaves the open flag unchanged, and the handlers still
     * follow that flag.
     */
    public void setListClickable(boolean isClickable) {
    	this.setClickable(isClickable);
    	mTiltLeft.setClickable(isClickable);
    	mTiltRight.setClickable(isClickable);
    	mTiltUp.setClickable(isClickable);
    	mTiltDown.setClickable(isClickable);
	}

	/**
	 * Detaches this view from the default bus so it gets no further events.
	 */
	public void unregisterEvents(){
    	mBus.unregister(this);
    }
}
