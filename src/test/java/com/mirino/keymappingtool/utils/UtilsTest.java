/*
 * Checks Utils' builders of mapping strings and guidance keys, its percent-to-pixel margins and
 * its input checks. Before each test a ServiceKeyMapper is built through Robolectric, its
 * UiManager is set up, one main-looper task is run and the service is handed to Utils, which the
 * margin and toast cases need. The validation tests count ShadowToast before and after each call
 * through assertToast. After each test the UiManager is unregistered from the default EventBus.
 */
package com.mirino.keymappingtool.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.ServiceKeyMapper_;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.model.DpadMappingDataValidator;
import com.mirino.keymappingtool.model.DpadMappingMargin;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinatesMargin;
import com.mirino.keymappingtool.model.TapMappingMargin;
import com.mirino.keymappingtool.model.TiltKeyMapping;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app player window is 1280 x 720 pixels. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    /**
     * Service built fresh for each test; also used to look up the expected toast strings.
     */
    private ServiceKeyMapper mService;

    /**
     * The created service sets up its UiManager as onStartCommand does (the toast manager at once),
     * and the first UI call that posts, initWindowParams, takes the window size; the overlay stays
     * queued.
     */
    @Before
    public void startUiManager()
    {
        mService = Robolectric.buildService(ServiceKeyMapper_.class).create().get();
        mService.getUiManager().init(mService.getApplicationContext(), mService);
        // Only one task runs; the margin cases depend on the window size that task takes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Utils.setInstace(mService);
    }

    @After
    public void stopUiManager()
    {
        // Without this the default EventBus would keep a UiManager from each earlier test.
        EventBus.getDefault().unregister(mService.getUiManager());
    }

    /** Each string the cfg gets, and the type code KeyMapping reads back from it. */
    @Test
    public void mappingStringsReadBackAsTheirType()
    {
        // Tilt strings read the static sensitivity, 25 here; the drop point 30, 70 is what the
        // dpad builder uses when no coordinates are given.
        new TiltKeyMapping(null).setTiltSensitivity(25);
        UiManager.setViewDropPointX(30);
        UiManager.setmViewDropPointY(70);
        Object[][] cases = {
                {Utils.createTapMappingString(12, 34), "Tap (12,34)", 1},
                {Utils.createCenterTapMappingString(), "Tap", 2},
                {Utils.createSwipeMappingString(8), "Swipe Left", 8},
                {Utils.createSwipeMappingString(9), "Swipe Right", 9},
                {Utils.createSwipeMappingString(10), "Swipe Up", 10},
                {Utils.createSwipeMappingString(11), "Swipe Down", 11},
                {Utils.createSwipeWithCoordinatesMappingString(12, 40, 60), "Swipe Up (40,60)", 12},
                {Utils.createSwipeWithCoordinatesMappingString(13, 40, 60), "Swipe Left (40,60)", 13},
                {Utils.createSwipeWithCoordinatesMappingString(14, 40, 60), "Swipe Right (40,60)", 14},
                {Utils.createSwipeWithCoordinatesMappingString(15, 40, 60), "Swipe Down (40,60)", 15},
                {Utils.createTiltMappingString(16), "Tilt Absolute (0,-25) Return", 16},
                {Utils.createTiltMappingString(17), "Tilt Absolute (0,25) Return", 17},
                {Utils.createTiltMappingString(18), "Tilt Absolute (25,0) Return", 18},
                {Utils.createTiltMappingString(19), "Tilt Absolute (-25,0) Return", 19},
                {Utils.createZoomMappingString(28), "Swipe Right (20,50); Swipe Left (80,50)", 28},
                {Utils.createZoomMappingString(29), "Swipe Left (30,50); Swipe Right (70,50)", 29},
                {Utils.createDpadMappingString(0, 15, 80), "SwipeHold Up (15,80)", 20},
                {Utils.createDpadMappingString(1, 15, 80), "SwipeHold Down (15,80)", 21},
                {Utils.createDpadMappingString(2, 15, 80), "SwipeHold Left (15,80)", 22},
                {Utils.createDpadMappingString(3, 15, 80), "SwipeHold Right (15,80)", 23},
                {Utils.createDpadMappingString(0), "SwipeHold Up (30,70)", 20},
        };
        for (Object[] c : cases)
        {
            String s = (String) c[0];
            assertEquals(c[1], s);
            // Each built string must also read back as the direction it was built from.
            assertEquals(s, c[2], KeyMapping.getKeyDirection(KeyMapping.getType(s), s));
        }
    }

    /** The Guidance value and Strings name of an action: "S" and the name without spaces. */
    @Test
    public void guidanceKeys()
    {
        String[] keys = new String[5];
        // Directions 0 to 3 run up, down, left, right.
        for (int direction = 0; direction < 4; direction++)
        {
            keys[direction] = Utils.createGuidanceStringKey(Utils.getDpadGuidanceString(direction));
        }
        // "Open Fire Now" loses its spaces and gains the "S": "SOpenFireNow".
        keys[4] = Utils.createGuidanceStringKey("Open Fire Now");
        assertArrayEquals(new String[] {"SMoveUp", "SMoveDown", "SMoveLeft", "SMoveRight", "SOpenFireNow"}, keys);
    }

    /** Percent of the window to pixels, less each view's offset: {left, top}. */
    @Test
    public void marginsOfEachMappingView()
    {
        TapMappingMargin tap = Utils.getMarginForTapMapping(50, 50);
        TapMappingMargin center = Utils.getMarginForCenterTapMapping(50, 50);
        DpadMappingMargin dpad = Utils.getMarginForDpadMapping(10, 20);
        SwipeMappingWithCoordinatesMargin swipe = Utils.getMarginForSwipeWithCoordinatesMapping(33.3f, 75);
        // Tap at 50%: 1280 * 0.5 = 640 less 45 and 720 * 0.5 = 360 less 55; dpad at 10% and 20%
        // gives 128 and 144 less 90 each; swipe at 33.3% gives 426 and 540 less 45 and 55.
        int[][] cases = {
                {640 - 45, 360 - 55, tap.getLeftMargin(), tap.getTopMargin()},
                {640 - 50, 360 - 50, center.getLeftMargin(), center.getTopMargin()},
                {128 - 90, 144 - 90, dpad.getLeftMargin(), dpad.getTopMargin()},
                {426 - 45, 540 - 55, swipe.getLeftMargin(), swipe.getTopMargin()},
        };
        for (int[] c : cases)
        {
            assertArrayEquals(new int[] {c[0], c[1]}, new int[] {c[2], c[3]});
        }
    }

    /** Key and action name of a tap, swipe, tilt or zoom dialog: the result and the error toast. */
    @Test
    public void keyAndActionNameValidation()
    {
        // Each call is wrapped so it runs between two toast counts; with true as the last argument
        // an empty key is refused without a toast.
        Object[][] cases = {
                {(BooleanSupplier) () -> Utils.isValidInput("", "Fire", false), false, R.string.empty_value_error},
                {(BooleanSupplier) () -> Utils.isValidInput("F", "", false), false, R.string.action_name_prompt},
                {(BooleanSupplier) () -> Utils.isValidInput("F", "Fire", false), true, 0},
                {(BooleanSupplier) () -> Utils.isValidInput("", "", true), false, 0},
                {(BooleanSupplier) () -> Utils.isValidInput("", false), false, R.string.empty_value_error},
                {(BooleanSupplier) () -> Utils.isValidInput("", true), false, 0},
                {(BooleanSupplier) () -> Utils.isValidInput("F", false), true, 0},
        };
        for (int i = 0; i < cases.length; i++)
        {
            int toasts = ShadowToast.shownToastCount();
            assertEquals("case " + i, cases[i][1], ((BooleanSupplier) cases[i][0]).getAsBoolean());
            assertToast("case " + i, toasts, (Integer) cases[i][2]);
        }
    }

    /** Dpad dialog keys (left, up, down, right): at least one, none twice. */
    @Test
    public void dpadKeysValidation()
    {
        // All empty is refused with the empty error; a key used twice is refused and listed as
        // conflicting; blanks between distinct keys pass.
        Object[][] cases = {
                {new String[] {"", "", "", ""}, false, Collections.emptyList(), R.string.empty_value_error},
                {new String[] {"A", "B", "A", ""}, false, Arrays.asList("A"), R.string.same_value_conflict_error},
                {new String[] {"A", "", "", "D"}, true, Collections.emptyList(), 0},
        };
        for (Object[] c : cases)
        {
            String[] k = (String[]) c[0];
            int toasts = ShadowToast.shownToastCount();
            DpadMappingDataValidator result = Utils.isValidInput(k[0], k[1], k[2], k[3]);
            assertEquals(Arrays.toString(k), c[1], result.isValid());
            assertEquals(Arrays.toString(k), c[2], result.getConflictingKeys());
            assertToast(Arrays.toString(k), toasts, (Integer) c[3]);
        }
    }

    /**
     * A textId of 0 means no new toast; any other id means exactly one new toast showing that
     * string.
     */
    private void assertToast(String message, int toastsBefore, int textId)
    {
        assertEquals(message, toastsBefore + (textId == 0 ? 0 : 1), ShadowToast.shownToastCount());
        if (textId != 0)
        {
            TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toasttextcontent);
            assertEquals(message, mService.getString(textId), text.getText().toString());
        }
    }
}
