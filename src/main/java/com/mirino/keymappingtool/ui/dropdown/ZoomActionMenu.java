package com.mirino.keymappingtool.ui.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.model.eventbus.ZoomItemClicked;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Menu to select Zoom Action
 */
@EViewGroup(R.layout.dropdown_zoom)
public class ZoomActionMenu extends LinearLayout {

	@ViewById(R.id.linearlayout_zoom_in)
	protected LinearLayout mZoomIn;
	@ViewById(R.id.linearlayout_zoom_out)
	protected LinearLayout mZoomOut;
	@ViewById(R.id.textview_key_zoom_in)
	protected TextView mZoomInKey;
	@ViewById(R.id.textview_key_zoom_out)
	protected TextView mZoomOutKey;

	private EventBus mBus = EventBus.getDefault();
	private ServiceKeyMapper mService;
	// Variable to save the state of the list
	private boolean mListOpen;

	public ZoomActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call this before a row that shows a key is clicked while the list is open.
	 */
	public void setInstance(ServiceKeyMapper service) {
		mService = service;
	}

	/**
	 * Event direction codes are out 0, in 1 (the zoom dialog's), which are not the codes
	 * setZoomKeyValue takes.
	 */
	@Click(R.id.linearlayout_zoom_out)
	protected void onZoomOutClicked() {
		onZoomClicked(mZoomOutKey, 0);
	}

	@Click(R.id.linearlayout_zoom_in)
	protected void onZoomInClicked() {
		onZoomClicked(mZoomInKey, 1);
	}

	private void onZoomClicked(TextView keyView, int direction) {
		if (isListOpen()) {
			String key = keyView.getText().toString();
			if (key.isEmpty())
				mBus.post(new ZoomItemClicked(direction));
			else
				mBus.post(new ZoomItemClicked(key,
					mService.getCfgManager().getActionNameForKey(key), direction));
		}
	}

	public boolean isListOpen() {
		return mListOpen;
	}

	public void setListOpen(boolean isOpen) {
		mListOpen = isOpen;
		this.setClickable(isOpen);
		mZoomIn.setClickable(isOpen);
		mZoomOut.setClickable(isOpen);
	}

	/**
	 * Codes here are zoom out 28, zoom in 29. Any other code, or a null key, changes nothing.
	 */
	public void setZoomKeyValue(int zoomDir, String key) {
		if (key == null)
			return;
		TextView keyView;
		if (zoomDir == 28)
			keyView = mZoomOutKey;
		else if (zoomDir == 29)
			keyView = mZoomInKey;
		else
			return;
		keyView.setText(key);
		boolean mid = getResources().getDisplayMetrics().density == 1.5;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (key.length() > 1)
				keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mid ? 12 : 19);
			else
				keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mid ? 19 : 20);
		} else {
			if (key.length() > 1)
				keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mid ? 8 : 12);
			else
				keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mid ? 17 : 18);
		}
	}

	public void reset() {
		mZoomInKey.setText("");
		mZoomOutKey.setText("");
	}

	public void unregisterEvents() {
		mBus.unregister(this);
	}
}
