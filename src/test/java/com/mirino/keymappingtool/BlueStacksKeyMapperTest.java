/*
 * Runs BlueStacksKeyMapper under Robolectric the way a user would. Each test opens a game through
 * StartScreen with a given cfg file, then clicks, types keys, touches and drags. It then checks
 * three things: the cfg saved under StartScreen.inputMapper() in UserFiles, the text
 * StartScreen.describe gives for the screen, and the AppPlayer object's IME, key-mapping flag and
 * told list. The expected tap coordinates match percentages of a 1280 by 720 main container: a
 * touch at 320, 180 gives Tap (25,25).
 */
package com.mirino.keymappingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import appplayer.AppPlayer;
import appplayer.StartScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The older full-screen tool, opened as StartScreen opens it. The tests
 * keep Robolectric's default graphics (StartScreen's native graphics have no Linux Arm build), where
 * a view collapsed to scale 0 takes touches in its whole column: the touches here miss those columns.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueStacksKeyMapperTest
{
    /**
     * Full IME ids as the app player names them. LATIN is the one the screen switches to while
     * open.
     */
    private static final String LATIN = "com.android.inputmethod.latin/.LatinIME";
    private static final String QQ = "com.tencent.qqpinyin/.QQPYInputMethodService";
    private static final File GAME_CFG = new File("stubs/game.cfg");

    private final AppPlayer player = AppPlayer.get();
    private ActivityController<BlueStacksKeyMapper> controller;
    private BlueStacksKeyMapper screen;
    private String game;

    /**
     * Puts the AppPlayer object back to the user's IME, mapping on and nothing told, so state one
     * test leaves does not reach the next.
     */
    @Before
    public void userImeAndKeyMappingOn()
    {
        player.ime = AppPlayer.USER_IME;
        player.keyMapping = true;
        player.told.clear();
    }

    @Test
    public void opensTheGameWithItsMappingsGuidanceSwitchAndImes() throws Exception
    {
        open("com.example.racer", GAME_CFG);
        String shown = StartScreen.describe(screen);
        // Each line is a piece of describe's text that GAME_CFG's keys, guidance and strings must
        // produce: the buttons, each kind of mapping, the guidance list, the switch and the IME
        // list.
        for (String line : new String[] {"[Edit] [Delete hidden] [Settings hidden] [Done]", "tap   W \"Jump\" at 595,300 px",
                "tap   E \"Fire\" at 851,156 px", "dpad  up I down K left J right L", "swipe up Up down -", "zoom  out Z in -",
                "  T = Tilt Up", "  Up = Jump Up", "  Z = Zoom Out", "  Space = Shoot", "switch \"Key mapping off\" off",
                "IME list: English (chosen)"})
        {
            assertTrue(shown, shown.contains(line));
        }
        // Opening switches the app player to the Latin IME, and leaving must put the user's IME
        // back.
        assertEquals(LATIN, player.ime);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.mirino.home.DOWNLOAD_KEY_MAPPING", asked.getAction());
        assertEquals("com.example.racer", asked.getStringExtra("pkgName"));

        // Back finishes the screen, but the IME is checked only after the activity pauses and work
        // settles.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause();
        StartScreen.settle();
        assertEquals(AppPlayer.USER_IME, player.ime);
    }

    @Test
    public void addsATapThroughItsDialogAndDeletesIt() throws Exception
    {
        open("com.example.tap", null);
        assertTrue(StartScreen.describe(screen).contains("[Save]"));
        // 320 of 1280 and 180 of 720 are both 25 percent, hence Tap (25,25). The action name is
        // stored as the reference SOpenMap, spaces removed, plus a SOpenMap = Open Map line.
        touch(find(R.id.initialMainContainer), 320, 180);
        mapKey(KeyEvent.KEYCODE_Q, "Open Map");
        assertTrue(cfg().contains("Q = Tap (25,25)\r\n") && cfg().contains("Q = SOpenMap\r\n") && cfg().contains("SOpenMap = Open Map\r\n"));
        assertTrue(StartScreen.describe(screen).contains("tap   Q \"Open Map\" at 275,120 px"));

        // Delete mode comes first. Clicking Q's badge then asks for confirmation, and confirming
        // removes Q from both the cfg and the screen.
        click(find(R.id.deleteBin));
        click(badge("Q"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        assertFalse(cfg().contains("Q ="));
        assertFalse(StartScreen.describe(screen).contains("tap   Q"));
    }

    @Test
    public void swipeZoomTiltAndDpadGoThroughTheirDialogsToTheCfg() throws Exception
    {
        open("com.example.dialogs", null);
        click(find(R.id.SwipeLeftKeyContainer));
        mapKey(KeyEvent.KEYCODE_A, "Dodge");
        // Zoom in stores X as Swipe Down (20,50); Swipe Up (60,20) with the action SZoomIn.
        click(find(R.id.zoomInKeyContainer));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.editText), KeyEvent.KEYCODE_X);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        press(find(R.id.dpadMappingAction));
        // 960, 360 is 75 and 50 percent of the container, so each of the four dpad keys becomes
        // SwipeHold at (75,50).
        drop(find(R.id.initialMainContainer), 960, 360);
        assertFalse("one set of key fields", ShadowDialog.getLatestDialog().findViewById(R.id.keyinput_dpad_up_key).isShown());
        // The dpad dialog takes its four keys in editText to editText4 for up, down, left and
        // right, not in the separate keyinput_dpad_up_key field.
        int[] dpadFields = {R.id.editText, R.id.editText2, R.id.editText3, R.id.editText4};
        int[] dpadKeys = {KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_M};
        for (int i = 0; i < 4; i++)
        {
            type(ShadowDialog.getLatestDialog().findViewById(dpadFields[i]), dpadKeys[i]);
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        click(find(R.id.tiltMappingAction));
        Dialog tilt = ShadowDialog.getLatestDialog();
        // Sensitivity 40 becomes the tilt size. Left is stored as (0,-40) and up as (0,40), both
        // with Return.
        type(tilt.findViewById(R.id.TiltLeftHighEditText), KeyEvent.KEYCODE_F);
        type(tilt.findViewById(R.id.TiltUpHighEditText), KeyEvent.KEYCODE_H);
        ((SeekBar) tilt.findViewById(R.id.sensitivtySeekBar)).setProgress(40);
        click(tilt.findViewById(R.id.confirmbutton));
        for (String line : new String[] {"A = Swipe Left", "A = SDodge", "SDodge = Dodge", "X = Swipe Down (20,50); Swipe Up (60,20)",
                "X = SZoomIn", "U = SwipeHold Up (75,50)", "N = SwipeHold Down (75,50)", "B = SwipeHold Left (75,50)",
                "M = SwipeHold Right (75,50)", "SUp = Move Up", "F = Tilt Absolute (0,-40) Return", "H = Tilt Absolute (0,40) Return"})
        {
            assertTrue(line, cfg().contains(line + "\r\n"));
        }

        // A is already on swipe left, so giving it to swipe right asks to replace. Confirming
        // moves A and its action to swipe right and drops swipe left.
        click(find(R.id.SwipeRightKeyContainer));
        mapKey(KeyEvent.KEYCODE_A, "Roll");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        assertTrue(cfg().contains("A = Swipe Right\r\n") && cfg().contains("A = SRoll\r\n") && !cfg().contains("Swipe Left"));

        // The no button and then the confirm button of the next dialog leave no Tilt line in the
        // cfg.
        click(find(R.id.tiltMappingAction));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nobutton));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        assertFalse(cfg().contains("Tilt"));
    }

    @Test
    public void aKeyTakenFromZoomBecomesATapToMoveEditAndDelete() throws Exception
    {
        open("com.example.override", GAME_CFG);
        // GAME_CFG has Z on zoom out, so mapping Z to a tap at 960, 180 raises the replace
        // warning.
        click(find(R.id.editButton));
        touch(find(R.id.initialMainContainer), 960, 180);
        mapKey(KeyEvent.KEYCODE_Z, "Look");
        Dialog override = ShadowDialog.getLatestDialog();
        assertEquals("Z is already mapped. Replace it?", ((TextView) override.findViewById(R.id.warningMessage)).getText().toString());
        click(override.findViewById(R.id.confirmbutton));
        // Confirming gives Z a tap at (75,25), which is 960 of 1280 and 180 of 720, and removes
        // the zoom-out pattern.
        assertTrue(cfg().contains("Z = Tap (75,25)\r\n") && !cfg().contains("Swipe Up (20,50)"));

        // Dragging the tap point and dropping it at 128, 72, which is 10 percent each way, moves
        // it to Tap (10,10).
        press(point("Z"));
        drop(find(R.id.initialMainContainer), 128, 72);
        assertTrue(cfg().contains("Z = Tap (10,10)\r\n"));

        click(find(R.id.editButton));
        // Retyping the key in the tap's dialog renames the mapping: R keeps Z's place and action,
        // and Z disappears.
        click(badge("Z"));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.editText), KeyEvent.KEYCODE_R);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        assertTrue(cfg().contains("R = Tap (10,10)\r\n") && cfg().contains("R = SLook\r\n") && !cfg().contains("Z ="));

        click(find(R.id.deleteBin));
        click(badge("R"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        click(find(R.id.deleteBin));
        assertFalse(cfg().contains("R ="));
    }

    @Test
    public void switchAndImeGoThroughTheAppPlayerAndDoneRestoresTheIme() throws Exception
    {
        // The user's IME is QQ here, so the end of the test can check that QQ is the one put back.
        player.ime = QQ;
        open("com.example.switchime", GAME_CFG);
        // Turning the switch off is told to the app player as a POST of keymapping=false to its
        // frontend port.
        click(find(R.id.keyMappingSwitch));
        assertFalse(player.keyMapping);
        assertTrue(player.told.contains("POST " + AppPlayer.FRONTEND_PORT + " /setkeymappingstate keymapping=false"));
        click(find(R.id.keyMappingSwitch));
        assertTrue(player.keyMapping);

        click(find(R.id.editButton));
        click(find(R.id.imeButton));
        // Child 1 of the IME drop-down's child 1 is the entry the list then shows as QQ IME,
        // chosen.
        click(((ViewGroup) ((ViewGroup) find(R.id.dropIme)).getChildAt(1)).getChildAt(1));
        assertTrue(StartScreen.describe(screen).contains("IME list: English QQ IME (chosen)"));
        touch(find(R.id.initialMainContainer), 960, 180);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Focusing the action name field switches to the IME chosen for action names, QQ. Typing
        // in the key field then switches back to Latin.
        dialog.findViewById(R.id.actionNameEditText).requestFocus();
        StartScreen.settle();
        assertEquals(QQ, player.ime);
        mapKey(KeyEvent.KEYCODE_G, "Grab");
        assertEquals(LATIN, player.ime);

        // Two closeButton clicks leave the tool. The user's IME is put back, the process is
        // killed, and the new tap G is saved.
        click(find(R.id.closeButton));
        click(find(R.id.closeButton));
        assertEquals(QQ, player.ime);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(cfg().contains("G = Tap (75,25)\r\n"));
    }

    @Test
    public void anImeTheAppPlayerCannotNameIsLeftAlone() throws Exception
    {
        // When the app player gives no IME name, the list shows only English and leaving writes no
        // IME back, so it stays null.
        player.ime = null;
        open("com.example.noime", GAME_CFG);
        assertTrue(StartScreen.describe(screen).contains("IME list: English (chosen)"));
        screen.onBackPressed();
        controller.pause();
        StartScreen.settle();
        assertEquals(null, player.ime);
    }

    @Test
    public void dialogsRefusingAKeyLetTheCorrectedKeyThroughAndACancelledTiltOverrideChangesNothing() throws Exception
    {
        open("com.example.refused", write("[Keys]\r\nW = Tap (50,50)\r\nT = Tilt Absolute (15,0) Return\r\n[Guidance]\r\n[Strings]\r\n"));
        click(find(R.id.editButton));
        press(find(R.id.dpadMappingAction));
        drop(find(R.id.initialMainContainer), 960, 360);
        Dialog dpad = ShadowDialog.getLatestDialog();
        ((TextView) dpad.findViewById(R.id.editText)).setText("\u00e9");
        // The accented letter is not accepted as a key, so this confirm leaves the dialog open.
        // Typing U into the same field then goes through.
        click(dpad.findViewById(R.id.confirmbutton));
        type(dpad.findViewById(R.id.editText), KeyEvent.KEYCODE_U);
        click(dpad.findViewById(R.id.confirmbutton));
        assertTrue(cfg().contains("U = SwipeHold Up (75,50)\r\n"));

        click(find(R.id.tiltMappingAction));
        // W already taps, so the tilt dialog warns. Answering no leaves T's tilt and W's tap as
        // they were, and the left field is empty when the dialog is reopened.
        type(ShadowDialog.getLatestDialog().findViewById(R.id.TiltLeftHighEditText), KeyEvent.KEYCODE_W);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nobutton));
        assertTrue(cfg().contains("T = Tilt Absolute (15,0) Return\r\n") && cfg().contains("W = Tap (50,50)\r\n"));
        click(find(R.id.tiltMappingAction));
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TiltLeftHighEditText)).getText().toString());
    }

    @Test
    public void aSwipeOrZoomGivenAFreeKeyLeavesTheKeysOfEarlierOnesAlone() throws Exception
    {
        // U and Z start on swipe up and zoom out. Giving those rows fresh keys X and W moves the
        // mappings to the new keys, while U and Z, reused for swipe right and swipe down, keep
        // only their new mappings.
        open("com.example.swipes", write("[Keys]\r\nU = Swipe Up\r\nZ = Swipe Up (20,50); Swipe Down (60,20)\r\n[Guidance]\r\n[Strings]\r\n"));
        click(find(R.id.editButton));
        click(find(R.id.swipeMappingAction));
        click(find(R.id.SwipeUpKeyContainer));
        mapKey(KeyEvent.KEYCODE_X, "Jump");
        click(find(R.id.SwipeRightKeyContainer));
        mapKey(KeyEvent.KEYCODE_U, "Roll");
        click(find(R.id.SwipeLeftKeyContainer));
        mapKey(KeyEvent.KEYCODE_Y, "Dodge");
        click(find(R.id.zoomMappingAction));
        click(find(R.id.zoomOutKeyContainer));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.editText), KeyEvent.KEYCODE_W);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        click(find(R.id.SwipeDownKeyContainer));
        mapKey(KeyEvent.KEYCODE_Z, "Duck");
        click(find(R.id.zoomInKeyContainer));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.editText), KeyEvent.KEYCODE_V);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        for (String line : new String[] {"X = Swipe Up", "U = Swipe Right", "Y = Swipe Left", "W = Swipe Up (20,50); Swipe Down (60,20)",
                "Z = Swipe Down", "V = Swipe Down (20,50); Swipe Up (60,20)"})
        {
            assertTrue(cfg(), cfg().contains(line + "\r\n"));
        }
    }

    @Test
    public void aCfgAndTemplateWithoutKeysAskToBuildANewMapping() throws Exception
    {
        open("com.example.nokeys", GAME_CFG);
        // The template and the user's cfg are both rewritten with no Keys section. The screen is
        // then opened again with the same intent and shows the corrupt-file message.
        Files.write(new File(StartScreen.inputMapper(), "TEMPLATE.cfg").toPath(), "[Guidance]\r\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(StartScreen.inputMapper(), "UserFiles/" + game + ".cfg").toPath(), "[Guidance]\r\n".getBytes(StandardCharsets.UTF_8));
        controller = Robolectric.buildActivity(BlueStacksKeyMapper.class, screen.getIntent()).create().start().resume().visible();
        StartScreen.settle();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.corrupt_file), ((TextView) asked.findViewById(R.id.toastert)).getText().toString());
    }

    @Test
    public void aSwipeKeyTakenForATapLeavesTheNextSwipeMappingASwipe() throws Exception
    {
        open("com.example.swipetap", write("[Keys]\r\nR = Tap (40,30)\r\nS = Swipe Up\r\nF = Tilt Absolute (0,-55) Return\r\n[Guidance]\r\n[Strings]\r\n"));
        click(find(R.id.editButton));
        // 896, 504 is 70 percent of both sides, so the tap is stored at (70,70).
        touch(find(R.id.initialMainContainer), 896, 504);
        mapKey(KeyEvent.KEYCODE_S, "Hit");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        assertTrue(cfg().contains("S = Tap (70,70)\r\n"));
        click(find(R.id.swipeMappingAction));
        click(find(R.id.SwipeRightKeyContainer));
        // F, a tilt, becomes swipe right, and no tap point is left for it.
        mapKey(KeyEvent.KEYCODE_F, "Roll");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        assertTrue(cfg().contains("F = Swipe Right\r\n"));
        assertEquals(null, point("F"));
    }

    @Test
    public void aKeyTakenFromATiltShowsInTheChosenSwipeRow() throws Exception
    {
        open("com.example.tiltswipe", write("[Keys]\r\nF = Tilt Absolute (0,-55) Return\r\n[Guidance]\r\n[Strings]\r\n"));
        click(find(R.id.editButton));
        click(find(R.id.swipeMappingAction));
        click(find(R.id.SwipeRightKeyContainer));
        mapKey(KeyEvent.KEYCODE_F, "Roll");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        assertTrue(cfg().contains("F = Swipe Right\r\n"));
        // The right swipe row shows F, and the other three stay empty.
        assertTrue(StartScreen.describe(screen).contains("swipe up - down - left - right F"));
    }

    @Test
    public void aRemadeCfgDrawsEachMappingOnce() throws Exception
    {
        // This cfg has no Strings section and brings up a dialog. After confirming it, the tap at
        // A and the dpad must each show once.
        open("com.example.remade", write("[Keys]\r\nA = Tap (20,30)\r\nI = SwipeHold Up (20,70)\r\nUp = Swipe Up\r\n[Guidance]\r\nUp = SJumpUp\r\n"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmbutton));
        String shown = StartScreen.describe(screen);
        // indexOf equal to lastIndexOf means the text appears at most once; an absent text also
        // passes, with both -1.
        assertEquals(shown, shown.indexOf("tap   A"), shown.lastIndexOf("tap   A"));
        assertEquals(shown, shown.indexOf("dpad"), shown.lastIndexOf("dpad"));
    }

    @Test
    public void backLeavesAsEscDoes() throws Exception
    {
        open("com.example.back", GAME_CFG);
        // KEYCODE_BACK is sent through the window's decor view, as a hardware key would arrive,
        // instead of calling onBackPressed.
        type(screen.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertTrue(screen.isFinishing());
        controller.pause();
        StartScreen.settle();
        assertEquals(AppPlayer.USER_IME, player.ime);
    }

    @Test
    public void entriesAreSortedByTheOlderToolsPatterns() throws Exception
    {
        // Each row is key, cfg value and where the screen should show it. Spacing, sign, case and
        // the gap after ';' must match exactly, so Tap (5, 10), Tap (-5,10), swipe left and a zoom
        // pattern without the space are shown nowhere.
        String[][] cases = {
                {"A", "Tap (5,10)", "tap"},
                {"B", "Tap (5, 10)", "none"},
                {"C", "Tap (-5,10)", "none"},
                {"D", "Swipe Left", "swipe"},
                {"F", "Swipe Left (30,40)", "none"},
                {"G", "SwipeHold Up (20,70)", "dpad"},
                {"H", "swipe left", "none"},
                {"M", "Swipe Up (20,50); Swipe Down (60,20)", "zoom out"},
                {"N", "Swipe Down (20,50); Swipe Up (60,20)", "zoom in"},
                {"O", "Swipe Down (20,50);Swipe Up (60,20)", "none"},
        };
        StringBuilder keys = new StringBuilder("[Keys]\r\n");
        for (String[] c : cases)
        {
            keys.append(c[0]).append(" = ").append(c[1]).append("\r\n");
        }
        open("com.example.patterns", write(keys + "[Guidance]\r\n[Strings]\r\n"));
        for (String[] c : cases)
        {
            assertEquals(c[1], c[2], kindOf(c[0]));
        }
    }

    @Test
    public void lowerCaseSectionsAreCorrected() throws Exception
    {
        open("com.example.lower", write("[keys]\r\nw = Tap (50,50)\r\n[guidance]\r\nw = SJump\r\n[origin]\r\n[opensensor]\r\n[gamepad]\r\n"));
        // The rewritten file capitalises each section and follows each with a blank line. It also
        // adds the missing Strings section and starts with an ALWAYS_SEND_UNMAPPED_KEY comment
        // line.
        assertEquals("# ALWAYS_SEND_UNMAPPED_KEY\r\n[Keys]\r\nw = Tap (50,50)\r\n\r\n[Guidance]\r\nw = SJump\r\n\r\n[Origin]\r\n\r\n[OpenSensor]\r\n\r\n[GamePad]\r\n\r\n[Strings]\r\n",
                cfg());
    }

    private void open(String game, File cfg) throws Exception
    {
        this.game = game;
        controller = StartScreen.open(game, cfg);
        screen = controller.get();
    }

    private static File write(String cfg) throws Exception
    {
        File file = File.createTempFile("game", ".cfg");
        Files.write(file.toPath(), cfg.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String cfg() throws Exception
    {
        // Reads what the screen saved for the current game, not the file passed to open.
        return new String(Files.readAllBytes(new File(StartScreen.inputMapper(), "UserFiles/" + game + ".cfg").toPath()),
                StandardCharsets.UTF_8);
    }

    private View find(int id)
    {
        return screen.findViewById(id);
    }

    /** Types the key into the dialog's key field, the action name into its action field, and confirms. */
    private void mapKey(int keyCode, String action)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.editText), keyCode);
        ((TextView) dialog.findViewById(R.id.actionNameEditText)).setText(action);
        click(dialog.findViewById(R.id.confirmbutton));
    }

    /** The tap point of a key: the mapping view holding the key's text view. */
    private View point(String key)
    {
        ViewGroup main = (ViewGroup) find(R.id.initialMainContainer);
        for (int i = 0; i < main.getChildCount(); i++)
        {
            View child = main.getChildAt(i);
            // Ids from 1 up to below 0x7f000000 pick views given ids at run time. This skips the
            // layout's own resource-id views and views without an id.
            if (child.getId() > 0 && child.getId() < 0x7f000000 && child.findViewWithTag(key) != null)
            {
                return child;
            }
        }
        return null;
    }

    private View badge(String key)
    {
        // The badge is the tap point's first child. Clicking it opens the key's dialog, or its
        // delete confirmation in delete mode.
        return ((ViewGroup) point(key)).getChildAt(0);
    }

    /** Where the screen shows the key: a tap point, a dpad label, a swipe or zoom drop-down entry, or nowhere. */
    private String kindOf(String key)
    {
        // Drop-down labels are checked before tap points, so a key shown in both counts as swipe,
        // dpad or zoom.
        int[] ids = {R.id.swipeTopKey, R.id.swipeDownKey, R.id.swipeLeftKey, R.id.swipeRightKey, R.id.upTextKey,
                R.id.downTextKey, R.id.leftTextKey, R.id.rightTextKey, R.id.zoomOutKey, R.id.zoomInKey};
        String[] kinds = {"swipe", "swipe", "swipe", "swipe", "dpad", "dpad", "dpad", "dpad", "zoom out", "zoom in"};
        for (int i = 0; i < ids.length; i++)
        {
            View view = find(ids[i]);
            if (view != null && key.equals(((TextView) view).getText().toString()))
            {
                return kinds[i];
            }
        }
        return point(key) != null ? "tap" : "none";
    }

    private static void click(View view)
    {
        // Each click settles before returning, so results can be checked right after.
        view.performClick();
        StartScreen.settle();
    }

    /** A key pressed on the keyboard while the field has the focus. */
    private static void type(View field, int keyCode)
    {
        // Focus comes first, so the field's focus listener runs its IME switch before the key
        // arrives.
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        StartScreen.settle();
    }

    private static void touch(View view, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, which makes a tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartScreen.settle();
    }

    /** A finger put on the view: where a drag starts. */
    private static void press(View view)
    {
        long now = SystemClock.uptimeMillis();
        // Only a down at 5, 5 inside the view is sent; drop finishes the drag it starts.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** The system's drag events of a drop on the view at x, y. */
    private static void drop(View target, float x, float y) throws Exception
    {
        Method obtain = null;
        for (Method method : DragEvent.class.getDeclaredMethods())
        {
            if (method.getName().equals("obtain") && method.getParameterCount() > 6)
            {
                obtain = method;
            }
        }
        Object[] args = new Object[obtain.getParameterCount()];
        Class<?>[] types = obtain.getParameterTypes();
        for (int i = 0; i < args.length; i++)
        {
            // The Object casts keep each branch boxed as its own type. Without them, numeric
            // promotion would make the int 0 a float, which invoke rejects for an int parameter.
            args[i] = types[i] == int.class ? (Object) 0 : types[i] == float.class ? (Object) 0f : types[i] == boolean.class ? false : null;
        }
        // The container's children take a drop only after they have seen the drag start, so
        // DRAG_STARTED goes first.
        args[0] = DragEvent.ACTION_DRAG_STARTED;
        target.dispatchDragEvent((DragEvent) obtain.invoke(null, args));
        args[0] = DragEvent.ACTION_DROP;
        // Both events share args, so the drop reuses the zero defaults and only x and y change.
        args[1] = x;
        args[2] = y;
        target.dispatchDragEvent((DragEvent) obtain.invoke(null, args));
        StartScreen.settle();
    }
}
