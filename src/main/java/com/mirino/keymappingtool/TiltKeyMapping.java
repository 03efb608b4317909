package com.mirino.keymappingtool;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.ini4j.Wini;

/** This class is responsible for handling addition, editing and 
 *  deletion of Tilt key mapping and also it's addition
 *  and removal from config file
 */
public class TiltKeyMapping
{
	/**
	 * Keys are the bare names "Up", "Down", "Left" and "Right". An empty string marks a direction
	 * as unmapped.
	 */
	private HashMap<String, String> tiltKeysMapping;
	private HashMap<String, String> tiltKeyGuidance;
	
	private Wini configFileEditor;

	private String tempKey;
	private String tempActionString;
	private String direction;
	private String toBeDeleted;
	private String existingKeyType;
	private int sensitivity;
	private boolean isAlreadyMapped;
	
	private CustomBlueStacksToast message;
	private Context context;

	public TiltKeyMapping(Wini configEditor, RelativeLayout parentLayout, MappingParams mappingParams)
	{
		configFileEditor = configEditor;
		tiltKeysMapping = new HashMap<String, String>();
		tiltKeyGuidance = new HashMap<String, String>();
		
		// Only the config editor is kept from the arguments.
		setDirections();
	}
		
	/** Resets all the directions to unmapped */
	private void setDirections()
	{
		tiltKeysMapping.clear();
		tiltKeysMapping.put("Up", "");
		tiltKeysMapping.put("Down", "");
		tiltKeysMapping.put("Left", "");
		tiltKeysMapping.put("Right", "");

		tiltKeyGuidance.clear();
		tiltKeyGuidance.put("Tilt Up", "");
		tiltKeyGuidance.put("Tilt Down", "");
		tiltKeyGuidance.put("Tilt Left", "");
		tiltKeyGuidance.put("Tilt Right", "");
	}
	
	/** This method is used to set the tilt value which is written
	 * for each direction in the mapping */
	protected void setSensitivity(int sensitivity)
	{
		this.sensitivity = sensitivity;
	}
	
	/** This method returns the tilt value which is written
	 * for each direction in the mapping */
	protected int getSensitivity()
	{
		return sensitivity;
	}
	
	/** It maps the sent key for individual directions for up,down,left and right*/
	protected void addMapping(String upKeyValue, String downKeyValue, String leftKeyValue, String rightKeyValue)
	{
		tiltKeysMapping.put("Up", upKeyValue);
		tiltKeysMapping.put("Down", downKeyValue);
		tiltKeysMapping.put("Left", leftKeyValue);
		tiltKeysMapping.put("Right", rightKeyValue);
		
		addTiltMappingToFile();
	}
	
	/** It edits the mapping for the particular direction for Tilt */ 
	protected void editMapping(String tempKey, String tempActionString, String direction)
	{	
		// The duplicate check here uses "Swipe " plus the direction. addTiltKeyToFile then checks
		// the bare direction as well.
		removeDuplicateMapping("Swipe "+direction);
		addTiltKeyToFile(tempKey,direction,tempActionString);
		tiltKeysMapping.put(direction, tempKey);
	}
	
	/** It returns whether the sent name is one of the Tilt directions */
	protected boolean containsKey(String keyName)
	{
		// This tests direction names, not mapped key names.
		isAlreadyMapped = false;
		if(tiltKeysMapping.containsKey(keyName))
		{
			isAlreadyMapped = true;
		}
				
		return isAlreadyMapped;
	}

	/** It returns whether the sent key is mapped to which type of Tilt key */
	protected String getKeyType(String tempKey)
	{
		// Matches are checked Up, Down, Left, Right, and later ones overwrite earlier ones, so a
		// key on several directions reports the last. tempKey must not be null.
		existingKeyType = "Not found";
		if(tempKey.equals(tiltKeysMapping.get("Up")))
			existingKeyType = "Tilt Up";
		if(tempKey.equals(tiltKeysMapping.get("Down")))
			existingKeyType = "Tilt Down";
		if(tempKey.equals(tiltKeysMapping.get("Left")))
			existingKeyType = "Tilt Left";
		if(tempKey.equals(tiltKeysMapping.get("Right")))
			existingKeyType = "Tilt Right";
		
		return existingKeyType;
	}
	
	/** It removes the key mapping and guidance for the sent key from file */
	protected void removeTiltKeyFromFile(String tempKey)
	{
		// The Keys entry is removed first. The Strings entry is named by the Guidance value, so it
		// is removed before the Guidance entry. If Strings exists but lacks that id, the Guidance
		// entry is kept.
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
	
	/** It removes the Tilt mapping and guidance values from the config file */
	protected void removeTiltMappingFromFile()
	{
		for(String tempKey : tiltKeysMapping.keySet())
		{
			// Only directions holding a key are removed from the file and reset to empty.
			if(tiltKeysMapping.get(tempKey) == null || tiltKeysMapping.get(tempKey).equals(""))
				continue;
			else
			{
				removeTiltKeyFromFile(tiltKeysMapping.get(tempKey));
				tiltKeysMapping.put(tempKey, "");							
			}
		}
	}
	
	/** It deletes the mapped key and guidance keys in the config file */
	protected void deleteTiltMapping(String direction)
	{
		removeTiltMappingFromFile();
		// The direction argument is not used; all four directions are cleared.
		setDirections();
	}
	
	/** It adds the sent Tilt key and the guidance to the config file */
	protected void addTiltKeyToFile(String tempKey,String direction,String actionStringName)
	{
		// Any key whose guidance marks this direction is dropped first, before the new key is
		// written.
		removeDuplicateMapping(direction);	
		
		switch(direction)
		{
		
		case "Up" :
			// A null or empty key writes nothing to the file.
			if(tempKey != null && !tempKey.equals(""))
			{				
				// Up and Down put the sensitivity in the first coordinate, Left and Right in the
				// second. With sensitivity 5, Up writes "Tilt Absolute (5,0) Return" and Down
				// writes "(-5,0)".
				configFileEditor.put("Keys", tempKey,  "Tilt Absolute (" + sensitivity + ",0) Return");
				configFileEditor.put("Guidance", tempKey, "STiltUp");
				configFileEditor.put("Strings", "STiltUp", "Tilt Up");
			}
			break; 

		case "Down" :
			if(tempKey != null && !tempKey.equals(""))
			{
				configFileEditor.put("Keys", tempKey,  "Tilt Absolute (-" + sensitivity + ",0) Return");
				configFileEditor.put("Guidance", tempKey, "STiltDown");
				configFileEditor.put("Strings", "STiltDown", "Tilt Down");
			}
			break; 

		case "Left" :
			if(tempKey != null && !tempKey.equals(""))
			{
				configFileEditor.put("Keys", tempKey,  "Tilt Absolute (0,-" + sensitivity + ") Return");
				configFileEditor.put("Guidance", tempKey, "STiltLeft");
				configFileEditor.put("Strings", "STiltLeft", "Tilt Left");							
			}
			break; 

		case "Right" : 
			if(tempKey != null && !tempKey.equals(""))
			{
				configFileEditor.put("Keys", tempKey,  "Tilt Absolute (0," + sensitivity + ") Return");
				configFileEditor.put("Guidance", tempKey, "STiltRight");
				configFileEditor.put("Strings", "STiltRight", "Tilt Right");
			}
			break;
		}				
	}
	
	/** It adds the mapping to the file for all the four directions mapped using the mapping tool */
	protected void addTiltMappingToFile()
	{
		addTiltKeyToFile(tiltKeysMapping.get("Up"),"Up","Tilt Up");
		addTiltKeyToFile(tiltKeysMapping.get("Down"),"Down","Tilt Down");
		addTiltKeyToFile(tiltKeysMapping.get("Left"),"Left","Tilt Left");
		addTiltKeyToFile(tiltKeysMapping.get("Right"),"Right","Tilt Right");
	}
	
	/** It removes the duplicate mapping if the same key is already mapped 
	 * to different key that same key is replaced by another key */
	protected void removeDuplicateMapping(String swipeKey)
	{
		// The last key whose Guidance id is "STilt" plus swipeKey is kept for removal. The "No
		// Key" placeholder is never removed.
		toBeDeleted = null;
		if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsValue("STilt" + swipeKey))
		{
			for(String temp : configFileEditor.get("Guidance").keySet())
			{
				if(("STilt" + swipeKey).equals(configFileEditor.get("Guidance", temp)))
				{
					toBeDeleted = temp;
				}
			}
		}
		
		if(toBeDeleted != null && !toBeDeleted.equals("No Key"))
			removeTiltKeyFromFile(toBeDeleted);		
	}
	
	/** It returns the direction for the particular key for which the input arrives */
	protected String getDirection(String keyName)
	{
		// The direction field is not reset, so the previous result is returned when no direction
		// matches.
		if(tiltKeysMapping.get("Up").equals(keyName))
		{
			direction = "Up";
		}
		if(tiltKeysMapping.get("Down").equals(keyName))
		{
			direction = "Down";
		}
		if(tiltKeysMapping.get("Left").equals(keyName))
		{
			direction = "Left";
		}
		if(tiltKeysMapping.get("Right").equals(keyName))
		{
			direction = "Right";
		}
		return direction;
	}

	/** It removes the key mapping and guidance for the sent direction of particular Tilt key from file */
	protected void removeTiltMapping(String direction)
	{	
		// Removes the file entries of the key currently on this direction. An unknown direction
		// leaves the map unchanged.
		removeTiltKeyFromFile(tiltKeysMapping.get(direction));
		
		switch(direction)
		{
		case "Up" : 
			tiltKeysMapping.put("Up", "");
			break;
		case "Down" : 
			tiltKeysMapping.put("Down", "");
			break;
		case "Left" : 
			tiltKeysMapping.put("Left", "");
			break;
		case "Right" : 
			tiltKeysMapping.put("Right", "");
			break;		
		}
	}	
}
