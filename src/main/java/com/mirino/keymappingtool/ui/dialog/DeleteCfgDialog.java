/*
 * Shows a confirmation dialog for deleting the key mapping configuration, using a wrapped
 * BaseDialog rather than being one itself. The constructor builds the BaseDialog and wires both
 * buttons at once, so showDialog only refreshes the title and shows the dialog. Confirming
 * dismisses the dialog, clears the service's dialogs and calls deleteKeyMappingCfg; cancelling
 * does the same except for the delete.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public class DeleteCfgDialog extends MappingDialog {

    private Context mContext;
    private ServiceKeyMapper mService;
    private EventBus mBus = EventBus.getDefault();
    private BaseDialog mDialog;
    protected TextView mTitle;
    protected Button mConfirmButton;
    protected Button mCancelDeleteButton;

    public DeleteCfgDialog(Context context, ServiceKeyMapper service) {
        mContext = context;
        mService = service;

        init();
    }

    protected void init() {
        mDialog = new BaseDialog(mContext, mService);
        prepareUi();
    }

    private void prepareUi() {
        // Content must be set before the findViewById lookups below; a layout lacking any of these
        // ids leaves a null view, and setOnClickListener then throws.
        mDialog.setContentView(R.layout.file_delete);
        mTitle = mDialog.findViewById(R.id.textview_dialog_title);
        mConfirmButton = mDialog
                .findViewById(R.id.button_delete_confirm);
        mCancelDeleteButton = mDialog
                .findViewById(R.id.button_delete_cancel);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Dismissing first lets the BaseDialog dismiss listener run before the service
                // clears its dialogs and deletes the configuration.
                mDialog.dismiss();
                mService.clearDialogs();
                mService.deleteKeyMappingCfg();
            }
        });

        mCancelDeleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mDialog.dismiss();
                mService.clearDialogs();
            }
        });
    }

    public void showDialog() {
        mTitle.setText(getTitleText());
        // The guard keeps a repeated call from adding this dialog to mVisibleDialogs twice, while
        // the title is still refreshed on every call.
        if (!mDialog.isShowing()) {
            mDialog.show();
            mService.mVisibleDialogs.add(this);
        }
    }

    @Override
    public void hideDialog() {
        mDialog.dismiss();
    }

    @Override
    public boolean isVisible() {
        return mDialog.isShowing();
    }

    public BaseDialog getDialogInstance() {
        return mDialog;
    }

    private String getTitleText() {
        return mContext.getString(R.string.delete_file_warning);
    }
}
