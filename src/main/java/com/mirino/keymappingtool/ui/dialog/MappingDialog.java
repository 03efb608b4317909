package com.mirino.keymappingtool.ui.dialog;

import com.mirino.keymappingtool.Coliision;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TiltMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.ZoomMappingDeleteClicked;

import java.util.HashMap;

/**
 * This class is an abstract base class which is extended by the dialogs.
 * 
 */
public abstract class MappingDialog {

	/**
	 * These fields hold R.string resource ids, not text. Resolve them through a Context's
	 * getString.
	 */
	protected final int TILT_LEFT_LABEL_STRING = R.string.tilt_left_title;

	protected final int TILT_RIGHT_LABEL_STRING = R.string.tilt_right_title;

	protected final int TILT_UP_LABEL_STRING = R.string.tilt_up_title;

	protected final int TILT_DOWN_LABEL_STRING = R.string.tilt_down_title;

	protected final int ZOOM_OUT_LABEL_STRING = R.string.zoom_out_title;

	protected final int ZOOM_IN_LABEL_STRING = R.string.zoom_in_label;

	protected final int SWIPE_LEFT_LABEL_STRING = R.string.swipe_left_title;

	protected final int SWIPE_RIGHT_LABEL_STRING = R.string.swipe_right_title;

	protected final int SWIPE_UP_LABEL_STRING = R.string.swipe_up_title;

	protected final int SWIPE_DOWN_LABEL_STRING = R.string.swipe_down_title;

	/**
	 * These are the same ids DpadMappingDialog resolves for its focus-dependent title.
	 */
	protected final int DPAD_UP_LABEL_STRING = R.string.dpad_dialogbox_up_action_title;

	protected final int DPAD_DOWN_LABEL_STRING = R.string.dpad_dialogbox_down_action_title;

	protected final int DPAD_LEFT_LABEL_STRING = R.string.dpad_dialogbox_left_action_title;

	protected final int DPAD_RIGHT_LABEL_STRING = R.string.dpad_dialogbox_right_action_title;

	protected final int TAP_LABEL_STRING = R.string.tap_mapping_dialogbox_title;

	/**
	 * These are the same ids OverrideDialog resolves when building its title and collision
	 * messages.
	 */
	protected final int ALREADY_MAPPED_DIALOG_TITLE = R.string.already_mapped_dialog_title;

	protected final int ALREADY_MAPPED_AS = R.string.alreadMappedas;

	protected final int ACTION = R.string.action;

	/**
	 * Constructor for abstract Mapping dialog.
	 */
	public MappingDialog() {
	}

	/**
	 * Shows the dialog. Does nothing unless overridden.
	 */
	public void showDialog() {

	}

	/**
	 * Shows the dialog for the given direction. Does nothing unless
	 * overridden.
	 * 
	 * @param direction
	 */
	public void showDialog(int direction) {

	}

	/**
	 * Shows the dialog for the given direction, key name and action name.
	 * 
	 * @param direction
	 * @param keyname
	 * @param actioname
	 */
	public void showDialog(int direction, String keyname, String actioname) {

	}

	/**
	 * This should be used to inflate Dialogs which require different key
	 * Inputs to be passed as as inputs.
	 * 
	 * @param keyleft
	 * @param keyup
	 * @param keyright
	 * @param keydown
	 */
	public void showDialog(String keyleft, String keyup, String keyright, String keydown) {

	}

	/**
	 * This should be used to inflate Dialogs which require a single key
	 * as input.
	 * 
	 * @param keyname
	 * @param keytype
	 */
	public void showDialog(String keyname, String keytype) {

	}

	/**
	 * This should be used to inflate Dialogs which require a single key
	 * as input along with an additional information.
	 * 
	 * @param keyname
	 * @param keytype
	 * @param actionname
	 */
	public void showDialog(String keyname, String keytype, String actionname) {

	}

	/**
	 * This will be used to display Already mapped dialog.
	 * 
	 * @param mappedkeys
	 */
	public void showDialog(HashMap<String, String> mappedkeys) {

	}

	/**
	 * This will be used to display Already mapped dialog.
	 * 
	 * @param collision
	 */
	public void showDialog(Coliision collision) {

	}

	/**
	 * This will be used to display Already mapped dialog.
	 * 
	 * @param mNewKeys
	 * @param mOldKeys
	 */
	public void showDialog(HashMap<String, Integer> mNewKeys,
			HashMap<String, Integer> mOldKeys) {

	}

	/**
	 * This will be used to display the delete tap mapping dialog.
	 * 
	 * @param e
	 */
	public void showDialog(TapMappingDeleteClicked e) {

	}

	/**
	 * This will be used to display the delete swipe mapping dialog.
	 * 
	 * @param e
	 */
	public void showDialog(SwipeMappingDeleteClicked e) {

	}

	/**
	 * This will be used to display the delete tilt mapping dialog.
	 * 
	 * @param e
	 */
	public void showDialog(TiltMappingDeleteClicked e) {

	}

	/**
	 * This will be used to display the delete zoom mapping dialog.
	 * 
	 * @param e
	 */
	public void showDialog(ZoomMappingDeleteClicked e) {

	}

	/**
	 * This will be used to display the delete dpad mapping dialog.
	 * 
	 * @param e
	 */
	public void showDialog(DpadMappingDeleteClicked e) {

	}
	
	/**
	 * This will be used to display the delete swipe mapping dialog.
	 * 
	 * @param e
	 */
	public void showDialog(SwipeWithCoordinatesMappingDeleteClicked e) {

	}

	/**
	 * Shows the dialog with a single string argument.
	 * 
	 * @param e
	 */
	public void showDialog(String e) {

	}
	/**
	 * Shows the dialog for the given key name, action name and direction.
	 * 
	 * @param keyname
	 * @param actionname
	 * @param direction
	 */
	public void showDialog(String keyname, String actionname, int direction) {

	}
	
	
	/**
	 * Shows the dialog with a boolean argument.
	 * 
	 * @param b
	 */
	public void showDialog(boolean b) {

	}
	
	
	/**
	 * Hides the dialog being displayed. Does nothing unless overridden.
	 */
	public void hideDialog() {

	}

	/**
	 * Is dialog visible? Returns false unless overridden.
	 */
	public boolean isVisible() {
		// Every showDialog overload and hideDialog here is a no-op. A call to an overload that a
		// subclass does not override silently does nothing. Subclasses that do not override this
		// method always report as not visible. Overloads differ only in parameter types, so a bare
		// null argument is ambiguous at compile time.
		return false;
	}
}
