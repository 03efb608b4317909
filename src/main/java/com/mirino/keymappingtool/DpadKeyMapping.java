/*
 * Keeps one on-screen D-pad and its four direction keys in step with the ini file. dpadKeysMapping
 * maps each direction name to the key typed for it, with "" for none. addMapping creates the view,
 * records the drop point, fills the map and writes the entries; displaceMapping rewrites them at a
 * new point; deleteDpadMapping removes them and the view. Each mapped key gets three file entries:
 * a Keys entry with the swipe action and position, a Guidance entry naming a string id, and a
 * Strings entry with the label.
 */
package com.mirino.keymappingtool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

import org.ini4j.Wini;

public class DpadKeyMapping
{
	private Wini configFileEditor;
	private RelativeLayout mainContainer;
	private Context context;
	private HashMap<String, String> dpadKeysMapping;
	protected MappingParams mappingParams;
	private DpadKeyMappingView dpadKeyMappingView;
	private static String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	private String existingKeyType, tempKey, tempActionString, direction;
	private ImageView deleteDpadButton;
	private boolean isAlreadyMapped;
	private DpadKeyMappingView tempView;
	private CustomBlueStacksToast message;
	/**
	 * Static, so each new DpadKeyMapping replaces the dialog that showDpadAlert shows.
	 */
	private static Dialog dpadMappingDialog;
	private int dpadPositionX, dpadPositionY;


	public DpadKeyMapping(Wini configfileEditorObject,
			RelativeLayout mainContainer, MappingParams mappingParams) {
		configFileEditor = configfileEditorObject;
		this.mainContainer = mainContainer;
		context = mainContainer.getContext();
		dpadKeysMapping = new HashMap<String, String>();
		this.mappingParams = mappingParams;
		dpadMappingDialog = new Dialog(context);
		setDirections();

	}

	/**
	 * Resets the map to the four direction names with no key. It runs on construction and after a
	 * delete, so the map holds exactly these four entries.
	 */
	private void setDirections() {
		dpadKeysMapping.clear();
		dpadKeysMapping.put("Up", "");
		dpadKeysMapping.put("Down", "");
		dpadKeysMapping.put("Left", "");
		dpadKeysMapping.put("Right", "");
	}

	protected void addMapping(String keyValueUp, String keyValueDown,
			String keyValueLeft, String keyValueRight) {
		dpadKeyMappingView = new DpadKeyMappingView(context, mappingParams);
		mainContainer.addView(dpadKeyMappingView);
		deleteDpadButton = dpadKeyMappingView.closeButton;
		deleteDpadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteDpadMapping();
			}
		});
		// The drop point is saved before writing because addDpadKeyToFile builds every position
		// from these fields.
		dpadPositionX = mappingParams.getDropPoint_x();
		dpadPositionY = mappingParams.getDropPoint_y();
		updateDpadValues(keyValueUp, keyValueDown, keyValueLeft, keyValueRight);
		addDpadMappingToFile();
	}

	protected void displaceMapping() {
		// Old entries are removed before the new drop point is read. This also resets every map
		// value to "", so the values are restored afterwards.
		HashMap<String, String> savedKeys = new HashMap<String, String>(dpadKeysMapping);
		removeDpadMappingFromFile();
		dpadKeysMapping.putAll(savedKeys);
		dpadPositionX = mappingParams.getDropPoint_x();
		dpadPositionY = mappingParams.getDropPoint_y();
		dpadKeyMappingView.setNewPosition(mappingParams);
		mainContainer.invalidate();
		addDpadMappingToFile();
		storeFile();
	}

	protected void editMapping(String key, String direction) {
		mainContainer.invalidate();
	}

	/**
	 * Looks up the map's keys, which are the direction names, so this returns true only for "Up",
	 * "Down", "Left" or "Right".
	 */
	protected boolean containsKey(String key) {
		isAlreadyMapped = false;
		if (dpadKeysMapping.containsKey(key))
			isAlreadyMapped = true;
		return isAlreadyMapped;
	}

	/**
	 * Every check runs, so a later direction wins: if "W" is set for both Up and Right, the result
	 * is "D-pad Right".
	 */
	protected String getKeyType(String key) {
		existingKeyType = "Not found";
		if (key.equals(dpadKeysMapping.get("Up")))
			existingKeyType = "D-pad Up";
		if (key.equals(dpadKeysMapping.get("Down")))
			existingKeyType = "D-pad Down";
		if (key.equals(dpadKeysMapping.get("Left")))
			existingKeyType = "D-pad Left";
		if (key.equals(dpadKeysMapping.get("Right")))
			existingKeyType = "D-pad Right";
		return existingKeyType;
	}

	private void setClickable(TextView dPadKey) {
		dPadKey.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}

	protected static void showDpadAlert() {
		dpadMappingDialog.show();
	}

	/**
	 * A non-empty key is shown on that direction's label; an empty one leaves the label as is and
	 * gets a click listener instead.
	 */
	protected void setDpadKeyValue(String keyValue, String direction) {
		if (!keyValue.equals("") && keyValue != null) {
			dpadKeyMappingView.setDpadKey(keyValue, direction);
		} else {
			setClickable(dpadKeyMappingView.getKey(direction));
		}
	}

	protected void removeDpadKey(String key) {
		dpadKeyMappingView.getKey(getDirection(key)).setText("");
		setClickable(dpadKeyMappingView.getKey(getDirection(key)));
	}

	/**
	 * As in getKeyType, the last match wins; if no direction holds the key, the value left in the
	 * field by an earlier call is returned.
	 */
	protected String getDirection(String key) {
		if (dpadKeysMapping.get("Up").equals(key)) {
			direction = "Up";
		}
		if (dpadKeysMapping.get("Down").equals(key)) {
			direction = "Down";
		}
		if (dpadKeysMapping.get("Left").equals(key)) {
			direction = "Left";
		}
		if (dpadKeysMapping.get("Right").equals(key)) {
			direction = "Right";
		}
		return direction;
	}

	/**
	 * Removes the Guidance entry for the key and the Strings entry it names. When a Strings
	 * section exists, both go only if Strings holds that id; when there is no Strings section,
	 * just the Guidance entry is removed.
	 */
	protected void removeMappingFromFile(String keyString) {
		if (configFileEditor.get("Guidance") != null) {
			if (configFileEditor.get("Guidance").containsKey(
					keyString)) {
				if (configFileEditor.get("Strings") != null) {
					
					if (configFileEditor.get(
							"Strings")
							.containsKey(
									configFileEditor.get(
											"Guidance",
											keyString))) {
						
						configFileEditor.remove(
								"Strings",
								configFileEditor.get(
										"Guidance",
										keyString));
						
						configFileEditor.remove(
								"Guidance",
								keyString);
					}
				}
				else
				{
					configFileEditor.remove(
							"Guidance",
							keyString);
				}
			}
		}
	}

	/**
	 * Each mapped direction loses its Keys, Guidance and Strings entries and is reset to "". The
	 * file is not stored here; the callers shown store it afterwards.
	 */
	protected void removeDpadMappingFromFile() {
		for (String tempKey : dpadKeysMapping.keySet()) {
			if (dpadKeysMapping.get(tempKey) != null
					&& !dpadKeysMapping.get(tempKey).equals("")) {
				configFileEditor.remove("Keys", dpadKeysMapping.get(tempKey));
				removeMappingFromFile(dpadKeysMapping.get(tempKey));
				dpadKeysMapping.put(tempKey, "");
			}
		}
	}

	protected void deleteDpadMapping() {
		// Entries are removed first, while the map still holds the keys; setDirections then clears
		// the map and storeFile writes the result.
		removeDpadMappingFromFile();
		mainContainer.removeView(dpadKeyMappingView);
		setDirections();
		storeFile();
	}

	/**
	 * Writes the file out; a failure only shows the save-failed toast.
	 */
	private void storeFile() {
		try {
			configFileEditor.store();
		} catch (IOException e) {
			message = new CustomBlueStacksToast(
					context,
					context
							.getResources()
							.getString(R.string.file_save_failed));
			message.show();
		}
	}

	protected void addDpadKeyToFile(String keyName, String direction) {
		if (keyName != null && !keyName.equals("")) {
			// Example: key "W" for Up at drop point (40,70) gives Keys W = "SwipeHold Up (40,70)",
			// Guidance W = "SMoveUp" and Strings SMoveUp = "Move Up". Empty or null keys write
			// nothing.
			configFileEditor.put("Keys", keyName, "SwipeHold " + direction
					+ " (" + dpadPositionX + "," + dpadPositionY + ")");
			configFileEditor.put("Guidance", keyName, "SMove" + direction);
			configFileEditor.put("Strings", "SMove" + direction, "Move " + direction);

		}
	}

	protected void addDpadMappingToFile() {
		for (String tempValue : dpadKeysMapping.keySet()) {
			addDpadKeyToFile(dpadKeysMapping.get(tempValue), tempValue);
		}
		storeFile();

	}

	protected void updateDpadValues(String upValue, String downValue,
			String leftValue, String rightValue) {
		dpadKeysMapping.put("Up", upValue);
		dpadKeysMapping.put("Down", downValue);
		dpadKeysMapping.put("Left", leftValue);
		dpadKeysMapping.put("Right", rightValue);

		// Runs after all four puts, so each label reflects the new values.
		for (String tempDir : dpadKeysMapping.keySet()) {
			setDpadKeyValue(dpadKeysMapping.get(tempDir), tempDir);
		}
	}
}
