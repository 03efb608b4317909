/*
 * A dialog for entering a tap binding, built on CustomDialog, which provides the yes and no
 * buttons and the keyCollected and actionStringCollected fields. Only the three-argument
 * constructor calls init, so only that constructor sets the title and attaches the button
 * listeners.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import org.ini4j.Wini;

@SuppressWarnings("ALL")
public class TapMappingDialog extends CustomDialog {

    private String keyPressed;
    private String actionStringEntered;
    /**
     * The tap mapping that created this dialog.
     */
    private TapKeyMapping tapKeyMapping;

    public TapMappingDialog(Context context, int theme, Wini configEditor) {
        super(context, theme, configEditor);
    }

    public TapMappingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, Wini configEditor) {
        super(context, cancelable, cancelListener, configEditor);
    }

    public TapMappingDialog(Context context, Wini config, TapKeyMapping tapKeyMapping) {
        super(context, config);
        this.tapKeyMapping = tapKeyMapping;
        init();
    }

    private String getKeyValue() {
        return keyPressed;
    }

    private void setActionStringEntered() {
        actionStringEntered = actionStringCollected.getText().toString();
    }

    private void setKeyValue() {
        keyPressed = keyCollected.getText().toString();
    }

    private String getActionStringEntered() {
        return actionStringEntered;
    }

    @SuppressWarnings("ResourceType")
    private void init() {

        setTitle(R.string.tap_title);

        // Yes copies only the entered key text into keyPressed; the action text is read only when
        // setActionStringEntered is called.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyValue();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
