/*
 * A key input for tap mappings that, on each focus change, also tells the service whether exiting
 * is allowed: blocked while focused, allowed once focus leaves. It declares its own mService,
 * which hides the inherited field, fills it from the service singleton, and ignores the instance
 * passed to setInstance. saveData turns non-empty text into a confirm-dialog event handed to the
 * service.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mirino.keymappingtool.model.TapKeyMapping;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.ui.Hud;
import com.mirino.keymappingtool.ui.dialog.DialogManager;

public class TapKeyInput extends KeyMapperInput {
    private boolean mIsEditable;
    private ServiceKeyMapper mService;

    public TapKeyInput(Context context) {
        super(context);
        setBackgroundResource(R.drawable.keymap_background);
    }

    public TapKeyInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.keymap_background);
    }

    public TapKeyInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.keymap_background);
    }

    public void setInstance(ServiceKeyMapper serviceKeyMapper) {
    }

    /**
     * The own field must be filled first, since the super call only fills the inherited one.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (this.mService == null) {
            this.mService = ServiceKeyMapper.getInstane();
        }
        super.onFocusChange(v, hasFocus);
        if (!hasFocus) {
            this.mService.isSafeToExit(true);
        } else {
            this.mService.isSafeToExit(false);
        }
    }

    private void saveData() {
        if (TapKeyMapping.EDIT_ON_TAP) {
        }
        // Empty text only marks the tap mapping as empty; no dialog event is sent.
        if (TextUtils.isEmpty(getText().toString())) {
            Log.i("BSTKeyMapper : 52.19 ", "Adding new Tap-Mapping entry");
            Hud.mState = Hud.STATE_TAP_MAPPING_EMPTY;
            return;
        }
        if (this.mService.getCfgManager().isAlreadyMapped(getText().toString())) {
            UiManager.getMappingViews().clearTempView();
            Log.i("BSTKeyMapper : 52.19 ", "Not Empty");
            DialogManager.mDialogStay = true;
        } else {
            UiManager.getMappingViews().clearTempView();
            DialogManager.mDialogStay = true;
            Log.i("BSTKeyMapper : 52.19 ", "Not Empty");
        }
        // Non-empty text marks the mapping non-empty and keeps view and dialog open before handing
        // over.
        UiManager.mViewStay = true;
        Hud.mState = Hud.STATE_TAP_MAPPING_NON_EMPTY;
        UiManager.isTouchOutside = true;
        // Type 1, the typed key and an empty third value, marked as coming from a click, go to the
        // service's dialog handler.
        DialogConfirmClicked dialogConfirmClicked = new DialogConfirmClicked(1, getText().toString(), "");
        dialogConfirmClicked.setInitiator(TapMappingDraggedEvent.CLICK);
        this.mService.onDialogClick(dialogConfirmClicked);
    }
}
