/*
 * Creates a new dialog object of the kind named by an integer constant, passing the manager's
 * context and service to each one, and holds static flags shared across dialogs. Callers pick a
 * constant from 0 to 11 and get back a MappingDialog subclass.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;

import com.mirino.keymappingtool.ServiceKeyMapper;

@SuppressWarnings("unused")
public class DialogManager {

    private ServiceKeyMapper mService;
    private Context mContext;
    /**
     * These constants serve only as switch keys in getDialog. They run from 0 to 11 without gaps
     * and are unrelated to DeleteMappingDialog's DELETE_ values, which also start at 0.
     */
    public static final int TAP_DIALOG = 0;
    public static final int DPAD_DIALOG = 1;
    public static final int SWIPE_DIALOG = 2;
    public static final int TILT_DIALOG = 3;
    public static final int ZOOM_DIALOG = 4;
    public static final int OVERRIDE_DIALOG = 5;
    public static final int DELETE_CFG_DIALOG = 6;
    public static final int DELETE_MAPPING_DIALOG = 7;
    public static final int SAVE_CHANGES_DIALOG = 8;
    public static final int SETTINGS_DIALOG = 9;
    public static final int SWIPE_WITH_COORDINATES_DIALOG = 10;
    public static final int CENTER_TAP_DIALOG = 11;

    /**
     * When true, BaseDialog's cancel and dismiss listeners skip removeTempViews; because it is
     * static, one setting covers every open dialog.
     */
    public static boolean mDialogStay;
    public static boolean mResetDpad;

    public DialogManager(Context context, ServiceKeyMapper service) {
        mContext = context;
        mService = service;
    }

    /**
     * Every call builds a fresh instance, so two calls with the same type give two separate
     * dialogs. For example, getDialog(7) returns a new DeleteMappingDialog, while a type outside 0
     * to 11 matches no case and returns null.
     */
    public MappingDialog getDialog(int dialogType) {
        MappingDialog dialog = null;

        switch (dialogType) {
        case TAP_DIALOG:
            dialog = new TapMappingDialog(mContext, mService);
            break;
        case DPAD_DIALOG:
            dialog = new DpadMappingDialog(mContext, mService);
            break;
        case SWIPE_DIALOG:
            dialog = new SwipeMappingDialog(mContext, mService);
            break;
        case TILT_DIALOG:
            dialog = new TiltMappingDialog(mContext, mService);
            break;
        case ZOOM_DIALOG:
            dialog = new ZoomMappingDialog(mContext, mService);
            break;
        case OVERRIDE_DIALOG:
            dialog = new OverrideDialog(mContext, mService);
            break;
        case DELETE_CFG_DIALOG:
            dialog = new DeleteCfgDialog(mContext, mService);
            break;
        case DELETE_MAPPING_DIALOG:
            dialog = new DeleteMappingDialog(mContext, mService);
            break;
        case SAVE_CHANGES_DIALOG:
            dialog = new SaveChangesDialog(mContext, mService);
            break;

        case SETTINGS_DIALOG:
            dialog = new SettingsDialog(mContext, mService);
            break;
        case SWIPE_WITH_COORDINATES_DIALOG:
            dialog = new SwipeWithCoordinatesMappingDialog(mContext, mService);
            break;
        case CENTER_TAP_DIALOG:
            dialog = new CenterTapMappingDialog(mContext, mService);
            break;
        }

        return dialog;
    }
}
