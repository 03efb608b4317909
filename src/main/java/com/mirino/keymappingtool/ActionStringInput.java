package com.mirino.keymappingtool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Free text field for a mapping's action name. Unlike the key fields it keeps the default key
 * listener, and on focus it switches to the IME chosen for action names.
 */
public class ActionStringInput extends EditText implements View.OnFocusChangeListener {
    protected ServiceKeyMapper mService;

    public ActionStringInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(this);
    }

    public void setInstance(ServiceKeyMapper serviceKeyMapper) {
        this.mService = serviceKeyMapper;
    }

    /**
     * Only gaining focus acts: the key fields switch back to their own IME when they get focus.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        String ime = ServiceKeyMapper.getSettings().getActionStringIme();
        // The IME is unset until the service has started (the older tool shares the layout).
        if (!hasFocus || ime == null) {
            return;
        }
        if (this.mService == null) {
            this.mService = ServiceKeyMapper.getInstane();
        }
        if (!ime.equals(ServiceKeyMapper.getSettings().getCurrentIme())) {
            this.mService.mBstApiManager.setCurrentIme(ime);
            ServiceKeyMapper.getSettings().setCurrentIme(ime);
        }
    }
}
