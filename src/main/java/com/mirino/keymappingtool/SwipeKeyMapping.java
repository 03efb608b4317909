/*
 * Keeps four swipe directions bound to keys. Each binding is mirrored in three places: an
 * in-memory map, the on-screen swipe view, and the Keys, Guidance and Strings sections of an INI
 * config. In the config, a binding written to Keys as key=SwipeUp points through Guidance to a
 * Strings entry that holds the action label. Adding or editing updates the view, the map and the
 * guidance first, then the file; removing clears the file entries before blanking the view and the
 * map. Nothing here stores the INI, so writing it to disk is left to the caller.
 */
package com.mirino.keymappingtool;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.ini4j.Wini;

@SuppressWarnings("ALL")
public class SwipeKeyMapping {

    private Wini configFileEditor = null;
    private RelativeLayout mainContainer;
    private SwipeMappingKeyView swipeKeyMappingView;
    private HashMap<String, String> swipeKeysMapping;
    private HashMap<String, String> swipeKeyGuidance;
    /**
     * Static, so each new instance replaces the dialog for all instances.
     */
    private static Dialog dpadMappingDialog;
    private Context context;
    private String existingKeyType;
    private String direction;
    private boolean isAlreadyMapped;
    private String toBeDeleted;
    private int dpadPositionX, dpadPositionY;
    private String tempKey;
    private String tempActionString;
    private ImageView deleteDpadButton;
    protected MappingParams mappingParams;
    private SwipeMappingKeyView tempView;
    private CustomBlueStacksToast message;

    public SwipeKeyMapping(Wini config, RelativeLayout container, MappingParams mappingParams) {
        configFileEditor = config;
        mainContainer = container;
        swipeKeysMapping = new HashMap<>();
        swipeKeyGuidance = new HashMap<>();
        context = container.getContext();
        swipeKeyMappingView = new SwipeMappingKeyView(context);
        mainContainer.addView(swipeKeyMappingView);
        dpadMappingDialog = new Dialog(context);
        // Seeds both maps with empty strings, so the direction lookups below never see null
        // values.
        setDirections();
    }

    private void setDirections() {
        swipeKeysMapping.clear();
        swipeKeysMapping.put("Up", "");
        swipeKeysMapping.put("Down", "");
        swipeKeysMapping.put("Left", "");
        swipeKeysMapping.put("Right", "");
        swipeKeyGuidance.clear();

        swipeKeyGuidance.put("Swipe Up", "");
        swipeKeyGuidance.put("Swipe Down", "");
        swipeKeyGuidance.put("Swipe Left", "");
        swipeKeyGuidance.put("Swipe Right", "");
    }

    protected void addMapping(String key, String direction, String actionStringName) {
        swipeKeyMappingView.setSwipeKeyValue(key, direction);
        swipeKeysMapping.put(direction, key);
        updateGuidance(direction, actionStringName);
        addSwipeKeyToFile(key, direction, actionStringName);
    }

    protected void editMapping(String key, String actionStringName, String direction) {
        swipeKeyMappingView.setSwipeKeyValue(key, direction);
        swipeKeysMapping.put(direction, key);
        updateGuidance(direction, actionStringName);
        removeDuplicateMapping("Swipe " + direction);
        addSwipeKeyToFile(key, direction, actionStringName);
    }

    protected void updateGuidance(String direction, String actionStringName) {
        switch (direction) {
            case "Up":
                swipeKeyGuidance.put("Swipe Up", actionStringName);
                break;
            case "Down":
                swipeKeyGuidance.put("Swipe Down", actionStringName);
                break;
            case "Left":
                swipeKeyGuidance.put("Swipe Left", actionStringName);
                break;
            case "Right":
                swipeKeyGuidance.put("Swipe Right", actionStringName);
                break;
        }
    }

    /**
     * swipeKeysMapping is keyed by direction, so this is true for Up, Down, Left and Right and
     * false for a bound key such as W.
     */
    protected boolean containsKey(String key) {
        isAlreadyMapped = false;
        if (swipeKeysMapping.containsKey(key))
            isAlreadyMapped = true;
        return isAlreadyMapped;
    }

    /**
     * Each check overwrites the previous one, so a key bound to several directions reports the
     * last match in the order Up, Down, Left, Right; an unbound key gives Not found.
     */
    protected String getKeyType(String key) {
        existingKeyType = "Not found";
        if (key.equals(swipeKeysMapping.get("Up"))) {
            existingKeyType = "Swipe Up";
        }
        if (key.equals(swipeKeysMapping.get("Down"))) {
            existingKeyType = "Swipe Down";
        }
        if (key.equals(swipeKeysMapping.get("Left"))) {
            existingKeyType = "Swipe Left";
        }
        if (key.equals(swipeKeysMapping.get("Right"))) {
            existingKeyType = "Swipe Right";
        }
        return existingKeyType;
    }

    /**
     * Removes the Keys and Guidance entries for keyValue and the Strings entry it points to. If a Strings
     * section exists but lacks that entry, neither is removed.
     */
    protected void removeSwipeKeyFromFile(String keyValue) {
        // The Keys entry is dropped whatever happens in the Guidance branch below.
        configFileEditor.remove("Keys", keyValue);
        if (configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyValue)) {
            if (configFileEditor.get("Strings") != null) {

                // The Guidance value is the name of the Strings entry, for example SJump.
                if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyValue))) {
                    configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyValue));
                    configFileEditor.remove("Guidance", keyValue);
                }
            } else {
                configFileEditor.remove("Guidance", keyValue);
            }

        }

    }

    protected void removeSwipeMappingFromFile() {
        // Replacing the value of an existing key does not structurally change the HashMap, so the
        // put below does not break this keySet iteration.
        for (String direction : swipeKeysMapping.keySet()) {
            if (swipeKeysMapping.get(direction) != null && !swipeKeysMapping.get(direction).equals("")) {
                String keyValue = swipeKeysMapping.get(direction);
                removeSwipeKeyFromFile(keyValue);
                swipeKeysMapping.put(direction, "");
            }
        }
    }

    /**
     * Clears the file entries of every bound direction but blanks only the given direction's
     * label, then resets both maps.
     */
    protected void deleteSwipeMapping(String direction) {
        removeSwipeMappingFromFile();
        swipeKeyMappingView.removeSwipeKeyMapping(direction);
        setDirections();

    }

    /**
     * Example: key W, direction Up and action Jump write Keys W=SwipeUp, Guidance W=SJump and
     * Strings SJump=Jump; spaces in the action are kept. Any other key already mapped to SwipeUp
     * is removed first, and a null or empty key writes nothing.
     */
    protected void addSwipeKeyToFile(String key, String direction, String actionStringName) {
        removeDuplicateMapping("Swipe" + direction);
        if (key != null && !key.equals("")) {
            configFileEditor.put("Keys", key, "Swipe" + direction);
            configFileEditor.put("Guidance", key, "S" + actionStringName);
            configFileEditor.put("Strings", "S" + actionStringName, actionStringName);

        }

    }

    /**
     * Checks every Keys entry whose value equals swipeKey; the last match in iteration order is
     * removed with its Guidance and Strings entries, and a key named No Key is left alone.
     */
    protected void removeDuplicateMapping(String swipeKey) {
        toBeDeleted = null;
        if (configFileEditor.get("Keys") != null && configFileEditor.get("Keys").containsValue(swipeKey)) {
            for (String key : configFileEditor.get("Keys").keySet()) {
                if (configFileEditor.get("Keys", key).equals(swipeKey)) {
                    toBeDeleted = key;
                }
            }
        }
        if (toBeDeleted != null && !toBeDeleted.equals("No Key")) {
            removeSwipeKeyFromFile(toBeDeleted);
        }
    }

    protected String getValue(String direction) {
        return swipeKeysMapping.get(direction);
    }

    /**
     * The result is kept in a field, so when no direction holds value the answer from the previous
     * call comes back, or null before any match.
     */
    protected String getDirection(String value) {
        if (swipeKeysMapping.get("Up").equals(value))
            direction = "Up";
        if (swipeKeysMapping.get("Down").equals(value))
            direction = "Down";
        if (swipeKeysMapping.get("Left").equals(value))
            direction = "Left";
        if (swipeKeysMapping.get("Right").equals(value))
            direction = "Right";
        return direction;
    }

    /**
     * The file entries are found through the current key, so they must be cleared before the map
     * entry is blanked.
     */
    protected void removeSwipeMapping(String direction) {
        removeSwipeKeyFromFile(swipeKeysMapping.get(direction));
        swipeKeyMappingView.setSwipeKeyValue("", direction);
        swipeKeysMapping.put(direction, "");
    }

}
