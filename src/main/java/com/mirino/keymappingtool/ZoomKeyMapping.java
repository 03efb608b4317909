package com.mirino.keymappingtool;

import android.app.Dialog;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.ini4j.Wini;

/** This class is responsible for handling addition,editing and 
 *  deletion of Zoom key mapping and it's addition and removal
 *  from Config file.
 */

public class ZoomKeyMapping
{
	/**
	 * Keys are "Zoom Out" and "Zoom In", while the methods take the bare direction, "In" or "Out".
	 * An empty string marks a direction as unmapped.
	 */
	private HashMap<String, String> zoomKeysMapping;

	private Wini configFileEditor;

	private String tempKey;
	private String tempActionString;
	private String direction;
	private String toBeDeleted;
	private String existingKeyType;

	private static Dialog dpadMappingDialog;

	private boolean isAlreadyMapped;

	private ZoomKeyMappingView zoomKeyMappingView;
	private SwipeMappingKeyView tempView;

	private RelativeLayout mainContainer;
	private CustomBlueStacksToast message;
	private Context context;

	// Constructor
	public ZoomKeyMapping(Wini configEditor, RelativeLayout parentLayout, MappingParams mappingParams)
	{
		// save the object reference of caller to use it's methods and variable,  if required
		configFileEditor = configEditor;
		// Only the config editor and the parent layout are kept from the arguments. The zoom
		// labels are shown in the parent layout.
		mainContainer = parentLayout;
		zoomKeyMappingView = new ZoomKeyMappingView(parentLayout.getContext());
		mainContainer.addView(zoomKeyMappingView);
		zoomKeysMapping = new HashMap<String, String>();

		setDirections();
	}

	/** Resets all the directions to unmapped */
	private void setDirections()
	{
		zoomKeysMapping.clear();
		zoomKeysMapping.put("Zoom Out", "");
		zoomKeysMapping.put("Zoom In", "");
	}

	/**
	 * It receives the key and direction, maps it to the respective
	 * direction and adds it to the file
	 */
	protected void addMapping(String tempValue, String direction)
	{

		// The view is updated first, then the map, then the file.
		zoomKeyMappingView.setZoomKeyValue(tempValue, direction);
		zoomKeysMapping.put("Zoom " + direction, tempValue);
		addZoomKeyToFile(tempValue,direction);
	}

	// Edits the key of the sent direction of Zoom

	protected void editMapping(String tempKey,String direction)
	{
		
		zoomKeyMappingView.setZoomKeyValue(tempKey, direction);
		zoomKeysMapping.put("Zoom " + direction, tempKey);
		// addZoomKeyToFile repeats this duplicate removal itself.
		removeDuplicateMapping("Swipe" + direction);
		addZoomKeyToFile(tempKey,direction);
	}

	/** It checks whether the sent name is one of the Zoom directions */
	protected boolean containsKey(String keyName)
	{
		isAlreadyMapped = false;
		if(zoomKeysMapping.containsKey(keyName))
		{
			isAlreadyMapped = true;
		}

		return isAlreadyMapped;
	}

	/** It checks on which type of Zoom Key the sent key is mapped */
	protected String getKeyType(String tempKey)
	{
		// If a key sits on both directions, "Zoom In" wins. "Not found" is returned when neither
		// matches. tempKey must not be null.
		existingKeyType = "Not found";
		if(tempKey.equals(zoomKeysMapping.get("Zoom Out")))
			existingKeyType = "Zoom Out";
		if(tempKey.equals(zoomKeysMapping.get("Zoom In")))
			existingKeyType = "Zoom In";

		return existingKeyType;
	}

	/** Removes the key and guidance from file for the sent key */
	protected void removeZoomKeyFromFile(String tempKey)
	{
		// The Keys entry goes first. The Strings entry is found through the Guidance value, so it
		// goes before the Guidance entry.
		configFileEditor.remove("Keys", tempKey);
		if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(tempKey))
		{
			if(configFileEditor.get("Strings") != null)
			{
				if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", tempKey)))
				{
					configFileEditor.remove("Strings", configFileEditor.get("Guidance", tempKey));
					configFileEditor.remove("Guidance", tempKey);
				}
			}
			else
			{
				configFileEditor.remove("Guidance", tempKey);
			}
		}

	}

	/** Removes all the keys and values mapped from config file */
	protected void removeZoomMappingFromFile()
	{
		for(String tempKey : zoomKeysMapping.keySet())
		{
			// Only entries holding a key are removed from the file and reset to empty.
			if(zoomKeysMapping.get(tempKey) == null || zoomKeysMapping.get(tempKey).equals(""))
				continue;
			else
			{
				removeZoomKeyFromFile(zoomKeysMapping.get(tempKey));
				zoomKeysMapping.put(tempKey, "");
			}
		}
	}

	/** Adds zoom mapping to the file and file has some keys, guidance */
	protected void addZoomKeyToFile(String tempKey,String direction)
	{
		// First, remove the duplicate mapping of the direction
		removeDuplicateMapping("Swipe" + direction);

		// Now add/replace the key as per the direction
		if(tempKey != null && !tempKey.equals(""))
		{
			// For direction "In" this writes "SwipeIn" under Keys, "SZoomIn" under Guidance and
			// the label "Zoom In" under Strings.
			configFileEditor.put("Keys", tempKey, "Swipe" + direction);
			configFileEditor.put("Guidance", tempKey, "SZoom" + direction);
			configFileEditor.put("Strings", "SZoom" + direction, "Zoom " + direction);
		}

	}

	/**
	 * It removes the duplicated keys from file if new key is mapped to already
	 * existing key
	 */
	protected void removeDuplicateMapping(String zoomKey)
	{
		// Now delete the duplicate mapping if exists from the file
		toBeDeleted = null;
		if(configFileEditor.get("Keys") != null && configFileEditor.get("Keys").containsValue(zoomKey))
		{
			for(String temp : configFileEditor.get("Keys").keySet())
			{
				if(configFileEditor.get("Keys", temp).equals(zoomKey))
				{
					toBeDeleted = temp;
				}
			}
		}

		if(toBeDeleted != null && !toBeDeleted.equals("No Key"))
			removeZoomKeyFromFile(toBeDeleted);
	}

	// Returns the direction for the sent key
	protected String getDirection(String keyName)
	{
		if(zoomKeysMapping.get("Zoom Out").equals(keyName))
		{
			direction = "Out";
		}
		if(zoomKeysMapping.get("Zoom In").equals(keyName))
		{
			direction = "In";
		}
		return direction;
	}
	
	/**
	 * Returns null for any name not stored in the map.
	 */
	protected String getValue(String direction){
		return zoomKeysMapping.get(direction);
	}
	// Removes the key of the sent direction from file
	protected void removeZoomMapping(String direction)
	{
		// Removes the file entries of the key stored under this direction, then clears its text
		// view.
		removeZoomKeyFromFile(zoomKeysMapping.get("Zoom " + direction));
		
		// After removing the key value clear the TextView too by passing the empty string 
		switch(direction)
		{

		case "In" :
			zoomKeyMappingView.setZoomKeyValue("", "In");
			zoomKeysMapping.put("Zoom In", "");
			break;
		case "Out" : 
			zoomKeyMappingView.setZoomKeyValue("", "Out");
			zoomKeysMapping.put("Zoom Out", "");
			break;
		}
	}
}
