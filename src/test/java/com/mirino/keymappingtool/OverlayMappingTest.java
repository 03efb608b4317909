/*
 * Robolectric tests that drive the key mapping overlay only through its own buttons, touches, key
 * events, drag events and dialogs, then check the result in the cfg file that the Save button
 * writes and in the mapping views that the overlay draws. Before each test, a temporary cfg
 * holding ServiceKeyMapperStartTest.CFG is laid for GAME through AppPlayer, and the tool is
 * started over it. After each test, the tool is saved and closed, and any saved cfg for GAME or
 * FRESH is deleted. The helpers share the fields tool, overlay and game. That is why restart and
 * start(String) refresh them after each startTool, and why cfg() reads the file for whichever game
 * was started last. Most checks depend on settle having run after an action, because the overlay
 * does its work in posted callbacks.
 */
package com.mirino.keymappingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.file.Cfg;
import com.mirino.keymappingtool.file.CfgManager;
import com.mirino.keymappingtool.ui.CenterTapMappingView;
import com.mirino.keymappingtool.ui.DpadMappingView;
import com.mirino.keymappingtool.ui.SwipeMappingWithCoordinatesView;
import com.mirino.keymappingtool.ui.TapMappingView;
import com.mirino.keymappingtool.ui.swipemapping.SwipeIndicatorView;
import com.mirino.keymappingtool.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appplayer.AppPlayer;
import appplayer.Overlay;

/**
 * Tap, center tap, swipe with coordinates and dpad mappings made from the overlay's own controls
 * over the README's game, each step read back from the saved cfg.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayMappingTest
{
    static final String GAME = ServiceKeyMapperStartTest.GAME;
    static final String FRESH = "com.example.fresh";
    private final AppPlayer player = AppPlayer.get();
    private ServiceKeyMapper tool;
    private View overlay;
    /**
     * The game whose saved cfg cfg() reads. Only start(String) changes it, so after start(FRESH),
     * reads and restarts follow FRESH.
     */
    private String game = GAME;

    @Before
    public void start() throws Exception
    {
        // A new temporary file is written for each test, so one test's edits never reach the next
        // test's starting cfg.
        File cfg = File.createTempFile("game", ".cfg");
        Files.write(cfg.toPath(), ServiceKeyMapperStartTest.CFG.getBytes());
        AppPlayer.layFiles(GAME, cfg);
        start(GAME);
    }

    @After
    public void close()
    {
        // If a test has already called close(), the overlay is detached by now, so exit does
        // nothing and only the deletes run again.
        exit();
        saved(GAME).delete();
        saved(FRESH).delete();
    }

    /** Save, then close through the Close button. */
    private void exit()
    {
        // The attachment check is what lets exit run more than once per test. A second Save and
        // Close on a detached overlay is skipped.
        if (overlay.isAttachedToWindow())
        {
            click(R.id.button_key_mapping_save);
            click(R.id.button_key_mapping_close);
        }
    }

    private void start(String name)
    {
        game = name;
        // Any cfg saved earlier for this name is deleted before startTool runs.
        saved(name).delete();
        // Both tool and overlay must be reassigned here, because every helper finds its views
        // through overlay.
        tool = player.startTool(name).get();
        overlay = Overlay.root();
    }

    /** Save, close and start again over the same game, as the app player does. */
    private void restart()
    {
        exit();
        // exit must run first: the earlier overlay is saved and closed before startTool builds a
        // new one, which then becomes overlay.
        tool = player.startTool(game).get();
        overlay = Overlay.root();
    }

    private static File saved(String name)
    {
        return new File(Cfg.USER_FILES_DIRECTORY_PATH + name + ".cfg");
    }

    /** The cfg file as the Save button writes it; then Edit goes back from the guidance to the tools. */
    private String cfg() throws Exception
    {
        click(R.id.button_key_mapping_save);
        click(R.id.button_key_mapping_edit);
        // Carriage returns are stripped so that every assertion can look for lines ending in a
        // bare newline, whatever line ending the writer uses.
        return new String(Files.readAllBytes(saved(game).toPath())).replace("\r", "");
    }

    private void click(int id)
    {
        overlay.findViewById(id).performClick();
        settle();
    }

    /** Also runs the 300 ms checks that Save and Close post. */
    private static void settle()
    {
        // Moves the main looper's clock on by one second, which runs every delayed callback due
        // within that second. AppPlayer.settle then handles what the app player posts itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppPlayer.settle();
    }

    private void touch(float x, float y)
    {
        // Down and up share the down time t, with the up event 50 ms later at the same point. The
        // pair reads as one tap at (x, y) on the overlay root.
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A key pressed while the field has focus, as the Latin IME hands it on. */
    private static void type(View field, int keyCode)
    {
        // Focus comes first, so the key events reach the field the way typed input does. The down
        // and up pair is then one keystroke.
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** Starts a drag on the mapping view as a finger does, and drops it on the screen at (x, y). */
    private void drag(View mapping, float x, float y)
    {
        // A tap mapping starts its drag from a long click. The other kinds start it from a touch
        // down at (2, 2) inside their own bounds.
        if (mapping instanceof TapMappingView)
        {
            mapping.performLongClick();
        }
        else
        {
            long t = SystemClock.uptimeMillis();
            mapping.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        }
        // The drop is delivered to the key container, not to the dragged view. Started, drop and
        // ended are sent in that order, all carrying the drop point (x, y).
        View screen = overlay.findViewById(R.id.relative_layout_key_container);
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
        {
            screen.dispatchDragEvent(DragEvent.obtain(action, x, y, 0, 0, 0, null, null, null, null, null, true));
        }
        settle();
    }

    /**
     * Returns the first tap mapping in the container whose key text equals key exactly, or null if
     * there is none. The tests use it to find a tap after a restart has rebuilt the views.
     */
    private TapMappingView tap(String key)
    {
        ViewGroup screen = overlay.findViewById(R.id.relative_layout_key_container);
        for (int i = 0; i < screen.getChildCount(); i++)
        {
            if (screen.getChildAt(i) instanceof TapMappingView && key.equals(text(screen.getChildAt(i), R.id.textview_key_value)))
            {
                return (TapMappingView) screen.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scans every child of the container and keeps the last one of this kind. It returns null when
     * no child matches, which the delete tests rely on to show that a view is gone.
     */
    private <T extends View> T last(Class<T> kind)
    {
        ViewGroup screen = overlay.findViewById(R.id.relative_layout_key_container);
        T found = null;
        for (int i = 0; i < screen.getChildCount(); i++)
        {
            found = kind.isInstance(screen.getChildAt(i)) ? kind.cast(screen.getChildAt(i)) : found;
        }
        return found;
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int[] margins(View mapping)
    {
        // The mapping views are placed by their left and top margins inside the RelativeLayout, so
        // these two numbers are the drawn position.
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) mapping.getLayoutParams();
        return new int[] {at.leftMargin, at.topMargin};
    }

    /** The dialog last shown: its button with this id, clicked. */
    private static void press(int id)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The assertion fails the test if the dialog the step expects was never opened, or is
        // already closed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        settle();
    }

    private static String toast()
    {
        // Toasts here use a custom view, so the message is read from its toasttextcontent field
        // rather than from a plain toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttextcontent)).getText().toString();
    }

    @Test
    public void aTapIsPutOnTheScreenNamedAndDrawnAgainAfterARestart() throws Exception
    {
        click(R.id.linear_layout_tap_mapping_action);
        // Touching (384, 216) gives the Tap (30,30) asserted below, which fits 384/1280 = 30 and
        // 216/720 = 30. The view's margins come out as 339,161, which is the touch point minus 45
        // across and minus 55 down.
        touch(384, 216);
        TapMappingView tap = last(TapMappingView.class);
        assertEquals(339 + "," + 161, margins(tap)[0] + "," + margins(tap)[1]);
        type(tap.findViewById(R.id.textview_key_value), KeyEvent.KEYCODE_K);
        // Touching an empty spot away from the mapping ends the key entry, so the typed K is kept.
        touch(1000, 600);
        tap.findViewById(R.id.button_tap_key_edit).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog opens with the key the view already shows.
        assertEquals("K", text(dialog.getWindow().getDecorView(), R.id.editText));
        ((TextView) dialog.findViewById(R.id.actionNameEditText)).setText("Kick");
        press(R.id.confirmbutton);
        String cfg = cfg();
        // The cfg ties the key to its spot in [Keys], to a string id S plus the action name in
        // [Guidance], and to the name itself in [Strings].
        assertTrue(cfg, cfg.contains("K = Tap (30,30)\n") && cfg.contains("K = SKick\n") && cfg.contains("SKick = Kick\n"));
        assertEquals("Kick", ((CurvedText) tap.findViewById(R.id.view_action_string)).getText());
        assertTrue(UiManager.getMappingViews().hasTapKey("K"));

        restart();
        tap = tap("K");
        assertEquals("Kick", ((CurvedText) tap.findViewById(R.id.view_action_string)).getText());
        assertEquals(339, margins(tap)[0]);
        // Dropping at (640, 144) is 50 and 20 percent of the screen, so the tap's saved
        // coordinates change to (50,20).
        drag(tap, 640, 144);
        assertTrue(cfg().contains("K = Tap (50,20)\n"));

        // A key that the cfg names in full is shown whole.
        exit();
        File enter = File.createTempFile("game", ".cfg");
        // This cfg names the key Enter in full. tap("Enter") finds the view only if its key text
        // shows the whole name.
        Files.write(enter.toPath(), "[Keys]\nEnter = Tap (50,50)\n[Guidance]\nEnter = SGo\n[Strings]\nSGo = Go\n".getBytes());
        AppPlayer.layFiles(FRESH, enter);
        start(FRESH);
        assertNotNull(tap("Enter"));
    }

    @Test
    public void aNewTapMovedAndThenRekeyedStaysWhereItWasDropped() throws Exception
    {
        click(R.id.linear_layout_tap_mapping_action);
        touch(256, 144);
        TapMappingView tap = last(TapMappingView.class);
        type(tap.findViewById(R.id.textview_key_value), KeyEvent.KEYCODE_J);
        touch(1000, 600);
        // A drop at (512, 180) is 40 and 25 percent. The assertions that follow check that
        // rekeying afterwards keeps this spot, and that the old key J is removed from the cfg.
        drag(tap, 512, 180);
        tap.findViewById(R.id.button_tap_key_edit).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.editText), KeyEvent.KEYCODE_N);
        ((TextView) dialog.findViewById(R.id.actionNameEditText)).setText("Nova Blast");
        press(R.id.confirmbutton);
        String cfg = cfg();
        assertTrue(cfg, cfg.contains("N = Tap (40,25)\n") && !cfg.contains("\nJ = "));
        // 467,125 is the drop point minus 45 and 55, the same offsets the first placement used.
        assertEquals(467 + "," + 125, margins(tap("N"))[0] + "," + margins(tap("N"))[1]);
    }

    @Test
    public void eachMovableKindGoesWhereItIsDroppedInPercentOfTheScreen() throws Exception
    {
        // Each row gives a kind, a drop point, the line expected in the cfg and the margins
        // expected afterwards. Tap and swipe views are offset by 45 and 55 from the drop point,
        // dpads by 90 on both axes.
        Object[][] drops = {
                {TapMappingView.class, 640f, 144f, "A = Tap (50,20)", 595, 89},
                {SwipeMappingWithCoordinatesView.class, 896f, 504f, "W = Swipe Up (70,70)", 851, 449},
                {DpadMappingView.class, 1024f, 360f, "Up = SwipeHold Up (80,50)", 934, 270},
        };
        for (Object[] drop : drops)
        {
            // Only the last view of each kind is moved, and the cfg is saved and read back after
            // each single move.
            View mapping = last((Class<? extends View>) drop[0]);
            drag(mapping, (Float) drop[1], (Float) drop[2]);
            String cfg = cfg();
            assertTrue(cfg, cfg.contains(drop[3] + "\n"));
            assertEquals(drop[4] + "," + drop[5], margins(mapping)[0] + "," + margins(mapping)[1]);
        }
        // Dropping the dpad moves its Down line too, to the same (80,50) as Up.
        assertTrue(cfg().contains("Down = SwipeHold Down (80,50)\n"));
        SwipeIndicatorView indicator = last(SwipeIndicatorView.class);
        // The swipe indicator is drawn at its own margins of 876,399. This is 25 across and 50 up
        // from the swipe view's 851,449.
        assertEquals(876 + "," + 399, margins(indicator)[0] + "," + margins(indicator)[1]);

        // A center tap can't be dragged. The long click only shows the error toast, and its cfg
        // line keeps no coordinates.
        last(CenterTapMappingView.class).performLongClick();
        settle();
        assertEquals(tool.getString(R.string.center_tap_move_error), toast());
        assertTrue(cfg().contains("C = Tap\n"));
    }

    @Test
    public void theDialogsEditTheKeyOrKeepItAndTheOverlayRedrawsThemTheSame() throws Exception
    {
        // Each row gives a kind, a key to type (0 keeps the current key), a new action name, the
        // line expected in the cfg, and text that must be absent or null. The last row edits the L
        // tap again, so its old string id SLeap must be gone.
        Object[][] edits = {
                {TapMappingView.class, KeyEvent.KEYCODE_L, "Leap", "L = Tap (20,30)", "\nA = "},
                {CenterTapMappingView.class, KeyEvent.KEYCODE_V, "Aim", "V = Tap", "\nC = "},
                {SwipeMappingWithCoordinatesView.class, 0, "Dash", "W = Swipe Up (60,40)", null},
                {TapMappingView.class, 0, "Hop", "L = Tap (20,30)", "L = SLeap"},
        };
        for (Object[] edit : edits)
        {
            // The view is looked up again on each pass, and again after the edit, because
            // confirming redraws the mapping views.
            View mapping = last((Class<? extends View>) edit[0]);
            mapping.findViewById(R.id.button_tap_key_edit).performClick();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if ((Integer) edit[1] != 0)
            {
                type(dialog.findViewById(R.id.editText), (Integer) edit[1]);
            }
            ((TextView) dialog.findViewById(R.id.actionNameEditText)).setText((String) edit[2]);
            press(R.id.confirmbutton);
            // None of these keys is used by another mapping, so confirming must not open the
            // override dialog.
            assertFalse("no override asked", ShadowDialog.getLatestDialog().isShowing());
            // The first character of the expected line is the key, which holds for every row here
            // because each key is one letter.
            String key = ((String) edit[3]).substring(0, 1);
            String cfg = cfg();
            assertTrue(cfg, cfg.contains(edit[3] + "\n") && cfg.contains(key + " = S" + edit[2] + "\n"));
            assertFalse(cfg, edit[4] != null && cfg.contains((String) edit[4]));
            mapping = last((Class<? extends View>) edit[0]);
            assertEquals(key, text(mapping, R.id.textview_key_value));
            assertEquals(edit[2], ((CurvedText) mapping.findViewById(R.id.view_action_string)).getText());
        }
        assertNotNull(last(SwipeIndicatorView.class));

        // The tap dialog's close button redraws the overlay from the tool's own copy of the cfg.
        last(TapMappingView.class).findViewById(R.id.button_tap_key_edit).performClick();
        settle();
        press(R.id.closeDialog);
        assertEquals("V", text(last(CenterTapMappingView.class), R.id.textview_key_value));
        assertEquals("W", text(last(SwipeMappingWithCoordinatesView.class), R.id.textview_key_value));
        assertEquals("Hop", ((CurvedText) last(TapMappingView.class).findViewById(R.id.view_action_string)).getText());
        assertTrue(cfg().contains("V = Tap\n"));
    }

    @Test
    public void eachKindIsDeletedFromItsViewAfterTheDeleteDialog() throws Exception
    {
        DpadMappingView dpad = last(DpadMappingView.class);
        dpad.findViewById(R.id.button_dpad_key_delete).performClick();
        settle();
        // Cancelling the delete dialog leaves the dpad and its cfg lines unchanged. The right key
        // field is empty because the base cfg gives this dpad only Up and Down.
        press(R.id.button_delete_cancel);
        assertEquals("", text(dpad, R.id.textview_dpad_right_key));
        assertTrue(cfg().contains("Up = SwipeHold Up (20,70)\n"));

        Object[][] deletes = {
                {CenterTapMappingView.class, R.id.button_tap_key_delete, "C = "},
                {SwipeMappingWithCoordinatesView.class, R.id.button_tap_key_delete, "W = "},
                {DpadMappingView.class, R.id.button_dpad_key_delete, "Up = "},
        };
        for (Object[] delete : deletes)
        {
            // Each kind has its own delete button id, taken from the row. Every delete is
            // confirmed, then the view and its cfg line are both checked to be gone.
            last((Class<? extends View>) delete[0]).findViewById((Integer) delete[1]).performClick();
            settle();
            press(R.id.button_delete_confirm);
            assertNull(last((Class<? extends View>) delete[0]));
            assertFalse(cfg().contains("\n" + delete[2]));
        }
        // Deleting the swipe view also removes the indicator drawn for it.
        assertNull(last(SwipeIndicatorView.class));

        // Redrawn from the tool's own copy, through the tap dialog's close button: nothing deleted comes back.
        last(TapMappingView.class).findViewById(R.id.button_tap_key_edit).performClick();
        settle();
        press(R.id.closeDialog);
        assertNull(last(CenterTapMappingView.class));
        // The tap is deleted last, after the redraw, so the check can show that the tool's copy no
        // longer holds A either.
        last(TapMappingView.class).findViewById(R.id.button_tap_key_delete).performClick();
        settle();
        press(R.id.button_delete_confirm);
        assertNull(last(TapMappingView.class));
        assertFalse(UiManager.getMappingViews().hasTapKey("A"));
        String cfg = cfg();
        assertFalse(cfg, cfg.contains("\nA = ") || cfg.contains("\nC = ") || cfg.contains("SwipeHold"));
    }

    @Test
    public void aDpadIsPutOnTheScreenMovedRekeyedAndCleared() throws Exception
    {
        // FRESH is laid with no cfg file. close() tears down the tool started for GAME first, so
        // the new dpad lands on an empty screen.
        AppPlayer.layFiles(FRESH, null);
        close();
        start(FRESH);
        click(R.id.linear_layout_dpad_mapping_action);
        // A new dpad placed at (640, 504) gets margins of 550,414, which is the touch point minus
        // 90 on both axes. It is saved at (50,70) with the keys W, S, A and D.
        touch(640, 504);
        DpadMappingView dpad = last(DpadMappingView.class);
        assertEquals(550 + "," + 414, margins(dpad)[0] + "," + margins(dpad)[1]);
        String cfg = cfg();
        for (String line : new String[] {"W = SwipeHold Up (50,70)", "S = SwipeHold Down (50,70)",
                "A = SwipeHold Left (50,70)", "D = SwipeHold Right (50,70)", "SMoveLeft = Move Left"})
        {
            assertTrue(line + " in\n" + cfg, cfg.contains(line + "\n"));
        }

        // Moving the dpad to x = 1024 gives 80 percent, so every remaining dpad line is saved at
        // (80,70).
        drag(dpad, 1024, 504);
        View left = dpad.findViewById(R.id.textview_left_dpad_key);
        left.performClick();
        type(left, KeyEvent.KEYCODE_Q);
        // Each key field is committed by touching elsewhere. Deleting the Up key this way opens a
        // delete dialog, which is then confirmed.
        touch(300, 300);
        View up = dpad.findViewById(R.id.textview_dpad_up_key);
        type(up, KeyEvent.KEYCODE_DEL);
        touch(300, 300);
        press(R.id.button_delete_confirm);
        cfg = cfg();
        assertTrue(cfg, cfg.contains("Q = SwipeHold Left (80,70)\n") && cfg.contains("D = SwipeHold Right (80,70)\n"));
        assertFalse(cfg, cfg.contains("\nA = ") || cfg.contains("\nW = "));
        assertEquals("Q", text(dpad, R.id.textview_left_dpad_key));
        assertEquals("", text(dpad, R.id.textview_dpad_up_key));

        // After the restart, the margins are the moved drop point (1024, 504) minus 90: 934,414.
        restart();
        dpad = last(DpadMappingView.class);
        assertEquals(934 + "," + 414, margins(dpad)[0] + "," + margins(dpad)[1]);
        assertEquals("Q", text(dpad, R.id.textview_left_dpad_key));
    }

    /** The dpad's edit button opens the four-key dialog: Reset clears it, OK writes the keys, another mapping's key asks. */
    @Test
    public void theDpadsEditButtonRekeysItThroughTheDialog() throws Exception
    {
        DpadMappingView dpad = last(DpadMappingView.class);
        int[] fields = {R.id.keyinput_dpad_up_key, R.id.keyinput_dpad_right_key, R.id.keyinput_dpad_down_key, R.id.keyinput_dpad_left_key};
        Dialog dialog = edit(dpad);
        // The fields are read in the order up, right, down, left. This dpad holds only Up and
        // Down, so right and left are empty.
        assertEquals("Up||Down|", keys(dialog, fields));
        assertFalse("one set of key fields", dialog.findViewById(R.id.editText).isShown());
        // Reset empties all four fields in the open dialog. Closing afterwards without OK leaves
        // the dpad as it was, which is why the next edit starts from Up and Down again.
        press(R.id.button_dialog_reset);
        assertEquals("|||", keys(dialog, fields));
        press(R.id.button_close_dialog);

        dialog = edit(dpad);
        type(dialog.findViewById(R.id.keyinput_dpad_right_key), KeyEvent.KEYCODE_K);
        type(dialog.findViewById(R.id.keyinput_dpad_down_key), KeyEvent.KEYCODE_DEL);
        press(R.id.button_dialog_confirm);
        assertFalse("no override asked", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("K", text(dpad, R.id.textview_dpad_right_key));
        assertEquals("", text(dpad, R.id.textview_dpad_down_key));
        String cfg = cfg();
        assertTrue(cfg, cfg.contains("Up = SwipeHold Up (20,70)\n") && cfg.contains("K = SwipeHold Right (20,70)\n"));
        assertFalse(cfg, cfg.contains("\nDown = "));

        dialog = edit(dpad);
        // A is the existing tap mapping's key, so OK opens the override dialog. Confirming it
        // deletes that tap view.
        type(dialog.findViewById(R.id.keyinput_dpad_left_key), KeyEvent.KEYCODE_A);
        type(dialog.findViewById(R.id.keyinput_dpad_up_key), KeyEvent.KEYCODE_DEL);
        press(R.id.button_dialog_confirm);
        press(R.id.button_override_confirm);
        assertNull(last(TapMappingView.class));
        assertEquals("A", text(dpad, R.id.textview_left_dpad_key));
        assertEquals("", text(dpad, R.id.textview_dpad_up_key));
        cfg = cfg();
        assertTrue(cfg, cfg.contains("A = SwipeHold Left (20,70)\n") && cfg.contains("K = SwipeHold Right (20,70)\n"));
        assertFalse(cfg, cfg.contains("\nUp = "));
    }

    private static Dialog edit(DpadMappingView dpad)
    {
        dpad.findViewById(R.id.button_dpad_key_edit).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static String keys(Dialog dialog, int[] fields)
    {
        // Joins the four field texts with a leading bar before each, then drops the first bar, so
        // four empty fields give "|||".
        String keys = "";
        for (int field : fields)
        {
            keys += "|" + text(dialog.getWindow().getDecorView(), field);
        }
        return keys.substring(1);
    }

    @Test
    public void aDpadOverKeysAlreadyMappedReplacesThemAfterTheOverrideDialog() throws Exception
    {
        // The existing dpad is deleted first, so the new one is the only dpad and its default keys
        // W, S, A and D are all free of other dpads.
        last(DpadMappingView.class).findViewById(R.id.button_dpad_key_delete).performClick();
        settle();
        press(R.id.button_delete_confirm);
        click(R.id.linear_layout_dpad_mapping_action);
        touch(640, 504);
        String asked = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textview_warning_message);
        // The warning must list both conflicting keys: A from the tap and W from the swipe.
        assertTrue(asked, asked.contains("A " + tool.getString(R.string.alreadMappedas)) && asked.contains("W "));
        press(R.id.button_override_confirm);
        String cfg = cfg();
        assertTrue(cfg, cfg.contains("A = SwipeHold Left (50,70)\n") && cfg.contains("W = SwipeHold Up (50,70)\n"));
        assertNull(last(TapMappingView.class));
        assertNull(last(SwipeMappingWithCoordinatesView.class));
        assertEquals("A", text(last(DpadMappingView.class), R.id.textview_left_dpad_key));
        // The tool's own CfgManager must match the overlay after the override: the center tap
        // still uses C, and the dpad keys come out in the order W, S, A, D.
        CfgManager copy = tool.getCfgManager();
        assertEquals("C", copy.getCenterTapKeyMapping().getCenterTapKey());
        assertEquals("W S A D", copy.getDpadKeyMapping().getDpadKey(0) + " " + copy.getDpadKeyMapping().getDpadKey(1) + " "
                + copy.getDpadKeyMapping().getDpadKey(2) + " " + copy.getDpadKeyMapping().getDpadKey(3));
    }

    @Test
    public void anEmptyKeyOrActionNameIsRefusedWithTheErrorToastAndAnEmptiedKeyAsksToDelete() throws Exception
    {
        // Each row gives a key, an action name, the third isValidInput argument, and the toast
        // text expected, where 0 means no toast. The toast count is checked before and after each
        // call.
        Object[][] inputs = {
                {"", "Jump", false, R.string.empty_value_error},
                {"K", "", false, R.string.action_name_prompt},
                {"", "", true, 0},
        };
        for (Object[] input : inputs)
        {
            int shown = ShadowToast.shownToastCount();
            assertFalse(Utils.isValidInput((String) input[0], (String) input[1], (Boolean) input[2]));
            // The count grows by exactly one when a message is expected, and stays the same for
            // the row where both values are empty and the third argument is true.
            assertEquals((int) input[3] == 0 ? shown : shown + 1, ShadowToast.shownToastCount());
            assertTrue((int) input[3] == 0 || tool.getString((Integer) input[3]).equals(toast()));
        }

        last(TapMappingView.class).findViewById(R.id.button_tap_key_edit).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.actionNameEditText)).setText("");
        press(R.id.confirmbutton);
        assertEquals(tool.getString(R.string.empty_value_error), toast());
        assertTrue(dialog.isShowing());
        // Erasing the key turns the confirm into a request to delete, shown as the delete warning
        // dialog. Cancelling it keeps the tap line in the cfg unchanged.
        type(dialog.findViewById(R.id.editText), KeyEvent.KEYCODE_DEL);
        press(R.id.confirmbutton);
        assertEquals(tool.getString(R.string.delete_keys_warning),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textview_dialog_title));
        press(R.id.button_delete_cancel);
        assertTrue(cfg().contains("A = Tap (20,30)\n"));
    }
}
