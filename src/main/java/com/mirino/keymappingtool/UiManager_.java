/*
 * Lets the UiManager operations be called from any thread. Each public override posts a Runnable
 * to a Handler on the main looper, and that Runnable calls the same UiManager method. A call
 * returns at once, and the real work runs later on the main thread in the order the calls were
 * posted. For example, initKeyMappingUi followed by showTapKeyMappings from a worker thread still
 * runs init first. Arguments are captured by reference, so a list or map changed after the call
 * but before the Runnable runs is seen in its changed form.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirino.keymappingtool.model.CenterTapKeyMapping;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinates;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;

import java.util.HashMap;
import java.util.List;

public final class UiManager_
    extends UiManager
{

    /**
     * Bound to the main looper when the object is built, so posting behaves the same whichever
     * thread constructs this object or calls its methods.
     */
    private Handler handler_;
    /**
     * Holds the last context given to the constructor or to rebind; rebind overwrites it and
     * leaves the handler as it is.
     */
    private Context context_;

    /**
     * Private, so instances come only from getInstance_; init_ runs after both fields are set.
     */
    private UiManager_(Context context) {
        this.handler_ = new Handler(Looper.getMainLooper());
        this.context_ = context;
        init_();
    }

    /**
     * Builds a new instance on every call rather than returning a shared one; all instances post
     * to the same main looper, so their work still interleaves in posting order.
     */
    public static UiManager_ getInstance_(Context context) {
        return new UiManager_(context);
    }

    /**
     * An empty hook run by the constructor and by rebind; anything put here runs on the calling
     * thread, not on the main thread.
     */
    private void init_() {
    }

    /**
     * Runs on the caller's thread, unlike the methods below, so the new context is stored before
     * this returns.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * The parameter is final so the anonymous Runnable can capture it; UiManager.setMode has not
     * yet run when this method returns.
     */
    public void setMode(final int mode) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified UiManager_.super form reaches UiManager's own method; calling
                // UiManager_.this.setMode here would post again without end.
                UiManager_.super.setMode(mode);
            }
        });
    }

    /**
     * The DpadKeyMapping is passed by reference, so edits made to mKeys before the main thread
     * runs this are what UiManager receives.
     */
    public void showDpadKeyMappingSetData(final DpadKeyMapping mKeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showDpadKeyMappingSetData(mKeys);
            }
        });
    }

    /**
     * The compiler picks an overload by the argument's static type, and the same overload is
     * called on UiManager, so the three showSwipeWithCoordinatesKeyMapping forms stay distinct.
     */
    public void showSwipeWithCoordinatesKeyMapping(final List<SwipeMappingWithCoordinates> mapping) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showSwipeWithCoordinatesKeyMapping(mapping);
            }
        });
    }

    public void removeZoomKeyMapping(final int direction) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeZoomKeyMapping(direction);
            }
        });
    }

    /**
     * Calls posted before this one still run first, and calls posted after it run after
     * UiManager.destoryUi has finished.
     */
    public void destoryUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.destoryUi();
            }
        });
    }

    public void removeTempViews() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeTempViews();
            }
        });
    }

    /**
     * Even when called on the main thread this is deferred to a later message, so whatever
     * UiManager.initKeyMappingUi sets up is not in place when this call returns.
     */
    public void initKeyMappingUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.initKeyMappingUi();
            }
        });
    }

    public void initialiseKeyMappingSwitch(final boolean enable) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.initialiseKeyMappingSwitch(enable);
            }
        });
    }

    /**
     * The key is forwarded unchecked, so a null key reaches UiManager as it is.
     */
    public void removeTapKeyMapping(final String key) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeTapKeyMapping(key);
            }
        });
    }

    public void removeTapKeyMappingNewTap(final String key) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeTapKeyMappingNewTap(key);
            }
        });
    }

    public void showSwipeWithCoordinatesKeyMapping(final String keyname, final String actionname) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showSwipeWithCoordinatesKeyMapping(keyname, actionname);
            }
        });
    }

    public void toggleKeyMappingState(final boolean enable) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.toggleKeyMappingState(enable);
            }
        });
    }

    /**
     * The boxed Integer is not unboxed here, so a null direction passes through to UiManager.
     */
    public void showTiltKeyMapping(final Integer direction, final String keyname) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showTiltKeyMapping(direction, keyname);
            }
        });
    }

    public void showDpadKeyMappingReadConfig(final DpadKeyMapping mKeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showDpadKeyMappingReadConfig(mKeys);
            }
        });
    }

    /**
     * reset and resetUI are separate queued calls; when both are posted, they run in the order the
     * calls were made.
     */
    public void reset() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.reset();
            }
        });
    }

    public void removeTiltKeyMapping(final int direction) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeTiltKeyMapping(direction);
            }
        });
    }

    public void resetDpadKey(final int mappingtype) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.resetDpadKey(mappingtype);
            }
        });
    }

    public void showShootingModeSupported() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showShootingModeSupported();
            }
        });
    }

    /**
     * Because it is queued, this runs after every call posted earlier, so it sees the state they
     * leave.
     */
    public void checkPendingMappings() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.checkPendingMappings();
            }
        });
    }

    public void showTapKeyMappings(final List<TapMappingWithCoordinates> mTapKeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showTapKeyMappings(mTapKeys);
            }
        });
    }

    public void showMappingDialog(final Coliision colision) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showMappingDialog(colision);
            }
        });
    }

    /**
     * If show and hide are both posted close together, possibly from different threads, whichever
     * reaches the queue last decides the final state.
     */
    public void hideCenterTapMarker() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.hideCenterTapMarker();
            }
        });
    }

    public void updateButtonState(final int type) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.updateButtonState(type);
            }
        });
    }

    public void showDpadKeyMapping(final int mappingtype, final String keyname) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showDpadKeyMapping(mappingtype, keyname);
            }
        });
    }

    public void showSwipeKeyMapping(final Integer direction, final String keyname) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showSwipeKeyMapping(direction, keyname);
            }
        });
    }

    public void showZoomKeyMapping(final Integer direction, final String keyname) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showZoomKeyMapping(direction, keyname);
            }
        });
    }

    public void resetUI() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.resetUI();
            }
        });
    }

    public void resetTapMappingStates() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.resetTapMappingStates();
            }
        });
    }

    /**
     * The list is captured by reference, not copied.
     */
    public void showSwipeKeyMappings(final List<KeyMapping> mKeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showSwipeKeyMappings(mKeys);
            }
        });
    }

    public void showTapKeyMappingUi(final TapMappingWithCoordinates mapping) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showTapKeyMappingUi(mapping);
            }
        });
    }

    public void removeDpadMapping() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeDpadMapping();
            }
        });
    }

    public void showTiltKeyMappings(final List<KeyMapping> tiltkeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showTiltKeyMappings(tiltkeys);
            }
        });
    }

    public void removeSwipeKeyMapping(final int keytype) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeSwipeKeyMapping(keytype);
            }
        });
    }

    public void removeSwipeWithCoordinatesKeyMapping(final String keyname) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeSwipeWithCoordinatesKeyMapping(keyname);
            }
        });
    }

    public void removeDpadKeyMapping(final int direction) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeDpadKeyMapping(direction);
            }
        });
    }

    public void showCenterTapKeyMappingUi(final CenterTapKeyMapping mapping) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showCenterTapKeyMappingUi(mapping);
            }
        });
    }

    /**
     * The view id is only forwarded; it is not checked here.
     */
    public void moveMappingToNewPosition(final int viewid) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.moveMappingToNewPosition(viewid);
            }
        });
    }

    /**
     * Posted behind any queued changes, so the refresh runs after them.
     */
    public void refreshKeyContainer() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.refreshKeyContainer();
            }
        });
    }

    public void showSwipeWithCoordinatesKeyMapping(final SwipeMappingWithCoordinates mapping) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showSwipeWithCoordinatesKeyMapping(mapping);
            }
        });
    }

    public void initWindowParams() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.initWindowParams();
            }
        });
    }

    public void showZoomKeyMappings(final List<KeyMapping> mKeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showZoomKeyMappings(mKeys);
            }
        });
    }

    public void showTapKeyMappingUi(final String key, final String actionname) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showTapKeyMappingUi(key, actionname);
            }
        });
    }

    public void showDpadKeyMappingTemp(final DpadKeyMapping mKeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showDpadKeyMappingTemp(mKeys);
            }
        });
    }

    public void showCenterTapMarker() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showCenterTapMarker();
            }
        });
    }

    /**
     * Both maps are captured by reference, so changes to them before the Runnable runs are visible
     * to UiManager.
     */
    public void showMappingDialog(final HashMap<String, Integer> mNewDpadKeys, final HashMap<String, Integer> mOldKeys) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.showMappingDialog(mNewDpadKeys, mOldKeys);
            }
        });
    }

    /**
     * setTapMappingStates and resetTapMappingStates share the same queue, so their relative order
     * is the order of the calls.
     */
    public void setTapMappingStates(final int id) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.setTapMappingStates(id);
            }
        });
    }

    public void removeCenterTapKeyMapping(final String key) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UiManager_.super.removeCenterTapKeyMapping(key);
            }
        });
    }

}
