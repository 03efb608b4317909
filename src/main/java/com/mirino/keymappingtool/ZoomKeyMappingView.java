package com.mirino.keymappingtool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * It holds the 2 text views for zoom in and zoom out showing the name of added key for specific direction 
 *
 */

public class ZoomKeyMappingView extends LinearLayout
{
	private LayoutInflater inflater;
	private TextView zoomIn,zoomOut;
	private String tempZoomKey;

	/**
	 * Every constructor calls init, so the view works both when built in code and when inflated
	 * from XML.
	 */
	public ZoomKeyMappingView(Context context)
	{
		super(context);
		init();
	}

	public ZoomKeyMappingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ZoomKeyMappingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/** Reads the XML for zoom layout */
	private void init()
	{
		inflater = LayoutInflater.from(getContext());
		// Inflating with this view as root makes the two text views its children, so findViewById
		// below finds them.
		inflater.inflate(R.layout.zoom_layout, this);
		zoomIn = findViewById(R.id.zoomInKey);
		zoomOut = findViewById(R.id.zoomOutKey);
	}
	
	/** Sets the key for the Text view of the sent direction */
	protected void setZoomKeyValue(String key, String direction)
	{

		// direction must be exactly "In" or "Out"; any other value is ignored.
		switch(direction)
		{
			case "In" : 
				zoomIn.setText(key);
				break;
			case "Out" : 
				zoomOut.setText(key);
				break;
		}
		
	}

	/** Removes the specific key from the zoom text views */
	protected void removeZoomKey(String direction)
	{
		// This has the same effect as setZoomKeyValue with an empty key.
		switch(direction)
		{
			case "In" : 
				zoomIn.setText("");
				break;
			case "Out" : 
				zoomOut.setText("");
				break;
		}
	}
}
