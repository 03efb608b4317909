package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity {

	private EditText keyCollected;
	private EditText actionStringCollected;
	private RelativeLayout mainContainer;
	private Wini configFileEditor;
	private View Toastlayout;
	private boolean isGenericMapping;
	private boolean currentMappingTap;
	private TextView KeyTobeEdited;
	private TextView KeyTobeDeleted;
	private boolean currentUpdatingTap;
	private String utilityActionName;
	private String savedKeyValue;
	private CurvedText tempActionstring;
	private boolean currentSwipeListMapping;
	private boolean isZoomKeyEntry;
	private boolean hasGenericTap;
	private String genericMappingKey;
	private TextView SwipeKeyCurrent;
	private String swipeKeyName;
	private String currentMode;
	private int win_height;
	private int win_width;
	private String previousKey;
	private TextView currentZoomKey;
	private String zoomKeyMapping;
	private String zoomKeyName;
	private LinearLayout tempKeyContainer;
	private RelativeLayout tempKeyHolder;
	private String deleteZoomKey;
	private List<String> tapKeys;
	private HashMap<String, Integer> tapKeysMap;
	private int drag_x;
	private int drag_y;
	private LinearLayout tempLayout;


	private Dialog dialog;

	/**
	 * Shown when the collected key already has a mapping. "Yes" overwrites it, and the flags
	 * decide which of four blocks runs. Every block clears isGenericMapping at its end, so at most
	 * one block runs per click. The blocks are checked in order: new tap, tap update, swipe, zoom.
	 */
	private void showCenterTapOverrideAlert() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.override_alercomponent);
		Button yes = (Button) dialog.findViewById(R.id.confirmbutton);
		Button no = (Button) dialog.findViewById(R.id.nobutton);
		TextView message = (TextView) dialog.findViewById(R.id.warningMessage);
		message.setText(keyCollected.getText().toString() + " " + getString(R.string.already_mapped_message));

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				configFileEditor.get("Keys", keyCollected.getText().toString());
				// if the key needs to be changed for a given/specified tap
				if (isGenericMapping && currentMappingTap) {
					configFileEditor.remove("Keys", keyCollected.getText()
							.toString());
					// Old label cleanup: the Strings entry is dropped only if it exists. The
					// Guidance entry is dropped when that Strings entry existed or when there is
					// no Strings section at all.
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					// drag_x and drag_y are percentages of the window, stored as "Tap (x,y)", e.g.
					// "Tap (50,25)".
					configFileEditor.put(
							"Keys",
							keyCollected.getText().toString(),
							"Tap (" + drag_x+","
									+ drag_y + ")");
					configFileEditor
							.put("Guidance", keyCollected.getText().toString(),
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""));
					configFileEditor
							.put("Strings",
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""),
									actionStringCollected.getText().toString());

					// An IOException is swallowed, so the on-screen icon and the toast still
					// appear if saving fails.
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e1) {
					}

					// Adding the generic tap icon
					LinearLayout mappingPoint = new LinearLayout(
							getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// Formula used for placing the icons to it's exact location
					// without variations in different screen resolutions
					params.leftMargin = (Math.round(BlueStacksKeyMapper.this.drag_x
							* win_width / 100))
							- Math.round(45
									/ getBaseContext().getResources()
											.getDisplayMetrics().density);
					// Example: 25 * 720 / 100 = 180, and 60 / 1.5 = 40, so topMargin is 140.
					params.topMargin = (Math
							.round(BlueStacksKeyMapper.this.drag_y * win_height / 100))
							- Math.round(60
									/ getBaseContext().getResources()
											.getDisplayMetrics().density);
					mappingPoint.setGravity(Gravity.CENTER);
					// Adding the delete button on top of the key view
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(
							20, 20);
					ImageView deleteButton = new ImageView(
							getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Any other value of utilityActionName does nothing here.
							if (utilityActionName.equals("delete")) {
								// The handlers depend on child order. mappingPoint holds [0] the
								// delete button and [1] keycontainer. keycontainer holds [0] the
								// CurvedText and [1] the key layout, and the key layout holds [0]
								// the key TextView. The update block below uses the same indices,
								// so keep this order.
								tempLayout = (LinearLayout) v.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								KeyTobeDeleted = (TextView) tempKeyContainer
										.getChildAt(0);
								showDeletAlert(tempLayout,
										KeyTobeDeleted.getText().toString());
							} else if (utilityActionName.equals("edit")) {
								tempLayout = (LinearLayout) v.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								KeyTobeEdited = (TextView) tempKeyContainer
										.getChildAt(0);
								KeyTobeEdited
										.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout, KeyTobeEdited
										.getText().toString());
							}
						}

					});
					mappingPoint.addView(deleteButton);
					// Adding the key views
					RelativeLayout keycontainer = new RelativeLayout(
							getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(
							75, 75);
					LinearLayout key = new LinearLayout(getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(
							50, 50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin = 15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					// The label is read back from what was just written. It stays empty without a
					// Guidance entry. It falls back to the raw Guidance id when Strings lacks that
					// id.
					String ActionStringtemp = "";
					if (configFileEditor.get("Guidance").containsKey(
							keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings").containsKey(
								configFileEditor.get("Guidance",
										keyCollected.getText().toString()))) {
							ActionStringtemp = configFileEditor.get("Strings",
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()));

						} else {
							ActionStringtemp = configFileEditor.get("Guidance",
									keyCollected.getText().toString());

						}
					}
					CurvedText c = new CurvedText(getApplicationContext(),
							ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);
					TextView te = new TextView(getBaseContext());
					te.setGravity(Gravity.CENTER);
					// Key names longer than one character get a smaller font so they fit the 50x50
					// key.
					if (keyCollected.getText().toString().length() > 1) {
						te.setTextSize(12);
					} else {
						te.setTextSize(15);
					}
					String tempkey = keyCollected.getText().toString();
					te.setText(tempkey);
					te.setTag(tempkey);
					te.setBackgroundResource(R.drawable.keymap_background);
					te.setTextColor(Color.WHITE);
					key.addView(te);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					// tapKeysMap links each key name to its generated view id, so the view can be
					// looked up by key later.
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeys.add(tempkey);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					// For making the key points draggable
					mappingPoint.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Dragging is only possible in "appGuidanceEdit" mode. In other modes
							// the touch is still consumed because true is always returned.
							if (currentMode.equals("appGuidanceEdit")) {
								final ImageView tempClose = (ImageView) v
										.findViewWithTag("Close");
								tempClose.setVisibility(View.VISIBLE);
								Handler handler = new Handler();
								// The close icon is shown briefly and hidden again after 1000 ms.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										tempClose.setVisibility(View.GONE);
									}
								}, 1000);

								ClipData data = ClipData.newPlainText("", "");
								View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
										v);
								v.startDrag(data, shadowBuilder, null, 0);
								// After the drag starts, the view's tag becomes "Displace".
								v.setTag("Displace");
							}
							return true;
						}

					});
					// Toastlayout is a single shared view, reused for every "changes saved" toast.
					TextView Toasttext = (TextView) Toastlayout
							.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
							0, 80);

					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();

					// Clearing isGenericMapping here keeps the later blocks from running on this
					// same click.
					currentMappingTap = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";

				}
				// This rebinds an existing mapping to a new key. Entries for both the new key and
				// previousKey are cleared. Then the saved action value is written under the new
				// key with the new label.
				if (currentUpdatingTap && isGenericMapping) {
					configFileEditor.remove("Keys",
							keyCollected.getText().toString());
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					configFileEditor.remove("Keys", previousKey);
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									previousKey)) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											previousKey))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						} else {
							configFileEditor.remove("Guidance", previousKey);
						}
					}
					configFileEditor.put("Keys", keyCollected.getText()
							.toString(), savedKeyValue);
					configFileEditor
							.put("Guidance", keyCollected.getText().toString(),
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""));
					configFileEditor
							.put("Strings",
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""),
									actionStringCollected.getText().toString());
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e1) {
					}

					// tempLayout must already be set by the edit handler. It is the mapping point
					// being edited, with the child order described above.
					tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
					tempActionstring = (CurvedText) tempKeyHolder.getChildAt(0);
					tempKeyContainer = (LinearLayout) tempKeyHolder
							.getChildAt(1);
					TextView temp = (TextView) tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText()
							.toString());
					mainContainer.invalidate();
					TextView Toasttext = (TextView) Toastlayout
							.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
							0, 80);

					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";

				}
				// The swipe label in the UI is updated before the ini is written. The Keys value
				// is swipeKeyName.
				if (isGenericMapping && currentSwipeListMapping) {
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					configFileEditor.remove("Keys",
							keyCollected.getText().toString());
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					configFileEditor.put("Keys", keyCollected.getText()
							.toString(), swipeKeyName);
					configFileEditor
							.put("Guidance", keyCollected.getText().toString(),
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""));
					configFileEditor
							.put("Strings",
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""),
									actionStringCollected.getText().toString());
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e) {
					}
					currentSwipeListMapping = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";

				}
				if (isZoomKeyEntry && isGenericMapping) {
					configFileEditor.remove("Keys",
							keyCollected.getText().toString());
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					// This finds the existing key bound to the opposite direction so it can be
					// unbound. Tokens are read in pairs, and value keeps the first token of each
					// pair. Example: "a;b;c;d" leaves value as "c". Zoom Out looks for "Swipe Up"
					// and Zoom In for "Swipe Down". If several keys match, the last one found
					// wins.
					for (String tempString : configFileEditor.get("Keys")
							.keySet()) {
						if (zoomKeyName.equals("Zoom Out")) {
							if (configFileEditor.get("Keys", tempString)
									.contains(";")) {
								StringTokenizer zoomTokenizer = new StringTokenizer(
										configFileEditor.get("Keys", tempString),
										";");
								String value = "";
								while (zoomTokenizer.hasMoreTokens()) {
									value = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if (value.contains("Swipe Up")) {
									deleteZoomKey = tempString;
								}

							}
						} else if (zoomKeyName.equals("Zoom In")) {
							if (configFileEditor.get("Keys", tempString)
									.contains(";")) {
								StringTokenizer zoomTokenizer = new StringTokenizer(
										configFileEditor.get("Keys", tempString),
										";");
								String value = "";
								while (zoomTokenizer.hasMoreTokens()) {
									value = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if (value.contains("Swipe Down")) {
									deleteZoomKey = tempString;
								}
							}
						}
					}
					if (deleteZoomKey != null || deleteZoomKey != "") {
						configFileEditor.remove("Keys", deleteZoomKey);
						if (configFileEditor.get("Guidance") != null
								&& configFileEditor.get("Guidance")
										.containsKey(deleteZoomKey)) {
							if (configFileEditor.get("Strings") != null) {
								if (configFileEditor.get("Strings")
										.containsKey(
												configFileEditor.get("Guidance",
														deleteZoomKey))) {
									configFileEditor.remove("Strings",
											configFileEditor.get("Guidance",
													deleteZoomKey));
									configFileEditor.remove("Guidance",
											deleteZoomKey);
								}
							} else {
								configFileEditor.remove("Guidance",
										deleteZoomKey);
							}
						}
					}
					// Zoom labels use the fixed ids SZoomOut and SZoomIn rather than ids built
					// from the typed action text.
					if (zoomKeyName.equals("Zoom Out")) {
						configFileEditor.put("Keys", keyCollected.getText()
								.toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText()
								.toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					} else if (zoomKeyName.equals("Zoom In")) {
						configFileEditor.put("Keys", keyCollected.getText()
								.toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText()
								.toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}
					// The zoom key label is updated before saving. Like the other blocks, a failed
					// store still leaves the UI showing the new key.
					currentZoomKey.setText(keyCollected.getText().toString());
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e) {
					}

					isZoomKeyEntry = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";
					TextView Toasttext = (TextView) Toastlayout
							.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
							0, 80);

					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}
			}
		});

		// Declining only closes the dialog. The ini and the mode flags are left unchanged.
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
