/*
 * Shows the four swipe directions of a dropdown, each with a label holding the key mapped to it,
 * and turns row taps into SwipeItemClicked events on the default EventBus. Callers fill the labels
 * through setSwipeKeyValue and clear them with reset. Taps are gated through setListOpen, which
 * records the open state and also sets the clickability of the rows. While the list is open, a tap
 * on a row with an empty label posts only the direction index. Otherwise it also posts the key and
 * the action name that the ServiceKeyMapper's config manager gives for it, so setInstance must run
 * before such a tap.
 */
package com.mirino.keymappingtool.ui.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.model.eventbus.SwipeItemClicked;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Menu to select Swipe Action
 */

@EViewGroup(R.layout.dropdown_swipe)
public class SwipeActionMenu extends LinearLayout{

	/**
	 * View fields are filled by id once R.layout.dropdown_swipe is inflated; until then they are
	 * null, so every method below that touches them needs the inflated view.
	 */
	@ViewById(R.id.dropSwipe)
	protected LinearLayout mSwipeactionMenu;
	@ViewById(R.id.linearlayout_swipe_right)
	protected LinearLayout mSwipeRight;
	@ViewById(R.id.linear_layout_swipe_left)
	protected LinearLayout mSwipeLeft;
	@ViewById(R.id.linearlayout_swipe_up)
	protected LinearLayout mSwipeUp;
	@ViewById(R.id.linearlayout_swipe_down)
	protected LinearLayout mSwipeDown;
	@ViewById(R.id.textview_key_swipe_right)
	protected TextView mSwipeRightKey;
	@ViewById(R.id.textview_key_swipe_left)
	protected TextView mSwipeLeftKey;
	@ViewById(R.id.textview_key_swipe_up)
	protected TextView mSwipeUpKey;
	@ViewById(R.id.textview_key_swipe_down)
	protected TextView mSwipeDownKey;

	
	// Context
	private Context mContext;
	/**
	 * Process-wide bus; every event posted by the click handlers below goes to its subscribers.
	 */
	private EventBus mBus = EventBus.getDefault();
	/**
	 * Set only by setInstance and read on each tap of a row whose label is non-empty, to look up
	 * the action name for the key.
	 */
	private ServiceKeyMapper mService;
	// Variable to save the state of the list
	private boolean mListOpen;

	public SwipeActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public void setInstance(ServiceKeyMapper service) {
		mService = service;
	}

	/**
	 * Stores the flag that every click handler checks first, and applies the same value to the
	 * clickability of this view and the four rows.
	 */
	public void setListOpen(boolean isOpen) {
		mListOpen = isOpen;
		this.setListClicakble(isOpen);
	}

	public boolean isListOpen() {
		return mListOpen;
	}
	
	private void init() {
		
	}
	
	/**
	 * Rows map to indices up 0, down 1, left 2, right 3. Example: with the list open, an empty
	 * left label posts SwipeItemClicked(2), while a label "A" posts "A", the action name for "A"
	 * and 2. With the list closed, nothing is posted.
	 */
	@Click(R.id.linear_layout_swipe_left)
	protected void onSwipeLeftClicked(){
		if(isListOpen()){
			if(mSwipeLeftKey.getText().toString().isEmpty())
				{	
					mBus.post(new SwipeItemClicked(2));
					Log.i("BSTKeyMapper : 52.19 ","Performing swipe click");
				}
			else
				mBus.post(new SwipeItemClicked(mSwipeLeftKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mSwipeLeftKey.getText().toString()),
					2));
		}
	}
	@Click(R.id.linearlayout_swipe_right)
	protected void onSwipeRightClicked(){
		if(isListOpen()){
			if(mSwipeRightKey.getText().toString().isEmpty())
				{	
					mBus.post(new SwipeItemClicked(3));
				}
			else
				mBus.post(new SwipeItemClicked(mSwipeRightKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mSwipeRightKey.getText().toString()),
					3));
		}		
	}
	@Click(R.id.linearlayout_swipe_up)
	protected void onSwipeUpClicked(){
		if(isListOpen()){	
			if(mSwipeUpKey.getText().toString().isEmpty())
				{	
					mBus.post(new SwipeItemClicked(0));
				}
			else
				mBus.post(new SwipeItemClicked(mSwipeUpKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mSwipeUpKey.getText().toString()),
					0));
		}	
	}
	
	@Click(R.id.linearlayout_swipe_down)
	protected void onSwipeDownClicked(){
		if(isListOpen()){
			if(mSwipeDownKey.getText().toString().isEmpty())
				{
					mBus.post(new SwipeItemClicked(1));
				}
			else
				mBus.post(new SwipeItemClicked(mSwipeDownKey.getText().toString(),
					mService.getCfgManager().getActionNameForKey(mSwipeDownKey.getText().toString()),
					1));
		}		
	}	
	
	/**
	 * Labels one direction and sizes its text from orientation, key length and display density.
	 * The direction codes taken here are 10, 11, 8 and 9, not the 0 to 3 indices posted on tap.
	 * Any other code, or a null key, changes nothing.
	 */
	public void setSwipeKeyValue(int swipeDir, String key) {
		if((key != null)){
			Log.i("BSTKeyMapper : 52.19 ","Mapping swipe key : " + key);
			switch (swipeDir) {
			// SWIPE UP
			case 10:
				mSwipeUpKey.setText(key);
				// A density of exactly 1.5 picks the smaller size, and keys longer than one
				// character get smaller text. Example: key "F1" in portrait gives 12sp at density
				// 1.5 and 19sp at 2.0; key "W" in landscape gives 17sp at 1.5 and 18sp otherwise.
				float density = getResources().getDisplayMetrics().density;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						else
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
					} else {
						if(density == 1.5)
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
						else
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
				}
				else {
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
						else
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					} else {
						if(density == 1.5)
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						else
							mSwipeUpKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
				}
				break;

			// SWIPE DOWN
			case 11:
				mSwipeDownKey.setText(key);
				density = getResources().getDisplayMetrics().density;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						else
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
					} else {
						if(density == 1.5)
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
						else
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
				}
				else {
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
						else
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					} else {
						if(density == 1.5)
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						else
							mSwipeDownKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
				}
				break;

			// SWIPE LEFT
			case 8:
				mSwipeLeftKey.setText(key);
				density = getResources().getDisplayMetrics().density;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						else  
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
					} else {
						// Left is the only swipe direction that uses 22sp here; the other three
						// use 20sp for a single-character key in portrait at other densities.
						if(density == 1.5)
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
						else
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
					}
				}
				else {
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
						else
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					} else {
						if(density == 1.5)
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						else
							mSwipeLeftKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
				}
				break;

			// SWIPE RIGHT
			case 9:
				mSwipeRightKey.setText(key);
				density = getResources().getDisplayMetrics().density;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
				{
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						else  
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
					} else {
						if(density == 1.5)
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
						else
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
				}
				else {
					if (key.length() > 1) {
						if(density == 1.5)
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
						else  
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					} else {
						if(density == 1.5)
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						else
							mSwipeRightKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
				}
				break;
			default:
				break;
			}

		}
	}
	
    /**
     * Empties all four labels, so each later tap posts only its direction index; the open state
     * and clickability stay as they were.
     */
    public void reset()
    {
    	mSwipeLeftKey.setText("");
    	mSwipeRightKey.setText("");
    	mSwipeUpKey.setText("");
    	mSwipeDownKey.setText("");
    }

    /**
     * Called by setListOpen. Calling it alone changes clickability without updating the open flag
     * that the handlers check.
     */
    public void setListClicakble(boolean isClickable) {
    	this.setClickable(isClickable);
		mSwipeDown.setClickable(isClickable);
		mSwipeLeft.setClickable(isClickable);
		mSwipeUp.setClickable(isClickable);
		mSwipeRight.setClickable(isClickable);	
	}
    
    /**
     * Detaches this view from the default bus so it receives no further events.
     */
    public void unregisterEvents(){
    	mBus.unregister(this);
    }
}
