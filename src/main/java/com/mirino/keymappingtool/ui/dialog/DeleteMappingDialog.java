/*
 * Asks the user to confirm deleting one key mapping of six kinds: tap, D-pad, swipe, swipe with
 * coordinates, tilt and zoom. Each showDialog overload stores its delete event in the field for
 * that kind, sets ServiceKeyMapper.pendingDelete, shows the wrapped BaseDialog and registers it
 * with the service. On confirm, the static mDeleteType picks which stored event goes to the
 * service's deleteKeyMapping. Cancel only dismisses the dialog and clears the service's dialogs.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TiltMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.ZoomMappingDeleteClicked;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public class DeleteMappingDialog extends MappingDialog {

    private EventBus mBus = EventBus.getDefault();
    private Context mContext;
    private ServiceKeyMapper mService;
    private BaseDialog mDialog;
    protected TextView mTitle;
    protected Button mConfirmButton;
    protected Button mCancelDeleteButton;
    /**
     * One slot per event kind; a slot keeps its last event after the dialog closes and is replaced
     * only by the next showDialog of the same kind.
     */
    private SwipeWithCoordinatesMappingDeleteClicked mDeleteSwipeWithCoords;
    private TiltMappingDeleteClicked mDeleteTilt;
    private DpadMappingDeleteClicked mDeleteDpad;
    private TapMappingDeleteClicked mDeleteTap;
    private SwipeMappingDeleteClicked mDeleteSwipe;
    private ZoomMappingDeleteClicked mDeleteZoom;
    /**
     * Static, so every instance shares one value. No overload here assigns it, so it must be set
     * to the constant that matches the stored event before confirm is pressed. For example, after
     * showDialog with a tap event, mDeleteType must be 1 for mDeleteTap to be passed; if it holds
     * 4, mDeleteTilt is passed instead.
     */
    public static int mDeleteType;
    /**
     * A value outside 0 to 5 matches no branch of the confirm handler, so the dialog closes
     * without deleting anything.
     */
    public static final int DELETE_DPAD = 0;
    public static final int DELETE_TAP = 1;
    public static final int DELETE_SWIPE_WITH_COORDINATES = 2;
    public static final int DELETE_SWIPE = 3;
    public static final int DELETE_TILT = 4;
    public static final int DELETE_ZOOM = 5;

    public DeleteMappingDialog(Context context,
            ServiceKeyMapper service) {
        mContext = context;
        mService = service;

        init();
    }

    protected void init() {
        mDialog = new BaseDialog(mContext, mService);
        prepareUi();
    }

    private void prepareUi() {
        mDialog.setContentView(R.layout.delete_mapping_layout);
        mTitle = mDialog.findViewById(R.id.textview_dialog_title);
        mConfirmButton = mDialog
                .findViewById(R.id.button_delete_confirm);
        mCancelDeleteButton = mDialog
                .findViewById(R.id.button_delete_cancel);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Dismiss runs before the delete so that the BaseDialog dismiss listener fires
                // first.
                mDialog.dismiss();
                mService.clearDialogs();
                if (mDeleteType == DELETE_TAP) {
                    mService.deleteKeyMapping(mDeleteTap);
                } else if (mDeleteType == DELETE_DPAD) {
                    mService.deleteKeyMapping(mDeleteDpad);
                } else if (mDeleteType == DELETE_SWIPE_WITH_COORDINATES) {
                    mService.deleteKeyMapping(mDeleteSwipeWithCoords);
                    // Only this branch logs; it names the event's action type as returned by
                    // KeyMapping.getKeyMappingActionType.
                    Log.i("BSTKeyMapper : 52.19 ",
                            "Deleting key : "
                                    + KeyMapping
                                            .getKeyMappingActionType(mDeleteSwipeWithCoords
                                                    .getType()));
                } else if (mDeleteType == DELETE_SWIPE) {
                    mService.deleteKeyMapping(mDeleteSwipe);
                } else if (mDeleteType == DELETE_TILT) {
                    mService.deleteKeyMapping(mDeleteTilt);
                } else if (mDeleteType == DELETE_ZOOM) {
                    mService.deleteKeyMapping(mDeleteZoom);
                }
            }
        });

        mCancelDeleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Nothing in this file resets ServiceKeyMapper.pendingDelete, on cancel or on
                // confirm.
                mDialog.dismiss();
                mService.clearDialogs();
            }
        });
    }

    /**
     * The event is stored even when the dialog is already showing, replacing the pending target of
     * that kind. However, pendingDelete is set and the dialog registered only when it is newly
     * shown.
     */
    public void showDialog(TapMappingDeleteClicked e) {
        mDeleteTap = e;
        mTitle.setText(getTitleText());
        if (!mDialog.isShowing()) {
            // A static flag on the service class, so it is shared rather than held per dialog.
            ServiceKeyMapper.pendingDelete = true;
            mDialog.show();
            mService.mVisibleDialogs.add(this);
        }
    }

    public void showDialog(DpadMappingDeleteClicked e) {
        mDeleteDpad = e;
        mTitle.setText(getTitleText());
        if (!mDialog.isShowing()) {
            ServiceKeyMapper.pendingDelete = true;
            mDialog.show();
            mService.mVisibleDialogs.add(this);
        }
    }

    /**
     * Same pattern as the tap overload; this kind is the only one whose confirmation is logged.
     */
    public void showDialog(SwipeWithCoordinatesMappingDeleteClicked e) {
        mDeleteSwipeWithCoords = e;
        mTitle.setText(getTitleText());
        if (!mDialog.isShowing()) {
            ServiceKeyMapper.pendingDelete = true;
            mDialog.show();
            mService.mVisibleDialogs.add(this);
        }
    }

    public void showDialog(SwipeMappingDeleteClicked e) {
        mDeleteSwipe = e;
        mTitle.setText(getTitleText());
        if (!mDialog.isShowing()) {
            ServiceKeyMapper.pendingDelete = true;
            mDialog.show();
            mService.mVisibleDialogs.add(this);
        }
    }

    public void showDialog(TiltMappingDeleteClicked e) {
        mDeleteTilt = e;
        mTitle.setText(getTitleText());
        if (!mDialog.isShowing()) {
            ServiceKeyMapper.pendingDelete = true;
            mDialog.show();
            mService.mVisibleDialogs.add(this);
        }
    }

    public void showDialog(ZoomMappingDeleteClicked e) {
        mDeleteZoom = e;
        mTitle.setText(getTitleText());
        if (!mDialog.isShowing()) {
            ServiceKeyMapper.pendingDelete = true;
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

    /**
     * The same warning string is used for all six kinds of mapping.
     */
    private String getTitleText() {
        return mContext.getString(R.string.delete_keys_warning);
    }
}
