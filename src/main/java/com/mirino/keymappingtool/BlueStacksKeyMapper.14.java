package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import org.ini4j.Profile;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity {
	private List<EditText> DpadTextFields;
	private int drag_x, drag_y;
	private boolean isAlreadyMapped;
	private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
	private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	private boolean hasDpad;
	private String tiltUpKeyName = "";
	private String tiltLeftKeyName = "";
	private String tiltRightKeyName = "";
	private String tiltDownKeyName = "";
	private int dpadKeyCount;
	private boolean isDpadView;
	private String currentIme;
	private ImageView dpadCloseButton;
	private TextView zoomOutKeyView;
	private TextView zoomInKeyView;
	private TextView SwipeRightKeyView;
	private TextView SwipeTopKeyView;
	private TextView SwipeLeftKeyView;
	private TextView SwipeDownKeyView;
	private ImageView closebutton_switch;
	private LinearLayout tempLayout;
	private List<String> tapKeys;
	private HashMap<String, Integer> tapKeysMap;
	private View Toastlayout;
	private View ToastErrorLayout;
	private String genericMappingKey;
	private boolean sameMappingConflict;
	private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
	private String tapCenterMAtchingPattern = "Tap";
	private boolean hasGenericTap;
	private Dialog Dpad_dialog;
	private Wini configFileEditor;
	private EditText Up, Down, Left, Right;
	private boolean proceedWithCommit;
	private String updateCurrentKey;
	private List<String> currentMappingSummary;
	private RelativeLayout mainContainer;
	private int win_height, win_width;
	private View dPad;
	private int dpad_mapped_x;
	private int dpad_mapped_y;
	private int dpad_x;
	private int dpad_y;
	private String currentMode;

	// Builds the D-pad dialog, checks its four direction fields for conflicts and
	// existing mappings, and saves them.
	private void showDpad() {
		Dpad_dialog = new Dialog(this);
		Dpad_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dpad_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Dpad_dialog.setContentView(R.layout.customdialog_component_dpad);
		// This is reset for every dialog, so an earlier override does not carry over.
		isAlreadyMapped = false;
		Button yes = Dpad_dialog.findViewById(R.id.confirmbutton);
		Button no = Dpad_dialog.findViewById(R.id.nobutton);
		closebutton_switch = Dpad_dialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dpad_dialog.dismiss();
			}
		});
		Up = Dpad_dialog.findViewById(R.id.editText);
		Down = Dpad_dialog.findViewById(R.id.editText2);
		Left = Dpad_dialog.findViewById(R.id.editText3);
		Right = Dpad_dialog.findViewById(R.id.editText4);
		final TextView dialogTitle = Dpad_dialog.findViewById(R.id.toastert);
		// setImeEnglish is started only when currentIme differs from the given id.
		if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
			setImeEnglish setImeEnglishHandler = new setImeEnglish();
			setImeEnglishHandler.execute(new String[0]);
		}
		// The list order Up, Down, Left, Right sets the order of validation and of the summary
		// lines.
		DpadTextFields = new ArrayList<EditText>();
		DpadTextFields.add(Up);
		DpadTextFields.add(Down);
		DpadTextFields.add(Left);
		DpadTextFields.add(Right);
		Up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_up_action_title);
				}
			}
		});
		Down.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_down_action_title);
				}
			}
		});
		Left.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_left_action_title);
				}
			}
		});
		Right.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_right_action_title);
				}
			}
		});
		// This is set once when the dialog is built. The validation loop only ever sets it to
		// false.
		proceedWithCommit = true;
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Each field is reduced to one key name. Text containing a direction, "Space" or
				// "Enter" becomes that word, tested in this order, so text holding both "Right"
				// and "Up" becomes "Right". Any other non-empty text keeps only its last character
				// in upper case, e.g. "qw" becomes "W".
				for (EditText tempIme : DpadTextFields) {
					if (tempIme.getText().toString().contains("Right")) {
						tempIme.setText("Right");
					} else if (tempIme.getText().toString().contains("Left")) {
						tempIme.setText("Left");
					} else if (tempIme.getText().toString().contains("Up")) {
						tempIme.setText("Up");
					} else if (tempIme.getText().toString().contains("Down")) {
						tempIme.setText("Down");
					} else if (tempIme.getText().toString().contains("Space")) {
						tempIme.setText("Space");
					} else if (tempIme.getText().toString().contains("Enter")) {
						tempIme.setText("Enter");
					} else {
						int string_length = tempIme.getText().toString().length();
						if (string_length > 0) {
							String finalText = tempIme.getText().toString().substring(string_length - 1)
									.toUpperCase();
							tempIme.setText(finalText);
							tempIme.setTextColor(Color.WHITE);
						} else if (string_length == 1) {
							tempIme.setText(tempIme.getText().toString().toUpperCase());
							tempIme.setTextColor(Color.WHITE);
						} else {
							tempIme.setText(tempIme.getText().toString().toUpperCase());
							tempIme.setTextColor(Color.WHITE);
						}
					}

					// After that reduction, a field whose last character lies outside the Basic
					// Latin block (U+0000 to U+007F) is cleared, and this commit is refused.
					if (tempIme.getText().toString().length() > 0 && Character.UnicodeBlock
							.of(tempIme.getText().toString().charAt(tempIme.getText().toString().length() - 1))
							!= Character.UnicodeBlock.BASIC_LATIN) {
						TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.invalid_input_error);
						tempIme.setText("");
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
						proceedWithCommit = false;
					}
				}

				if (proceedWithCommit) {
					String leftDpadValue = Left.getText().toString();
					String rightDpadValue = Right.getText().toString();
					String upDpadValue = Up.getText().toString();
					String downDpadValue = Down.getText().toString();

					// All six pairs of the four fields are compared. Equal empty fields never
					// count as a conflict, so any number of directions may be left blank.
					if (leftDpadValue.equals(rightDpadValue)) {
						if (!leftDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (leftDpadValue.equals(upDpadValue)) {
						if (!leftDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (leftDpadValue.equals(downDpadValue)) {
						if (!leftDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (rightDpadValue.equals(upDpadValue)) {
						if (!rightDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (rightDpadValue.equals(downDpadValue)) {
						if (!rightDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (upDpadValue.equals(downDpadValue)) {
						if (!upDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (sameMappingConflict == true) {
						TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.same_value_conflict_error);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
						// Both fields of every equal pair are cleared. Clearing fields that are
						// already empty changes nothing.
						if (leftDpadValue.equals(rightDpadValue)) {
							Left.setText("");
							Right.setText("");
						}
						if (leftDpadValue.equals(upDpadValue)) {
							Left.setText("");
							Up.setText("");
						}
						if (leftDpadValue.equals(downDpadValue)) {
							Left.setText("");
							Down.setText("");
						}
						if (rightDpadValue.equals(upDpadValue)) {
							Right.setText("");
							Up.setText("");
						}
						if (rightDpadValue.equals(downDpadValue)) {
							Right.setText("");
							Down.setText("");
						}
						if (upDpadValue.equals(downDpadValue)) {
							Up.setText("");
							Down.setText("");
						}
						// The flag is reset here so the next click starts without a conflict.
						sameMappingConflict = false;
					} else {

						Dpad_dialog.dismiss();
						// The summary is rebuilt on every confirm click, so it lists only the keys
						// entered this time.
						currentMappingSummary.clear();
						for (EditText tempDpadFields : DpadTextFields) {
							// This first pass only reports. It changes nothing and just collects a
							// summary line for every entered key that already has a binding. If
							// any line is added, the override alert is shown instead of saving.
							if (((Profile.Section) configFileEditor.get("Keys"))
									.containsKey(tempDpadFields.getText().toString()) == true) {
								if (Pattern.matches(swipeMatchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {
									configFileEditor.get("Keys", tempDpadFields.getText().toString());

									if (SwipeLeftKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_left_title) + getString(R.string.action));
									} else if (SwipeTopKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_up_title) + getString(R.string.action));
									} else if (SwipeRightKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_right_title)
												+ getString(R.string.action));
									} else if (SwipeDownKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_down_title)
												+ getString(R.string.action));
									}
									isAlreadyMapped = true;
								}
								// These are keys already used as a D-pad direction in the stored
								// configuration.
								if (Pattern.matches(dpadMatchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {

									if (Up.getText().toString().equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_up) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
									if (Down.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_down) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
									if (Left.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_left) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
									if (Right.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_right) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
								}
								if (Pattern.matches(tapMatchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tap_action_mapping_label)
											+ getString(R.string.action));
									isAlreadyMapped = true;
								}
								// The whole value must equal "Tap", with no coordinates.
								// Pattern.matches requires a full match, so "Tap (10,20)" is
								// caught only by the pattern above.
								if (Pattern.matches(tapCenterMAtchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tap_action_mapping_label)
											+ getString(R.string.action));
									isAlreadyMapped = true;
								}
								// Tilt and zoom bindings are only reported for keys that also have
								// an entry in "Keys".
								if (tiltLeftKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_left_title) + getString(R.string.action));
									isAlreadyMapped = true;
								} else if (tiltRightKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_right_title) + getString(R.string.action));
									isAlreadyMapped = true;
								} else if (tiltUpKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_up_title) + getString(R.string.action));
									isAlreadyMapped = true;
								} else if (tiltDownKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_down_title) + getString(R.string.action));
									isAlreadyMapped = true;
								}

								if (zoomOutKeyView.getText().toString()
										.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.zoom_out_title) + getString(R.string.action));
									isAlreadyMapped = true;
								}

								if (zoomInKeyView.getText().toString()
										.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.zoom_in_label) + getString(R.string.action));
									isAlreadyMapped = true;
								}
							}
						}
						if (isAlreadyMapped == false) {
							Iterator<String> iterator;
							// At most one D-pad is kept. If any stored value is a SwipeHold, every
							// SwipeHold entry is removed before the new directions are written.
							for (iterator = ((Profile.Section) configFileEditor.get("Keys")).keySet().iterator(); iterator
									.hasNext();) {
								String name = (String) iterator.next();
								if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name)) == true) {
									hasDpad = true;
									break;
								}
							}
							// Matching names are gathered first and removed afterwards, so the
							// "Keys" section is never changed while its key set is being iterated.
							List<String> toBeDeleted = new ArrayList<String>();

							if (hasDpad == true) {
								for (iterator = ((Profile.Section) configFileEditor.get("Keys")).keySet()
										.iterator(); iterator.hasNext();) {
									String name = (String) iterator.next();
									if (Pattern.matches(dpadMatchingPattern,
											configFileEditor.get("Keys", name)) == true) {
										toBeDeleted.add(name);
									}
								}

								// A "Guidance" entry maps a key to a string id in "Strings". When
								// "Strings" exists, the Guidance entry is removed here only
								// together with that string. When "Strings" is absent, the
								// Guidance entry is removed on its own.
								for (String deleteKeys : toBeDeleted) {
									configFileEditor.remove_2("Keys", deleteKeys);
									if (configFileEditor.get("Guidance") != null) {
										if (((Profile.Section) configFileEditor.get("Guidance"))
												.containsKey(deleteKeys)) {
											if (configFileEditor.get("Strings") != null) {
												if (((Profile.Section) configFileEditor.get("Strings"))
														.containsKey(configFileEditor.get("Guidance", deleteKeys))) {
													configFileEditor.remove_2("Strings",
															(String) configFileEditor.get("Guidance", deleteKeys));
													configFileEditor.remove_2("Guidance", deleteKeys);

												}
											} else {
												configFileEditor.remove_2("Guidance", deleteKeys);
											}
										}

									}
								}
								{
									// The old D-pad view is removed only after the trimmed file
									// has been stored. If the store fails, the view stays on
									// screen.
									try {
										configFileEditor.store();
										configCommit();
										mainContainer.removeView(dPad);
									} catch (IOException e) {
										Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed,
												Toast.LENGTH_SHORT).show();
									}
								}
							}

							// This second pass must run before the removals below, because it
							// reads each key's current value from "Keys" to decide which screen
							// state to clear. It clears a swipe label, a tap overlay, the generic
							// tap flag, a tilt name or a zoom label for every entered key that the
							// new D-pad takes over.
							for (EditText tempDpadFields : DpadTextFields) {
								if (((Profile.Section) configFileEditor.get("Keys"))
										.containsKey(tempDpadFields.getText().toString()) == true) {
									if (Pattern.matches(swipeMatchingPattern,
											configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {
										configFileEditor.get("Keys", tempDpadFields.getText().toString());

										if (SwipeLeftKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeLeftKeyView.setText("");
										} else if (SwipeTopKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeTopKeyView.setText("");
										} else if (SwipeRightKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeRightKeyView.setText("");
										} else if (SwipeDownKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeDownKeyView.setText("");
										}
									}

									if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys",
											tempDpadFields.getText().toString())) == true) {

										// tapKeysMap maps a key name to the id of its tap overlay
										// view inside mainContainer.
										tempLayout = ((LinearLayout) mainContainer
												.findViewById((tapKeysMap.get(tempDpadFields.getText().toString()))
														.intValue()));
										mainContainer.removeView(tempLayout);
										tempLayout.setVisibility(View.GONE);
										mainContainer.invalidate();
										tapKeys.remove(tempDpadFields.getText().toString());
									}
									if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys",
											tempDpadFields.getText().toString())) == true) {

										hasGenericTap = false;
										genericMappingKey = "";
									}

									if (tiltLeftKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltLeftKeyName = "";
									} else if (tiltRightKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltRightKeyName = "";
									} else if (tiltUpKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltUpKeyName = "";
									} else if (tiltDownKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltDownKeyName = "";
									}

									if (zoomOutKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {

										zoomOutKeyView.setText("");
									}

									if (zoomInKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {

										zoomInKeyView.setText("");
									}
								}

							}

							// Any remaining binding of the new Up key is removed with its guidance
							// text. The on-screen view tagged with the key name is removed as
							// well, so that one key drives only one action.
							if (((Profile.Section) configFileEditor.get("Keys")).containsKey(Up.getText().toString())) {
								configFileEditor.remove_2("Keys", Up.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (((Profile.Section) configFileEditor.get("Guidance"))
											.containsKey(Up.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (((Profile.Section) configFileEditor.get("Strings"))
													.containsKey(configFileEditor.get("Guidance", Up.getText().toString()))) {
												configFileEditor.remove_2("Strings", (String) configFileEditor
														.get("Guidance", Up.getText().toString()));
												configFileEditor.remove_2("Guidance", Up.getText().toString());
											}
										} else {
											configFileEditor.remove_2("Guidance", Up.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Up.getText().toString()));
								mainContainer.invalidate();
							}
							if (((Profile.Section) configFileEditor.get("Keys")).containsKey(Down.getText().toString())) {
								configFileEditor.remove_2("Keys", Down.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (((Profile.Section) configFileEditor.get("Guidance"))
											.containsKey(Down.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (((Profile.Section) configFileEditor.get("Strings"))
													.containsKey(configFileEditor.get("Guidance", Down.getText().toString()))) {
												configFileEditor.remove_2("Strings", (String) configFileEditor
														.get("Guidance", Down.getText().toString()));
												configFileEditor.remove_2("Guidance", Down.getText().toString());
											}
										} else {
											configFileEditor.remove_2("Guidance", Down.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Down.getText().toString()));
								mainContainer.invalidate();
							}
							if (((Profile.Section) configFileEditor.get("Keys")).containsKey(Left.getText().toString())) {
								configFileEditor.remove_2("Keys", Left.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (((Profile.Section) configFileEditor.get("Guidance"))
											.containsKey(Left.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (((Profile.Section) configFileEditor.get("Strings"))
													.containsKey(configFileEditor.get("Guidance", Left.getText().toString()))) {
												configFileEditor.remove_2("Strings", (String) configFileEditor.get("Guidance",
														Left.getText().toString()));
												configFileEditor.remove_2("Guidance", Left.getText().toString());
											}
										} else {
											configFileEditor.remove_2("Guidance", Left.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Left.getText().toString()));
								mainContainer.invalidate();
							}
							if (((Profile.Section) configFileEditor.get("Keys"))
									.containsKey(Right.getText().toString())) {
								configFileEditor.remove_2("Keys", Right.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (((Profile.Section) configFileEditor.get("Guidance"))
											.containsKey(Right.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (((Profile.Section) configFileEditor.get("Strings"))
													.containsKey(configFileEditor.get("Guidance", Right.getText().toString()))) {
												configFileEditor.remove_2("Strings", (String) configFileEditor.get("Guidance",
														Right.getText().toString()));
												configFileEditor.remove_2("Guidance", Right.getText().toString());
											}
										} else {
											configFileEditor.remove_2("Guidance", Right.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Right.getText().toString()));
								mainContainer.invalidate();
							}
							// drag_x and drag_y are the same percentage values used for the
							// margins below. They are written into each SwipeHold value, e.g.
							// "SwipeHold Up (50,60)".
							dpad_x = drag_x;
							dpad_y = drag_y;
							dpad_mapped_x = dpad_x;
							dpad_mapped_y = dpad_y;
							// Blank directions are not written, so a D-pad may carry fewer than
							// four keys.
							if (Up.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Up.getText().toString(),
										"SwipeHold Up (" + drag_x + "," + drag_y + ")");
								// All D-pads share the string ids SUp, SDown, SLeft and SRight.
								// Each save overwrites their text.
								configFileEditor.put("Guidance", Up.getText().toString(), "SUp");
								configFileEditor.put("Strings", "SUp", getString(R.string.move_up));
							}
							if (Down.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Down.getText().toString(),
										"SwipeHold Down (" + drag_x + "," + drag_y + ")");
								configFileEditor.put("Guidance", Down.getText().toString(), "SDown");
								configFileEditor.put("Strings", "SDown", getString(R.string.move_down));
							}
							if (Left.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Left.getText().toString(),
										"SwipeHold Left (" + drag_x + "," + drag_y + ")");
								configFileEditor.put("Guidance", Left.getText().toString(), "SLeft");
								configFileEditor.put("Strings", "SLeft", getString(R.string.move_left));
							}
							if (Right.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Right.getText().toString(),
										"SwipeHold Right (" + drag_x + "," + drag_y + ")");
								configFileEditor.put("Guidance", Right.getText().toString(), "SRight");
								configFileEditor.put("Strings", "SRight", getString(R.string.move_right));
							}
							{
								try {
									configFileEditor.store();
									configCommit();
									// dpadKeyCount counts the directions that received a key, from
									// 0 to 4.
									dpadKeyCount = 0;
									dPad = getLayoutInflater().inflate(R.layout.dpad_layout, null);
									// This is a 190 x 190 pixel box. Rule 10 is ALIGN_PARENT_TOP
									// and rule 9 is ALIGN_PARENT_LEFT, so the margins below count
									// from the top-left corner.
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(190, 190);
									params.addRule(10);
									params.addRule(9);
									// The position is read as percentages of the window, less a
									// fixed offset. For example, drag_x 50 on a 1280-wide window
									// gives 640; with density 2.0, 95 / 2.0 = 47.5 rounds to 48,
									// so leftMargin is 592.
									params.leftMargin = Math
											.round(drag_x * win_width / 100) - Math.round(95 / getBaseContext()
													.getResources().getDisplayMetrics().density);
									params.topMargin = Math
											.round(drag_y * win_height / 100) - Math.round(95 / getBaseContext()
													.getResources().getDisplayMetrics().density);
									// The view is tagged "D-pad" when added. Its tag becomes
									// "Displace" once a drag starts.
									dPad.setTag("D-pad");
									dpadCloseButton = dPad.findViewById(R.id.dpadCloseButton);
									dpadCloseButton.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											showDeletDpadAlert();
										}
									});
									mainContainer.addView(dPad, params);
									hasDpad = true;

									dPad.setOnTouchListener(new View.OnTouchListener() {
										public boolean onTouch(View v, MotionEvent event) {
											// Dragging starts only in "appGuidanceEdit" mode. The
											// touch is consumed in every mode.
											if (currentMode.equals("appGuidanceEdit") == true) {
												ClipData clip = ClipData.newPlainText("", "");
												View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
												v.startDrag(clip, shadow, null, 0);
												isDpadView = true;
												v.setTag("Displace");
											}
											return true;
										}
									});

									TextView upText = dPad.findViewById(R.id.upTextKey);

									// An unassigned direction keeps its direction name as a tag. A
									// click on it opens the update alert, and updateCurrentKey is
									// then set from that tag.
									if (Up.getText().toString().length() == 0) {
										upText.setTag("Up");
										upText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										upText.setText(Up.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
									TextView downText = dPad.findViewById(R.id.downTextKey);

									if (Down.getText().toString().length() == 0) {
										downText.setTag("Down");
										downText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										downText.setText(Down.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
									TextView leftText = dPad.findViewById(R.id.leftTextKey);

									if (Left.getText().toString().length() == 0) {
										leftText.setTag("Left");
										leftText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										leftText.setText(Left.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
									TextView rightText = dPad.findViewById(R.id.rightTextKey);

									if (Right.getText().toString().length() == 0) {
										rightText.setTag("Right");
										rightText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										rightText.setText(Right.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
								} catch (IOException e) {
									TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
									Toasttext.setText(R.string.file_save_failed);
									Toast toast = new Toast(getApplicationContext());
									toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
									toast.setDuration(Toast.LENGTH_SHORT);
									toast.setView(ToastErrorLayout);
									toast.show();
								}
							}

							TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
							Toasttext.setText(R.string.dpad_key_mapping_saved);
							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(Toastlayout);
							toast.show();

						} else {
							showDpadOverRideAlert();
						}
					}
				}
			}
		});
		// Each field is set to a single space, and the fields are made focusable and clickable
		// again.
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Up.setText(" ");
				Down.setText(" ");
				Left.setText(" ");
				Right.setText(" ");
				Up.setFocusable(true);
				Up.setClickable(true);
				Down.setFocusable(true);
				Down.setFocusable(true);
				Left.setClickable(true);
				Left.setFocusable(true);
				Right.setFocusable(true);
				Right.setClickable(true);
			}
		});
		Dpad_dialog.show();
	}
}
