package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.ini4j.Profile;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity {
	private Dialog ResetDialog;
	private View Toastlayout;
	private Wini configFileEditor;
	private View dPad;
	private Dialog dialog;
	private boolean hasDpad;
	private RelativeLayout mainContainer;
	private String tiltUpKeyName = "";
	private String tiltLeftKeyName = "";
	private String tiltRightKeyName = "";
	private String tiltDownKeyName = "";
	private int readTiltUpValue = 10;
	private int readTiltLeftValue = 10;
	private int readTiltRightValue = 10;
	private int readTiltDownValue = 10;
	/**
	 * A whole value must match, with single spaces and non-negative integers, e.g. "SwipeHold Left
	 * (120,340)". Any other spacing or extra text is not treated as a dpad entry.
	 */
	private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	/*
	 * This function handles deletion of dPad in game mapping
	 */

	private void showDeletDpadAlert() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.override_alercomponent);
		Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
		Button no = (Button) dialog.findViewById(R.id.nobutton);
		((TextView) dialog.findViewById(R.id.toastert))
				.setText(R.string.delete_dpad_mapping);
		((TextView) dialog.findViewById(R.id.warningMessage))
				.setText(R.string.delete_keys_dialogbox_title);

		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// checking whether any key holds dpad data.
				for (String temp2 : configFileEditor.get("Keys").keySet()) {
					String temp = configFileEditor.get("Keys", temp2);
					if (Pattern.matches(dpadMatchingPattern, temp)) {
						// hasDpad is only ever set to true here, never cleared, so it can stay
						// true from an earlier click.
						hasDpad = true;
						break;
					}
				}
				// Matching keys are collected first and removed afterwards, so the Keys section is
				// not changed while its keySet is being iterated.
				List<String> toBeDeleted = new ArrayList<String>();
				if (hasDpad) {
					// delete the dpad entry from game specific configuration
					for (String temp2 : configFileEditor.get("Keys").keySet()) {
						String temp = configFileEditor.get("Keys", temp2);
						if (Pattern.matches(dpadMatchingPattern, temp)) {
							toBeDeleted.add(temp2);
						}

					}
					for (String toBeDelete : toBeDeleted) {
						configFileEditor.remove_2("Keys", toBeDelete);

						// A Guidance value names a key in Strings. The Guidance entry is dropped
						// only with its Strings entry, or when there is no Strings section at all.
						// If Strings lacks that key, both entries are kept.
						if ((configFileEditor.get("Guidance") != null)
								&& configFileEditor.get("Guidance").containsKey(
										toBeDelete)) {

							if (configFileEditor.get("Strings") != null) {

								if (configFileEditor.get("Strings")
										.containsKey(
												configFileEditor.get(
														"Guidance", toBeDelete))) {
									configFileEditor.remove_2("Strings",
											configFileEditor.get("Guidance",
													toBeDelete));
									configFileEditor
											.remove_2("Guidance", toBeDelete);

								}
							} else {
								configFileEditor.remove_2("Guidance", toBeDelete);
							}
						}
					}
					try {

						// configCommit runs only after store succeeds. If store fails, the
						// in-memory edits stay and only a toast reports it.
						configFileEditor.store();
						configCommit();
					} catch (IOException e1) {
						Toast toast = Toast.makeText(BlueStacksKeyMapper.this,
								R.string.file_save_failed, Toast.LENGTH_SHORT);
						toast.show();

					}
				}
				// The view is removed whether or not a dpad entry was found or saved.
				mainContainer.removeView(dPad);
				mainContainer.invalidate();

				((TextView) Toastlayout.findViewById(R.id.toasttextcontent))
						.setText(R.string.dpad_mapping_removed);
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();

			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();

	}
	/**
	 * Asks whether to clear all tilt mappings; either answer then reopens the tilt mapping dialog.
	 */
	private void showTiltResetAlert() {

		ResetDialog = new Dialog(this);
		ResetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ResetDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		ResetDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		ResetDialog.setContentView(R.layout.override_alercomponent);
		Button yes = (Button) ResetDialog.findViewById(R.id.confirmbutton);
		Button no = (Button) ResetDialog.findViewById(R.id.nobutton);
		((TextView) ResetDialog.findViewById(R.id.toastert))
				.setText(R.string.tilt_reset_mapping);
		((TextView) ResetDialog.findViewById(R.id.warningMessage))
				.setText(R.string.delete_tilt_mapping);

		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ResetDialog.dismiss();

				// These are the same defaults the fields start with: empty key names and 10 per
				// direction.
				tiltLeftKeyName = "";
				tiltUpKeyName = "";
				tiltRightKeyName = "";
				tiltDownKeyName = "";
				readTiltLeftValue = 10;
				readTiltUpValue = 10;
				readTiltRightValue = 10;
				readTiltDownValue = 10;
				List<String> toBeDeleted = new ArrayList<String>();
				for (String temp2 : configFileEditor.get("Keys").keySet()) {
					String temp = configFileEditor.get("Keys", temp2);
					// This is a substring test, so any value containing "Tilt Absolute" anywhere
					// is removed.
					if (temp.contains("Tilt Absolute")) {
						toBeDeleted.add(temp2);

					}
				}


				for (String toBeDelete : toBeDeleted) {
					/*
					 * deleting the key line from key section in config file
					 */
					configFileEditor.remove_2("Keys", toBeDelete);

					if ((configFileEditor.get("Guidance") != null)
							&& configFileEditor.get("Guidance").containsKey(
									toBeDelete)) {

						if (configFileEditor.get("Strings") != null) {

							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance", toBeDelete))) {
								configFileEditor.remove_2("Strings",
										configFileEditor.get("Guidance",
												toBeDelete));
								configFileEditor
										.remove_2("Guidance", toBeDelete);

							}
						} else {
							configFileEditor.remove_2("Guidance", toBeDelete);
						}
					}
				}
				// The file is stored even when no tilt keys were found.
				try {

					configFileEditor.store();
					configCommit();
				} catch (IOException e1) {
					Toast toast = Toast.makeText(BlueStacksKeyMapper.this,
							R.string.file_save_failed, Toast.LENGTH_SHORT);
					toast.show();

				}
				((TextView) Toastlayout.findViewById(R.id.toasttextcontent))
						.setText(R.string.tilt_mapping_reset);
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();
				showTiltMappingAlert();

			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ResetDialog.dismiss();
				showTiltMappingAlert();
			}
		});
		ResetDialog.show();

	}
}
