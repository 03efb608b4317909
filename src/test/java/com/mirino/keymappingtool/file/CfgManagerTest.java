/*
 * Checks that CfgManager.readConfig sorts each line of a game cfg from the InputMapper folder into
 * the holder for its kind, and how action names are resolved. Before each test the folders are
 * cleared, GAME_CFG is written and a manager is built with a null service and made to read it; the
 * tests then only call getters.
 */
package com.mirino.keymappingtool.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mirino.keymappingtool.model.SwipeMappingWithCoordinates;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;
import com.mirino.keymappingtool.model.TiltKeyMapping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * readConfig on a game's cfg that the app player laid in InputMapper. The service passes itself to
 * CfgManager; the read paths never touch it, so null stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CfgManagerTest
{
    /**
     * Holds one line of each kind: coordinate tap, plain tap, four plain swipes, a coordinate
     * swipe, four tilts at 25, four SwipeHold lines with one Left carrying a third value, and two
     * zoom pairs. F and Space have Strings names, E only a Guidance entry.
     */
    private static final String GAME_CFG = "[Keys]\n"
            + "F=Tap (20,30)\n"
            + "Space=Tap\n"
            + "W=Swipe Up\nS=Swipe Down\nA=Swipe Left\nD=Swipe Right\n"
            + "E=Swipe Right (40,60)\n"
            + "I=Tilt Absolute (25,0) Return\nK=Tilt Absolute (-25,0) Return\n"
            + "J=Tilt Absolute (0,-25) Return\nL=Tilt Absolute (0,25) Return\n"
            + "Up=SwipeHold Up (15,80)\nDown=SwipeHold Down (15,80)\n"
            + "Left=SwipeHold Left (15,80,30)\nRight=SwipeHold Right (15,80)\n"
            + "Z=Swipe Up (50,40); Swipe Down (50,60)\n"
            + "X=Swipe Left (30,50); Swipe Right (70,50)\n"
            + "[Guidance]\nF=SOpenFire\nSpace=SJump\nE=SDodge\n"
            + "[Strings]\nSOpenFire=Open Fire\nSJump=Jump\n";

    private CfgManager mManager;

    @Before
    public void readGameCfg() throws Exception
    {
        // Clearing first keeps a UserFiles copy from an earlier test from winning the lookup over
        // the written file.
        CfgFiles.clear();
        CfgFiles.write(Cfg.INPUT_MAPPER_DIRECTORY_PATH + CfgFiles.GAME + ".cfg", GAME_CFG);
        mManager = new CfgManager(CfgFiles.GAME, null);
        mManager.readConfig();
    }

    @Test
    public void eachMappingKindLandsInItsSlot()
    {
        TapMappingWithCoordinates tap = mManager.getTapKeyMappings().getTapKey("F");
        assertArrayEquals(new float[] {20, 30}, new float[] {tap.getXCoordinate(), tap.getYCoordinate()}, 0);
        assertEquals("Space", mManager.getCenterTapKeyMapping().getCenterTapKey());

        String[] swipes = new String[4];
        String[] tilts = new String[4];
        String[] dpad = new String[4];
        // Slots 0 to 3 are read alike for swipe, tilt and dpad holders.
        for (int slot = 0; slot < 4; slot++)
        {
            swipes[slot] = mManager.getSwipeKeyMapping().getSwipeKey(slot);
            tilts[slot] = mManager.getTiltKeyMapping().getTiltKey(slot);
            dpad[slot] = mManager.getDpadKeyMapping().getDpadKey(slot);
        }
        // Slots run up, down, left, right for all three.
        assertArrayEquals(new String[] {"W", "S", "A", "D"}, swipes);
        assertArrayEquals(new String[] {"I", "K", "J", "L"}, tilts);
        assertArrayEquals(new String[] {"Up", "Down", "Left", "Right"}, dpad);
        // The sensitivity is static and taken from the tilt values, here 25.
        assertEquals(25, TiltKeyMapping.getTiltSensitivity());
        // The dpad coordinates come from the SwipeHold lines: 15 and 80.
        assertArrayEquals(new float[] {15, 80}, new float[] {mManager.getDpadKeyMapping().getXCoordinate(),
                mManager.getDpadKeyMapping().getYCoordinate()}, 0);

        // Slot 0 holds Z and slot 1 holds X.
        assertArrayEquals(new String[] {"Z", "X"}, new String[] {mManager.getZoomKeyMapping().getZoomKey(0),
                mManager.getZoomKeyMapping().getZoomKey(1)});

        // "Swipe Right (40,60)" is stored with type code 14, the direction KeyMappingTest gives
        // that string.
        SwipeMappingWithCoordinates swipe = mManager.getSwipeWithCoordinatesKeyMapping().getMapping("E");
        assertArrayEquals(new float[] {14, 40, 60},
                new float[] {swipe.getmKeyMappingType(), swipe.getXCoordinate(), swipe.getYCoordinate()}, 0);
    }

    /** Strings value of the key's Guidance entry, else the Guidance entry itself, else "NA". */
    @Test
    public void actionNamesResolveThroughGuidanceAndStrings()
    {
        // F and Space resolve through Strings, E keeps its bare Guidance value, and A, in swipe
        // slot 2, has no Guidance entry.
        String[][] cases = {
                {"Open Fire", mManager.getTapKeyMappings().getTapKey("F").getActionName()},
                {"Jump", mManager.getCenterTapKeyMapping().getCenterTapKeyActionName()},
                {"SDodge", mManager.getSwipeWithCoordinatesKeyMapping().getMapping("E").getActionName()},
                {"NA", mManager.getSwipeKeyMapping().getActionName(2)},
        };
        for (String[] c : cases)
        {
            assertEquals(c[0], c[1]);
        }
    }
}
