package com.mirino.keymappingtool;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.file.CfgManager;
import com.mirino.keymappingtool.model.CenterTapKeyMapping;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinates;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;
import com.mirino.keymappingtool.model.ViewMap;
import com.mirino.keymappingtool.model.eventbus.CenterTapMappingEditClicked;
import com.mirino.keymappingtool.model.eventbus.CloseButtonClicked;
import com.mirino.keymappingtool.model.eventbus.DeleteCfgClicked;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.DisplaceViewEvent;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDraggedEvent;
import com.mirino.keymappingtool.model.eventbus.DpadMappingEditClicked;
import com.mirino.keymappingtool.model.eventbus.MappingAlreadyExists;
import com.mirino.keymappingtool.model.eventbus.OverideConfirmedClicked;
import com.mirino.keymappingtool.model.eventbus.PerformMappingEvent;
import com.mirino.keymappingtool.model.eventbus.SaveKeyMappingClicked;
import com.mirino.keymappingtool.model.eventbus.SettingsClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeItemClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDraggedEvent;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingEditClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.model.eventbus.TapMappingEditClicked;
import com.mirino.keymappingtool.model.eventbus.TiltItemClicked;
import com.mirino.keymappingtool.model.eventbus.TiltMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.ZoomItemClicked;
import com.mirino.keymappingtool.model.eventbus.ZoomMappingDeleteClicked;
import com.mirino.keymappingtool.ui.Hud;
import com.mirino.keymappingtool.ui.dialog.DeleteMappingDialog;
import com.mirino.keymappingtool.ui.dialog.DialogManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/** 
 * This class controls the key-mapping UI.
 */
@EBean
public class UiManager {
	private ServiceKeyMapper mService;
	private WindowManager mWindowManager;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Dialogs are fetched by index: 0 tap edit, 1 d-pad, 2 swipe, 3 tilt, 4 zoom, 5 override, 6
	 * delete Cfg, 7 delete mapping, 8 unsaved changes, 9 settings, 10 swipe with coordinates, 11
	 * center tap. Keep these indices in step with DialogManager.
	 */
	private DialogManager mDialogManager;
	
	// AppPlayer window size and the point where a new mapping view was dropped
	private static int mWindowHeight;
	private static int mWindowWidth;
    /**
     * The drop point must be set through the static setters before a NEW_MAPPING tap or d-pad
     * event arrives, because those handlers read it at that moment.
     */
    private static int mViewDropPointX;
    private static int mViewDropPointY;
    
	private EventBus mBus;
	private static UiManager mUiManager;
	
	// Key-mapping Ui
	private View mKeyMapperWindow;
	private Hud mHud;
	
	// Map that holds all the views
	private static ViewMap mViews=new ViewMap();
	public static boolean mViewStay;
	public static boolean isTouchOutside=true;
	/**
	 * Static but reassigned on every init, so getToastManager returns null until init has run
	 * once.
	 */
	private static ToastManager mToastManager;
	
	/**
	 * Call it once per instance before anything else. A second call would add another overlay
	 * window and register again on the EventBus, which throws for a subscriber that is already
	 * registered.
	 */
	public void init(Context context, ServiceKeyMapper service){
		mContext = context;
		mService = service;
		init();
	};

	private void init(){
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mToastManager = new ToastManager(mContext, mLayoutInflater);
		mDialogManager = new DialogManager(mContext, mService);
		mBus= EventBus.getDefault();
		initWindowParams();
		initKeyMappingUi();
		mBus.register(this);
	}

	/**
	 * @return AppPlayer window width
	 */
	public static int getAppPlayerWidth(){
		return mWindowWidth;
	}

	/**
	 * @return AppPlayer window height
	 */
	public static int getAppPlayerHeight(){
		return mWindowHeight;
	}

	/**
	 * @return Instance of ToastManager class
	 */
	public static ToastManager getToastManager(){
		return mToastManager;
	}
	
	/**
	 * @return Instance of DialogManager class
	 */
	public DialogManager getDialogManager() {
		return mDialogManager;
	}
	
	/**
	 * Gets the window height and width of AppPlayer and initialises them to {@link #mWindowHeight} and {@link #mWindowWidth}
	 */
	@UiThread
	protected void initWindowParams(){
		// mWindowWidth and mWindowHeight take getSize, which leaves out system decoration such as
		// a navigation bar. getRealSize is only logged for comparison.
		Display display = mWindowManager.getDefaultDisplay(); 
		Point size = new Point();
		Point realSize=new Point();
		display.getSize(size);
		display.getRealSize(realSize);
		mWindowWidth= size.x;
		mWindowHeight = size.y;
		Log.i("BSTKeyMapper : 52.19 ","AppPlayer Height and width initialised");
		Log.d("BSTKeyMapper : 52.19 ","AppPlayer Screen Width = "+Integer.toString(mWindowWidth));
		Log.d("BSTKeyMapper : 52.19 ","AppPlayer Screen Height = "+Integer.toString(mWindowHeight));
		Log.d("BSTKeyMapper : 52.19 ","GetRealSize Height = "+Integer.toString(realSize.y));
	}

	/**
	 * Adds the key-mapping Ui to the AppPlayer window on the {@link WindowManager} layer.
	 */
	@UiThread
	protected void initKeyMappingUi(){
		// The layout must contain a Hud with id layout_key_mapping_hud, otherwise the cast or the
		// setInstance call below fails.
		mKeyMapperWindow=mLayoutInflater.inflate(R.layout.keymapui, null);

		// Full-screen translucent overlay of type TYPE_PHONE. Adding it needs the app to hold the
		// overlay window permission.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT , 
				WindowManager.LayoutParams.MATCH_PARENT, 
				WindowManager.LayoutParams.TYPE_PHONE, 
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, 
				PixelFormat.TRANSLUCENT);

		if(!mKeyMapperWindow.isShown()){
			mWindowManager.addView(mKeyMapperWindow, lp);
		}

		mHud=mKeyMapperWindow.findViewById(R.id.layout_key_mapping_hud);
		mHud.setInstance(mService);
	}

	
	/**
	 * Displays a dialog to map swipe keys to direction types.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(SwipeItemClicked e){
		// Only acts while the service reports mode 1; otherwise the click is ignored.
		if(ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE){
			// "Not Defined" marks an unmapped direction, so the dialog opens empty. Any other
			// value prefills the key and action. A null key value throws here.
			if(e.getKeyValue().equals("Not Defined")){
				mDialogManager.getDialog(DialogManager.SWIPE_DIALOG).showDialog(e.getDirection());
			}
			else{
				mDialogManager.getDialog(DialogManager.SWIPE_DIALOG).showDialog(e.getDirection(),e.getKeyValue(),e.getActionName());
			}
		}
	}
	
	/**
	 * Check if there are any pending changes.
	 */
	@UiThread
	public void checkPendingMappings(){
		mHud.checkPendingMappings();
	}
	
	/**
	 * Displays a dialog to map tilt keys to direction types.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(TiltItemClicked e){
		if(ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE){
			if(e.getKeyValue().equals("Not Defined")){
			mDialogManager.getDialog(DialogManager.TILT_DIALOG).showDialog(e.getDirection());
			}
			else{
				mDialogManager.getDialog(DialogManager.TILT_DIALOG).showDialog(e.getDirection(),e.getKeyValue(),e.getActionName());
			}
		}
	}
	
	/**
	 * Displays a dialog to map zoom keys to direction types.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(ZoomItemClicked e){
		if(ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE){
			if(e.getKeyValue().equals("Not Defined")){
			mDialogManager.getDialog(DialogManager.ZOOM_DIALOG).showDialog(e.getDirection());
			}
			else{
				mDialogManager.getDialog(DialogManager.ZOOM_DIALOG).showDialog(e.getDirection(),e.getKeyValue(),e.getActionName());
			}
		}
	}
	
	/**
	 * Displays a new d-pad mapping view or displaces the existing one.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(DpadMappingDraggedEvent e){
			if(e.getEventType()==DpadMappingDraggedEvent.NEW_MAPPING){
				DpadKeyMapping mMapping = new DpadKeyMapping(mService);
				// Default layout by index: 0 W, 1 S, 2 A, 3 D. The edit dialog reads the keys back
				// in the order 2, 0, 3, 1.
				mMapping.setDpadKey(2, "A");
				mMapping.setDpadKey(0, "W");
				mMapping.setDpadKey(3, "D");
				mMapping.setDpadKey(1, "S");
				mMapping.setXCoordinate(getViewDropPointX());
				mMapping.setYCoordinate(getmViewDropPointY());
				showDpadKeyMappingTemp(mMapping);
				Log.d("BSTKeyMapper : 52.19 ","New Dpad");
			}
			else{
				Log.d("BSTKeyMapper : 52.19 ", "Moving dpad by drag");
				// Moves the view touched last, so the drag must have touched its view first. The
				// last argument is the kind code for the move: 3 for d-pad, 1 for tap, 7 for swipe
				// with coordinates.
				mBus.post(new DisplaceViewEvent(mViews.getLastViewTouchedId(),e.getDpadKeys(),3));
			}
	}
	
	/**
	 * Displays a new tap mapping at the drop point or displaces an existing one.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(TapMappingDraggedEvent e) {
		if(e.getEventType()==TapMappingDraggedEvent.NEW_MAPPING){
			// A new tap starts with empty key and action at the drop point.
			showTapKeyMappingUi(new TapMappingWithCoordinates("", "", 1, getViewDropPointX(), getmViewDropPointY(), mService));
		}
		else{
			mBus.post(new DisplaceViewEvent(mViews.getLastViewTouchedId(),e.getKeyName(),1));
		}
	}

	/**
	 * Displays a dialog to add a swipe with coordinates mapping or displaces an existing one.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(SwipeWithCoordinatesMappingDraggedEvent e){
		if(e.getEventType()==SwipeWithCoordinatesMappingDraggedEvent.NEW_MAPPING){
			if(e.getInitiator()==SwipeWithCoordinatesMappingDraggedEvent.DRAG){
			}
			// The dialog opens for every initiator.
			mDialogManager.getDialog(DialogManager.SWIPE_WITH_COORDINATES_DIALOG).showDialog();
		}
		else{
			mBus.post(new DisplaceViewEvent(mViews.getLastViewTouchedId(),e.getKeyName(),7));;
		}
	}

	/**
	 * Displays a dialog to edit an existing tap key mapping.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(TapMappingEditClicked e){
		mDialogManager.getDialog(DialogManager.TAP_DIALOG).showDialog(e.getKeyName(),e.getActionName());
	}

	public void onEvent(CenterTapMappingEditClicked e){
		mDialogManager.getDialog(DialogManager.CENTER_TAP_DIALOG).showDialog(e.getKeyName(),e.getActionName());
	}
	
	/**
	 * Displays a dialog to edit an existing swipe key mapping.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(SwipeWithCoordinatesMappingEditClicked e){
		mDialogManager.getDialog(DialogManager.SWIPE_WITH_COORDINATES_DIALOG).showDialog(e.getKeyName(),e.getActionName(),e.getType());
	}

	/**
	 * Displays a dialog to edit an existing d-pad key mapping.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(DpadMappingEditClicked e){
		// Passed in the order 2, 0, 3, 1, which with the defaults is A, W, D, S.
		mDialogManager.getDialog(DialogManager.DPAD_DIALOG).showDialog(e.getDpadKey(2).getKeyValue(),
				e.getDpadKey(0).getKeyValue(),
				e.getDpadKey(3).getKeyValue(),
				e.getDpadKey(1).getKeyValue());
	}

	/**
	 * Shows a dialog prompting the user to confirm deletion of tap key mapping from the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(TapMappingDeleteClicked e){
		// All mapping deletes share the delete-mapping dialog. The kind is passed through the
		// static mDeleteType, which must be set before showDialog.
		DeleteMappingDialog.mDeleteType = DeleteMappingDialog.DELETE_TAP;
		mDialogManager.getDialog(DialogManager.DELETE_MAPPING_DIALOG).showDialog(e);
	}

	/**
	 * Shows a dialog prompting the user to confirm deletion of swipe key mapping from the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(SwipeMappingDeleteClicked e){
		DeleteMappingDialog.mDeleteType = DeleteMappingDialog.DELETE_SWIPE;
        
		mDialogManager.getDialog(DialogManager.DELETE_MAPPING_DIALOG).showDialog(e);
	}

	/**
	 * Shows a dialog prompting the user to confirm deletion of tilt key mapping from the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(TiltMappingDeleteClicked e){
		DeleteMappingDialog.mDeleteType = DeleteMappingDialog.DELETE_TILT;
        
		mDialogManager.getDialog(DialogManager.DELETE_MAPPING_DIALOG).showDialog(e);
	}

	/**
	 * Shows a dialog prompting the user to confirm deletion of zoom key mapping from the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(ZoomMappingDeleteClicked e){
		DeleteMappingDialog.mDeleteType = DeleteMappingDialog.DELETE_ZOOM;
        
		mDialogManager.getDialog(DialogManager.DELETE_MAPPING_DIALOG).showDialog(e);
	}

	/**
	 * Shows a dialog prompting the user to confirm deletion of swipe with coordinates key mapping from the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(SwipeWithCoordinatesMappingDeleteClicked e){
		DeleteMappingDialog.mDeleteType = DeleteMappingDialog.DELETE_SWIPE_WITH_COORDINATES;
        
		mDialogManager.getDialog(DialogManager.DELETE_MAPPING_DIALOG).showDialog(e);
	}

	/**
	 * Shows a dialog prompting the user to confirm deletion of D-pad key mapping from the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(DpadMappingDeleteClicked e){
		DeleteMappingDialog.mDeleteType = DeleteMappingDialog.DELETE_DPAD;
        
		mDialogManager.getDialog(DialogManager.DELETE_MAPPING_DIALOG).showDialog(e);
	}

	/**
	 * Shows a dialog prompting the user to confirm deletion of the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(DeleteCfgClicked e){
		mDialogManager.getDialog(DialogManager.DELETE_CFG_DIALOG).showDialog();
	}

	/**
	 * Called when the user clicks on the close button. If the current CFG has been changed, a dialog is shown prompting the user to discard/save changes.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(CloseButtonClicked e){
		//Check if there are any pending changes before closing
		if(!mService.isSafeToExit()){
			Log.d("BSTKeyMapper : 52.19 ","Conflict detected");
			// Pending mappings are checked now, and the outcome is read 300 ms later.
			mHud.checkPendingMappings();
	           // Handler() binds to the calling thread's Looper. onEvent runs on the posting
	           // thread, so that thread must have a Looper.
	           Handler handler = new Handler();
	           handler.postDelayed(new Runnable() {

				@Override
	           public void run() {
	        	   if (mService.getCollisionManager().isCollisionResolutionPending())
	        	   {
		   					mToastManager.showErrorToastLong("Please review pending changes and then close key-mapping tool");
	        	   }
	        	   else{
	        	   // Cleared before the toast, so a pending delete blocks only one close attempt.
	        	   if(mService.pendingDelete){
		   					mService.pendingDelete=false;
		   					mToastManager.showErrorToastLong("Please review pending changes and then close key-mapping tool");
		   				}
		   				else{
		   					// Re-posts the same event, which comes back into this method. This
		   					// time it can take the hasChanged branch below.
		   					mBus.post(new CloseButtonClicked());
		   					Log.d("BSTKeyMapper : 52.19 ","Closing without pending actions");
		   				}
	        	   }
	           }
	        }, 300);
			// Called right away, before the delayed check runs, so it is already set when the
			// re-posted event arrives.
			mService.isSafeToExit(true);
		}
		else{
			// The static Cfg change flag decides between the save-or-discard dialog and exiting
			// without saving.
			if(CfgManager.hasChanged){
				Log.d("BSTKeyMapper : 52.19 ","Changes detected");
				mDialogManager.getDialog(DialogManager.SAVE_CHANGES_DIALOG).showDialog();
			}
			else{
				Log.d("BSTKeyMapper : 52.19 ","No change detected");
				mService.dontSavechangesAndExit();
			}
		}
	}

	/**
	 * Saves changes made to the current Cfg.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(SaveKeyMappingClicked e){
		Log.d("BSTKeyMapper : 52.19 ", "Save button clicked");
		// Runs on both paths; the pending-changes path runs it again before the delayed check.
		mHud.checkPendingMappings();
		if(!mService.isSafeToExit()){
			Log.d("BSTKeyMapper : 52.19 ", "Inside pending actions save");
			mHud.checkPendingMappings();
			 Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
			 public void run() {
				// verify again post runnable
				if (mService.getCollisionManager().isCollisionResolutionPending())
				{
					mToastManager.showErrorToastLong("Please review pending changes and then close key-mapping tool");
				}
				else
				{
					if(mService.pendingDelete)
					{	
						mService.pendingDelete=false;
						mToastManager.showErrorToastLong("Please review pending changes and then close key-mapping tool");
					}
					else
					{
						// Re-posts the save so it comes back into this method and reaches the
						// direct save branch.
						mBus.post(new SaveKeyMappingClicked());
						Log.d("BSTKeyMapper : 52.19 ","Closing without pending actions");
					}
				}
			 }}, 300);
			// Set before the delayed check, as in the close handler.
			mService.isSafeToExit(true);
		}
		else{
			Log.d("BSTKeyMapper : 52.19 ", "Inside save directly");
			Log.d("BSTKeyMapper : 52.19 ", "Saving changes to file");
			// Saves first, then confirms with a toast.
			mService.saveChanges();
			mToastManager.showInfoToast(mService.getString(R.string.changes_saved));
			setKeyMappingToolMode(C.VIEW_MODE);
		}
	}
	
	/**
	 * Shows a dialog box to change the IME settings.
	 * @param e Data obtained from the eventBus
	 */
	public void onEvent(SettingsClicked e){
		mDialogManager.getDialog(DialogManager.SETTINGS_DIALOG).showDialog(ServiceKeyMapper.getSettings().getCurrentIme(),ServiceKeyMapper.getSettings().getUserDefinedIme());
	}

	/**
	 * This function is to get the view point where the user dropped the new mapping view
	 * @return x value 
	 */
	public static int getViewDropPointX() {
		return mViewDropPointX;
	}

	/**
	 * This function is to get the view point where the user dropped the new mapping view
	 * @return y value 
	 */
	public static int getmViewDropPointY() {
		return mViewDropPointY;
	}

	/**
	 * @param x x value of the point where the new mapping view was dropped
	 */
	public static void setViewDropPointX(int x) {
		mViewDropPointX = x;
	}

	/**
	 * @param y y value of the point where the new mapping view was dropped
	 */
	public static void setmViewDropPointY(int y) {
		mViewDropPointY = y;
	}

	/**
	 * Method executed when a dialog type is confirmed.
	 * @param e DialogConfirmedClicked event containing information about the dialog type.
	 */
	public void onEvent(DialogConfirmClicked e)
	{
	    // Converts a confirmed dialog into a PerformMappingEvent carrying the dialog type,
	    // collected key and action. Other subscribers apply it.
	    mBus.post(new PerformMappingEvent(e.getDialogType(),e.getKeyCollectedValue(),e.getActionStringValue()));
	}
	
	public void onEvent(MappingAlreadyExists e)
	{
	    mDialogManager.getDialog(DialogManager.DPAD_DIALOG);
	}
	
	public void onEvent(OverideConfirmedClicked e)
	{
	    mDialogManager.getDialog(DialogManager.DPAD_DIALOG);
	}
	
	public void onEvent()
	{
	    
	}

	/**
	 * Shows tap key mappings in the key-mapping Ui based on the current Cfg.
	 * @param mTapKeys A list of tap key mappings.
	 */
	@UiThread
	public void showTapKeyMappings(List<TapMappingWithCoordinates> mTapKeys){
	    Log.i("BSTKeyMapper : 52.19 ","Inside UI Manager");
		for(TapMappingWithCoordinates s : mTapKeys){
			// Null entries are skipped, but the list itself must not be null.
			if(s!=null){
			mHud.showTapMappingReadConfig(s);
			}
		}
	}

	@UiThread
	public void showTapKeyMappingUi(TapMappingWithCoordinates mMapping){
	    mHud.showTapMapping(mMapping);
	}
	
	/**
	 * Shows a center tap key mapping in the key-mapping Ui.
	 * @param mMapping The center tap key mapping
	 */
	@UiThread
	public void showCenterTapKeyMappingUi(CenterTapKeyMapping mMapping){
		  mHud.showCenterTapMappingNew(mMapping);
	}
	
	/**
	 * Shows a tap key mapping in the key-mapping Ui.
	 * @param mKey Value of the tap key
	 * @param mValue Value of the action associated with the mapped key.  
	 */
	@UiThread
	public void showTapKeyMappingUi(String mKey,String mValue){
	    mHud.showTapMapping(mKey,mValue);
	}

	/**
	 * Shows swipe key mappings in the key-mapping Ui based on the current Cfg.
	 * @param mKeys A list of swipe key mappings
	 */
	@UiThread
	public void showSwipeKeyMappings(List<KeyMapping> mKeys){
		for(KeyMapping s : mKeys){
			// Unlike the tap list, entries here are not null-checked.
			mHud.showSwipeMapping(s.getmKeyMappingType(),s.getKeyValue());
		}
	}

	/**
	 * Shows d-pad key mappings in the key-mapping Ui based on the current Cfg.
	 * @param mKeys The d-pad key mapping
	 */
	@UiThread
	public void showDpadKeyMappingReadConfig(DpadKeyMapping mKeys){
		mHud.showDpadMappingReadConfig(mKeys);
	}

	/**
	 * Display the newly added d-pad key mapping in the key-mapping Ui. 
	 * @param mKeys
	 */
	@UiThread
	public void showDpadKeyMappingSetData(DpadKeyMapping mKeys){
		mHud.showDpadMappingSetData(mKeys);
	}
	
	/**
	 * Displays a new d-pad mapping view in the AppPlayer window
	 * @param mKeys
	 */
	@UiThread
	public void showDpadKeyMappingTemp(DpadKeyMapping mKeys){
		mHud.showDpadMappingTemp(mKeys);
	}

	/**
	 * Shows tilt key mappings in the key-mapping Ui based on the current Cfg.
	 * @param tiltkeys A list of tilt key mappings
	 */
	@UiThread
	public void showTiltKeyMappings(List<KeyMapping> tiltkeys){
		for(KeyMapping s : tiltkeys){
			mHud.showTiltMapping(s.getmKeyMappingType(), s.getKeyValue());
		}
	}

	/**
	 * Shows zoom key mappings in the key-mapping Ui based on the current Cfg.
	 * @param mKeys A list of zoom key mappings
	 */
	@UiThread
	public void showZoomKeyMappings(List<KeyMapping> mKeys){
		for(KeyMapping s : mKeys){
			mHud.showZoomKeyMapping(s.getmKeyMappingType(), s.getKeyValue());
		}
	}
	
	@UiThread
	public void showCenterTapMarker(){
		mHud.showCenterTapMarker();
	}
	
	@UiThread
	public void hideCenterTapMarker(){
		mHud.hideCenterTapMarker();
	}

	@UiThread
	public void destoryUi(){
		// The window token is non-null only while the view is attached. This skips removeView when
		// the view is already gone, which would otherwise throw.
		if(mKeyMapperWindow.getWindowToken()!=null){
			mWindowManager.removeView(mKeyMapperWindow);
		    }
		}
	
	public void closeKeyMappingToolUi(){
		destoryUi();
	}


	/**
	 * Sets the key-mapping ui to either edit mode or view mode.
	 * @param mode Values:<br>
	 * 1 turns the ui to edit mode and,<br>
	 * 2 turns the ui to view mode.
	 */
	@UiThread
	public void setMode(int mode){
		// Any value other than 1 or 2 is ignored.
		switch(mode){
		case C.EDIT_MODE:mHud.setEditMode();
													   break;
		case C.VIEW_MODE:mHud.setViewMode();
													   break;
		}
	}

	public void setKeyMappingToolMode(int mode){
		setMode(mode);
	}

	/**
	 * Moves a mapping view to a new position where it is dropped. 
	 * @param viewid Identifier of the view being moved.
	 */
	@UiThread
	public void moveMappingToNewPosition(int viewid){
		mHud.moveMapping(viewid);
	}

	/**
	 * Returns a view map containing all the mapping views in the AppPlayer window.
	 * @return mViews A view map of all existing mappings
	 */
	public static ViewMap getMappingViews(){
		return mViews;
	}


	/**
	 * Displays the override dialog for the given collision.
	 * @param c Information related to the colliding mapping.
	 */
	@UiThread
	public void showMappingDialog(Coliision c){
		mDialogManager.getDialog(DialogManager.OVERRIDE_DIALOG).showDialog(c);
	}
	
	@UiThread
	public void showMappingDialog(HashMap<String,Integer> mNewDpadKeys,HashMap<String, Integer> mOldKeys){
		mDialogManager.getDialog(DialogManager.OVERRIDE_DIALOG).showDialog(mNewDpadKeys, mOldKeys);
	}

	
	public void showOverRideDialog(Coliision c){
		// A d-pad collision carries separate key maps, so it uses the map-based dialog variant.
		// Other collisions pass the whole collision.
		if(c.isDpadCollision()){
			showMappingDialog(c.getDpadKeys(), c.getOldMappingTypes());
		}
		else{
		showMappingDialog(c);
		}
	}
	
	public void showOverRideDialog(HashMap<String,Integer> mNewKeys,HashMap<String,Integer> mOldKeys){
		showMappingDialog(mNewKeys,mOldKeys);
	}
	
	/**
	 * Removes a tap key mapping from the Hud.
	 * @param viewid Identifier of the view being removed.
	 */
	@UiThread
	public void removeTapKeyMapping(String viewid){
		mHud.removeTapMapping(viewid);
	}
	
	@UiThread
	public void removeCenterTapKeyMapping(String viewid){
		mHud.removeCenterTapMapping(viewid);
	}
	
	@UiThread
	public void removeTapKeyMappingNewTap(String viewid) {
		mHud.removeTapMappingNewTap(viewid);
	}
	
	/**
	 * Displays a swipe key mapping in the AppPlayer window.
	 * @param keytype Type of the mapping being displayed.
	 * @param viewid Identifier of the view being displayed.
	 */
	@UiThread
	public void showSwipeKeyMapping(Integer keytype,String viewid){
		mHud.showSwipeMapping(keytype,viewid);
	}

	/**
	 * Removes a swipe key mapping from the AppPlayer window.
	 * @param keytype Type of the mapping being removed.
	 */
	@UiThread
	public void removeSwipeKeyMapping(int keytype){
		mHud.removeSwipeMapping(keytype);
	}

	/**
	 * Displays a tilt key mapping in the AppPlayer window.
	 * @param keytype Type of the mapping being displayed.
	 * @param viewid Identifier of the view being displayed.
	 */
	@UiThread
	public void showTiltKeyMapping(Integer keytype,String viewid){
		mHud.showTiltMapping(keytype,viewid);
	}

	/**
	 * Displays a zoom key mapping in the AppPlayer window.
	 * @param keytype Type of the mapping being displayed.
	 * @param viewid Identifier of the view being displayed.
	 */
	@UiThread
	public void showZoomKeyMapping(Integer keytype,String viewid){
		mHud.showZoomKeyMapping(keytype,viewid);
	}

	/**
	 * Removes a tilt key mapping from the AppPlayer window. 
	 * @param direction Type of the mapping being removed.
	 */
	@UiThread
	public void removeTiltKeyMapping(int direction){
		mHud.removeTiltMapping(direction);
	}

	/**
	 * Removes a zoom key mapping from the AppPlayer window.
	 * @param direction Type of the mapping being removed.
	 */
	@UiThread
	public void removeZoomKeyMapping(int direction){
		mHud.removeZoomMapping(direction);
	}

	/**
	 * Resets the Hud ui.
	 */
	@UiThread
	public void reset(){
		mHud.resetUI();
	}

	/**
	 * Removes a d-pad key mapping from the AppPlayer window.
	 * @param direction Type of the mapping being removed.
	 */
	@UiThread
	public void removeDpadKeyMapping(int direction){
		mHud.removeDpadKey(direction);
	}
	
	/**
	 * Removes the d-pad mapping view.
	 */
	@UiThread
	public void removeDpadMapping(){
		mHud.removeDpad();
	}
	
	/**
	 * Removes new views added to the hud
	 */
	@UiThread
	public void removeTempViews(){
		mHud.removeTempViews();
	}


	/**
	 * Toggles the key mapping switch on the Hud.
	 * @param enable True if the key switch is to be turned on, false otherwise.
	 */
	@UiThread
	public void toggleKeyMappingState(boolean enable){
		mHud.setKeyMappingSwitchState(enable);
	}

	/**
	 * Initializes the state of the key-mapping switch in {@link Hud}.
	 */
	@UiThread
	public void initialiseKeyMappingSwitch(boolean enable){
		mHud.initialiseSwitch(enable);
	}

	/**
	 * Shows on the Hud that shooting mode is supported.
	 */
	@UiThread
	public void showShootingModeSupported(){
		mHud.showShootingModeSupported();
	}

	/**
	 * Displays a swipe mapping with coordinates on the ui.
	 * @param mMapping
	 */
	@UiThread
	public void showSwipeWithCoordinatesKeyMapping(SwipeMappingWithCoordinates mMapping){
		mHud.showSwipeMappingWithCoordinatesReadConfig(mMapping);
	}

	/**
	 * Displays a list of swipe mappings with coordinates on the ui.
	 * @param mMapping
	 */
	@UiThread
	public void showSwipeWithCoordinatesKeyMapping(List<SwipeMappingWithCoordinates> mMapping){
		for(SwipeMappingWithCoordinates s : mMapping){
			mHud.showSwipeMappingWithCoordinatesReadConfig(s);
		}
	}

	/**
	 * Displays a swipe mapping with coordinates on the ui from a key and an action.
	 * @param mKey
	 * @param mValue
	 */
	@UiThread
	public void showSwipeWithCoordinatesKeyMapping(String mKey,String mValue){
		mHud.showSwipeWithCoordinatesMapping(mKey,mValue);
	}
	
	/**
	 * Removes a swipe with coordinate key mapping from the Hud
	 * @param viewid
	 */
	@UiThread
	public void removeSwipeWithCoordinatesKeyMapping(String viewid){
		Log.i("BSTKeyMapper : 52.19 ", "Removing from ui : "+viewid);
		mHud.removeSwipeWithCoordinatesKeyMapping(viewid);
	}

	/**
	 * Displays a key mapped to one of the d-pad directions
	 * @param keytype
	 * @param value
	 */
	@UiThread
	public void showDpadKeyMapping(int keytype,String value){
		Log.i("BSTKeyMapper : 52.19 ","Added D-pad mapping key : "+value);
		mHud.showDpadKey(keytype, value);
	}

	@UiThread
	public void resetDpadKey(int keytype){
		// Clears the direction by showing an empty key, then gives that key focus back so a new
		// key can be entered.
		showDpadKeyMapping(keytype, "");
		mHud.reclaimDpadKeyFocus(keytype);
	}

	/**
	 * Unregisters this class and the Hud from the event bus.
	 */
	public void unregisterEvents(){
		mBus.unregister(this);
		// mHud is null if initKeyMappingUi has not run yet. The bus is still unregistered here,
		// and that throws nothing in EventBus 2 when this instance was never registered.
		if(mHud!=null){
		mHud.unregisterEvents();
		}
	}
	
	/**
	 * Updates the state of a button on the Hud
	 * @param direction
	 */
	@UiThread
	public void updateButtonState(int direction){
		mHud.updateButtonState(direction);
	}
	
	@UiThread
	public void refreshKeyContainer(){
		mHud.refreshFocus();
	}
	
	@UiThread
	public void setTapMappingStates(int pointerId){
		mHud.setTapMappingStates(pointerId);
	}

	@UiThread
	public void resetTapMappingStates(){
		mHud.resetTapMappingStates();
	}
	
	@UiThread
	public void resetUI(){
		mHud.syncUI();
	}
}
