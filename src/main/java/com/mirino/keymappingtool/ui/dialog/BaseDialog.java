/*
 * Builds a title-less dialog on a transparent system-alert window that the delete dialogs wrap.
 * Whenever the dialog is cancelled or dismissed, it asks the service to remove its temporary
 * views, unless DialogManager.mDialogStay is true. The window settings are applied in init, which
 * runs from onCreate, so they take effect when the dialog is first created, not at construction.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;

@SuppressWarnings("unused")
public class BaseDialog extends Dialog {

    protected ServiceKeyMapper mService;
    protected EditText mKeyEntered;
    protected ImageView mCloseButton;
    protected Button mConfirmButton;
    protected TextView mTitle;

    public BaseDialog(Context context, ServiceKeyMapper service) {
        super(context);

        mService = service;
        // Window features must be requested before content is set, so this call stays in the
        // constructor, ahead of the setContentView calls made by the wrapping dialogs.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    protected void init() {
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        // Dialog.cancel() goes on to dismiss the dialog, so a cancel runs both this listener and
        // the dismiss listener.
        this.setOnCancelListener(new OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                if(!DialogManager.mDialogStay) {
                    mService.removeTempViews();
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                if(!DialogManager.mDialogStay) {
                    if (mService != null) {
                        mService.removeTempViews();
                    }
                }
            }
        });

        // With both flags off, neither the back key nor a touch outside closes the dialog; only
        // code that calls dismiss or cancel does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
