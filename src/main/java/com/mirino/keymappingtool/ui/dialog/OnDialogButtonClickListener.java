package com.mirino.keymappingtool.ui.dialog;

/**
 * Listener for dialog button clicks.
 * 
 */
public interface OnDialogButtonClickListener {
	/* OnConfirm event. */
	public void OnConfirm();

	/* OnClose event. */
	public void OnClose();

	/* OnReset event. */
	public void OnReset();

}
