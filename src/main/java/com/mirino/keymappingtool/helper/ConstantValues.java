/*
 * Turns a single key press in an EditText into a readable key name. setKeyHandler stores the field
 * and its dialog, then installs a listener that, on key release, writes the key's display label.
 * For some codes it swaps in a named label at smaller text, for Home, Shift, Tab, paging, Ctrl,
 * Alt and Del it blanks the field, and Escape dismisses the dialog.
 */
package com.mirino.keymappingtool.helper;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.EditText;

import com.mirino.keymappingtool.R;

public class ConstantValues {
	public static final String TAG = "BlueStacksKeyMapper";
	
	
	/**
	 * Every listener this instance installs reads these fields when a key arrives, so a second
	 * setKeyHandler call redirects earlier listeners to the new field and dialog.
	 */
	private EditText tempText;
	private Dialog tempDialog;

	public void setKeyHandler(EditText temp, Dialog dialog) {
		tempText = temp;
		tempDialog = dialog;

		tempText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.d(TAG, "onKey :: keycode:" + keyCode + ":: event :" + event
						+ "label :" + event.getDisplayLabel() + "unicode :"
						+ event.getUnicodeChar());
				
				// Key-down events are consumed without changing the field
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					// Only a release writes the display label; for ACTION_MULTIPLE the switch
					// below still runs on whatever text the field already holds.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						tempText.setText("" + event.getDisplayLabel());
						tempText.setTextColor(Color.WHITE);
					}
					// Runs after the label is written, so these cases override it: a release of
					// code 19 first shows its display label, then the key_up string at size 15.
					switch (keyCode) {
					case 19:
						tempText.setText(R.string.key_up);
						tempText.setTextSize(15);
						break;
					case 21:
						tempText.setText(R.string.key_left);
						tempText.setTextSize(15);
						break;
					case 22:
						tempText.setText(R.string.key_right);
						tempText.setTextSize(15);
						break;
					case 20:
						tempText.setText(R.string.key_down);
						tempText.setTextSize(15);
						break;
					case 62:
						tempText.setText(R.string.space);
						tempText.setTextSize(15);
						break;
					case 66:
						tempText.setText("Enter");
						tempText.setTextSize(15);
						break;
					case KeyEvent.KEYCODE_ESCAPE:
						// The field keeps the display label written above.
						tempDialog.dismiss();
						break;
					case KeyEvent.KEYCODE_HOME:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_SHIFT_LEFT:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_SHIFT_RIGHT:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_TAB:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_PAGE_UP:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_PAGE_DOWN:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_CTRL_LEFT:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_ALT_LEFT:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_CTRL_RIGHT:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_ALT_RIGHT:
						tempText.setText("");
						break;
					case KeyEvent.KEYCODE_DEL:
						tempText.setText("");
						break;
					default:
						// Any other key keeps its display label, shown larger.
						tempText.setTextSize(25);
						break;
					}
				}
				// Consuming every event, key-downs included, stops the EditText from inserting
				// typed characters itself.
				return true;
			}
		});
	}
}
