package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.keymappingtool.ActionStringInput;
import com.mirino.keymappingtool.KeyMapperInput;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.model.eventbus.EditMappingClciked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public class CenterTapMappingDialog extends MappingDialog {

    private ServiceKeyMapper mService;
    private Context mContext;
    private EventBus mBus = EventBus.getDefault();
    private BaseDialog mDialog;
    private Button mConfirmButton;
    private ImageView mCloseButton;
    private KeyMapperInput mKeyEntered;
    private ActionStringInput mActionString;
    private TextView mTitle;
    private boolean mShouldDelete;
    private String mPreviousValue;
    /**
     * getMappingType returns this value. The confirm handler passes the literal 2 on its own.
     */
    private int mMappingType = 2;
    private int mInitiator;
    /**
     * Static, so one mode is shared by every instance and changed only through setMode.
     */
    private static int mCurrentMode = CenterTapMappingDialog.TAP_MAPPING_NORMAL_MODE;
    public static final int TAP_MAPPING_EDIT_MODE = 0;
    public static final int TAP_MAPPING_NORMAL_MODE = 1;

    public CenterTapMappingDialog(Context context, ServiceKeyMapper service) {
        this.mService = service;
        this.mContext = context;

        init();
    }

    protected void init() {
        mDialog = new BaseDialog(mContext, mService);
        prepareUi();
    }

    private void prepareUi() {
        mDialog.setContentView(R.layout.customdialog_component);
        mConfirmButton = mDialog.findViewById(R.id.confirmbutton);
        mCloseButton = mDialog.findViewById(R.id.closeDialog);
        mKeyEntered = mDialog.findViewById(R.id.editText);
        mKeyEntered.setInstance(mService);
        mTitle = mDialog.findViewById(R.id.textview_dialog_title);
        mActionString = mDialog
                .findViewById(R.id.actionNameEditText);
        mActionString.setInstance(mService);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Deletion is possible only when the dialog was opened on an existing key, which
                // sets mPreviousValue.
                mShouldDelete = !(TextUtils.isEmpty(mPreviousValue));
                // The edit event carries the previous key alongside the new key and action name.
                if (Utils
                        .isValidInput(mKeyEntered.getText().toString(),
                                mActionString.getText().toString(),
                                mShouldDelete)) {
                    mDialog.dismiss();
                    mService.clearDialogs();
                    EditMappingClciked editClicked = new EditMappingClciked(
                            2, mKeyEntered
                                    .getText().toString(), mActionString
                                    .getText().toString(), mPreviousValue);
                    editClicked.setInitiator(mInitiator);
                    mService.onEditClicked(editClicked);
                } else if (!TextUtils.isEmpty(mKeyEntered.getText().toString())
                        && TextUtils.isEmpty(mActionString.getText()
                                .toString())) {
                    mShouldDelete = false;
                    UiManager.getToastManager()
                            .showErrorToast(
                                    mService.getString(R.string.empty_value_error));
                }

                // Any text in the key field cancels deletion. So deletion happens only after the
                // key of an existing mapping has been cleared.
                if (!TextUtils.isEmpty(mKeyEntered.getText().toString())) {
                    mShouldDelete = false;
                }

                if (mShouldDelete) {
                    mDialog.dismiss();
                    mService.clearDialogs();
                    mBus.post(new TapMappingDeleteClicked(mPreviousValue,
                            3,
                            2));
                }
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clearing the flag first makes BaseDialog's dismiss listener remove the temporary
                // views.
                DialogManager.mDialogStay = false;
                mDialog.dismiss();
                mService.clearDialogs();
            }
        });
    }

    /**
     * Clears both fields for a new mapping. The dialog is added to mVisibleDialogs only when it
     * goes from hidden to shown, so repeated calls add no duplicates.
     */
    public void showDialog(int initiator) {
        mInitiator = initiator;
        mKeyEntered.setText("");
        mActionString.setText("");
        mKeyEntered.requestFocus();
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

    /**
     * Pre-fills the fields from an existing mapping and records its key as mPreviousValue, which
     * confirm then replaces or deletes. The initiator is fixed to DRAG.
     */
    public void showDialog(String keyname, String actionname) {
        mPreviousValue = keyname;
        mInitiator = TapMappingDraggedEvent.DRAG;
        mKeyEntered.setText(keyname);
        mActionString.setText(actionname);
        mKeyEntered.requestFocus();
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public BaseDialog getDialogInstance() {
        return mDialog;
    }

    private String getTitleText() {
        return mContext.getString(R.string.tap_mapping_dialogbox_title);
    }

    public int getMappingType() {
        return mMappingType;
    }

    public static void setMode(int mode) {
        mCurrentMode = mode;
    }

    public static int getCurrentMode() {
        return mCurrentMode;
    }
}
