/*
 * Shows a short text message in a custom toast layout, anchored at the bottom centre of the
 * screen. The constructor inflates the layout, fills in the text and shows the toast at once, so a
 * caller only needs to construct it.
 */
package com.mirino.keymappingtool;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class CustomBlueStacksToast extends Toast{
	private Context context;
	private String messageText;
	private View ToastLayout;
	private LayoutInflater inflater;
	private TextView toastText;
	
	public CustomBlueStacksToast(Context context, String messageText) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.messageText = messageText;
		init();
	}

	private void init() {	
		// The context is cast to Activity to find the root view, so the context passed in must be
		// an Activity.
		ToastLayout = inflater.inflate(R.layout.custom_bluestacks_toast, (ViewGroup)((Activity)context).findViewById(R.id.toast_layout_root));
		setView(ToastLayout);
		toastText = ToastLayout.findViewById(R.id.toasttextcontent);
		toastText.setText(messageText);
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		setDuration(Toast.LENGTH_SHORT);
		showMessageToast();
	}
	
	public void showMessageToast()
	{
		show();
	}	
}
