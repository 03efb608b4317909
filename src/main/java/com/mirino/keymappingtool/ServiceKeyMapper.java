/*
 * Runs the key-mapping editor as a started Android service for whichever package is in the
 * foreground when it first starts. It loads that package's mappings through a CfgManager, draws
 * them through UiManager, switches to the latin input method, and polls the foreground package
 * every second so it can tear the session down when that app leaves. Edits arrive as EventBus
 * onEvent handlers or as direct calls, and each new mapping goes through type-switching helpers to
 * three places: the CfgManager entries, the overlay views, and the per-kind mapping objects the
 * CfgManager exposes. A key that is already mapped is not written at once; a Coliision is queued
 * in ColisionManager and an override dialog is shown, and the confirm event replays it through the
 * same helpers. Static fields hold the mode, tool type, settings, base context and running
 * instance, and flags that must persist live in the "guidancePref" shared preferences.
 */
package com.mirino.keymappingtool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.common.PackageFilter;
import com.mirino.keymappingtool.common.PrefHelper_;
import com.mirino.keymappingtool.file.CfgManager;
import com.mirino.keymappingtool.model.CenterTapKeyMapping;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinates;
import com.mirino.keymappingtool.model.TapKeyMapping;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;
import com.mirino.keymappingtool.model.eventbus.CloseButtonClicked;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.DisplaceViewEvent;
import com.mirino.keymappingtool.model.eventbus.DpadDialogConfirmedClicked;
import com.mirino.keymappingtool.model.eventbus.DpadKeyAdded;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.EditButtonClicked;
import com.mirino.keymappingtool.model.eventbus.EditMappingClciked;
import com.mirino.keymappingtool.model.eventbus.ImeSelected;
import com.mirino.keymappingtool.model.eventbus.OverideConfirmedClicked;
import com.mirino.keymappingtool.model.eventbus.SaveKeyMappingClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.model.eventbus.TiltMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TiltSensitivityChanged;
import com.mirino.keymappingtool.model.eventbus.ZoomMappingDeleteClicked;
import com.mirino.keymappingtool.ui.Hud;
import com.mirino.keymappingtool.ui.dialog.DialogManager;
import com.mirino.keymappingtool.ui.dialog.MappingDialog;
import com.mirino.keymappingtool.ui.dialog.TapMappingDialog;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EService
public class ServiceKeyMapper extends Service {

    /**
     * Base context captured in onCreate; isStateInSync, setStateSynced, isUsersChoice and
     * setIsUsersChoice open preferences through it, so they throw a null pointer exception if
     * called before any instance has been created.
     */
    public static Context ctx;

    /**
     * Static, so the mode is shared by every caller of getCurrentMode and survives a new instance;
     * it starts as view mode until setCurrentMode is called.
     */
    private static int mCurrentMode = C.VIEW_MODE;

    /**
     * One settings object shared statically: onStartCommand records the user's IME and the mapping
     * states in it, and both exit paths read them back to restore the device.
     */
    private static ToolSettings mSettings = new ToolSettings();

    /**
     * Period of the foreground-package poll in startPackageNameMonitoring, in milliseconds, so a
     * change of app is noticed within about one second.
     */
    private static int TIMER_INTERVAL = 1000;

    /* Default value for this is tap mode */
    private static int mCurrentMappingToolType = C.KEYMAPPING_TOOL_TYPE_TAP;

    /**
     * The last instance created, set in onCreate and returned by getInstane; setStateSynced
     * reaches the API manager through it, so it must be set before that runs.
     */
    private static ServiceKeyMapper mInstance;
    
    public static boolean isChanging;
    
    /**
     * Generated preference helper; initialiseUserDefinedKeyMappingState stores the user-defined
     * state in it and getPrefs hands it to other classes.
     */
    @Pref
    PrefHelper_ mPrefs;

    // Flag indicating whether service is running ?
    private boolean mRunning;
    private int mStartId;
    private String mPackageName;
    /**
     * Fetched once in onStartCommand and sent with every save statistic, alongside mPackageName.
     */
    private String GUID;
    /**
     * Repeating poll created by startPackageNameMonitoring; it is cancelled by onDestroy, by
     * shutdown, or by its own task once the foreground package changes.
     */
    private Timer timer;
    /**
     * Bound to mPackageName at first start and rebuilt by resetChanges and by handlePostDelete. It
     * stays null when the package is refused, and the handlers that use it, apart from
     * onEvent(DisplaceViewEvent) and dontSavechangesAndExit, do not check for that.
     */
    private CfgManager mCfgManager;
    /**
     * Set in onCreate, setInstance and setStateSynced, cleared in onDestroy and shutdown; it is
     * passed as the context to mapping constructors and to CfgManager, so those must run while it
     * is set.
     */
    private ServiceKeyMapper mService;
    /**
     * Only stored and read through the isSafeToExit pair; nothing in this class acts on it.
     */
    private boolean mIsSafeToExit = true;

    private GuidanceManager mGuidanceManager = new GuidanceManager();

    /**
     * Queue of pending conflicts; getLastColliion is the one that the override confirm,
     * removeMappingFromUI and resetDpadKey act on.
     */
    private ColisionManager mCollisionManager = new ColisionManager();
    /**
     * Process-wide default bus; the service registers on it only after accepting the package, so
     * the onEvent handlers are live from then until unregisterEvents or onDestroy.
     */
    private EventBus mBus = EventBus.getDefault();
    private EventManager mEventManager;
    /**
     * Chooses in handlePostDelete between reloading the same session in place and exiting; it
     * starts as false.
     */
    private boolean mStayOn = false;
    /**
     * Cleared back to false by removeMappingFromUI the next time it removes an existing tap view
     * while the flag is set.
     */
    public static boolean userChoiceDelete = false;
    public static boolean mSaveOnClose = false;
    /**
     * Dialogs that clearDialogs hides; the list is emptied each time clearDialogs runs, so callers
     * must re-add any dialog that they show again.
     */
    public ArrayList<MappingDialog> mVisibleDialogs = new ArrayList<MappingDialog>();
    /**
     * Consumed once by handlePostDelete: when set, it is cleared and the deleted toast is shown
     * before the exit.
     */
    public static boolean isDeleteAction =  false;
    public static boolean pendingDelete = false;

    @Bean
    protected UiManager mUiManager;

    @Bean
    protected ApiManager mBstApiManager;

    public static int getCurrentMode() {
        return mCurrentMode;
    }

    public static void setCurrentMode(int edit) {
        mCurrentMode = edit;
    }

    public static ToolSettings getSettings() {
        return mSettings;
    }

    public static int getCurrentMappingToolType() {
        return mCurrentMappingToolType;
    }

    /**
     * Switching to the tap tool resets tap mapping states before the type is stored. The Hud
     * button always follows the new type.
     */
    public void setCurrentMappingToolType(int type) {
        if (type == C.KEYMAPPING_TOOL_TYPE_TAP) {
            mUiManager.resetTapMappingStates();
        }
        mCurrentMappingToolType = type;
        mUiManager.updateButtonState(Hud.getButtonIdForToolType(type));
    }

    /**
     * Only references are captured here, so the static helpers and getInstane work as soon as the
     * service object exists; all setup that needs the injected beans waits for onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mRunning = false;
        mService = this;
        mInstance = this;
        ctx = this.getBaseContext();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Cancelling the timer stops any further poll from running against a dead service; the
     * isRegistered check is needed because the exit paths may have unregistered already.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
        mService = null;
        Log.i("BSTKeyMapper : 52.19 ", "Service Destroyed");
    }

    /**
     * mRunning lets setup run only for the first start command; later commands skip straight to
     * START_STICKY, which asks the system to recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!mRunning) {
            mBstApiManager.setInstance(this);
            Utils.setInstace(this);
            Log.i("BSTKeyMapper : 52.19 ", "Service closed properly");
            mRunning = true;
            mStartId = startId;
            GUID = Utils.getGUID(getApplicationContext());

            // The foreground package is read once and never refreshed here: it fixes whose
            // mappings are edited and is the value the timer compares against on every tick.
            mPackageName = Utils.getTopActivityPackageName();
            Log.i("BSTKeyMapper : 52.19 ", "Top Activity Package-name is : " + mPackageName);

            // A refused package stops the service before the bus is registered or a CfgManager is
            // created, so no handler or timer runs for it.
            if (PackageFilter.isIllegal(mPackageName)) {
                Log.i("BSTKeyMapper : 52.19 ", "Illegal Packagename : Key Mapping not allowed for - "
                        + mPackageName);
                Log.i("BSTKeyMapper : 52.19 ", "Closing key-mapping tool");
                stopSelf();
            } else {
                mCfgManager = new CfgManager(mPackageName, this);

                /*
                 * Start looking for package name every second till this
                 * service is running
                 */
                startPackageNameMonitoring();
                // Handlers become live before the UI is initialised and before any mapping is
                // drawn or any dialog can raise an event.
                mBus.register(this);
                mUiManager.init(this.getApplicationContext(), this);

                // The download request is throttled per package to about once a day by
                // downloadLatestKeyMappings.
                downloadLatestKeyMappings(this.getApplicationContext(), mPackageName);
                // Saves the IME in use before the tool changes it; both exit paths call
                // setCurrentIme with this stored value to put it back.
                mSettings.setUserDefinedIme(mBstApiManager.fetchCurrentIme());
                Log.i("BSTKeyMapper : 52.19 ", "Stored ime : " + mSettings.getUserDefinedIme());
                // Example: if the stored IME is some other keyboard X, the latin IME becomes
                // current and X is kept as the action-string IME; if the user is already on the
                // latin IME, both current and action-string IME are set to it and nothing is
                // switched.
                if (!"com.android.inputmethod.latin/.LatinIME".equals(mSettings.getUserDefinedIme())) {
                    mBstApiManager.setCurrentIme("com.android.inputmethod.latin/.LatinIME");
                    mSettings.setCurrentIme("com.android.inputmethod.latin/.LatinIME");
                    mSettings.setActionStringIme(mSettings.getUserDefinedIme());
                } else {
                    Log.i("BSTKeyMapper : 52.19 ", "Already ime is set to english");
                    mSettings.setCurrentIme("com.android.inputmethod.latin/.LatinIME");
                    mSettings.setActionStringIme("com.android.inputmethod.latin/.LatinIME");
                }
                // The instance is handed to the API manager again right before the key-mapping
                // state is requested.
                mBstApiManager.setInstance(mService);
                mBstApiManager.getKeyMappingState();
                if (mService == null) {
                    Log.i("BSTKeyMapper : 52.19 ", "Service not initialised");
                }
                // Mappings are drawn before the Hud state is marked as tap mapping initiated.
                showKeyMapping();
                Hud.mState = Hud.STATE_TAP_MAPPING_INITIATED;
            }

        }

        return START_STICKY;
    }

    public static ServiceKeyMapper getInstane() {
        return mInstance;
    }

    /**
     * Reads the config, refreshes guidance from it, puts the UI in edit mode and then draws
     * everything through startUi; resetChanges calls it again on a freshly built CfgManager.
     */
    private void showKeyMapping() {

        if (mCfgManager.isShootingModeSupported()) {
            mUiManager.showShootingModeSupported();
            Log.i("BSTKeyMapper : 52.19 ", "Shooting - Mode supported");
        }

        // readConfig must run before the guidance getter here and before startUi, because both
        // read what it loads.
        mCfgManager.readConfig();
        mGuidanceManager.setNewGuidanceMapping(mCfgManager
                .getGuidanceMapping());
        mUiManager.setKeyMappingToolMode(C.EDIT_MODE);
        startUi();
    }

    public UiManager getUiManager() {
        return mUiManager;
    }

    /*
     * Shows every mapping read from the config on the overlay
     */
    public void startUi() {
        // Each mapping kind goes to its own UiManager call; the loops between them only log what
        // is mapped.
        mUiManager.showTapKeyMappings(mCfgManager.getTapKeyMappings()
                .getTapKeys());
        for (KeyMapping s : mCfgManager.getSwipeKeyMapping().getSwipeKeys()) {
            Log.i("BSTKeyMapper : 52.19 ", "Swipe Key mapped : " + s.getKeyValue() + " for "
                    + KeyMapping.getKeyMappingActionTypeForLogs(s.getmKeyMappingType()));
        }
        mUiManager.showSwipeKeyMappings(mCfgManager.getSwipeKeyMapping()
                .getSwipeKeys());

        for (KeyMapping s : mCfgManager.getTiltKeyMapping().getTiltKeys()) {
            Log.i("BSTKeyMapper : 52.19 ", "Tilt Key mapped : " + s.getKeyValue() + " for "
                    + KeyMapping.getKeyMappingActionTypeForLogs(s.getmKeyMappingType()));
        }
        mUiManager.showTiltKeyMappings(mCfgManager.getTiltKeyMapping()
                .getTiltKeys());

        for (KeyMapping s : mCfgManager.getZoomKeyMapping().getZoomKeys()) {
            Log.i("BSTKeyMapper : 52.19 ", "Zoom Key mapped : " + s.getKeyValue() + " for "
                    + KeyMapping.getKeyMappingActionTypeForLogs(s.getmKeyMappingType()));
        }
        mUiManager.showZoomKeyMappings(mCfgManager.getZoomKeyMapping()
                .getZoomKeys());

        // The dpad is drawn only when at least one of its keys is set, so an empty dpad leaves no
        // view.
        if (mCfgManager.getDpadKeyMapping().getKeysCount() > 0) {
            mUiManager.showDpadKeyMappingReadConfig(mCfgManager
                    .getDpadKeyMapping());
        }

        // A center tap counts as mapped only when its key is non-empty and not the "Not Defined"
        // placeholder; otherwise the marker is hidden explicitly so it matches the config after a
        // reset.
        if (!TextUtils.isEmpty(mCfgManager.getCenterTapKeyMapping()
                .getCenterTapKey())
                && !mCfgManager.getCenterTapKeyMapping().getCenterTapKey()
                        .equals("Not Defined")) {
            mUiManager.showCenterTapKeyMappingUi(mCfgManager
                    .getCenterTapKeyMapping());
            mUiManager.showCenterTapMarker();
        } else {
            mUiManager.hideCenterTapMarker();
        }
        
        mUiManager.showSwipeWithCoordinatesKeyMapping(mCfgManager
                .getSwipeWithCoordinatesKeyMapping()
                .getSwipeWithCoordinatesKeys());
        // Every full draw ends with the tap tool selected, which also resets tap mapping states
        // through setCurrentMappingToolType.
        setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
    }

    public void onEvent(CloseButtonClicked e) {
        // Guidance is re-read from the current cfg on close so that it reflects the edits made
        // during the session.
        mGuidanceManager.setNewGuidanceMapping(mCfgManager
                .getGuidanceMapping());
    }

    public void onEvent(SaveKeyMappingClicked e) {
        // Same refresh on save, so guidance follows whatever mappings are now in the cfg.
        mGuidanceManager.setNewGuidanceMapping(mCfgManager
                .getGuidanceMapping());
    }

    /**
     * The edit button only switches the UI mode; nothing in the cfg is touched.
     */
    public void onEvent(EditButtonClicked e) {
        mUiManager.setKeyMappingToolMode(C.EDIT_MODE);
    }

    public void onEvent(DisplaceViewEvent e) {
        // Both managers must exist; an event that arrives when either is null is dropped. Type 7
        // only adds a log line, and the view is moved before the new position is recorded under
        // the event's type, key and dpad keys.
        if (mUiManager != null && mCfgManager != null) {
            if (e.getMappingType() == 7) {
                Log.d("BSTKeyMapper : 52.19 ", "Mapping type is : Swipe with coordinates");
            }
            mUiManager.moveMappingToNewPosition(e.getViewToDisplace());
            Log.d("BSTKeyMapper : 52.19 ", "Displacing : " + e.getKeyName());
            mCfgManager.updateNewMappingPosition(e.getMappingType(),
                    e.getKeyName(), e.getDpadKeys());
        }
    }

    /**
     * Its name does not follow the EventBus onEvent convention, so the bus never delivers to it
     * and callers must invoke it directly. A free key is written at once; a mapped key only queues
     * a collision for the override dialog.
     */
    public void onDialogClick(DialogConfirmClicked e) {
        if (e != null && e.getKeyCollectedValue() != null
                && !String.valueOf(e.getMappingType()).equals("Not Defined")) {
            Log.i("BSTKeyMapper : 52.19 ", "Dialog Clicked");
            if (mCfgManager.isAlreadyMapped(e.getKeyCollectedValue())) {
                Log.i("BSTKeyMapper : 52.19 ", "Already mapped as " + KeyMapping.getKeyMappingActionTypeForLogs(
                                mCfgManager
                                        .getAlreadyMappedKeyType(e
                                                .getKeyCollectedValue())));
                Log.i("BSTKeyMapper : 52.19 ", "New mapping type is " + KeyMapping.getKeyMappingActionTypeForLogs(e.getMappingType()));
                // The last argument, the previous value, is the collected key itself here, so on
                // override both removals in handleFile and updateconfig target that same key under
                // its old type before the new mapping is added.
                Coliision c = new Coliision(e.getKeyCollectedValue(),
                        e.getActionStringValue(), mCfgManager
                                .getAlreadyMappedKeyType(e
                                        .getKeyCollectedValue()),
                        e.getMappingType(), e.getKeyCollectedValue());
                // Only a tap collision takes the initiator from the event; other types keep
                // whatever Coliision holds by default, which addMappingToUI reads only in its tap
                // case.
                if (e.getMappingType() == 1) {
                    c.setInitiator(e.getInitiator());
                }
                mCollisionManager.addNewCollision(c);
                mCollisionManager.setCollisionResolutionPending(true);
                mUiManager.showOverRideDialog(c);
            } else {
                // A free key is written in the order cfg, overlay, mapping objects, the same order
                // the override path follows.
                addNewMappingToCfg(e.getKeyCollectedValue(),
                        e.getActionStringValue(), e.getMappingType());
                addMappingToUI(e.getKeyCollectedValue(),
                        e.getActionStringValue(), e.getMappingType(),
                        e.getInitiator());
                addNewMappingToConfig(e.getMappingType(),
                        e.getKeyCollectedValue(), e.getActionStringValue());
                // A new tap key is linked to the id of the view last touched in the shared mapping
                // views.
                if (e.getMappingType() == 1) {
                    UiManager
                            .getMappingViews()
                            .addTapMappingKey(
                                    e.getKeyCollectedValue(),
                                    UiManager.getMappingViews()
                                            .getLastViewTouchedId());
                }

            }

        }

    }

    /**
     * Builds key value -> direction for every direction whose key is not "Empty". If two
     * directions share a key value, the later one overwrites the earlier in the map.
     * oldMappingTypes holds only the keys that are already mapped elsewhere.
     */
    public void onEvent(DpadDialogConfirmedClicked e) {
        Log.i("BSTKeyMapper : 52.19 ", "DpadDialog Confirm Clicked");
        HashMap<String, Integer> dpadKeys = new HashMap<String, Integer>();
        HashMap<String, Integer> oldMappingTypes = new HashMap<String, Integer>();
        for (int dir : e.getMapping().getDpadKeys().keySet()) {
            if (!e.getMapping().getDpadKeys().get(dir).getKeyValue()
                    .equals("Empty")) {
                dpadKeys.put(
                        e.getMapping().getDpadKeys().get(dir).getKeyValue(),
                        dir);
                // A key the dpad holds already stays with it: only another mapping's key collides.
                if (mCfgManager.isAlreadyMapped(e.getDpadKeyValue(dir))
                        && !KeyMapping.isDpadMapping(mCfgManager.getAlreadyMappedKeyType(e.getDpadKeyValue(dir)))) {
                    Log.i("BSTKeyMapper : 52.19 ", "Dpad key type : " + String.valueOf(dir));
                    oldMappingTypes
                            .put(e.getMapping().getDpadKeys().get(dir)
                                    .getKeyValue(), mCfgManager
                                    .getAlreadyMappedKeyType(e.getMapping()
                                            .getDpadKeys().get(dir)
                                            .getKeyValue()));
                    Log.i("BSTKeyMapper : 52.19 ", "Already mapped as " + KeyMapping.getKeyMappingActionTypeForLogs(
                             mCfgManager.getAlreadyMappedKeyType(
                                    e.getMapping()
                                            .getDpadKeys().get(Integer.valueOf(dir))
                                            .getKeyValue())));

                }

            }

        }

        // The collision object is built every time but queued and shown only when a key conflicts.
        // Example: up=W and left=A with A already a tap gives dpadKeys {W: up, A: left} and
        // oldMappingTypes {A: tap}, so the override dialog opens; with no such key, the dpad is
        // written directly below.
        Coliision c = new Coliision(dpadKeys, oldMappingTypes);
        c.setIsDpadCollision(true);
        if (!oldMappingTypes.isEmpty()) {
            Log.i("BSTKeyMapper : 52.19 ", "No of conflicting dpad keys : "
                    + String.valueOf(dpadKeys.size()));
            mUiManager.showOverRideDialog(c);
            mCollisionManager.addNewCollision(c);
            mCollisionManager.setCollisionResolutionPending(true);

        } else {
            addNewMappingToCfg(e.getMapping());
            addNewMappingToUI(e.getMapping());
            addNewMappingToConfig(e.getMapping());
        }
    }

    /**
     * Types 1, 2 and 12-15 are tap, center tap and swipe with coordinates, whose views set the
     * CURRENTLY_EDITING marker. An edit whose key is still the marker is written straight away
     * with no collision check, and the method returns. Otherwise the dialog goes back to mode 1
     * and the marker entry is dropped from the cfg before the normal checks run.
     */
    public void onEditClicked(EditMappingClciked e) {
        if (e.getMappingType() == 1
                || e.getMappingType() == 2 || e.getMappingType() >= 12 && e.getMappingType() <= 15) {
            
            if (TapKeyMapping.CURRENTLY_EDITING.equals(e.getKeyCollectedValue())) {
                addNewMappingToCfg(e.getKeyCollectedValue(),
                        e.getActionStringValue(), e.getMappingType());
                addMappingToUI(e.getKeyCollectedValue(),
                        e.getActionStringValue(), e.getMappingType(),
                        e.getInitiator());
                addNewMappingToConfig(e.getMappingType(),
                        e.getKeyCollectedValue(), e.getActionStringValue());
                if (!e.getKeyCollectedValue().equals(e.getPreviousValue())) {
                    removeMappingFromCfg(e.getPreviousValue());
                    removeMappingFromConfig(e.getMappingType(),
                            e.getPreviousValue());
                }
                return;
            } else {
                TapMappingDialog.setMode(TapMappingDialog.TAP_MAPPING_NORMAL_MODE);
                removeMappingFromCfg(TapKeyMapping.CURRENTLY_EDITING);
            }
        }

        // Past the editing-marker branch, this follows the same check as onDialogClick, except
        // that Coliision receives getPreviousValue so an override also removes the key being
        // renamed.
        if (e != null && e.getKeyCollectedValue() != null
                && !String.valueOf(e.getMappingType()).equals("Not Defined")) {
            Log.i("BSTKeyMapper : 52.19 ", "Dialog Clicked");
            if (mCfgManager.isAlreadyMapped(e.getKeyCollectedValue())) {
                Log.i("BSTKeyMapper : 52.19 ", "Already mapped as "
                        + String.valueOf(mCfgManager
                                .getAlreadyMappedKeyType(e
                                        .getKeyCollectedValue())));
                Coliision c = new Coliision(e.getKeyCollectedValue(),
                        e.getActionStringValue(), mCfgManager
                                .getAlreadyMappedKeyType(e
                                        .getKeyCollectedValue()),
                        e.getMappingType(), e.getPreviousValue());
                // DRAG is set for tap and center tap because addMappingToUI shows a new tap view
                // for any initiator other than CLICK, so the override redraws the view.
                if (e.getMappingType() == 1
                        || e.getMappingType() == 2) {
                    c.setInitiator(TapMappingDraggedEvent.DRAG);
                }
                mCollisionManager.addNewCollision(c);
                mUiManager.showOverRideDialog(c);
                mCollisionManager.setCollisionResolutionPending(true);
            } else {
                // The center-tap view is removed by its new key before addMappingToUI draws it
                // again below, leaving one center-tap view and marker.
                if (e.getMappingType() == 2) {
                    removeMappingFromUI(e.getKeyCollectedValue(),
                            2);
                }
                // The rename drops the previous key before the add, and only when the key changed:
                // swipe and center-tap slots are cleared by type, which would wipe the new entry.
                if (!e.getKeyCollectedValue().equals(e.getPreviousValue())) {
                    removeMappingFromCfg(e.getPreviousValue());
                    removeMappingFromConfig(e.getMappingType(),
                            e.getPreviousValue());
                }
                // After any rename cleanup, the new key goes to cfg, overlay and mapping objects
                // in the same order as a first-time mapping.
                addNewMappingToCfg(e.getKeyCollectedValue(),
                        e.getActionStringValue(), e.getMappingType());
                addMappingToUI(e.getKeyCollectedValue(),
                        e.getActionStringValue(), e.getMappingType(),
                        e.getInitiator());
                addNewMappingToConfig(e.getMappingType(),
                        e.getKeyCollectedValue(), e.getActionStringValue());
                // As in onDialogClick, a tap key is linked to the id of the view last touched.
                if (e.getMappingType() == 1) {
                    UiManager
                            .getMappingViews()
                            .addTapMappingKey(
                                    e.getKeyCollectedValue(),
                                    UiManager.getMappingViews()
                                            .getLastViewTouchedId());
                }

            }

        }
    }

    /**
     * Handles one dpad key added on its own; the dpad direction from the event is turned into a
     * mapping type with getKeyMappingTypeDpad before any store is touched.
     */
    public void onEvent(DpadKeyAdded e) {
        Log.i("BSTKeyMapper : 52.19 ", "Added new D-pad key : " + e.getKeyName());
        if (mCfgManager.isAlreadyMapped(e.getKeyName())) {
            Log.i("BSTKeyMapper : 52.19 ", "Already mapped as "
                    +  KeyMapping.getKeyMappingActionTypeForLogs(
                            mCfgManager.getAlreadyMappedKeyType(e
                                    .getKeyName())));
            Log.i("BSTKeyMapper : 52.19 ", "New dpad key type is : "
                    +  KeyMapping.getKeyMappingActionTypeForLogs(DpadKeyMapping
                            .getKeyMappingTypeDpad(e.getDpadKeyType())));
            Coliision c = new Coliision(e.getKeyName(), e.getActionName(),
                    mCfgManager.getAlreadyMappedKeyType(e.getKeyName()),
                    DpadKeyMapping.getKeyMappingTypeDpad(e.getDpadKeyType()),
                    e.getPreviousValue());
            // The static flag records whether the conflict is between two dpad keys, for code
            // outside this method to read when the override is shown or applied.
            if (KeyMapping.isDpadMapping(mCfgManager
                    .getAlreadyMappedKeyType(e.getKeyName()))) {
                DpadKeyMapping.dpadToDpadMapping = true;
            } else {
                DpadKeyMapping.dpadToDpadMapping = false;
            }
            mCollisionManager.addNewCollision(c);
            mUiManager.showOverRideDialog(c);
            mCollisionManager.setCollisionResolutionPending(true);

        } else {
            Log.d("BSTKeyMapper : 52.19 ", "Does not exist already");
            addNewMappingToCfg(e.getKeyName(), e.getActionName(),
                    DpadKeyMapping.getKeyMappingTypeDpad(e.getDpadKeyType()));
            // The initiator argument is read only by the tap case of addMappingToUI.
            addMappingToUI(e.getKeyName(), e.getActionName(),
                    DpadKeyMapping.getKeyMappingTypeDpad(e.getDpadKeyType()), 435345);
            addNewMappingToConfig(
                    DpadKeyMapping.getKeyMappingTypeDpad(e.getDpadKeyType()),
                    e.getKeyName(), e.getActionName());
        }
    }

    /**
     * Applies the most recent queued collision in a fixed order: handleFile updates the cfg,
     * updateUI the views and updateconfig the mapping objects. Nothing happens unless a resolution
     * is pending.
     */
    public void onEvent(OverideConfirmedClicked e) {
        Log.d("BSTKeyMapper : 52.19 ", "Overriding old mapping");
        if (mCollisionManager.isCollisionResolutionPending()) {
            mCollisionManager.getLastColliion().getKeyName();
            UiManager.getMappingViews().getLastViewTouchedId();
            handleFile(mCollisionManager.getLastColliion());
            updateUI(mCollisionManager.getLastColliion());
            updateconfig(mCollisionManager.getLastColliion());
            // With the old mappings gone, the dpad's keys go to the cfg, the dpad view and the
            // config as the dialog left them, as a confirm without a collision does.
            if (mCollisionManager.getLastColliion().isDpadCollision()) {
                // Only the key-to-direction map survives in the collision, so each key is placed
                // back on its direction before the whole dpad is written.
                DpadKeyMapping mapping = new DpadKeyMapping(mService);
                for (String key : mCollisionManager.getLastColliion().getDpadKeys().keySet()) {
                    mapping.setDpadKey(mCollisionManager.getLastColliion().getDpadKeys().get(key), key);
                }
                addNewMappingToCfg(mapping);
                addNewMappingToUI(mapping);
                addNewMappingToConfig(mapping);
            }
            Log.d("BSTKeyMapper : 52.19 ", "New keymapping type is : " + KeyMapping.getKeyMappingActionTypeForLogs(mCollisionManager.getLastColliion().getNewKeyMappingType()));
            UiManager.getMappingViews().printTapKeys();
            // After the collision is marked resolved, the tap dialog returns to normal mode and
            // mDialogStay is cleared so removeTempViews will remove temporary views again.
            mCollisionManager.setCollisionResloved(true);
            UiManager.getMappingViews().printTapKeys();
            TapMappingDialog.setMode(TapMappingDialog.TAP_MAPPING_NORMAL_MODE);
            DialogManager.mDialogStay = false;
            UiManager.getMappingViews().printTapKeys();
        }
    }
    
    public void onEvent(ImeSelected e) {
        // Only the action-string IME changes; the device IME and the stored user IME are left as
        // they are.
        mSettings.setActionStringIme(e.getImeName());

    }

    /**
     * Updates the cfg for a confirmed collision. For a dpad, each key is added with its own key
     * text as the action name and its direction. Otherwise the new key and the previous value are
     * both removed and the new key is added with the new action and type. Example: renaming Q to E
     * where E is a swipe removes E, then Q, and then adds E with the new type; when the old type
     * is 1 or 2, Q is removed first.
     */
    private void handleFile(Coliision coliision) {
        Log.d("BSTKeyMapper : 52.19 ", "Updating file");
        if (coliision.isDpadCollision()) {
            Log.i("BSTKeyMapper : 52.19 ", "No of dpad conflict keys : " + coliision.getDpadKeys().size());
            for (String key : coliision.getDpadKeys().keySet()) {
                Log.i("BSTKeyMapper : 52.19 ", "Dpad key value is : " + key);
                mCfgManager
                        .addDpadMapping(
                                key,
                                key,
                                coliision.getDpadKeys()
                                        .get(key));

                Log.i("BSTKeyMapper : 52.19 ", "Dpad key value is : " + key);
            }

        } else {
            if (coliision.getOldKeyMappingType() == 1
                    || coliision.getOldKeyMappingType() == 2) {
                removeMappingFromCfg(coliision.getPreviousValue());
                removeMappingFromCfg(coliision.getKeyName());
            } else {
                removeMappingFromCfg(coliision.getKeyName());
                removeMappingFromCfg(coliision.getPreviousValue());
            }

            addNewMappingToCfg(coliision.getKeyName(),
                    coliision.getNewActionName(),
                    coliision.getNewKeyMappingType());

        }

    }

    /**
     * Brings the overlay in line with a confirmed collision, removing the losing view before
     * drawing the winner.
     */
    private void updateUI(Coliision collision) {
        Log.d("BSTKeyMapper : 52.19 ", "Updating UI");

        if (collision.isDpadCollision()) {
            // For a dpad, the Hud is told a dpad exists, the temporary view is cleared and each
            // key's old view is removed under its old type; the new dpad views are added by the
            // caller afterwards.
            Hud.hasDpad(true);
            UiManager.getMappingViews().clearTempView();
            for (String key : collision.getOldMappingTypes().keySet()) {
                Log.d("BSTKeyMapper : 52.19 ", "Removing : " + key);
                removeMappingFromUI(key,
                        collision.getOldMappingTypes().get(key));
            }

        } else {
            // When the new type is tap, the old view is removed only while the tap dialog is in
            // normal mode; a non-tap new type always removes it.
            if (collision.getNewKeyMappingType() == 1) {
                UiManager.getMappingViews().clearTempView();
            }
            if (collision.getNewKeyMappingType() == 1) {
                Log.d("BSTKeyMapper : 52.19 ", "Inside update UI checking type");
                Log.d("BSTKeyMapper : 52.19 ", "Current mode : " + String.valueOf(TapMappingDialog.getCurrentMode()));
                if (TapMappingDialog.getCurrentMode() == TapMappingDialog.TAP_MAPPING_NORMAL_MODE) {
                    Log.d("BSTKeyMapper : 52.19 ", "Inside update UI");
                    removeMappingFromUI(collision.getKeyName(),
                            collision.getOldKeyMappingType());
                }

            } else {
                removeMappingFromUI(collision.getKeyName(),
                        collision.getOldKeyMappingType());
            }
           
            if (collision.getNewKeyMappingType() == 1) {
                // The key is linked to the last touched view id only when it was not already a
                // tap, so a tap-to-tap override keeps its existing link.
                if (collision.getOldKeyMappingType() != 1) { 
                    addMappingToUI(collision.getKeyName(),
                            collision.getNewActionName(),
                            collision.getNewKeyMappingType(), collision.getInitiator());
                    UiManager
                    .getMappingViews()
                    .addTapMappingKey(
                            collision.getKeyName(),
                            UiManager.getMappingViews()
                                    .getLastViewTouchedId());
                } else {
                    addMappingToUI(collision.getKeyName(),
                            collision.getNewActionName(),
                            collision.getNewKeyMappingType(), collision.getInitiator());
                }
                
            } else {
                addMappingToUI(collision.getKeyName(),
                        collision.getNewActionName(),
                        collision.getNewKeyMappingType(), collision.getInitiator());
  
            }

        }

    }

    /**
     * Updates the per-kind mapping objects for a confirmed collision, mirroring handleFile:
     * removals under the old type, then one add under the new type.
     */
    private void updateconfig(Coliision collision) {
        Log.d("BSTKeyMapper : 52.19 ", "Updating Config");
        if (collision.isDpadCollision()) {
            for (String key : collision.getDpadKeys().keySet()) {
                // getOrDefault gives TYPE_INVALID for dpad keys that had no conflicting mapping,
                // such as keys the dpad already held; each key is then written to its dpad slot
                // with the key text as its action.
                removeMappingFromConfig(collision.getOldMappingTypes().getOrDefault(key, KeyMapping.TYPE_INVALID), key);
                addNewMappingToConfig(DpadKeyMapping.getKeyMappingTypeDpad(collision.getDpadKeys().get(key)), key, key);
            }

        } else {
            // Both the previous value and the new key are removed under the old type, in the same
            // order handleFile uses, before the add.
            if (collision.getOldKeyMappingType() == 1
                    || collision.getOldKeyMappingType() == 2) {
                removeMappingFromConfig(collision.getOldKeyMappingType(),
                        collision.getPreviousValue());
                removeMappingFromConfig(collision.getOldKeyMappingType(),
                        collision.getKeyName());
            } else {
                removeMappingFromConfig(collision.getOldKeyMappingType(),
                        collision.getKeyName());
                removeMappingFromConfig(collision.getOldKeyMappingType(),
                        collision.getPreviousValue());
            }
            addNewMappingToConfig(collision.getNewKeyMappingType(),
                    collision.getKeyName(), collision.getNewActionName());

        }

    }

    /**
     * Writes one mapping to the cfg by type. Positioned kinds read the drop point from UiManager
     * statics, so the view must have been dropped before this runs, and coordinates are rounded: a
     * drop at 120.6, 340.4 is stored as 121, 340. An unknown type matches no case and writes
     * nothing.
     */
    private void addNewMappingToCfg(String keyname, String actionname,
            int newmappingtype) {
        switch (newmappingtype) {
            case KeyMapping.TYPE_TAP_WITH_COORDINATES:
               
                mCfgManager.addTapMapping(new TapMappingWithCoordinates(
                        keyname, actionname, 1,
                        Math.round(UiManager.getViewDropPointX()),
                        Math.round(UiManager.getmViewDropPointY()), mService));

                                break;
            case KeyMapping.TYPE_CENTER_TAP:
                mCfgManager
                        .addCenterTapMapping(keyname, actionname);
                                break;

            // Swipe, tilt and zoom pass the mapping type itself to CfgManager.
            case KeyMapping.TYPE_SWIPE_LEFT:
                mCfgManager.addSwipeMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT:
                mCfgManager.addSwipeMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP:
                mCfgManager.addSwipeMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN:
                mCfgManager.addSwipeMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            // Each direction passes its literal type, 12 to 15, along with the rounded drop point.
            case KeyMapping.TYPE_SWIPE_UP_WITH_COORDINATES:
                mCfgManager.addSwipeWithCoordinateMapping(
                        new SwipeMappingWithCoordinates(keyname, actionname,
                                12,
                                Math.round(UiManager.getViewDropPointX()),
                                Math.round(UiManager.getmViewDropPointY()),
                                mService));
                                 break;
            case KeyMapping.TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                mCfgManager.addSwipeWithCoordinateMapping(
                        new SwipeMappingWithCoordinates(keyname, actionname,
                                13,
                                Math.round(UiManager.getViewDropPointX()),
                                Math.round(UiManager.getmViewDropPointY()),
                                mService));
                                 break;
            
            case KeyMapping.TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                mCfgManager.addSwipeWithCoordinateMapping(
                        new SwipeMappingWithCoordinates(keyname, actionname,
                                14,
                                Math.round(UiManager.getViewDropPointX()),
                                Math.round(UiManager.getmViewDropPointY()),
                                mService));
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN_WITH_COORDINATES:
                mCfgManager.addSwipeWithCoordinateMapping(
                        new SwipeMappingWithCoordinates(keyname, actionname,
                                15,
                                Math.round(UiManager.getViewDropPointX()),
                                Math.round(UiManager.getmViewDropPointY()),
                                mService));
                                 break;
            case KeyMapping.TYPE_TILT_LEFT:
                mCfgManager.addTiltMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_RIGHT:
                mCfgManager.addTiltMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_UP:
                mCfgManager.addTiltMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_DOWN:
                mCfgManager.addTiltMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            // Dpad cases turn the mapping type into the direction form with getDpadKeyType before
            // calling addDpadMapping.
            case KeyMapping.TYPE_DPAD_UP:
                mCfgManager.addDpadMapping(keyname, actionname,
                        DpadKeyMapping.getDpadKeyType(newmappingtype));
                                 break;
            case KeyMapping.TYPE_DPAD_DOWN:
                mCfgManager.addDpadMapping(keyname, actionname,
                        DpadKeyMapping.getDpadKeyType(newmappingtype));
                                 break;
            case KeyMapping.TYPE_DPAD_LEFT:
                mCfgManager.addDpadMapping(keyname, actionname,
                        DpadKeyMapping.getDpadKeyType(newmappingtype));
                                 break;
            case KeyMapping.TYPE_DPAD_RIGHT:
                mCfgManager.addDpadMapping(keyname, actionname,
                        DpadKeyMapping.getDpadKeyType(newmappingtype));
                                 break;
            case KeyMapping.TYPE_ZOOM_OUT:
                mCfgManager.addZoomMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            case KeyMapping.TYPE_ZOOM_IN:
                mCfgManager.addZoomMapping(keyname, actionname,
                        newmappingtype);
                                 break;
            default:
                    break;
        }
    }

    /**
     * Directions with a real key are written to the cfg file; an "Empty" direction loses the key
     * it had there.
     */
    private void addNewMappingToCfg(DpadKeyMapping mapping) {
        for (int dir : mapping.getDpadKeys().keySet()) {
            KeyMapping m = mapping.getDpadKeys().get(dir);
            if (!m.getKeyValue().equals("Empty")) {
                mCfgManager.addDpadMapping(m.getKeyValue(), m.getActionName(),
                        dir);
            } else {
                mCfgManager.removeOldMapping(DpadKeyMapping.getKeyMappingTypeDpad(dir));
            }
        }
    }

    /**
     * The whole dpad view is placed at the current drop point before it is shown.
     */
    private void addNewMappingToUI(DpadKeyMapping mapping) {
        mapping.setXCoordinate(UiManager.getViewDropPointX());
        mapping.setYCoordinate(UiManager.getmViewDropPointY());
        mUiManager.showDpadKeyMappingSetData(mapping);
    }

    /**
     * Shows the overlay view for one new mapping; the initiator is read only by the tap case, and
     * an unknown type shows nothing.
     */
    private void addMappingToUI(String keyname, String actionname,
            int newmappingtype, int intiator) {
        Log.i("BSTKeyMapper : 52.19 ", "Adding mapping of type : " + KeyMapping.getKeyMappingActionTypeForLogs(newmappingtype));
        switch (newmappingtype) {
            case KeyMapping.TYPE_TAP_WITH_COORDINATES:
                // A tap made by CLICK only logs the id of the view last touched and draws nothing;
                // any other initiator draws a new tap view for the key.
                if (intiator == TapMappingDraggedEvent.CLICK) {
                    Log.i("BSTKeyMapper : 52.19 ", "New tap id is : " +String.valueOf(UiManager.getMappingViews().getLastViewTouchedId()));
                } else {
                    
                mUiManager.showTapKeyMappingUi(keyname, actionname);
              } break;
            case KeyMapping.TYPE_CENTER_TAP:
                // The center tap is rebuilt with type 2 from the key and action and shown together
                // with its marker.
                mUiManager.showCenterTapKeyMappingUi((new CenterTapKeyMapping(
                        keyname, actionname, 2, this)));
                mUiManager.showCenterTapMarker();
                                break;

            case KeyMapping.TYPE_SWIPE_LEFT:
                Log.i("BSTKeyMapper : 52.19 ", "Swipe Mapping Direction : " + newmappingtype);
                mUiManager.showSwipeKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT:
                Log.i("BSTKeyMapper : 52.19 ", "Swipe Mapping Direction : " + newmappingtype);
                mUiManager.showSwipeKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP:
                Log.i("BSTKeyMapper : 52.19 ", "Swipe Mapping Direction : " + newmappingtype);
                mUiManager.showSwipeKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN:
                Log.i("BSTKeyMapper : 52.19 ", "Swipe Mapping Direction : " + newmappingtype);
                mUiManager.showSwipeKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP_WITH_COORDINATES:
                mUiManager.showSwipeWithCoordinatesKeyMapping(
                        keyname, actionname);
                                 break;
            case KeyMapping.TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                mUiManager.showSwipeWithCoordinatesKeyMapping(
                        keyname, actionname);
                                 break;
            
            case KeyMapping.TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                mUiManager.showSwipeWithCoordinatesKeyMapping(
                        keyname, actionname);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN_WITH_COORDINATES:
                mUiManager.showSwipeWithCoordinatesKeyMapping(
                        keyname, actionname);
                                 break;
            case KeyMapping.TYPE_TILT_LEFT:
                mUiManager.showTiltKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_TILT_RIGHT:
               
                mUiManager.showTiltKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_TILT_UP:
                mUiManager.showTiltKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_TILT_DOWN:
                mUiManager.showTiltKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_DPAD_UP:
                mUiManager.showDpadKeyMapping(newmappingtype, keyname);
                break;
            case KeyMapping.TYPE_DPAD_DOWN:
                mUiManager.showDpadKeyMapping(newmappingtype, keyname);
                break;
            case KeyMapping.TYPE_DPAD_LEFT:
                mUiManager.showDpadKeyMapping(newmappingtype, keyname);
                break;
            case KeyMapping.TYPE_DPAD_RIGHT:
                mUiManager.showDpadKeyMapping(newmappingtype, keyname);
                 break;
            case KeyMapping.TYPE_ZOOM_OUT:
                mUiManager.showZoomKeyMapping(newmappingtype, keyname);
                                 break;
            case KeyMapping.TYPE_ZOOM_IN:
                mUiManager.showZoomKeyMapping(newmappingtype, keyname);
                                 break;
            default:
                    break;
        }

    }

    /**
     * Removes the overlay view for one mapping: keyed kinds by name, slotted kinds (swipe, tilt,
     * dpad, zoom) by type alone; an unknown type removes nothing.
     */
    private void removeMappingFromUI(String keyname, int oldmappingtype) {
        Log.i("BSTKeyMapper : 52.19 ", "Removing from UI key :  " + KeyMapping.getKeyMappingActionTypeForLogs(oldmappingtype));
        switch (oldmappingtype) {
            case KeyMapping.TYPE_TAP_WITH_COORDINATES:
                Log.d("BSTKeyMapper : 52.19 ", "Removing old tap mapped key : " + keyname);
                // A tap is removed with the new-tap variant when the last collision's new type is
                // tap, otherwise with the plain call, and userChoiceDelete is cleared if it was
                // set.
                if (mCollisionManager
                        .getLastColliion() != null
                        && mCollisionManager.getLastColliion()
                                .getNewKeyMappingType() == 1) {
                    
                    mUiManager.removeTapKeyMappingNewTap(keyname);
                    Log.i("BSTKeyMapper : 52.19 ", "Removing conflicting tap key");
                 
                }

                else {
                    if (userChoiceDelete) {
                        Log.i("BSTKeyMapper : 52.19 ", "Removing existing tap key");
                        mUiManager.removeTapKeyMapping(keyname);
                        userChoiceDelete = false;
                    } else {
                        Log.i("BSTKeyMapper : 52.19 ", "Removing existing tap key");
                        mUiManager.removeTapKeyMapping(keyname);
                    }
                }
                break;
            // Removing the center tap also hides its marker, since there is only one.
            case KeyMapping.TYPE_CENTER_TAP:
                mUiManager.removeCenterTapKeyMapping(keyname);
                mUiManager.hideCenterTapMarker();
                                break;

            case KeyMapping.TYPE_SWIPE_LEFT:
                mUiManager.removeSwipeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT:
                mUiManager.removeSwipeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP:
                mUiManager.removeSwipeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN:
                mUiManager.removeSwipeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP_WITH_COORDINATES:
                mUiManager.removeSwipeWithCoordinatesKeyMapping(
                        keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                mUiManager.removeSwipeWithCoordinatesKeyMapping(
                        keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                mUiManager.removeSwipeWithCoordinatesKeyMapping(
                        keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN_WITH_COORDINATES:
                mUiManager.removeSwipeWithCoordinatesKeyMapping(
                        keyname);
                                 break;
            case KeyMapping.TYPE_TILT_LEFT:
                mUiManager.removeTiltKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_RIGHT:
                mUiManager.removeTiltKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_UP:
                mUiManager.removeTiltKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_DOWN:
                mUiManager.removeTiltKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_DPAD_UP:
                mUiManager.removeDpadKeyMapping(oldmappingtype);
                 break;
            case KeyMapping.TYPE_DPAD_DOWN:
                mUiManager.removeDpadKeyMapping(oldmappingtype);
                 break;
            case KeyMapping.TYPE_DPAD_LEFT:
                mUiManager.removeDpadKeyMapping(oldmappingtype);
                 break;
            case KeyMapping.TYPE_DPAD_RIGHT:
                mUiManager.removeDpadKeyMapping(oldmappingtype);
                 break;
            case KeyMapping.TYPE_ZOOM_OUT:
                mUiManager.removeZoomKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_ZOOM_IN:
                mUiManager.removeZoomKeyMapping(oldmappingtype);
                                 break;
            default:
                    break;
        }

    }

    /**
     * Removes one mapping from the per-kind objects; tap and swipe with coordinates are removed by
     * key name, and an unknown type does nothing.
     */
    private void removeMappingFromConfig(int oldmappingtype, String keyname) {
        Log.d("BSTKeyMapper : 52.19 ", "Removinf from config : " + keyname + " of type " + KeyMapping.getKeyMappingActionTypeForLogs(oldmappingtype));
        switch (oldmappingtype) {
            case KeyMapping.TYPE_TAP_WITH_COORDINATES:
                mCfgManager.getTapKeyMappings().removeKeyMapping(keyname);
                                 break;
            // There is only one center-tap entry, cleared when it holds the key passed.
            case KeyMapping.TYPE_CENTER_TAP:
                if (mCfgManager.getCenterTapKeyMapping().getCenterTapKey().equals(keyname)) {
                    mCfgManager.getCenterTapKeyMapping()
                            .removeCenterTapKeyMapping();
                }
                                 break;

            // For swipe, tilt, dpad and zoom the key name is not used: the slot for the type is
            // emptied whatever key it holds.
            case KeyMapping.TYPE_SWIPE_LEFT:
                mCfgManager.getSwipeKeyMapping().removeKeyMapping(
                        oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT:
                mCfgManager.getSwipeKeyMapping().removeKeyMapping(
                        oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP:
                mCfgManager.getSwipeKeyMapping().removeKeyMapping(
                        oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN:
                mCfgManager.getSwipeKeyMapping().removeKeyMapping(
                        oldmappingtype);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP_WITH_COORDINATES:
                mCfgManager.getSwipeWithCoordinatesKeyMapping()
                        .removeKeyMapping(keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                mCfgManager.getSwipeWithCoordinatesKeyMapping()
                .removeKeyMapping(keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                mCfgManager.getSwipeWithCoordinatesKeyMapping()
                .removeKeyMapping(keyname);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN_WITH_COORDINATES:
                mCfgManager.getSwipeWithCoordinatesKeyMapping()
                .removeKeyMapping(keyname);
                                 break;
            case KeyMapping.TYPE_TILT_LEFT:
                mCfgManager.getTiltKeyMapping()
                        .removeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_RIGHT:
                mCfgManager.getTiltKeyMapping()
                        .removeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_UP:
                mCfgManager.getTiltKeyMapping()
                        .removeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_TILT_DOWN:
                mCfgManager.getTiltKeyMapping()
                        .removeKeyMapping(oldmappingtype);
                                 break;
            case KeyMapping.TYPE_DPAD_UP:
                mCfgManager.getDpadKeyMapping().removeKeyMapping(oldmappingtype);
                break;
            case KeyMapping.TYPE_DPAD_DOWN:
                mCfgManager.getDpadKeyMapping().removeKeyMapping(oldmappingtype);
                break;
            case KeyMapping.TYPE_DPAD_LEFT:
                mCfgManager.getDpadKeyMapping().removeKeyMapping(oldmappingtype);
                break;
            case KeyMapping.TYPE_DPAD_RIGHT:
                mCfgManager.getDpadKeyMapping().removeKeyMapping(oldmappingtype);
                 break;
            case KeyMapping.TYPE_ZOOM_OUT:
                mCfgManager.getZoomKeyMapping().removeKeyMapping(
                        oldmappingtype);
                                 break;
            case KeyMapping.TYPE_ZOOM_IN:
                mCfgManager.getZoomKeyMapping().removeKeyMapping(
                        oldmappingtype);
                                 break;
            default:
                    break;
        }
    }

    /**
     * Writes each direction the mapping holds into the dpad slots through the single-mapping
     * overload, using each key's action name.
     */
    private void addNewMappingToConfig(DpadKeyMapping keymapping) {
        for (int dir : keymapping.getDpadKeys().keySet()) {
            addNewMappingToConfig(DpadKeyMapping.getKeyMappingTypeDpad(dir),
                    keymapping.getDpadKey(dir),
                    keymapping.getDpadKeyActionName(dir));
        }
    }

    /**
     * Adds one mapping to the per-kind objects. Positioned kinds use the drop point unrounded,
     * unlike the rounded values written to the cfg.
     */
    private void addNewMappingToConfig(int newmappingtype, String keyname,
            String actionname) {
        Log.i("BSTKeyMapper : 52.19 ", "Adding mapping to config : " + KeyMapping.getKeyMappingActionTypeForLogs(newmappingtype));
        switch (newmappingtype) {
            case KeyMapping.TYPE_TAP_WITH_COORDINATES:
                mCfgManager.getTapKeyMappings().addTapKeyMapping(
                        new TapMappingWithCoordinates(keyname, actionname,
                                1, UiManager.getViewDropPointX(),
                                UiManager.getmViewDropPointY(), mService));
                                 break;
            case KeyMapping.TYPE_CENTER_TAP:
                mCfgManager.getCenterTapKeyMapping().addCenterTapKeyMapping(
                        keyname, actionname);
                                 break;

            // Slot indexes used below: up 0, down 1, left 2 and right 3 for swipe, tilt and dpad;
            // zoom out 0 and zoom in 1.
            case KeyMapping.TYPE_SWIPE_LEFT:
                mCfgManager
                        .getSwipeKeyMapping()
                        .addSwipeKeyMapping(
                                2,
                                keyname, actionname);
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT:
                mCfgManager
                        .getSwipeKeyMapping()
                        .addSwipeKeyMapping(
                                3,
                                keyname, actionname);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP:
                mCfgManager
                        .getSwipeKeyMapping()
                        .addSwipeKeyMapping(
                                0,
                                keyname, actionname);
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN:
                mCfgManager
                        .getSwipeKeyMapping()
                        .addSwipeKeyMapping(
                                1,
                                keyname, actionname);
                                 break;
            case KeyMapping.TYPE_SWIPE_UP_WITH_COORDINATES:
                mCfgManager
                        .getSwipeWithCoordinatesKeyMapping()
                        .addSwipeKeyMapping(
                                new SwipeMappingWithCoordinates(keyname, actionname,
                                        12,
                                        UiManager.getViewDropPointX(),
                                        UiManager.getmViewDropPointY(), mService));
                                 break;
            case KeyMapping.TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                mCfgManager
                        .getSwipeWithCoordinatesKeyMapping()
                        .addSwipeKeyMapping(
                                new SwipeMappingWithCoordinates(keyname, actionname,
                                        13,
                                        UiManager.getViewDropPointX(),
                                        UiManager.getmViewDropPointY(), mService));
                                 break;
            case KeyMapping.TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                mCfgManager
                        .getSwipeWithCoordinatesKeyMapping()
                        .addSwipeKeyMapping(
                                new SwipeMappingWithCoordinates(keyname, actionname,
                                        14,
                                        UiManager.getViewDropPointX(),
                                        UiManager.getmViewDropPointY(), mService));
                                 break;
            case KeyMapping.TYPE_SWIPE_DOWN_WITH_COORDINATES:
                mCfgManager
                        .getSwipeWithCoordinatesKeyMapping()
                        .addSwipeKeyMapping(
                                new SwipeMappingWithCoordinates(keyname, actionname,
                                        15,
                                        UiManager.getViewDropPointX(),
                                        UiManager.getmViewDropPointY(), mService));
                                 break;
            case KeyMapping.TYPE_TILT_LEFT:
                mCfgManager.getTiltKeyMapping().addTiltKeyMapping(
                        2, keyname, actionname);
                                 break;
            case KeyMapping.TYPE_TILT_RIGHT:
                mCfgManager.getTiltKeyMapping().addTiltKeyMapping(
                        3,
                        keyname, actionname);
                                 break;
            case KeyMapping.TYPE_TILT_UP:
                mCfgManager.getTiltKeyMapping().addTiltKeyMapping(
                        0,
                        keyname, actionname);
                                 break;
            case KeyMapping.TYPE_TILT_DOWN:
                mCfgManager.getTiltKeyMapping().addTiltKeyMapping(
                        1,
                        keyname, actionname);
                                 break;
            // Dpad slots store only the key name; the action name is not used here.
            case KeyMapping.TYPE_DPAD_UP:
                mCfgManager.getDpadKeyMapping().setDpadKey(0, keyname);
                break;
            case KeyMapping.TYPE_DPAD_DOWN:
                mCfgManager.getDpadKeyMapping().setDpadKey(1, keyname);
                break;
            case KeyMapping.TYPE_DPAD_LEFT:
                Log.i("BSTKeyMapper : 52.19 ", "Dpad Left new key : " + keyname);
                mCfgManager.getDpadKeyMapping().setDpadKey(2, keyname);
                break;
            case KeyMapping.TYPE_DPAD_RIGHT:
                mCfgManager.getDpadKeyMapping().setDpadKey(3, keyname);
                 break;
            case KeyMapping.TYPE_ZOOM_OUT:
                mCfgManager.getZoomKeyMapping().addZoomKeyMapping(
                        0, keyname, actionname);
                                 break;
            case KeyMapping.TYPE_ZOOM_IN:
                mCfgManager.getZoomKeyMapping().addZoomKeyMapping(
                        1, keyname, actionname);
                                 break;
            default:
                    break;
        }

    }

    /**
     * Deletes the package's config through CfgManager; handlePostDelete covers what happens after.
     */
    public void deleteKeyMappingCfg() {
        mCfgManager.deleteCfg();
    }
    
    /**
     * Runs on an AndroidAnnotations background thread. With mStayOn set, a new CfgManager is built
     * for the package now on top and the UI is reset; otherwise the optional deleted toast is
     * posted and the session exits without saving.
     */
    @Background
    public void  handlePostDelete() {
        Log.d("BSTKeyMapper : 52.19 ", "After delete");
       
        if (mStayOn) {
            Log.d("BSTKeyMapper : 52.19 ", "Inside stay on true");
            mCfgManager = new CfgManager(Utils.getTopActivityPackageName(), mService);
            mUiManager.reset();
          
        } else {
            if (isDeleteAction) {
                isDeleteAction = false;
                showDeleteMessage();
               
            }
            dontSavechangesAndExit();
        }
  }
    
    
    /**
     * Posted to the main thread, since handlePostDelete calls it from a background thread and the
     * toast needs the UI thread.
     */
    @UiThread
    public void showDeleteMessage()  {
       mUiManager.getToastManager().showInfoToast(getString(R.string.keymapping_deleted));
    }

    public void onEvent(TiltSensitivityChanged e) {
        // The new sensitivity is set on the tilt mapping object first, because
        // updateTiltSensitivity writes from it.
        mCfgManager.getTiltKeyMapping().setTiltSensitivity(e.getSensitivity());
        mCfgManager.updateTiltSensitivity();
        Log.i("BSTKeyMapper : 52.19 ", "Tilt Sensitivity changed correctly");

    }

    /**
     * Like the other deleteKeyMapping overloads, it is not an onEvent handler and must be called
     * directly; each one removes from the overlay, then the mapping objects, then the cfg.
     */
    public void deleteKeyMapping(TapMappingDeleteClicked e) {
        removeMappingFromUI(e.getKeyName(), e.getType());
        removeMappingFromConfig(e.getType(), e.getKeyName());
        removeMappingFromCfg(e.getKeyName());
    }

    public void deleteKeyMapping(SwipeMappingDeleteClicked e) {
        removeMappingFromUI(e.getKeyName(), e.getType());
        removeMappingFromConfig(e.getType(), e.getKeyName());
        removeMappingFromCfg(e.getKeyName());
    }

    public void deleteKeyMapping(ZoomMappingDeleteClicked e) {
        removeMappingFromUI(e.getKeyName(), e.getType());
        removeMappingFromConfig(e.getType(), e.getKeyName());
        removeMappingFromCfg(e.getKeyName());
    }

    public void deleteKeyMapping(TiltMappingDeleteClicked e) {
        removeMappingFromUI(e.getKeyName(), e.getType());
        removeMappingFromConfig(e.getType(), e.getKeyName());
        removeMappingFromCfg(e.getKeyName());
    }

    public void deleteKeyMapping(DpadMappingDeleteClicked e) {
        // Delete type 0 removes a single dpad key, anything else the whole dpad
        if (e.getDeleteType() == 0) {    
            removeMappingFromUI(e.getName(), e.getKeyType());
            removeMappingFromConfig(e.getKeyType(), e.getName());
            removeMappingFromCfg(e.getName());
        } else {
            // Whole-dpad delete: each direction's key is removed from the cfg by its value, then
            // the dpad object is reset and its view removed.
            for (int key : e.getKeyMapping().getDpadKeys().keySet()) {
                mCfgManager.removeMapping(e.getKeyMapping().getDpadKeys()
                        .get(key).getKeyValue());
            }
            mCfgManager.getDpadKeyMapping().reset();
            mUiManager.removeDpadMapping();

        }
    }

    public void deleteKeyMapping(SwipeWithCoordinatesMappingDeleteClicked e) {
        removeMappingFromUI(e.getKeyName(), e.getType());
        removeMappingFromConfig(e.getType(), e.getKeyName());
        removeMappingFromCfg(e.getKeyName());
        
        
        
        Log.i("BSTKeyMapper : 52.19 ", "Deleting Swipe With Coordinate Key : " + KeyMapping.getKeyMappingActionTypeForLogs(e.getType())) ;
        Log.i("BSTKeyMapper : 52.19 ", "Deleting Swipe With Coordinate Key : " + e.getKeyName());
    }

    public void removeMappingFromCfg(String key) {
        mCfgManager.removeMapping(key);
    }

    public void removeTempViews() {
        Log.i("BSTKeyMapper : 52.19 ", "Inside removeTempView");
        if (!DialogManager.mDialogStay) {
            mUiManager.removeTempViews();
        }

    }
    
    /**
     * Acts only while DialogManager.mResetDpad is set. With no collision, nothing happens and the
     * flag stays set; with one, the UI resets its key when the new type is 20 to 23, and the flag
     * is cleared either way.
     */
    public void resetDpadKey() {
        if (DialogManager.mResetDpad) {
            if (mCollisionManager.getLastColliion() == null) {
                Log.i("BSTKeyMapper : 52.19 ", "Setting Dpad key to '' ");
            } else {
                int mappingtype = mCollisionManager.getLastColliion().getNewKeyMappingType();
                if (mappingtype == 22 ||
                        mappingtype == 21 || mappingtype == 23 ||
                        mappingtype == 20) {
                            mUiManager.resetDpadKey(mappingtype);
                        }
                DialogManager.mResetDpad = false;
                Log.i("BSTKeyMapper : 52.19 ", "Setting Dpad key to '' ");
            }
           
        }
    }

    /**
     * Marks the off state as the user's own choice, then turns mapping off in the API manager and
     * in both stored states.
     */
    public void disableKeyMapping() {
        setIsUsersChoice(true);
        mBstApiManager.setKeyMappingState(false);
        mSettings.setUserDefinedKeyMappingState(false);
        mSettings.setCurrentKeyMappingState(false);
    }

    /**
     * The inverse of disableKeyMapping: the user-choice flag is cleared and every state is set to
     * on.
     */
    public void enableKeyMapping() {
        setIsUsersChoice(false);
        mBstApiManager.setKeyMappingState(true);
        mSettings.setUserDefinedKeyMappingState(true);
        mSettings.setCurrentKeyMappingState(true);
    }

    /**
     * Worked cases: with b true, the switch is initialised with false, mapping is turned off and
     * inSync is committed false. With b false while out of sync and not the user's choice, the
     * switch also gets false and nothing else changes. Any other b false gives the switch true. In
     * every case b is stored in the settings and the preferences.
     */
    public void initialiseUserDefinedKeyMappingState(boolean b) {
        Log.d("BSTKeyMapper : 52.19 ", "Initialising Key Mapping state");
        boolean decideState = b;
        boolean switchstate = b;
        if (!b) {
            if (!isStateInSync() && !isUsersChoice()) {
                decideState = false;
                switchstate = true;
            }
        }
        
        mSettings.setUserDefinedKeyMappingState(b);
        mPrefs.userDefinedState().put(b);
        mUiManager.initialiseKeyMappingSwitch(!switchstate);
        if (decideState) {
            mBstApiManager.setKeyMappingState(false);
            mBstApiManager.setInstance(this);
            setStateSynced(false);
        }
    }

    /**
     * Records the current state, then marks it unsynced through setStateSynced, which also
     * refreshes the key map.
     */
    public void initialiseCurrentKeyMappingStatus(boolean b) {
        mSettings.setCurrentKeyMappingState(b);
        mBstApiManager.setInstance(this);
        setStateSynced(false);
    }
    
    /**
     * The UI closes first and the timer is cancelled; stopSelf leads to onDestroy, whose second
     * cancel has no effect.
     */
    public void shutdown() {
        if (mUiManager != null) {
            mUiManager.closeKeyMappingToolUi();
        }
        if (timer != null) {
            timer.cancel();
        }      
        mService = null;
        stopSelf();
       
    }
    
    
    /**
     * The save statistic is sent on every call, but the save dialog is shown and the cfg written
     * only when the static CfgManager.hasChanged flag is set.
     */
    public void saveChanges() {
        mBstApiManager.sendSaveButtonStats(GUID, mPackageName);
        if (CfgManager.hasChanged) {
            mUiManager.getDialogManager().getDialog(DialogManager.SAVE_CHANGES_DIALOG).showDialog(false);
            mCfgManager.saveChanges();
        }
        
    }


    /**
     * Saves without checking hasChanged, then clears and unregisters before the stored IME and
     * key-mapping state are restored. The service itself is not stopped here.
     */
    public void saveChangesAndExit() {
        clearDialogs();
        mBstApiManager.sendSaveButtonStats(GUID, mPackageName);
        mCfgManager.saveChanges();
        mCfgManager.clear();
        unregisterEvents();
        mBstApiManager.setCurrentIme(mSettings.getUserDefinedIme());
        mBstApiManager.refreshKeyMap();
        mBstApiManager.restoreUserDefinedKeyMappingState(mSettings
                .getUserDefinedKeyMappingState());

    }

    /**
     * Clearing the static hasChanged flag keeps a later saveChanges from writing. mCfgManager is
     * checked because this also runs from the timer thread and from handlePostDelete.
     */
    public void dontSavechangesAndExit() {
        clearDialogs();
        CfgManager.hasChanged = false;
        if (mCfgManager != null) {
            mCfgManager.clear();
        }
        unregisterEvents();
        Log.i("BSTKeyMapper : 52.19 ", "Setting IME back to : " + mSettings.getUserDefinedIme());
        mBstApiManager.setCurrentIme(mSettings.getUserDefinedIme());
        mBstApiManager.refreshKeyMap();
        mBstApiManager.restoreUserDefinedKeyMappingState(mSettings
                .getUserDefinedKeyMappingState());

    }

    /**
     * Drops unsaved edits by building a new CfgManager for the same package and redrawing
     * everything through showKeyMapping.
     */
    public void resetChanges() {
        clearDialogs();
        mCfgManager = new CfgManager(mPackageName, this.mService);
        CfgManager.hasChanged = false;
        mUiManager.reset();
        showKeyMapping();
    }

    /**
     * Redraws from the current CfgManager rather than a fresh one, then syncs the cfg and returns
     * to the tap tool.
     */
    public void resetState() {
        UiManager.getMappingViews().printTapKeys();
        mUiManager.resetUI();
        startUi();
        mCfgManager.syncCfg();
        UiManager.getMappingViews().printTapKeys();
        setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
        mUiManager.removeTempViews();

    }
    
    /**
     * Like resetState but without the cfg sync or the tool reset.
     */
    public void resetCheckpoint() {
        mUiManager.reset();
        startUi();
        mUiManager.removeTempViews();
    }

    public PrefHelper_ getPrefs() {
        return mPrefs;
    }

    /**
     * The task runs on the Timer's own thread with no initial delay, so the exit path and
     * clearDialogs run off the main thread. Any earlier timer is cancelled first, so only one poll
     * is active.
     */
    private void startPackageNameMonitoring() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String topPackageName = Utils.getTopActivityPackageName();

                // A null top package, or no package recorded, ends the session without saving.
                if (topPackageName == null || mPackageName == null) {
                    Log.i("BSTKeyMapper : 52.19 ", "Could not get top activity name,closing");
                    timer.cancel();
                    clearDialogs();
                    dontSavechangesAndExit();
                    return;
                }
                // Example: the user opens another app; within about 1000 ms a tick sees the
                // mismatch, cancels the timer and exits without saving. The service itself keeps
                // running.
                if (!topPackageName.equals(mPackageName)) {
                    Log.i("BSTKeyMapper : 52.19 ", "Killing Key-Mapping tool because underlying app no longer visible");
                    timer.cancel();
                    dontSavechangesAndExit();

                }

            }
        }, 0, TIMER_INTERVAL);
    }

    /**
     * Only dialogs that are still visible are hidden; null entries are skipped.
     */
    public void clearDialogs() {
        Log.d("BSTKeyMapper : 52.19 ", "Closing all open dialogs if any");
        for (MappingDialog m : mVisibleDialogs) {
            if (m != null && m.isVisible()) {
                m.hideDialog();
            }
        }
        mVisibleDialogs.clear();
    }

    /**
     * Asks for newer mappings by broadcast, at most once per 24 hours per package, and never for
     * null packages or packages starting with "com.android". The last request time is kept under
     * "<package>_cacheTime" in guidancePref.
     */
    private void downloadLatestKeyMappings(Context context, String pkgName) {
        long currentTime;
        if (pkgName == null) {
            Log.v("BSTKeyMapper : 52.19 ", "Latest Key Map can not be downloaded");
        } else if (!pkgName.startsWith("com.android")) {
            boolean downloadNew = false;
            String spName = pkgName + "_cacheTime";
            currentTime = System.currentTimeMillis();
            String lastCheckedTime = getSharedPrefValue(context, spName);
            if (lastCheckedTime != null) {
                // A stored value that is not a number makes parseLong throw here.
                long lastTime = Long.parseLong(lastCheckedTime);
                // Download again at most once a day
                if (currentTime - lastTime > 86400000L) {
                    downloadNew = true;
                }
            } else {
                downloadNew = true;
            }
            // The timestamp is committed before the broadcast is sent, so the next request waits a
            // full day whatever becomes of this one.
            if (downloadNew) {
                String value = String.valueOf(currentTime);
                setSharedPrefValue(context, spName, value);
                Log.e("BSTKeyMapper : 52.19 ", "Initiating download of new key mapping for package: " + pkgName);
                String actionName = "com.mirino.home.DOWNLOAD_KEY_MAPPING";
                Intent i = new Intent();
                i.putExtra("pkgName", pkgName);
                i.setAction(actionName);
                sendBroadcast(i);
            }
        }
    }

    private String getSharedPrefValue(Context context, String keyName) {
        SharedPreferences pref = context.getSharedPreferences("guidancePref", Context.MODE_PRIVATE);
        return pref.getString(keyName, null);
    }

    private void setSharedPrefValue(Context context, String keyName, String _value) {
        // commit writes synchronously, so the timestamp is stored before the method returns.
        SharedPreferences pref = context.getSharedPreferences("guidancePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(keyName, _value);
        editor.commit();
    }

    
    public CfgManager getCfgManager() {
        return mCfgManager;
    }

    public GuidanceManager getGuidanceManager() {
        return mGuidanceManager;
    }

    /**
     * Reports true when the flag has never been written.
     */
    public boolean isStateInSync() {
        SharedPreferences pref =ctx.getSharedPreferences("guidancePref",
                Context.MODE_PRIVATE);
        Log.i("BSTKeyMapper : 52.19 ", "Is Key Mapping state in sync : " + (pref.getBoolean("inSync", true) ? "True" : "False"));
        return pref.getBoolean("inSync", true);
    }

    public void setInstance(ServiceKeyMapper service) {
        mService = service;
    }

    /**
     * Refreshes the key map through the static instance, so getInstane must be non-null here. It
     * then commits the inSync flag. When the API manager is closing and the state committed is
     * true, the loop spins on the calling thread until inSync reads true, and only then shuts the
     * service down.
     */
    public void setStateSynced(boolean state) {
        mService = ServiceKeyMapper.getInstane();
        mService.mBstApiManager.refreshKeyMap();
        SharedPreferences pref =ctx.getSharedPreferences("guidancePref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("inSync", state);
        Log.i("BSTKeyMapper : 52.19 ", "Key mapping sync state : " + state);
        editor.commit();
        if (mService.mBstApiManager.isClosing && state) {
            Log.i("BSTKeyMapper : 52.19 ", "Performing closing operations");
            while (!isStateInSync()) {}
            mService.shutdown();
        }
    }

    
    public boolean isUsersChoice() {
        SharedPreferences pref =ctx.getSharedPreferences("guidancePref",
                Context.MODE_PRIVATE);
        Log.i("BSTKeyMapper : 52.19 ", "Is Key Mapping state is users choice : " + (pref.getBoolean("isUsersChoice", true) ? "True" : "False"));
        // Returns false when the flag has never been written.
        return pref.getBoolean("isUsersChoice", false);
    }

    public void setIsUsersChoice(boolean choice) {
        SharedPreferences pref =ctx.getSharedPreferences("guidancePref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isUsersChoice", choice);
        Log.i("BSTKeyMapper : 52.19 ", "Is Users Choice set to : " + choice);
        editor.commit();
    }

    public ColisionManager getCollisionManager() {
        return mCollisionManager;
    }

    /**
     * The UI listeners are unregistered first, then the service itself; after this the onEvent
     * handlers receive nothing.
     */
    private void unregisterEvents() {
        mUiManager.unregisterEvents();
        mBus.unregister(this);
    }

    public void isSafeToExit(boolean b) {
        mIsSafeToExit = b;
    }

    public boolean isSafeToExit() {
        return mIsSafeToExit;
    }

    /**
     * Only asks the API manager to reload the key map; no mapping store here changes.
     */
    public void refreshMapping() {
        mBstApiManager.refreshKeyMap();
        
    }
    
    /**
     * Delegates entirely to UiManager's key container refresh.
     */
    public void reset() {
        mUiManager.refreshKeyContainer();
    }

}
