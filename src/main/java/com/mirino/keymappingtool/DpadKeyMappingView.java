/*
 * Custom view showing a D-pad with one text label per direction and a close button, placed in its
 * parent by left and top margins. The first constructor inflates the layout into itself, looks up
 * the labels and the close button, and positions itself from the given params. The direction-keyed
 * methods then read and write those labels.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DpadKeyMappingView extends RelativeLayout {

	private LinearLayout dpadInterface;
	private TextView upKey, downKey, leftKey, rightKey, tempTextView;
	private RelativeLayout.LayoutParams dPadParams;
	protected ImageView closeButton;
	private String keyValue;
	private LayoutInflater inflater;

	public DpadKeyMappingView(Context context, MappingParams mappingParams) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dpad_layout, this);
		upKey = findViewById(R.id.upTextKey);
		downKey = findViewById(R.id.downTextKey);
		leftKey = findViewById(R.id.leftTextKey);
		rightKey = findViewById(R.id.rightTextKey);
		closeButton = findViewById(R.id.dpadCloseButton);
		// A view not yet added to a parent has no layout params, so wrap-content ones are created.
		dPadParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		if (dPadParams == null) {
			dPadParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		setPosition(mappingParams);
	}

	/**
	 * These constructors do not inflate the layout, so the labels and close button stay null; the
	 * direction methods need the first constructor.
	 */
	public DpadKeyMappingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DpadKeyMappingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
	}

	/**
	 * An unknown direction leaves the field unchanged, so the label returned by the previous call,
	 * or null, comes back.
	 */
	protected TextView getKey(String direction) {
		switch (direction) {
		case "Up":
			tempTextView = upKey;
			break;
		case "Down":
			tempTextView = downKey;
			break;
		case "Left":
			tempTextView = leftKey;
			break;
		case "Right":
			tempTextView = rightKey;
			break;
		}
		return tempTextView;
	}

	private void setPosition(MappingParams mappingParams) {
		dPadParams.leftMargin = mappingParams.getDpadMappingParams().marginLeft;
		dPadParams.topMargin = mappingParams.getDpadMappingParams().marginTop;

		// setLayoutParams is called again after the margins change so the parent lays the view out
		// at the new place.
		this.setLayoutParams(dPadParams);
	}

	protected void setNewPosition(MappingParams mappingParams) {
		setPosition(mappingParams);
	}

	// Get the key value stored in the button for a particular direction
	protected String getKeyValue(String direction) {
		// Returns the label's current text; as in getKey, an unknown direction returns the value
		// from the previous call.
		switch (direction) {
		case "Up":
			keyValue = upKey.getText().toString();
			break;
		case "Down":
			keyValue = downKey.getText().toString();
			break;
		case "Left":
			keyValue = leftKey.getText().toString();
			break;
		case "Right":
			keyValue = rightKey.getText().toString();
			break;
		}
		return keyValue;
	}

	protected void setDpadKey(String keyValue, String direction) {
		switch (direction) {
		case "Up":
			upKey.setText(keyValue);
			break;
		case "Down":
			downKey.setText(keyValue);
			break;
		case "Left":
			leftKey.setText(keyValue);
			break;
		case "Right":
			rightKey.setText(keyValue);
			break;
		}
	}

	protected void deleteDpadKey(String direction) {
		switch (direction) {
		case "Up":
			upKey.setText("");
			break;
		case "Down":
			downKey.setText("");
			break;
		case "Left":
			leftKey.setText("");
			break;
		case "Right":
			rightKey.setText("");
			break;
		}
	}
}
