/*
 * Drives the key mapping tool's overlay under Robolectric to check that swipe, tilt and zoom
 * mappings made from the HUD drop-downs show on screen, reach the guidance list and the saved cfg,
 * and come back after a restart. start writes a cfg with the given [Keys] lines and fixed Guidance
 * and Strings sections, hands it to AppPlayer and opens the tool. tool, direction and confirm then
 * click a drop-down open, open one of its rows' dialogs and type into it. save clicks Save and
 * reads the user cfg back. mOverlay is the root every helper searches, so start must run before
 * any of them; close deletes the user cfg after each test.
 */
package com.mirino.keymappingtool;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirino.keymappingtool.file.Cfg;
import com.mirino.keymappingtool.model.KeyMapping;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appplayer.AppPlayer;
import appplayer.Overlay;

/** Swipe, tilt and zoom mappings from the HUD's drop-downs. */
@RunWith(RobolectricTestRunner.class)
public class SwipeTiltZoomMappingTest
{
    /**
     * Package name that the laid cfg and the UserFiles copy are named after.
     */
    static final String GAME = "com.example.game";
    /**
     * Ids clicked by tool to open or close each drop-down; the tests also compare a row's tool
     * with ZOOM to decide whether an action name is typed.
     */
    static final int SWIPE = R.id.linear_layout_swipe_mapping_action;
    static final int TILT = R.id.linear_layout_tilt_mapping_action;
    static final int ZOOM = R.id.linear_layout_zoom_mapping_action;

    /**
     * Root view of the tool's overlay; null until start runs, and replaced after a restart in the
     * first test.
     */
    private View mOverlay;

    private void start(String keys) throws Exception
    {
        // The UserFiles copy is removed first because the tool's lookup prefers it over the laid
        // file, so an earlier save would otherwise be read.
        new File(Cfg.USER_FILES_DIRECTORY_PATH + GAME + ".cfg").delete();
        File cfg = File.createTempFile("game", ".cfg");
        // keys must end in a newline, since [Guidance] follows directly; "" gives an empty [Keys]
        // section. Q and J start with Guidance entries, so the rows that map them check that a new
        // action name replaces the old one.
        Files.write(cfg.toPath(), ("[Keys]\n" + keys + "[Guidance]\nQ = SA\nJ = SB\n[Strings]\nSA = A\nSB = B\n").getBytes());
        AppPlayer.layFiles(GAME, cfg);
        AppPlayer.get().startTool(GAME);
        mOverlay = Overlay.root();
    }

    /**
     * Runs even when a test fails, so the tool is closed and no saved cfg reaches the next test.
     */
    @After
    public void close()
    {
        leave();
        new File(Cfg.USER_FILES_DIRECTORY_PATH + GAME + ".cfg").delete();
    }

    /** Leaves through the Close button, without saving what is unsaved. */
    private void leave()
    {
        // Skips when start never ran or the overlay already left its window.
        if (mOverlay != null && mOverlay.isAttachedToWindow())
        {
            mOverlay.findViewById(R.id.button_key_mapping_close).performClick();
            AppPlayer.settle();
            // Close may or may not ask about unsaved changes; the latest dialog is only used when
            // it is showing and has a Don't Save button, since it could otherwise be an older
            // dialog.
            Dialog unsaved = ShadowDialog.getLatestDialog();
            if (unsaved != null && unsaved.isShowing() && unsaved.findViewById(R.id.button_dont_save) != null)
            {
                unsaved.findViewById(R.id.button_dont_save).performClick();
                AppPlayer.settle();
            }
        }
    }

    /** Opens (or closes) a tool's drop-down with its HUD button and lets the list unfold. */
    private void tool(int button)
    {
        mOverlay.findViewById(button).performClick();
        // Advances the looper clock by 400 ms rather than just idling, so delayed posts of the
        // unfolding run before a row is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Clicks a direction of an open drop-down: the dialog it opens. */
    private Dialog direction(int row)
    {
        mOverlay.findViewById(row).performClick();
        // Idling runs the click's posted work, after which the newest dialog is the one the row
        // opened; the assertion fails at once if none is showing.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Types a key into the dialog's key field as the keyboard sends it, the action name, and confirms. */
    private static void confirm(Dialog dialog, int keyCode, String action)
    {
        View key = dialog.findViewById(R.id.editText);
        // The field gets a focused key down and key up, not setText, so the dialog's own key
        // handling picks the key; KEYCODE_DEL is sent the same way to leave it empty.
        key.requestFocus();
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Zoom rows pass null: the tests expect their names, such as "Zoom In", in the guidance
        // without typing any.
        if (action != null)
        {
            ((TextView) dialog.findViewById(R.id.actionNameEditText)).setText(action);
        }
        dialog.findViewById(R.id.confirmbutton).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Only the first character counts and it must be an upper-case letter: "R" gives KEYCODE_A +
     * 17, which is KEYCODE_R.
     */
    private static int letter(String key)
    {
        return KeyEvent.KEYCODE_A + key.charAt(0) - 'A';
    }

    private String text(int id)
    {
        return ((TextView) mOverlay.findViewById(id)).getText().toString();
    }

    /** The Save button's cfg file, read back; then Edit goes back from the guidance to the tools. */
    private String save() throws Exception
    {
        // Settling after Save lets the file be written before it is read; Edit then returns to the
        // tools, so the next step can open a drop-down again.
        mOverlay.findViewById(R.id.button_key_mapping_save).performClick();
        AppPlayer.settle();
        mOverlay.findViewById(R.id.button_key_mapping_edit).performClick();
        AppPlayer.settle();
        // The file is read raw, so callers match the "\r\n" line ends the writer uses.
        return new String(Files.readAllBytes(new File(Cfg.USER_FILES_DIRECTORY_PATH + GAME + ".cfg").toPath()));
    }

    /** What the guidance lists: type code, key and action name of each mapping the tool holds. */
    private static String guidance()
    {
        StringBuilder out = new StringBuilder();
        // Each mapping the service's cfg manager holds for the guidance gives one line, for
        // example "10 R Jump" for a swipe-up on R.
        for (KeyMapping m : ServiceKeyMapper.getInstane().getCfgManager().getGuidanceMapping())
        {
            out.append(m.getmKeyMappingType()).append(' ').append(m.getKeyValue()).append(' ')
                    .append(m.getActionName()).append('\n');
        }
        return out.toString();
    }

    /**
     * Maps all ten directions on an empty cfg; the cfg value column keeps %d where the tilt
     * sensitivity goes.
     */
    @Test
    public void everyDirectionIsMappedFromItsDropDownAndShowsAgainAfterSaveAndRestart() throws Exception
    {
        // tool, direction, key shown, key typed, action name, type code, cfg value (%d: tilt sensitivity)
        Object[][] rows = {
                {SWIPE, R.id.linearlayout_swipe_up, R.id.textview_key_swipe_up, "R", "Jump", 10, "Swipe Up"},
                {SWIPE, R.id.linearlayout_swipe_down, R.id.textview_key_swipe_down, "F", "Duck", 11, "Swipe Down"},
                {SWIPE, R.id.linear_layout_swipe_left, R.id.textview_key_swipe_left, "Q", "Dodge left", 8, "Swipe Left"},
                {SWIPE, R.id.linearlayout_swipe_right, R.id.textview_key_swipe_right, "E", "Dodge right", 9, "Swipe Right"},
                {TILT, R.id.linearlayout_tilt_up, R.id.textview_key_tilt_up, "I", "Lean up", 18, "Tilt Absolute (%d,0) Return"},
                {TILT, R.id.linearlayout_tilt_down, R.id.textview_key_tilt_down, "K", "Lean down", 19, "Tilt Absolute (-%d,0) Return"},
                {TILT, R.id.linearlayout_tilt_left, R.id.textview_key_tilt_left, "J", "Lean left", 16, "Tilt Absolute (0,-%d) Return"},
                {TILT, R.id.linearlayout_tilt_right, R.id.textview_key_tilt_right, "L", "Lean right", 17, "Tilt Absolute (0,%d) Return"},
                {ZOOM, R.id.linearlayout_zoom_in, R.id.textview_key_zoom_in, "Z", "Zoom In", 29, "Swipe Left (30,50); Swipe Right (70,50)"},
                {ZOOM, R.id.linearlayout_zoom_out, R.id.textview_key_zoom_out, "X", "Zoom Out", 28, "Swipe Right (20,50); Swipe Left (80,50)"},
        };
        start("");
        // Tracks the drop-down already open; rows are grouped by tool, and clicking the same tool
        // again would close its list.
        int open = 0;
        for (Object[] r : rows)
        {
            if ((int) r[0] != open)
            {
                tool(open = (int) r[0]);
            }
            Dialog dialog = direction((int) r[1]);
            confirm(dialog, letter((String) r[3]), (int) r[0] == ZOOM ? null : (String) r[4]);
            // A valid key and name close the dialog.
            assertFalse(dialog.isShowing());
        }
        // Screen and sensitivity are read before saving, so the saved file and the restarted tool
        // are checked against what was shown.
        String shown = Overlay.describe(mOverlay);
        String sensitivity = text(R.id.textview_sensitivity_amount);
        String saved = save();
        for (Object[] r : rows)
        {
            String key = (String) r[3];
            String name = mOverlay.getResources().getResourceEntryName((int) r[2]);
            // (?s) lets .* cross lines; the row's view name must be followed on its own line by "
            // at " and the quoted key.
            assertTrue(name + " in\n" + shown, shown.matches("(?s).*" + name + " at [^\n]*\"" + key + "\"\n.*"));
            assertTrue(guidance(), guidance().contains(r[5] + " " + key + " " + r[4] + "\n"));
            // The Guidance key is "S" and the name without spaces: "Dodge left" gives
            // "SDodgeleft".
            String guide = "S" + ((String) r[4]).replace(" ", "");
            for (String line : new String[] {key + " = " + String.format((String) r[6], Integer.parseInt(sensitivity)),
                    key + " = " + guide, guide + " = " + r[4]})
            {
                // Requiring "\r\n" after each line stops a longer value that starts the same way
                // from matching.
                assertTrue(line + " in\n" + saved, saved.contains(line + "\r\n"));
            }
        }
        // After the save, leave closes without the unsaved dialog and the tool is started again,
        // so the keys below come only from the saved cfg.
        leave();
        AppPlayer.get().startTool(GAME);
        mOverlay = Overlay.root();
        for (Object[] r : rows)
        {
            assertEquals((String) r[3], text((int) r[2]));
        }
        assertEquals(sensitivity, text(R.id.textview_sensitivity_amount));
    }

    /**
     * Each kind starts mapped, is given a new key and name, then is deleted by confirming with an
     * empty key.
     */
    @Test
    public void eachKindIsEditedAndDeletedFromItsDropDown() throws Exception
    {
        // tool, direction, key shown, mapped key, new key typed, new action name, type code, new cfg value
        Object[][] kinds = {
                {SWIPE, R.id.linear_layout_swipe_left, R.id.textview_key_swipe_left, "Q", "W", "Roll", 8, "Swipe Left"},
                {TILT, R.id.linearlayout_tilt_left, R.id.textview_key_tilt_left, "J", "H", "Lean", 16, "Tilt Absolute (0,-30) Return"},
                {ZOOM, R.id.linearlayout_zoom_in, R.id.textview_key_zoom_in, "Z", "C", "Zoom In", 29, "Swipe Left (30,50); Swipe Right (70,50)"},
        };
        // Z starts with a vertical zoom pair; after the edit it must be saved as the horizontal
        // zoom-in string in the last column.
        start("Q = Swipe Left\nJ = Tilt Absolute (0,-30) Return\nZ = Swipe Down (50,40); Swipe Up (50,60)\n");
        for (Object[] k : kinds)
        {
            String key = (String) k[4];
            // Opened again for each kind because save goes through the guidance and back with
            // Edit.
            tool((int) k[0]);
            Dialog edit = direction((int) k[1]);
            // The edit dialog opens holding the key already mapped.
            assertEquals(k[3], ((TextView) edit.findViewById(R.id.editText)).getText().toString());
            confirm(edit, letter((String) k[4]), (int) k[0] == ZOOM ? null : (String) k[5]);
            assertEquals(key, text((int) k[2]));
            assertTrue(guidance(), guidance().contains(k[6] + " " + key + " " + k[5] + "\n"));
            String saved = save();
            // The old key must be gone from every section, its Guidance line included.
            assertTrue(saved, saved.contains(key + " = " + k[7] + "\r\n") && !saved.contains(k[3] + " = "));

            tool((int) k[0]);
            // An emptied key on an existing mapping brings up the delete warning rather than the
            // error toast seen in the last test.
            confirm(direction((int) k[1]), KeyEvent.KEYCODE_DEL, null);
            Dialog delete = ShadowDialog.getLatestDialog();
            assertEquals(mOverlay.getContext().getString(R.string.delete_keys_warning),
                    ((TextView) delete.findViewById(R.id.textview_dialog_title)).getText().toString());
            delete.findViewById(R.id.button_delete_confirm).performClick();
            shadowOf(getMainLooper()).idle();
            // After the delete, nothing is shown, listed or saved for the key.
            assertEquals("", text((int) k[2]));
            assertFalse(guidance(), guidance().contains(" " + key + " "));
            saved = save();
            assertFalse(saved, saved.contains(key + " = "));
        }
    }

    @Test
    public void theTiltSensitivityBarRewritesEveryTiltKeyFromTwelveUp() throws Exception
    {
        // Both tilt keys start at 30, which the bar and its label must show before any touch.
        start("J = Tilt Absolute (0,-30) Return\nI = Tilt Absolute (30,0) Return\n");
        SeekBar bar = mOverlay.findViewById(R.id.seekbar_tilt_sensitivity);
        assertEquals(30, bar.getProgress());
        assertEquals("30", text(R.id.textview_sensitivity_amount));
        // Touches at 80% of the bar's width and then at its left edge.
        for (float at : new float[] {0.8f, 0f})
        {
            tool(TILT);
            // Both events use the current uptime so the bar takes them as a fresh tap.
            long t = android.os.SystemClock.uptimeMillis();
            float x = bar.getWidth() * at;
            float y = bar.getHeight() / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            int chosen = bar.getProgress();
            // The left edge gives 12, the bar's floor, and 80% gives more than the starting 30.
            assertTrue(String.valueOf(chosen), at == 0f ? chosen == 12 : chosen > 30);
            assertEquals(String.valueOf(chosen), text(R.id.textview_sensitivity_amount));
            // Each save rewrites both tilt keys with the chosen value: 12 gives "J = Tilt Absolute
            // (0,-12) Return".
            String saved = save();
            assertTrue(saved, saved.contains("J = Tilt Absolute (0,-" + chosen + ") Return\r\n")
                    && saved.contains("I = Tilt Absolute (" + chosen + ",0) Return\r\n"));
        }
    }

    @Test
    public void anEmptyKeyIsRefusedWithTheErrorToast() throws Exception
    {
        // One fresh direction of each tool is tried with an emptied key.
        start("");
        for (int[] r : new int[][] {{SWIPE, R.id.linearlayout_swipe_up, R.id.textview_key_swipe_up},
                {TILT, R.id.linearlayout_tilt_up, R.id.textview_key_tilt_up},
                {ZOOM, R.id.linearlayout_zoom_out, R.id.textview_key_zoom_out}})
        {
            tool(r[0]);
            // Toasts are counted before the attempt, so exactly one new toast must follow.
            int toasts = ShadowToast.shownToastCount();
            Dialog dialog = direction(r[1]);
            confirm(dialog, KeyEvent.KEYCODE_DEL, r[0] == ZOOM ? null : "Jump");
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(mOverlay.getContext().getString(R.string.empty_value_error), ((TextView) ShadowToast
                    .getLatestToast().getView().findViewById(R.id.toasttextcontent)).getText().toString());
            // The refused dialog stays open and no key is shown on the row.
            assertTrue(dialog.isShowing());
            assertEquals("", text(r[2]));
            dialog.findViewById(R.id.closeDialog).performClick();
            // Clicking the tool again closes its list before the next tool is opened.
            tool(r[0]);
        }
    }
}
