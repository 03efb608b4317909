/*
 * Manages tap bindings, each of which binds a key to a screen point. A binding is stored as Keys,
 * Guidance and Strings entries in an INI config and drawn as a tap-point view in the container.
 * tapKeysMapping links each key to its view's generated id, which is how later edits, moves and
 * removals find the view. Every change rewrites the entries and then stores the file.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.HashMap;

import org.ini4j.Wini;

@SuppressWarnings("ALL")
public class TapKeyMapping {

    private TapMappingDialog tapMappingDialog;
    private Wini configFileEditor;
    private RelativeLayout mainContainer;
    private HashMap<String, Integer> tapKeysMapping;
    private Context context;
    private boolean isAlreadyMapped;
    private TapKeyMappingView tempView;
    private CustomBlueStacksToast message;
    private String tempKey, tempActionString;
    protected MappingParams mappingParams;
    /**
     * Points to the most recently constructed instance.
     */
    protected static TapKeyMapping tapEnabler;

    public TapKeyMapping(Wini config, RelativeLayout container, MappingParams mappingParams) {
        configFileEditor = config;
        mainContainer = container;
        context = container.getContext();
        tapKeysMapping = new HashMap<>();
        this.mappingParams = mappingParams;
        tapMappingDialog = new TapMappingDialog(context, config, this);
        tapEnabler = this;
    }

    /**
     * Example: key A, action Fire Gun and drop point (40,55) write Keys A=Tap (40,55), Guidance
     * A=SFireGun and Strings SFireGun=Fire Gun; spaces are stripped only from the Strings key
     * name.
     */
    protected void addMapping(String keyValue, String actionStringName) {
        configFileEditor.put("Keys", keyValue, "Tap (" + mappingParams.getDropPoint_x() + "," + mappingParams.getDropPoint_y() + ")");
        configFileEditor.put("Guidance", keyValue, "S" + actionStringName.replaceAll(" ", ""));
        configFileEditor.put("Strings", "S" + actionStringName.replaceAll(" ", ""), actionStringName);
        storeFile();
        TapKeyMappingView tapPoint = new TapKeyMappingView(context, keyValue, actionStringName, mappingParams);
        // The id must be set before the view is recorded, since removal and edits find the view by
        // this id.
        tapPoint.setId(View.generateViewId());
        mainContainer.addView(tapPoint);
        tapKeysMapping.put(keyValue, tapPoint.getId());
    }

    /**
     * tempKey must already be in tapKeysMapping: a missing key makes get return null, and unboxing
     * it for findViewById throws.
     */
    protected void removeMapping(String tempKey) {
        removeMappinfFromFile(tempKey);
        configFileEditor.remove("Keys", tempKey);
        storeFile();
        // The view is found before the map entry goes, because the id comes from that entry.
        tempView = mainContainer.findViewById(tapKeysMapping.get(tempKey));
        tapKeysMapping.remove(tempKey);
        tempView.setVisibility(View.GONE);
        mainContainer.removeView(tempView);
        mainContainer.postInvalidate();
    }

    protected boolean containsKey(String keyValue) {
        isAlreadyMapped = false;
        if (tapKeysMapping.containsKey(keyValue)) {
            isAlreadyMapped = true;
        }
        return isAlreadyMapped;
    }

    /**
     * Moves an existing tap point to the margins computed from the current tap parameters, and
     * rewrites its Keys entry with those margins rather than the drop point. The put overwrites
     * the old Keys value, so that entry is not removed first.
     */
    protected void displaceMapping(String tempKey) {
        removeMappinfFromFile(tempKey);
        tempView = mainContainer.findViewById(tapKeysMapping.get(tempKey));
        tempView.setNewPosition(mappingParams.getTapMappingParams().marginLeft, mappingParams.getTapMappingParams().marginTop);
        mainContainer.invalidate();
        configFileEditor.put("Keys", tempView.getKeyValue(), "Tap (" + mappingParams.getTapMappingParams().marginLeft + "," + mappingParams.getTapMappingParams().marginTop + ")");
        configFileEditor.put("Guidance", tempView.getKeyValue(), "S" + tempView.getActionStringValue().replaceAll(" ", ""));
        configFileEditor.put("Strings", "S" + tempView.getActionStringValue().replaceAll(" ", ""), tempView.getActionStringValue());
        storeFile();
    }

    /**
     * Changes the view's labels after dropping the file entries, then writes the new entries back
     * and stores the file.
     */
    protected void editMapping(String tempKey, String tempActionString) {
        // The old Guidance and Strings entries are removed while Guidance still names the old
        // Strings key; the Keys entry stays unchanged.
        removeMappinfFromFile(tempKey);
        tempView = mainContainer.findViewById(tapKeysMapping.get(tempKey));
        tempView.setKeyValue(tempKey);
        tempView.setActionString(tempActionString);
        mainContainer.invalidate();
        configFileEditor.put("Guidance", tempKey, "S" + tempActionString.replaceAll(" ", ""));
        configFileEditor.put("Strings", "S" + tempActionString.replaceAll(" ", ""), tempActionString);
        storeFile();
    }

    /**
     * Writes the file out; a failure only shows the save-failed toast.
     */
    private void storeFile() {
        try {
            configFileEditor.store();
        } catch (IOException e) {
            message = new CustomBlueStacksToast(context, context.getResources().getString(R.string.file_save_failed));
            message.show();
        }
    }

    /**
     * If a Strings section exists but lacks the entry that Guidance names, both entries are kept.
     */
    private void removeMappinfFromFile(String keyValue) {
        if (configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyValue)) {
            if (configFileEditor.get("Strings") != null) {
                if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyValue))) {
                    configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyValue));
                    configFileEditor.remove("Guidance", keyValue);
                }
            } else {
                configFileEditor.remove("Guidance", keyValue);
            }
        }
    }

    /**
     * Only an existing Tap binding is removed; the other listed types and any unlisted type leave
     * everything as it is.
     */
    public void handleKeyOverride(String key, String existingKeyType) {
        switch (existingKeyType) {
            case "Tap":
                removeMapping(key);
                break;

            case "D-pad":
                break;

            case "Swipe":
                break;

            case "Tilt":
                break;

            case "Zoom":
                break;

        }
    }
}
