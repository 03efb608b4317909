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
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import org.ini4j.Profile.Section;
import org.ini4j.Wini;

/**
 * Activity that edits a keymap INI file through ini4j's Wini. Keys maps a key name to an action
 * such as "Tap (25,50)" or "SwipeHold Left (20,80)". Guidance maps the key to an "S"-prefixed
 * label id, and Strings maps that id to the label text. On screen the same bindings appear as tap
 * points on mainContainer, a dpad view, the four swipe slots and the zoom labels; every change has
 * to update the file and the matching view together.
 */
public class BlueStacksKeyMapper extends Activity
{
	/**
	 * The open keymap file. All reads and writes go through its Keys, Guidance and Strings
	 * sections, and they reach disk only when store() succeeds.
	 */
	private Wini configFileEditor;
	private View ToastErrorLayout;
	private RelativeLayout mainContainer;
	private View Toastlayout;
	private View dPad;
	/**
	 * Number of dpad directions that have a key. Branches that turn a dpad key into a tap point
	 * decrement it and remove the dpad view when it drops to zero or below.
	 */
	private int dpadKeyCount;
	/**
	 * Maps a key name to the generated view id of the tap point showing it on mainContainer. It
	 * must stay in step with tapKeys and with the points actually attached, because later blocks
	 * find and remove points through this map.
	 */
	private HashMap<String, Integer> tapKeysMap;
	private EditText keyCollected;
	private EditText actionStringCollected;
	private Dialog dialog;
	private TextView SwipeKeyCurrent;
	private TextView zoomInKeyView;
	private TextView zoomOutKeyView;
	private TextView currentZoomKey;
	private TextView SwipeTopKeyView;
	private TextView SwipeDownKeyView;
	private TextView SwipeLeftKeyView;
	private TextView SwipeRightKeyView;
	/**
	 * The existsIn* flags record where the collected key is already bound. The is*, current* and
	 * update* flags record what is being mapped now. The confirm handler acts on pairs of them and
	 * clears the pair it handled.
	 */
	private boolean existsInZoom;
	private boolean currentMappingDpad;
	private boolean isZoomKeyEntry;
	private boolean isTapEntry;
	private boolean isSwipeKeysListEntry;
	private boolean existsInTap;
	private boolean existsInDpad;
	private boolean existsInSwipeList;
	private boolean currentSwipeListMapping;
	private boolean currentUpdatingTap;
	private boolean updateCurrentDpadKey;
	private boolean isDpadEntry;
	private boolean currentMappingTap;
	private boolean existsInTilt;
	private String zoomKeyName;
	private String zoomKeyMapping;
	private String deleteZoomKey;
	private String directionKey;
	private String swipeKeyName;
	private String currentMode;
	/**
	 * previousKey is the key an edited tap point had before the edit. savedKeyValue is the Keys
	 * value written under the new key when a point is renamed.
	 */
	private String previousKey;
	private String savedKeyValue;
	private String deleteSwipeKey;
	private String updateCurrentKey;
	private TextView KeyTobeEdited;
	private TextView KeyTobeDeleted;
	/**
	 * Matches values like "Tap (12,34)": the word Tap, one whitespace character, then two unsigned
	 * integers in parentheses with no space after the comma. It must agree with the "Tap (" +
	 * drag_x + "," + drag_y + ")" values written below.
	 */
	private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
	private LinearLayout tempLayout;

	private LinearLayout tempKeyContainer;

	private RelativeLayout tempKeyHolder;

	private CurvedText tempActionstring;

	private LinearLayout temporaryLayout;
	private String utilityActionName;
	private List<String> tapKeys;
	/**
	 * Window size in pixels. Combined with the drag_x and drag_y percentages, it gives a point's
	 * margins.
	 */
	private int win_width;
	private int win_height;
	private int dpad_x;
	private int dpad_y;
	private int dpad_mapped_x;
	private int dpad_mapped_y;
	/**
	 * Drop position as whole percentages of the window, written as-is into "Tap (x,y)" values.
	 */
	private int drag_x;
	private int drag_y;

	/**
	 * "" means the tilt direction has no key. The equals checks against the collected key rely on
	 * these names never being null.
	 */
	private String tiltUpKeyName="";

	private String tiltLeftKeyName="";

	private String tiltRightKeyName="";
	private String tiltDownKeyName="";
	/**
	 * 10 is also the value restored when a tilt direction loses its key to a tap point.
	 */
	private int readTiltUpValue=10;
	private int readTiltLeftValue=10;
	private int readTiltRightValue=10;
	private int readTiltDownValue=10;


	/**
	 * Shows the prompt for a key that already has a binding. Confirming moves the key: its old
	 * Keys, Guidance and Strings entries are removed, along with the label or point that showed
	 * it, then the new binding is written and stored. The state flags decide which blocks run, so
	 * they must be set before this is called.
	 */
	private void showOverRidealert()
	{

		dialog = new Dialog(this);
		// requestWindowFeature has to come before setContentView, otherwise the platform throws
		// when the feature is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent background removes the default dialog frame, so only the layout's own
		// shape is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.override_alercomponent);

		Button yes = (Button)dialog.findViewById(R.id.confirmbutton);
		Button no = (Button)dialog.findViewById(R.id.nobutton);
		TextView message = (TextView)dialog.findViewById(R.id.warningMessage);
		// The prompt reads as the key name followed by the localized already-mapped text.
		message.setText(keyCollected.getText().toString() + " " + getString(R.string.already_mapped_message));
		yes.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				// The dialog is dismissed first. The EditText fields read below belong to the
				// activity and keep their text after dismissal.
				dialog.dismiss();
				
				configFileEditor.get("Keys", keyCollected.getText().toString());
                // The checks below run top to bottom in one click and are not chained with else.
                // Each block clears the flags it tested, which stops a later block that shares one
                // of those flags from acting on the same key again. This first block handles a key
                // that is currently bound to a zoom action and is being dropped as a new tap
                // point.
                if (currentMappingTap && existsInZoom)
                {
                    configFileEditor.remove_2("Keys", keyCollected.getText().toString());

                    if (configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
                    {
                        if (configFileEditor.get("Strings") != null)
                        {
                            // The Strings id is read through the Guidance entry, so the Strings
                            // entry has to be removed before the Guidance entry that names it.
                            // Swapping the two removals would lose the id and leave the Strings
                            // entry behind.
                            if (((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
                            {
                                configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
                                configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
                            }
                        }
                        else
                        {
                            configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
                        }
                    }
                   
                    // A drop a quarter of the way across and halfway down is stored as "Tap
                    // (25,50)".
                    configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
                    // Guidance stores an id made of "S" plus the typed label with all whitespace
                    // removed, and Strings maps that id back to the label as typed. For the label
                    // "Open Map" this writes Guidance[key] = "SOpenMap" and Strings["SOpenMap"] =
                    // "Open Map". Labels that differ only in whitespace share one id, so the later
                    // put replaces the earlier label.
                    configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
                    configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
                    try
                    {
                        // configCommit is in the same try, so it runs only after store() returns
                        // normally. An IOException skips it and is not reported here. The entries
                        // stay in the in-memory Wini and are written by the next store that
                        // succeeds.
                        configFileEditor.store();
                        configCommit();
                    }
                    catch(IOException ioe)
                    {}

                    currentZoomKey.setText("");
                    // Every tap point is built with a fixed child order, and the click handlers
                    // and update blocks find its parts by index. Child 0 is the delete button and
                    // child 1 is the key container. Inside the container, child 0 is the curved
                    // label and child 1 is the key box, whose child 0 is the key TextView. Adding,
                    // removing or reordering children breaks every getChildAt lookup that walks
                    // this tree.
                    LinearLayout mappingPoint = new LinearLayout(getBaseContext());
                    mappingPoint.setOrientation(LinearLayout.VERTICAL);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    // The arithmetic is integer: drag_x*win_width is divided by 100 before
                    // rounding, so the fraction is dropped. With drag_x 25, win_width 1280 and
                    // density 2.0, the margin is 320 - round(22.5) = 320 - 23 = 297 px. The 45 is
                    // half of the 90 px box width.
                    params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
                    // The vertical margin follows the same rule with a 60 px offset. With drag_y
                    // 50, win_height 720 and density 2.0, it is 360 - 30 = 330 px.
                    params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
                    mappingPoint.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					// INVISIBLE keeps the button's 20 px of layout space, so the key container
					// does not shift when the button is shown.
					deleteButton.setVisibility(View.INVISIBLE);
					
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								// Walks from the point to the key container (child 1), then to the
								// key box (child 1), then to the key TextView (child 0), relying
								// on the build order below. tempLayout is a field, and the update
								// blocks of the confirm handler read it later as the point being
								// edited.
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
					
					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					// The puts above have just created this key's Guidance and Strings entries, so
					// both sections exist for these casts and the label resolves to the text just
					// typed. The fallback to the raw Guidance id applies only when Strings lacks
					// the id.
					if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp=configFileEditor.get("Guidance", keyCollected.getText().toString());
					}
					// The curved label is added before the key box, so it sits at child index 0
					// and is drawn underneath the key.
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
					
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);

					TextView te = new TextView(getBaseContext());
					te.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						te.setTextSize(12);
					else
						te.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					te.setText(tempkey);
					// The tag equals the key name, so the key TextView can be found with
					// findViewWithTag(key).
					te.setTag(tempkey);
					te.setBackgroundResource(R.drawable.keymap_background);
					te.setTextColor(Color.WHITE);
					key.addView(te);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					// generateViewId returns an id that does not collide with resource ids. The
					// id, tapKeys and tapKeysMap are all set together, which keeps the list, the
					// map and the attached view in step.
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeys.add(tempkey);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								final ImageView tempClose = (ImageView)v.findViewWithTag("Close");
								tempClose.setVisibility(View.VISIBLE);
								Handler handler = new Handler();
								// Hides the close image one second after the touch. The Handler is
								// created on the thread that delivers touch events, so the
								// Runnable runs on the UI thread.
								handler.postDelayed(new Runnable(){
									public void run()
									{
										tempClose.setVisibility(View.GONE);
									}
								},1000);
								// The drag carries an empty ClipData and no local state, so the
								// event itself does not say which point moved. The view is tagged
								// "Displace" right after the drag starts, which replaces the
								// key-name tag set on the point, if any.
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							// Returns true in every mode, so a point consumes all of its touch
							// events even outside appGuidanceEdit.
							return true;
						}
					});

					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					// Shown centered horizontally, 80 px above the bottom edge. The same
					// Toastlayout view is reused for every toast, so its text is set again before
					// each show.
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					// Cleared so that later blocks keyed on currentMappingTap or existsInZoom do
					// not act on this key again in the same click.
					currentMappingTap=false;
					existsInZoom=false;
			}
				if(existsInSwipeList && currentSwipeListMapping){
					// Only the first swipe slot showing this key is cleared. The else-if chain
					// assumes a key sits in at most one slot.
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
                   
					// The key is shown in the current slot after the old slot is cleared. If both
					// are the same view, the key still shows.
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					currentSwipeListMapping=false;
					existsInZoom=false;

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					currentSwipeListMapping=false;
					existsInSwipeList=false;
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}


				// A key taken from a zoom action for a dpad direction. The zoom label showing the
				// key is cleared, and the key is rebound as a SwipeHold.
				if(currentMappingDpad && existsInZoom)
				{
					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");
					
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
						// With updateCurrentKey "Left" and a mapped point of (20,80), this writes
						// "SwipeHold Left (20,80)".
						configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
						configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
						try
						{						
							configFileEditor.store();
							configCommit();
						}
						catch(IOException ioe)
						{}
						TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
						temp.setText(keyCollected.getText().toString());
						// Once a key is assigned, the dpad label no longer has its earlier click
						// action.
						temp.setOnClickListener(null);
						// One more dpad direction now has a key.
						dpadKeyCount++;
					
					currentMappingDpad=false;
					existsInZoom=false;
				}

				// Renames an existing tap point to a key that was bound to zoom. Entries for both
				// the new key and previousKey are removed, then savedKeyValue is written under the
				// new key, so the point is not bound under two names.
				if(currentUpdatingTap && existsInZoom)
				{
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					// previousKey's entries are removed as well, otherwise the old name would keep
					// the point's action alongside the new one.
					configFileEditor.remove_2("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove_2("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove_2("Guidance", previousKey);
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");
					
					// tempLayout must still be the point chosen by the edit handler. The label is
					// child 0 of child 1, and the key text is child 0 of child 1 of child 1,
					// following the build order.
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap=false;
					existsInZoom=false;
					
				}

				/** if kid is editing a Zoom key and entry is also contained in swipe list */
				if (isZoomKeyEntry && existsInSwipeList)
				{
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					// The collected key is unbound before the scan below, so the scan cannot pick
					// that key itself as the existing zoom binding.
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{						
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						
					}

					//---------------------------------Deleting existing Zoom instance--------------------------------//
					Set<String> keySet = ((Section)configFileEditor.get("Keys")).keySet();
					// The key set is only read inside the loop, and the matching key is removed
					// after the loop ends. This avoids changing the section while it is being
					// iterated.
					for(String tempString:keySet)
					{
						if(zoomKeyName.equals("Zoom Out"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								// Values containing ";" are split into tokens that are read in
								// pairs. Each pass keeps the first token of a pair and skips the
								// second, so value1 ends as the first token of the last pair. For
								// "a;b;c;d" value1 is "c". An odd token count makes the second
								// nextToken throw NoSuchElementException.
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								// Zoom Out is identified by a "Swipe Up" token and Zoom In by
								// "Swipe Down". When several keys match, the last one iterated
								// wins.
								if(value1.contains("Swipe Up"))
									deleteZoomKey = tempString;
							}
						}
						else if(zoomKeyName.equals("Zoom In"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Down"))
									deleteZoomKey = tempString;
							}
						}
					}
					// A null or empty name means no other key held this zoom action.
					if(deleteZoomKey != null && !deleteZoomKey.equals(""))
					{
						//-------------------------Delete existing Zoom action---------------------------------//
						configFileEditor.remove_2("Keys", deleteZoomKey);
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(deleteZoomKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", deleteZoomKey)))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", deleteZoomKey));
									configFileEditor.remove_2("Guidance", deleteZoomKey);
								}
							}
							else
								configFileEditor.remove_2("Guidance", deleteZoomKey);
						}
					}
					// The fixed ids follow the same rule as typed labels: "Zoom Out" becomes
					// "SZoomOut". A zoomKeyName other than these two leaves the key unbound after
					// the removals above.
					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}


					currentZoomKey.setText(keyCollected.getText().toString());

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					isZoomKeyEntry=false;
					existsInSwipeList=false;
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					
				}

				/** if kid is editing Zoom key mapping and  entry is also a Zoom key */
				if (isZoomKeyEntry && existsInZoom)
				{
					/** if already mapped key is Zoom Out*/
					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");

					// The zoom labels are cleared above, then currentZoomKey is set here. If
					// currentZoomKey is the label that was just cleared, it still ends up showing
					// the key.
					currentZoomKey.setText(keyCollected.getText().toString());

					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						
					}

					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					isZoomKeyEntry=false;
					existsInZoom=false;
				}

				/** if kid is editing Swipe list and  entry is also contained in Zoom key list */
				if (currentSwipeListMapping && existsInZoom)
				{
					/** if already mapped key is Zoom Out*/
					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");

					// The swipe slot is set before the removals, but only the zoom labels were
					// cleared above, so the slot keeps the key.
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}


					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					currentSwipeListMapping=false;
					existsInZoom=false;
				}

				// A tap point's key moved to a zoom action. The tap point view is removed from
				// mainContainer and both tapKeys and tapKeysMap drop the key.
				if(existsInTap && isZoomKeyEntry)
				{
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						
					}

					//---------------------------------Deleting existing Zoom instance--------------------------------//
					Set<String> keySet = ((Section)configFileEditor.get("Keys")).keySet();
					for(String tempString:keySet)
					{
						if(zoomKeyName.equals("Zoom Out"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Up"))
									deleteZoomKey = tempString;
							}
						}
						else if(zoomKeyName.equals("Zoom In"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Down"))
									deleteZoomKey = tempString;
							}
						}
					}
					if(deleteZoomKey != null && !deleteZoomKey.equals(""))
					{
						//-------------------------Delete existing Zoom action---------------------------------//
						configFileEditor.remove_2("Keys", deleteZoomKey);
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(deleteZoomKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", deleteZoomKey)))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", deleteZoomKey));
									configFileEditor.remove_2("Guidance", deleteZoomKey);
								}
							}
							else
								configFileEditor.remove_2("Guidance", deleteZoomKey);
						}
					}
					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}

					try
					{
						configFileEditor.store();
					}
					catch(IOException ioe)
					{
					}
					String keyvalue=keyCollected.getText().toString();
					// tapKeysMap must hold keyvalue here. A missing key makes get return null,
					// which throws when unboxed for findViewById.
					tempLayout=(LinearLayout)mainContainer.findViewById(tapKeysMap.get(keyvalue));
					tempLayout.setVisibility(View.GONE);
					mainContainer.removeView(tempLayout);
					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					tapKeys.remove(keyvalue);
					tapKeysMap.remove(keyvalue);
					currentZoomKey.setText(keyCollected.getText().toString());
					existsInTap=false;
					isZoomKeyEntry=false;
				}

				// Only the first tilt direction that matches the key is cleared, and
				// currentZoomKey is updated only when one matched.
				if(isZoomKeyEntry && existsInTilt){
					if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					else if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					//---------------------------------Deleting existing Zoom instance--------------------------------//
					Set<String> keySet = ((Section)configFileEditor.get("Keys")).keySet();
					for(String tempString:keySet)
					{
						if(zoomKeyName.equals("Zoom Out"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Up"))
									deleteZoomKey = tempString;
							}
						}
						else if(zoomKeyName.equals("Zoom In"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Down"))
									deleteZoomKey = tempString;
							}
						}
					}
					if(deleteZoomKey != null && !deleteZoomKey.equals(""))
					{
						//-------------------------Delete existing Zoom action---------------------------------//
						configFileEditor.remove_2("Keys", deleteZoomKey);
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(deleteZoomKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", deleteZoomKey)))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", deleteZoomKey));
									configFileEditor.remove_2("Guidance", deleteZoomKey);
								}
							}
							else
								configFileEditor.remove_2("Guidance", deleteZoomKey);
						}
					}		
					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}					
				}

				// A key taken from tilt for a swipe slot. The slot that shows it follows the tilt
				// direction the key had, so a former tilt-up key appears in the top slot.
				if(currentSwipeListMapping && existsInTilt){
					if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
						SwipeTopKeyView.setText(keyCollected.getText().toString());
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
						SwipeDownKeyView.setText(keyCollected.getText().toString());
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
						SwipeRightKeyView.setText(keyCollected.getText().toString());
					}
					else if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
						SwipeLeftKeyView.setText(keyCollected.getText().toString());
					}
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
				}
				// A key taken from tilt for a dpad direction. Only the tilt name is cleared here;
				// the tilt value is left as it was.
				if((currentMappingDpad && existsInTilt)){
					if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
					}
					else if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
					}
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{						
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);
					dpadKeyCount++;
				}
				// A key taken from tilt for a new tap point.
				if(currentMappingTap && existsInTilt){
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					// The freed tilt direction's value goes back to 10, the same default the
					// fields start with.
					if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
						readTiltLeftValue=10;
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
						readTiltRightValue=10;
					}
					else if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
						readTiltUpValue=10;
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
						readTiltDownValue=10;
					}

					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);

					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp=configFileEditor.get("Guidance", keyCollected.getText().toString());
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);

					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);

					TextView te = new TextView(getBaseContext());
					te.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						te.setTextSize(12);
					else
						te.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					te.setText(tempkey);
					te.setTag(tempkey);
					te.setBackgroundResource(R.drawable.keymap_background);
					te.setTextColor(Color.WHITE);
					key.addView(te);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeys.add(tempkey);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								final ImageView tempClose = (ImageView)v.findViewWithTag("Close");
								tempClose.setVisibility(View.VISIBLE);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable(){
									public void run()
									{
										tempClose.setVisibility(View.GONE);
									}
								},1000);
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentMappingTap=false;
					existsInTilt=false;
				} if(currentUpdatingTap && existsInTilt){
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.remove_2("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove_2("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove_2("Guidance", previousKey);
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
						readTiltLeftValue=10;
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
						readTiltRightValue=10;
					}
					else if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
						readTiltUpValue=10;
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
						readTiltDownValue=10;
					}
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap=false;
					existsInTilt=false;

				}

				// A key taken from a swipe slot for a new tap point. previousKey's entries are
				// removed too before the tap binding is written.
				if(existsInSwipeList && currentMappingTap){
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.remove_2("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove_2("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove_2("Guidance", previousKey);
					}

					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					// This point is built the same way as the points above. Its touch handler only
					// starts the drag and does not show the close image.
					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					//Setting margins to ensure that the drop symbols is at the center of the drop loaction
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});

					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);

					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp=configFileEditor.get("Guidance", keyCollected.getText().toString());
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);

					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);

					TextView te = new TextView(getBaseContext());
					te.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						te.setTextSize(12);
					else
						te.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					te.setText(tempkey);
					te.setTag(tempkey);
					te.setBackgroundResource(R.drawable.keymap_background);
					te.setTextColor(Color.WHITE);
					tapKeys.add(tempkey);
					key.addView(te);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}

				// Renames a tap point to a key that held a swipe slot. The slot is cleared, then
				// the edited point's text and label are updated in place.
				if(existsInSwipeList && currentUpdatingTap){
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.remove_2("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove_2("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove_2("Guidance", previousKey);
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap=false;
					existsInSwipeList=false;
				}

				/** if kid is mapping swipe using dpad and selected 4 dir key already exist in swipe list */
				if(existsInSwipeList && currentMappingDpad)
				{
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_x+","+dpad_y+")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);

					dpadKeyCount++;
					currentMappingDpad=false;
					existsInSwipeList=false;
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.dpad_key_updated);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}

				// A dpad key reused for an edited tap point. The old entries are removed,
				// savedKeyValue is written under the new key, and the dpad loses a direction.
				if (isDpadEntry && currentUpdatingTap)
				{
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.remove_2("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove_2("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove_2("Guidance", previousKey);
					}

					updateDpadKey(directionKey);
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{						
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					dpadKeyCount--;
					// Using <= rather than == also removes the dpad when the count has gone below
					// zero.
					if (dpadKeyCount<=0)
					{
						dPad.setVisibility(View.GONE);
						mainContainer.removeView(dPad);
						mainContainer.invalidate();
					}
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					
				} if(isDpadEntry && currentMappingDpad){
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					updateDpadKey(directionKey);
					TextView upText = (TextView)dPad.findViewById(R.id.upTextKey);
					TextView downText = (TextView)dPad.findViewById(R.id.downTextKey);
					TextView leftText = (TextView)dPad.findViewById(R.id.leftTextKey);
					TextView rightText = (TextView)dPad.findViewById(R.id.rightTextKey);
					// updateCurrentKey must be exactly "Left", "Right", "Up" or "Down",
					// case-sensitive, for a dpad label and a Guidance entry to be written. The
					// Keys entry below is written whatever its value is.
					if(updateCurrentKey.equals("Left")){
						leftText.setText(keyCollected.getText().toString());
					}
					if(updateCurrentKey.equals("Right")){
						rightText.setText(keyCollected.getText().toString());
					}
					if(updateCurrentKey.equals("Up")){
						upText.setText(keyCollected.getText().toString());
					}
					if(updateCurrentKey.equals("Down")){
						downText.setText(keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_x+","+dpad_y+")");
					if(updateCurrentKey.equals("Left")){
						// Dpad directions use the fixed ids SLeft, SUp, SRight and SDown, with
						// localized labels from resources instead of typed text.
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SLeft");
						configFileEditor.put("Strings", "SLeft",getString(R.string.move_left));
					}
					if(updateCurrentKey.equals("Up")){
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SUp");
						configFileEditor.put("Strings", "SUp",getString(R.string.move_up));
					}
					if(updateCurrentKey.equals("Right")){
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SRight");
						configFileEditor.put("Strings", "SRight",getString(R.string.move_right));
					}
					if(updateCurrentKey.equals("Down")){
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SDown");
						configFileEditor.put("Strings", "SDown",getString(R.string.move_down));
					}
					try
					{						
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					dpadKeyCount--;
					if (dpadKeyCount<=0)
					{
						dPad.setVisibility(View.GONE);
						mainContainer.removeView(dPad);
						mainContainer.invalidate();
						
					}
					// dPad may have been removed from mainContainer just above. The detached view
					// still answers findViewWithTag, so the label lookup does not depend on it
					// being attached.
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);
					// Together with the decrement above, this leaves the count where it started.
					// The visibility check in between has already run, so the dpad may be gone
					// from the screen while the count is back at one or more.
					dpadKeyCount++;
					isDpadEntry=false;
					currentMappingDpad=false;


				}
				
				// This is reached when the dpad-and-mapping block above did not run, because that
				// block clears isDpadEntry. A dpad direction key is dropped here as a new tap
				// point at the drag position and the dpad loses one direction.
				if(isDpadEntry)
				{
					//First we delete the duplicate entry
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					updateDpadKey(directionKey);
					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					dpadKeyCount--;
					if (dpadKeyCount<=0)
					{
						dPad.setVisibility(View.GONE);
						mainContainer.removeView(dPad);
						mainContainer.invalidate();
					}
					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						// Here an id missing from Strings gives an empty label rather than the raw
						// id used by the earlier builders.
						if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp="";
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);
					TextView te = new TextView(getBaseContext());
					te.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						te.setTextSize(12);
					else
						te.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					te.setText(tempkey);
					te.setTag(tempkey);
					te.setBackgroundResource(R.drawable.keymap_background);
					te.setTextColor(Color.WHITE);
					key.addView(te);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					tapKeys.add(tempkey);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					isDpadEntry=false;
				}

				if(updateCurrentDpadKey)
				{
					// The swipe slot holding the key is cleared before the dpad direction takes
					// the key.
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");

					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+directionKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
					configFileEditor.put("Guidance",keyCollected.getText().toString(),"S"+actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings","S"+actionStringCollected.getText().toString().replaceAll("\\s", ""),actionStringCollected.getText().toString());
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);
					updateCurrentDpadKey=false;
				}

				// Renames a tap point to a key that already has its own tap point. Both sets of
				// entries are removed before the new entries are written.
				if(isTapEntry && currentUpdatingTap)
				{
					configFileEditor.remove_2("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove_2("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove_2("Guidance", previousKey);
					}

					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						
					}
					// The removals are stored on their own before the new entries are put. The new
					// entries reach disk with the stores further down.
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					String keyvalue=keyCollected.getText().toString();
					// When the key name is unchanged, the point registered in tapKeysMap is the
					// one being edited and must stay. Otherwise the other point already showing
					// keyvalue is removed, so only one point per key remains on screen.
					if(!keyvalue.equals(previousKey))
					{
						temporaryLayout=(LinearLayout)mainContainer.findViewById(tapKeysMap.get(keyvalue));
						temporaryLayout.setVisibility(View.GONE);
						mainContainer.removeView(temporaryLayout);
					}

					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					// Both names are removed here and keyvalue is added back once below, so
					// tapKeys ends with a single entry for the key whether or not it changed.
					tapKeys.remove(previousKey);
					tapKeys.remove(keyvalue);

					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());

					tempActionstring.setText(actionStringCollected.getText().toString());
					temp.setTag(keyvalue);
					mainContainer.invalidate();
					tapKeysMap.remove(previousKey);
					// The edited point gets a fresh id registered under the new key name, after
					// the mapping for previousKey has been dropped.
					int id = View.generateViewId();
					tempLayout.setId(id);
					tapKeysMap.put(keyvalue, id);
					tapKeys.add(keyvalue);
					try
					{
						configFileEditor.store();
					}
					catch(IOException ioe)
					{
						TextView Toasttext = (TextView)ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.file_save_failed);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
					}
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					isTapEntry=false;
					currentUpdatingTap=false;
				}

				if(isTapEntry && currentMappingTap)
				{
					// Pattern.matches needs the whole value to match. "Tap (12,34)" matches, while
					// "Tap (12, 34)" and "Tap(12,34)" do not. The key must already exist in Keys,
					// because a null value makes matches throw. Only a plain tap binding is
					// replaced by a point at the new drop position; any other value just has its
					// flags cleared below.
					if(Pattern.matches(tapMatchingPattern,configFileEditor.get("Keys", keyCollected.getText().toString())))
					{	
						//First we delete the duplicate entry

						configFileEditor.remove_2("Keys", keyCollected.getText().toString());
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
						{
							if(configFileEditor.get("Strings") != null)
							{
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
									configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
								}
							}
							else
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						}
						configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
						configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
						try
						{
							configFileEditor.store();
							configCommit();
						}
						catch(IOException ioe)
						{
						}
						// The old point for this key is removed before the new one is added, so
						// the map ends up holding only the new id.
						String keyvalue=keyCollected.getText().toString();
						tempLayout=(LinearLayout)mainContainer.findViewById(tapKeysMap.get(keyvalue));
						tempLayout.setVisibility(View.GONE);
						mainContainer.removeView(tempLayout);
						tapKeysMap.remove(keyvalue);
						mainContainer.postInvalidate();
						tapKeys.remove(keyvalue);

						LinearLayout mappingPoint = new LinearLayout(getBaseContext());
						mappingPoint.setOrientation(LinearLayout.VERTICAL);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
						params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
						mappingPoint.setGravity(Gravity.CENTER);
						// The id is generated first and used both for setId and as the tapKeysMap
						// value below.
						int id = View.generateViewId();
						LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
						ImageView deleteButton = new ImageView (getApplicationContext());
						deleteButtonParams.gravity = Gravity.RIGHT;
						deleteButton.setLayoutParams(deleteButtonParams);
						deleteButton.setImageResource(R.drawable.close_button);
						deleteButton.setVisibility(View.INVISIBLE);
						deleteButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v)
							{
								if(utilityActionName.equals("delete"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
									showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
								}
								else if(utilityActionName.equals("edit"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
									KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
									showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
								}
							}
						});
						mappingPoint.setId(id);
						mappingPoint.addView(deleteButton);
						RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
						LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
						LinearLayout key = new LinearLayout (getApplicationContext());
						RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
						keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						keyParams.topMargin=15;
						key.setLayoutParams(keyParams);
						key.setGravity(Gravity.CENTER);
						keycontainer.setLayoutParams(keyContainerParams);
						String ActionStringtemp="";
						if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
							else
								ActionStringtemp="";
						}
						CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
						RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
						c.setLayoutParams(actionString);
						keycontainer.addView(c);
						TextView te = new TextView(getBaseContext());
						te.setGravity(Gravity.CENTER);

						//Setting the text in keymap button depending on its length
						if (((keyCollected.getText().toString()).length())>1)
							te.setTextSize(12);
						else
							te.setTextSize(15);

						String tempValue = keyCollected.getText().toString();
						te.setText(tempValue);
						te.setTag(tempValue);
						te.setBackgroundResource(R.drawable.keymap_background);
						te.setTextColor(Color.WHITE);
						key.addView(te);
						keycontainer.addView(key);
						mappingPoint.addView(keycontainer);
						tapKeysMap.put(tempValue, id);
						mainContainer.addView(mappingPoint, params);
						tapKeys.add(tempValue);
						mappingPoint.setOnTouchListener(new OnTouchListener(){
							public boolean onTouch(View v,MotionEvent event)
							{
								if(currentMode.equals("appGuidanceEdit"))
								{
									ClipData clip = ClipData.newPlainText("","");
									DragShadowBuilder shadow = new View.DragShadowBuilder(v);
									v.startDrag(clip,shadow,null,0);
									v.setTag("Displace");
								}
								return true;
							}
						});
					}
					isTapEntry=false;
					currentMappingTap=false;
				}
				// This runs only when neither tap block above ran, since both of them clear
				// isTapEntry.
				if(isTapEntry)
				{
					//First we delete the duplicate entry
					if(!isSwipeKeysListEntry && !existsInDpad)
					{
					// "SwipeHold" values contain no "Tap", so this branch sees only tap bindings.
					// The key must be present in Keys, because get returning null would throw on
					// contains.
					if(configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tap"))
					{
						configFileEditor.remove_2("Keys", keyCollected.getText().toString());
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
						{
							if(configFileEditor.get("Strings") != null)
							{
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
									configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
								}
							}
							else
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						}
						configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
						configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
						try
						{
							configFileEditor.store();
							configCommit();
						}
						catch(IOException ioe)
						{
						}
						String keyvalue=keyCollected.getText().toString();
						tempLayout=(LinearLayout)mainContainer.findViewById(tapKeysMap.get(keyvalue));
						tempLayout.setVisibility(View.GONE);
						mainContainer.removeView(tempLayout);
						tapKeysMap.remove(keyvalue);
						mainContainer.postInvalidate();
						tapKeys.remove(keyvalue);
						LinearLayout mappingPoint = new LinearLayout(getBaseContext());
						mappingPoint.setOrientation(LinearLayout.VERTICAL);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
						params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
						mappingPoint.setGravity(Gravity.CENTER);
						int id = View.generateViewId();
						LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
						ImageView deleteButton = new ImageView (getApplicationContext());
						deleteButtonParams.gravity = Gravity.RIGHT;
						deleteButton.setLayoutParams(deleteButtonParams);
						deleteButton.setImageResource(R.drawable.close_button);
						deleteButton.setVisibility(View.INVISIBLE);
						deleteButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v)
							{
								if(utilityActionName.equals("delete"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
									showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
								}
								else if(utilityActionName.equals("edit"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
									KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
									showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
								}
							}
						});
						mappingPoint.setId(id);
						mappingPoint.addView(deleteButton);
						RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
						LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
						LinearLayout key = new LinearLayout (getApplicationContext());
						RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
						keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						keyParams.topMargin=15;
						key.setLayoutParams(keyParams);
						key.setGravity(Gravity.CENTER);
						keycontainer.setLayoutParams(keyContainerParams);
						String ActionStringtemp1="";
						if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								ActionStringtemp1=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
							else
								ActionStringtemp1="";
						}
						CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp1);
						RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
						c.setLayoutParams(actionString);
						keycontainer.addView(c);
						TextView te = new TextView(getBaseContext());
						te.setGravity(Gravity.CENTER);

						//Setting the text in keymap button depending on its length
						if (((keyCollected.getText().toString()).length())>1)
							te.setTextSize(12);
						else
							te.setTextSize(15);

						String tempValue = keyCollected.getText().toString();
						te.setText(tempValue);
						te.setTag(tempValue);
						te.setBackgroundResource(R.drawable.keymap_background);
						te.setTextColor(Color.WHITE);
						key.addView(te);
						keycontainer.addView(key);
						mappingPoint.addView(keycontainer);
						tapKeysMap.put(tempValue, id);
						mainContainer.addView(mappingPoint, params);
						tapKeys.add(tempValue);
						mappingPoint.setOnTouchListener(new OnTouchListener(){
							public boolean onTouch(View v,MotionEvent event)
							{
								if(currentMode.equals("appGuidanceEdit"))
								{
									ClipData clip = ClipData.newPlainText("","");
									DragShadowBuilder shadow = new View.DragShadowBuilder(v);
									v.startDrag(clip,shadow,null,0);
									v.setTag("Displace");
								}
								return true;
							}
						});
					}
					else if(configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Swipe "))
					{
						// The enclosing check looks for "Swipe " with a trailing space, which
						// keeps "SwipeHold ..." values out of this branch. The String switch
						// compares the trimmed value with equals, so a value other than the four
						// swipe names clears no slot.
						switch(configFileEditor.get("Keys", keyCollected.getText().toString()).trim())
						{
						case "Swipe Up":
							SwipeTopKeyView.setText("");
							break;
						case "Swipe Down":
							SwipeDownKeyView.setText("");
							break;
						case "Swipe Left":
							SwipeLeftKeyView.setText("");
							break;
						case "Swipe Right":
							SwipeRightKeyView.setText("");
							break;

						}
					
					
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
						
					}

					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					//Setting margins to ensure that the drop symbols is at the center of the drop loaction
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp="";
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);
					TextView te = new TextView(getBaseContext());
					te.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						te.setTextSize(12);
					else
						te.setTextSize(15);

					String tempVal = keyCollected.getText().toString();
					te.setText(tempVal);
					te.setTag(tempVal);
					te.setBackgroundResource(R.drawable.keymap_background);
					te.setTextColor(Color.WHITE);
					key.addView(te);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					tapKeys.add(tempVal);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeysMap.put(tempVal, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					// On a failed store the error layout is shown, and the store after this block
					// is attempted again.
					try{
					configFileEditor.store();
					}
					catch(IOException ioe)
					{
					
					TextView Toasttext = (TextView)ToastErrorLayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.file_save_failed);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(ToastErrorLayout);
					toast.show();
					}
					}
					}
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					
					
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					isTapEntry=false;
				}
				if(isDpadEntry)
				{	
					isDpadEntry=false;
					try
					{
						configFileEditor.store();
						configCommit();
						LinearLayout mappingPoint = new LinearLayout(getBaseContext());
						mappingPoint.setOrientation(LinearLayout.VERTICAL);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						//Setting margins to ensure that the drop symbols is at the center of the drop loaction
						params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
						params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
						mappingPoint.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
						ImageView deleteButton = new ImageView (getApplicationContext());
						deleteButtonParams.gravity = Gravity.RIGHT;
						deleteButton.setLayoutParams(deleteButtonParams);
						deleteButton.setImageResource(R.drawable.close_button);
						deleteButton.setVisibility(View.INVISIBLE);
						deleteButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v)
							{
								if(utilityActionName.equals("delete"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
									showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
								}
								else if(utilityActionName.equals("edit"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
									KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
									showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
								}
							}
						});
						mappingPoint.addView(deleteButton);
						RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
						LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
						LinearLayout key = new LinearLayout (getApplicationContext());
						RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
						keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						keyParams.topMargin=15;
						key.setLayoutParams(keyParams);
						key.setGravity(Gravity.CENTER);
						keycontainer.setLayoutParams(keyContainerParams);
						String ActionStringtemp="";
						if(((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
							else
								ActionStringtemp="";
						}
						CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
						RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
						c.setLayoutParams(actionString);
						keycontainer.addView(c);
						TextView te = new TextView(getBaseContext());
						te.setGravity(Gravity.CENTER);

						//Setting the text in keymap button depending on its length
						if (((keyCollected.getText().toString()).length())>1)
							te.setTextSize(12);
						else
							te.setTextSize(15);
						te.setText(keyCollected.getText().toString());
						te.setTag(keyCollected.getText().toString());
						te.setBackgroundResource(R.drawable.keymap_background);
						te.setTextColor(Color.WHITE);
						key.addView(te);
						keycontainer.addView(key);
						mappingPoint.addView(keycontainer);
						tapKeys.add(keyCollected.getText().toString());
						mainContainer.addView(mappingPoint, params);
						mappingPoint.setOnTouchListener(new OnTouchListener(){
							public boolean onTouch(View v,MotionEvent event)
							{
								if(currentMode.equals("appGuidanceEdit"))
								{
									ClipData clip = ClipData.newPlainText("","");
									DragShadowBuilder shadow = new View.DragShadowBuilder(v);
									v.startDrag(clip,shadow,null,0);
									v.setTag("Displace");
								}
								return true;
							}
						});

						TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.changes_saved);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(Toastlayout);
						toast.show();
					}
					catch(IOException ioe)
					{
						TextView Toasttext = (TextView)ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.file_save_failed);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
					}
				}
				// A tap point's key moved to a dpad direction. The tap view is removed, and the
				// dpad label takes the key.
				if(existsInTap && currentMappingDpad)
				{
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					String keyvalue=keyCollected.getText().toString();
					tempLayout=(LinearLayout)mainContainer.findViewById(tapKeysMap.get(keyvalue));
					tempLayout.setVisibility(View.GONE);
					mainContainer.removeView(tempLayout);
					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					tapKeys.remove(keyvalue);
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyvalue);
					temp.setOnClickListener(null);
					dpadKeyCount++;
					existsInTap=false;
					currentMappingDpad=false;
				}
				// A tap point's key moved to a swipe slot. Any other key holding the same swipe
				// name is unbound, so each swipe stays on one key.
				if(existsInTap && currentSwipeListMapping)
				{
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					//---------------------------------Deleting existing Swipe instance--------------------------------//
					Set<String> keySet = ((Section)configFileEditor.get("Keys")).keySet();
					// Only a key whose value equals swipeKeyName exactly counts as the existing
					// binding. The collected key was removed first, so it cannot match itself.
					for(String tempString:keySet)
					{
						if((configFileEditor.get("Keys", tempString)).equals(swipeKeyName))
							deleteSwipeKey = tempString;
					}
					// A null or empty name means no other key held this swipe.
					if(deleteSwipeKey != null && !deleteSwipeKey.equals(""))
					{
						//-------------------------Delete existing Swipe action---------------------------------//
						configFileEditor.remove_2("Keys", deleteSwipeKey);
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(deleteSwipeKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", deleteSwipeKey)))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
									configFileEditor.remove_2("Guidance", deleteSwipeKey);
								}
							}
							else
								configFileEditor.remove_2("Guidance", deleteSwipeKey);
						}
					}
					
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					String keyvalue=keyCollected.getText().toString();
					tempLayout=(LinearLayout)mainContainer.findViewById(tapKeysMap.get(keyvalue));
					tempLayout.setVisibility(View.GONE);
					mainContainer.removeView(tempLayout);
					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					tapKeys.remove(keyvalue);
					tapKeysMap.remove(keyvalue);
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					existsInTap=false;
					currentSwipeListMapping=false;
				}
				// The remaining case of a tap key being moved to the current swipe name. It is
				// reached only when the two tap blocks above did not clear existsInTap.
				if(existsInTap)
				{
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}
					//---------------------------------Deleting existing Swipe instance--------------------------------//
					Set<String> keySet = ((Section)configFileEditor.get("Keys")).keySet();
					for(String tempString:keySet)
					{
						if((configFileEditor.get("Keys", tempString)).equals(swipeKeyName))
							deleteSwipeKey = tempString;
					}
					if(deleteSwipeKey != null && !deleteSwipeKey.equals(""))
					{
						//-------------------------Delete existing Swipe action---------------------------------//
						configFileEditor.remove_2("Keys", deleteSwipeKey);
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(deleteSwipeKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", deleteSwipeKey)))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
									configFileEditor.remove_2("Guidance", deleteSwipeKey);
								}
							}
							else
								configFileEditor.remove_2("Guidance", deleteSwipeKey);
						}
					}
					
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					String tempValue=keyCollected.getText().toString();
					tempLayout=(LinearLayout)mainContainer.findViewById(tapKeysMap.get(tempValue));
					mainContainer.removeView(tempLayout);
					tempLayout.setVisibility(View.GONE);
					mainContainer.invalidate();
					tapKeys.remove(tempValue);
					tapKeysMap.remove(tempValue);
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					existsInTap=false;
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}
				// Mapping a key into a swipe slot. The key's own entries and the entries of any
				// other key bound to the same swipe name are removed first.
				if(isSwipeKeysListEntry)
				{
					configFileEditor.remove_2("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove_2("Guidance", keyCollected.getText().toString());
					}

					Set<String> keySet = ((Section)configFileEditor.get("Keys")).keySet();
					for(String tempString:keySet)
					{
						if((configFileEditor.get("Keys", tempString)).equals(swipeKeyName))
							deleteSwipeKey = tempString;
					}
					if(deleteSwipeKey != null && !deleteSwipeKey.equals(""))
					{
						//-------------------------Delete existing Swipe action---------------------------------//
						configFileEditor.remove_2("Keys", deleteSwipeKey);
						if(configFileEditor.get("Guidance") != null && ((Section)configFileEditor.get("Guidance")).containsKey(deleteSwipeKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(((Section)configFileEditor.get("Strings")).containsKey(configFileEditor.get("Guidance", deleteSwipeKey)))
								{
									configFileEditor.remove_2("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
									configFileEditor.remove_2("Guidance", deleteSwipeKey);
								}
							}
							else
								configFileEditor.remove_2("Guidance", deleteSwipeKey);
						}
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					
					// Clears whichever of the other slots showed this key, since a key is shown in
					// one slot at a time.
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					// Set after the old slot is cleared above, so a key re-dropped on its own slot
					// keeps showing there.
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					isSwipeKeysListEntry=false;
					
					TextView Toasttext = (TextView)Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}
			}
		});
		// Cancel only closes the dialog. The flags and the file keep their current state.
		no.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
