package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.ini4j.Profile;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity
{
	private View Toastlayout;
	private RelativeLayout mainContainer;
	private boolean mappingTiltForMove;
	private boolean mappingTiltForSteer;
	private Wini configFileEditor;
	private Dialog dialog;
	private String summaryText;
	private TextView SwipeLeftKeyView;
	private TextView SwipeTopKeyView;
	private TextView SwipeRightKeyView;
	private TextView SwipeDownKeyView;
	private TextView zoomInKeyView;
	private TextView zoomOutKeyView;
	private LinearLayout tempLayout;
	private String tiltUpValue;
	private String tiltRightValue;
	private String tiltLeftValue;
	private String tiltDownValue;
	private int tiltLeftSensitivityValue;
	private int tiltUpSensitivityValue;
	private int tiltRightSensitivityValue;
	private int tiltDownSensitivityValue;
	private View dPad;
	private List<String> currentMappingSummary;
	private int dpadKeyCount;
	private boolean isAlreadyMapped;
	private String tiltUpKeyName = "";
	private String tiltLeftKeyName = "";
	private String tiltRightKeyName = "";
	private String tiltDownKeyName = "";
	/**
	 * Defaults to a sensitivity of 10 until a tilt mapping has been saved.
	 */
	private int readTiltUpValue = 10;
	private int readTiltLeftValue = 10;
	private int readTiltRightValue = 10;
	private int readTiltDownValue = 10;
	/**
	 * Pattern.matches needs the whole value to match, so this accepts "Tap (120,340)" but not
	 * "Tap" on its own.
	 */
	private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
	/**
	 * As a whole-string pattern this matches only the exact value "Tap". It is checked after the
	 * coordinate form, so the two never overlap.
	 */
	private String tapCenterMAtchingPattern = "Tap";
	/**
	 * Accepts "Swipe Left" and similar, but not "SwipeHold Left (100,200)", because the whole
	 * value must match.
	 */
	private String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
	/**
	 * Accepts values such as "SwipeHold Up (100,200)".
	 */
	private String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	private HashMap<String, Integer> tapKeysMap;
	private String genericMappingKey;
	private boolean hasGenericTap;

	/**
	 * Shows the pending mapping conflicts in a dialog. Confirming clears whatever the four tilt
	 * keys were bound to, replaces every tilt binding with the new ones and saves twice.
	 * Cancelling leaves the config untouched.
	 */
	private void showTiltOverrideAlert()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.tiltoverridedialog);
		Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
		Button no = (Button) dialog.findViewById(R.id.nobutton);
		TextView view = (TextView) dialog.findViewById(R.id.toastert);
		TextView mappingSummaryContent = (TextView) dialog.findViewById(R.id.summaryContent);
		summaryText = "";

		for (String tempText: currentMappingSummary)
		{
			summaryText += tempText + "\n";
		}
		mappingSummaryContent.setText(summaryText);
		// The list is emptied once it has been shown, so each dialog lists only the conflicts
		// gathered since the previous one. This happens whether the user confirms or cancels.
		currentMappingSummary.clear();

		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				String tempKeyval;
				List<String> tempTiltKeys = new ArrayList<String>();
				tempTiltKeys.clear();
				tempTiltKeys.add(tiltLeftValue);
				tempTiltKeys.add(tiltRightValue);
				tempTiltKeys.add(tiltDownValue);
				tempTiltKeys.add(tiltUpValue);

				// The existing binding's form decides how its on-screen view is undone. A value
				// matching none of the patterns leaves the views alone, and its entry is
				// overwritten further down.
				if (configFileEditor.get("Keys").containsKey(tiltLeftValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltLeftValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						// Only the first label showing this key is cleared.
						if (SwipeLeftKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							// Requires tapKeysMap to hold a view id for every key bound to a
							// coordinate tap, because a missing entry cannot be unboxed to an int.
							tempLayout = (LinearLayout) mainContainer.findViewById(tapKeysMap.get(tiltLeftValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltLeftValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								// dpadKeyCount tracks how many dpad directions are still bound.
								// The dpad view is removed once it reaches zero or below.
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}

							// A key with a SwipeHold binding may also be shown as a zoom label, so
							// whichever zoom label shows it is cleared.
							if (tiltLeftValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltLeftValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}
						}
					}
				}

				// Same handling as for the left key, applied to the right key.
				if (configFileEditor.get("Keys").containsKey(tiltRightValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltRightValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						if (SwipeLeftKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							tempLayout = (LinearLayout) mainContainer.findViewById(tapKeysMap.get(tiltRightValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltRightValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (tiltRightValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltRightValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}
						}
					}
				}

				// Same handling, applied to the up key.
				if (configFileEditor.get("Keys").containsKey(tiltUpValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltUpValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						if (SwipeLeftKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							tempLayout = (LinearLayout) mainContainer.findViewById(tapKeysMap.get(tiltUpValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltUpValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (tiltUpValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltUpValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}
						}
					}
				}

				// Same handling, applied to the down key.
				if (configFileEditor.get("Keys").containsKey(tiltDownValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltDownValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						if (SwipeLeftKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							tempLayout = (LinearLayout) mainContainer.findViewById(tapKeysMap.get(tiltDownValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltDownValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (tiltDownValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltDownValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}
						}
					}
				}

				isAlreadyMapped = false;
				// Names are gathered first and removed afterwards, so the Keys section is not
				// changed while its key set is being iterated.
				List<String> toBeDeleted = new ArrayList<String>();

				// Every existing tilt binding is dropped, including keys not among the four new
				// ones, so the saved tilt set is replaced as a whole.
				for (String name: configFileEditor.get("Keys").keySet())
				{
					if (configFileEditor.get("Keys", name).contains("Tilt Absolute"))
					{
						toBeDeleted.add(name);
					}
				}

				for (String deleteKeys: toBeDeleted)
				{
					configFileEditor.remove("Keys", deleteKeys);

					// Guidance maps a key to a string id, and Strings maps that id to its text. A
					// Guidance entry is removed only together with its string, or when there is no
					// Strings section at all.
					if (configFileEditor.get("Guidance") != null)
					{
						if (configFileEditor.get("Guidance").containsKey(deleteKeys))
						{
							if (configFileEditor.get("Strings") != null)
							{
								if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteKeys)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteKeys));
									configFileEditor.remove("Guidance", deleteKeys);
								}
							}
							else
							{
								configFileEditor.remove("Guidance", deleteKeys);
							}
						}
					}
				}

				// The cleared state is written before the new bindings are added. If this fails, a
				// toast is shown and the new bindings are still written.
				try
				{
					configFileEditor.store();
					configCommit();
				}
				catch (IOException e)
				{
					Toast makeMyText = Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed, Toast.LENGTH_SHORT);
					makeMyText.show();
				}

				// An empty value means that direction is unassigned, so no entry is written for
				// it.
				if (!(tiltLeftValue.equals("")))
				{
					// With a sensitivity of 10 the four entries are: left "Tilt Absolute (0,-10)
					// Return", up "(10,0)", right "(0,10)" and down "(-10,0)". Left and right set
					// the second coordinate, while up and down set the first.
					configFileEditor.put("Keys", tiltLeftValue, "Tilt Absolute (0,-" + tiltLeftSensitivityValue + ") Return");
					configFileEditor.put("Guidance", tiltLeftValue, "STiltLeft");
					configFileEditor.put("Strings", "STiltLeft", getString(R.string.tilt_left_title));
				}

				if (!(tiltUpValue.equals("")))
				{
					configFileEditor.put("Keys", tiltUpValue, "Tilt Absolute (" + tiltUpSensitivityValue + ",0) Return");
					configFileEditor.put("Guidance", tiltUpValue, "STiltUp");
					configFileEditor.put("Strings", "STiltUp", getString(R.string.tilt_up_title));
				}

				if (!(tiltRightValue.equals("")))
				{
					configFileEditor.put("Keys", tiltRightValue, "Tilt Absolute (0," + tiltRightSensitivityValue + ") Return");
					configFileEditor.put("Guidance", tiltRightValue, "STiltRight");
					configFileEditor.put("Strings", "STiltRight", getString(R.string.tilt_right_title));
				}

				if (!(tiltDownValue.equals("")))
				{
					configFileEditor.put("Keys", tiltDownValue, "Tilt Absolute (-" + tiltDownSensitivityValue + ",0) Return");
					configFileEditor.put("Guidance", tiltDownValue, "STiltDown");
					configFileEditor.put("Strings", "STiltDown", getString(R.string.tilt_down_title));
				}

				// The in-memory tilt state and the mapping flags are updated only after a
				// successful second save. On an IOException they keep their previous values.
				try
				{
					configFileEditor.store();
					configCommit();
					mappingTiltForMove = false;
					mappingTiltForSteer = false;
					tiltLeftKeyName = tiltLeftValue;
					tiltUpKeyName = tiltUpValue;
					tiltRightKeyName = tiltRightValue;
					tiltDownKeyName = tiltDownValue;
					readTiltLeftValue = tiltLeftSensitivityValue;
					readTiltUpValue = tiltUpSensitivityValue;
					readTiltRightValue = tiltRightSensitivityValue;
					readTiltDownValue = tiltDownSensitivityValue;
				}
				catch (IOException e) {}

				((TextView) Toastlayout.findViewById(R.id.toasttextcontent)).setText(R.string.tilt_mapping_saved);
				// Runs after both save attempts, whatever their outcome.
				Toast toast = new Toast(getApplicationContext());

				// Centred horizontally, 80 pixels above the bottom edge.
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();
			}
		});
		// Cancelling only closes the dialog. The conflict list was already cleared when the dialog
		// was built.
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				summaryText = "";
			}
		});
		dialog.show();
	}
}
