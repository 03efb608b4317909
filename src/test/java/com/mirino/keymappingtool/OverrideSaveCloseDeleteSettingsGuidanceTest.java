/*
 * Drives the key mapping overlay under Robolectric the way a person would, by clicking view ids,
 * typing key events into fields and dispatching touches, and then checks dialogs, toasts, the
 * saved user cfg and the AppPlayer's state (IME, key mapping flag, recorded messages, refresh
 * count). Each test calls start(), which writes a cfg to a temp file, lays it for GAME and starts
 * the service, keeping the service and the overlay root in fields. The @After close() clicks Close
 * and answers Don't save if asked, then clears the static CfgManager.hasChanged and deletes the
 * saved cfg. Tests that loop over cases call close() themselves, so each round starts from a new
 * overlay.
 */
package com.mirino.keymappingtool;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mirino.keymappingtool.file.Cfg;
import com.mirino.keymappingtool.file.CfgManager;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.ui.RoundedBackgroundSpan;
import com.mirino.keymappingtool.ui.TapMappingView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appplayer.AppPlayer;
import appplayer.Overlay;

/** Override, save, close, delete cfg, settings and guidance from the overlay's controls. */
@RunWith(RobolectricTestRunner.class)
public class OverrideSaveCloseDeleteSettingsGuidanceTest
{
    static final String GAME = ServiceKeyMapperStartTest.GAME;
    static final String LATIN = ServiceKeyMapperStartTest.LATIN;
    /**
     * Extends the shared cfg with two guidance lines: Left refers to the string key Dash, whose
     * Strings entry gives "Dash left", and J names Lean directly. The guidance test expects the
     * rows "Left | Dash left" and "J | Lean".
     */
    static final String CFG = ServiceKeyMapperStartTest.CFG.replace("[Guidance]\n",
            "[Guidance]\nLeft = Dash\nJ = Lean\n").replace("[Strings]\n", "[Strings]\nDash = Dash left\n");

    private final AppPlayer player = AppPlayer.get();
    /**
     * The user cfg that Save writes. start() and close() delete it, so a test reads only what its
     * own steps wrote there.
     */
    private final File saved = new File(Cfg.USER_FILES_DIRECTORY_PATH + GAME + ".cfg");
    private ServiceKeyMapper tool;
    private View overlay;

    @Before
    public void reset()
    {
        // The AppPlayer singleton and the static change flag outlive each test, so they go back to
        // the user's IME, key mapping on, no recorded messages and no pending change.
        player.ime = AppPlayer.USER_IME;
        player.keyMapping = true;
        player.told.clear();
        CfgManager.hasChanged = false;
    }

    /** Leaves through Close (and Don't save when asked), so the next test starts afresh. */
    @After
    public void close()
    {
        // Tests that already left through Close, Delete or Save changes have a detached overlay
        // and skip this.
        if (overlay != null && overlay.isAttachedToWindow())
        {
            click(overlay, R.id.button_key_mapping_close);
            Dialog asked = ShadowDialog.getLatestDialog();
            // The Save changes dialog appears only when there is a change, and the button check
            // keeps some other leftover dialog from being clicked.
            if (asked != null && asked.isShowing() && asked.findViewById(R.id.button_dont_save) != null)
            {
                click(asked, R.id.button_dont_save);
            }
            AppPlayer.settle();
        }
        CfgManager.hasChanged = false;
        saved.delete();
    }

    /**
     * Lays the given cfg text as GAME's cfg, starts the service with it and keeps the service
     * instance and the overlay root for the helpers below.
     */
    private void start(String cfg) throws Exception
    {
        File file = File.createTempFile("game", ".cfg");
        Files.write(file.toPath(), cfg.getBytes());
        AppPlayer.layFiles(GAME, file);
        // The delete test expects this file to exist again after the start, so starting the tool
        // puts a copy there.
        saved.delete();
        tool = player.startTool(GAME).get();
        overlay = Overlay.root();
    }

    // Override

    /** Tap over swipe, dpad key over tap, swipe over tilt: OK moves the key, Cancel keeps both. */
    @Test
    public void aKeyHeldByAnotherMappingMovesOnlyOnConfirm() throws Exception
    {
        // Columns: how the key is typed, the key code, the key name, the old mapping type, the
        // action named in the warning, the new mapping type, and the cfg line expected after OK
        // and Save. Trace of the first row: DPAD_LEFT typed into a new tap finds Left held by
        // Swipe Left, so the warning reads "Left is already mapped to Swipe Left action", the
        // pending collision holds types 8 and 1, and after OK and Save the cfg holds "Left = Tap
        // (70,76)".
        Object[][] cases = {
            // how the key is typed, key, held as (type, name), new type, cfg line after OK and Save
            {"tap", KeyEvent.KEYCODE_DPAD_LEFT, "Left", 8, "Swipe Left", 1, "Left = Tap (70,76)"},
            {"dpad", KeyEvent.KEYCODE_A, "A", 1, "Tap", 22, "A = SwipeHold Left (70,76)"},
            {"swipe", KeyEvent.KEYCODE_J, "J", 16, "Tilt Left", 9, "J = Swipe Right"},
        };
        for (Object[] c : cases)
        {
            // Each case runs twice, once answering OK and once Cancel, with its own start and
            // close.
            for (boolean confirm : new boolean[] {true, false})
            {
                String how = (String) c[0], key = (String) c[2];
                start(CFG);
                // oldShows checks where the key sat before (the swipe left label, a tap view or
                // the tilt left label); newShows checks where collide typed it (a tap view, the
                // left dpad label or the swipe right label).
                BooleanSupplier oldShows = how.equals("tap") ? () -> key.equals(text(R.id.textview_key_swipe_left))
                        : how.equals("dpad") ? () -> tapKeys().contains(key) : () -> key.equals(text(R.id.textview_key_tilt_left));
                BooleanSupplier newShows = how.equals("tap") ? () -> tapKeys().contains(key)
                        : how.equals("dpad") ? () -> key.equals(text(R.id.textview_left_dpad_key))
                        : () -> key.equals(text(R.id.textview_key_swipe_right));
                collide(how, (Integer) c[1]);

                Dialog dialog = ShadowDialog.getLatestDialog();
                CharSequence message = ((TextView) dialog.findViewById(R.id.textview_warning_message)).getText();
                assertTrue(how + ": " + message, message.toString().startsWith(key + " is already mapped to " + c[4] + " action"));
                // The key at the start of the message must carry a RoundedBackgroundSpan that ends
                // exactly after the key's characters.
                RoundedBackgroundSpan[] badge = ((Spanned) message).getSpans(0, key.length(), RoundedBackgroundSpan.class);
                assertEquals(key.length(), ((Spanned) message).getSpanEnd(badge[0]));
                Coliision pending = tool.getCollisionManager().getLastColliion();
                assertEquals(c[3], pending.getOldKeyMappingType());
                assertEquals(c[5], pending.getNewKeyMappingType());
                // Only a collision typed into a tap carries TapMappingDraggedEvent.CLICK; the
                // others report 999999, the same value a Coliision built from strings reports in
                // the collision manager test.
                assertEquals(how.equals("tap") ? TapMappingDraggedEvent.CLICK : 999999, pending.getInitiator());

                click(dialog, confirm ? R.id.button_override_confirm : R.id.button_cancel_override);
                AppPlayer.settle();
                // After OK the key shows only in its new place and after Cancel only in its old
                // one, and the cfg manager reports the matching type.
                assertEquals(how, !confirm, oldShows.getAsBoolean());
                assertEquals(how, confirm, newShows.getAsBoolean());
                assertEquals(how, confirm ? c[5] : c[3], tool.getCfgManager().getAlreadyMappedKeyType(key));
                if (confirm)
                {
                    // Confirming resolves the collision: nothing is pending and the last collision
                    // is cleared.
                    assertFalse(tool.getCollisionManager().isCollisionResolutionPending());
                    assertNull(tool.getCollisionManager().getLastColliion());
                    click(overlay, R.id.button_key_mapping_save);
                    AppPlayer.settle();
                    assertTrue(how + ":\n" + read(saved), read(saved).contains((String) c[6]));
                }
                // Ends this round so the next start gets a new overlay.
                close();
            }
        }
    }

    /** An empty key, an empty action name and a key typed twice in the dpad dialog are refused. */
    @Test
    public void emptyFieldsAndTheSameKeyTwiceShowTheCodesErrorToast() throws Exception
    {
        start(CFG);
        Dialog swipe = openSwipeRight();
        // With both fields empty, confirm is refused; after a key K is typed, the empty action
        // name is refused with the same toast and the dialog stays open.
        click(swipe, R.id.confirmbutton);
        assertEquals(string(R.string.empty_value_error), toast());
        type(swipe.findViewById(R.id.editText), KeyEvent.KEYCODE_K);
        click(swipe, R.id.confirmbutton);
        assertEquals(string(R.string.empty_value_error), toast());
        assertTrue(swipe.isShowing());
        assertFalse(tool.getCfgManager().isAlreadyMapped("K"));
        click(swipe, R.id.closeDialog);

        click(overlay, R.id.button_dpad_key_edit);
        Dialog dpad = ShadowDialog.getLatestDialog();
        // Q in two directions is refused: the conflict clears both Q fields, keeps E in its own
        // field and maps no Q.
        type(dpad.findViewById(R.id.keyinput_dpad_up_key), KeyEvent.KEYCODE_Q);
        type(dpad.findViewById(R.id.keyinput_dpad_down_key), KeyEvent.KEYCODE_Q);
        type(dpad.findViewById(R.id.keyinput_dpad_left_key), KeyEvent.KEYCODE_E);
        click(dpad, R.id.button_dialog_confirm);
        assertEquals(string(R.string.same_value_conflict_error), toast());
        assertTrue(dpad.isShowing());
        assertEquals("", ((TextView) dpad.findViewById(R.id.keyinput_dpad_up_key)).getText().toString());
        assertEquals("", ((TextView) dpad.findViewById(R.id.keyinput_dpad_down_key)).getText().toString());
        assertEquals("E", ((TextView) dpad.findViewById(R.id.keyinput_dpad_left_key)).getText().toString());
        assertFalse(tool.getCfgManager().isAlreadyMapped("Q"));
    }

    // Save

    @Test
    public void saveWritesTheCfgOnlyWhenItChangedAndSendsTheStatsEachTime() throws Exception
    {
        start(CFG);
        // A cfg written straight to disk shows whether Save rewrites the file: with no change
        // since the start, it stays byte for byte while the saved toast still appears.
        String onDisk = "[Keys]\nQ = Tap (1,1)\n";
        Files.write(saved.toPath(), onDisk.getBytes());
        click(overlay, R.id.button_key_mapping_save);
        AppPlayer.settle();
        assertEquals(onDisk, read(saved));
        assertEquals(string(R.string.changes_saved), toast());

        click(overlay, R.id.button_key_mapping_edit);
        // After a real change, Save writes the tool's own cfg, so the disk-only Q line is gone,
        // the A tap from CFG is kept, and the new action name appears as K = SKick and SKick =
        // Kick beside K = Swipe Right.
        mapSwipeRight(KeyEvent.KEYCODE_K, "Kick");
        click(overlay, R.id.button_key_mapping_save);
        AppPlayer.settle();
        String cfg = read(saved);
        assertTrue(cfg, cfg.contains("K = Swipe Right") && cfg.contains("K = SKick") && cfg.contains("SKick = Kick")
                && cfg.contains("A = Tap (20,30)") && !cfg.contains("Q = Tap"));
        assertFalse(CfgManager.hasChanged);
        assertEquals(string(R.string.changes_saved), toast());
        // The stats message is sent on both saves, the one that wrote nothing and the one that
        // wrote the file.
        assertEquals(2, AppPlayer.get().told.stream().filter("TLS 443 stats.example"::equals).count());
    }

    // Close

    /** Close with a change asks; each answer does what it says to the cfg, the overlay and the app player. */
    @Test
    public void closeWithChangesOffersSaveDontSaveAndRestore() throws Exception
    {
        // Save changes and Don't save leave; Restore stays in the editor.
        for (int answer : new int[] {R.id.button_save_changes, R.id.button_dont_save, R.id.button_restore})
        {
            start(CFG);
            mapSwipeRight(KeyEvent.KEYCODE_K, "Kick");
            int refreshes = player.refreshes;
            click(overlay, R.id.button_key_mapping_close);
            AppPlayer.settle();
            Dialog asked = ShadowDialog.getLatestDialog();
            assertTrue(asked.isShowing());
            assertEquals(string(R.string.save_changes_title),
                    ((TextView) asked.findViewById(R.id.textview_dialog_title)).getText().toString());
            click(asked, answer);
            AppPlayer.settle();
            // Leaving detaches the overlay and gives back the user's IME, key mapping on and a
            // refresh; staying keeps Latin and key mapping off.
            boolean leaves = answer != R.id.button_restore;
            // Only Save changes writes the K line to the user cfg.
            assertEquals(answer == R.id.button_save_changes, read(saved).contains("K = Swipe Right"));
            assertEquals(leaves, !overlay.isAttachedToWindow());
            assertEquals(leaves ? AppPlayer.USER_IME : LATIN, player.ime);
            assertEquals(leaves, player.keyMapping);
            assertEquals(leaves, player.refreshes > refreshes);
            if (!leaves)
            {
                // Restore undoes the edit: K is unmapped, Swipe Right is empty again and Swipe
                // Left still shows Left.
                assertFalse(tool.getCfgManager().isAlreadyMapped("K"));
                assertEquals("", text(R.id.textview_key_swipe_right));
                assertEquals("Left", text(R.id.textview_key_swipe_left));
            }
            // Close with nothing changed leaves at once without the dialog, after a restart for
            // Don't save and directly for Restore.
            if (answer != R.id.button_save_changes)
            {
                // After Don't save and a new start, or after Restore, Close with no new change leaves without asking.
                if (leaves)
                {
                    start(CFG);
                }
                click(overlay, R.id.button_key_mapping_close);
                AppPlayer.settle();
                assertFalse(overlay.isAttachedToWindow());
            }
            close();
        }
    }

    // Delete cfg

    @Test
    public void deleteAsksThenDeletesTheCfgAndLeaves() throws Exception
    {
        start(CFG);
        click(overlay, R.id.button_delete_key_mapping);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.delete_file_warning),
                ((TextView) asked.findViewById(R.id.textview_dialog_title)).getText().toString());
        // Cancel closes the question and the user cfg stays on disk.
        click(asked, R.id.button_delete_cancel);
        assertTrue(saved.exists());

        click(overlay, R.id.button_delete_key_mapping);
        click(ShadowDialog.getLatestDialog(), R.id.button_delete_confirm);
        // Advances the main looper one second at a time, settling after each step, so delayed work
        // up to three seconds runs before the checks.
        for (int i = 0; i < 3; i++)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppPlayer.settle();
        }
        assertFalse(saved.exists());
        assertEquals(string(R.string.keymapping_deleted), toast());
        // Deleting also leaves the editor and gives back the user's IME and key mapping.
        assertFalse(overlay.isAttachedToWindow());
        assertEquals(AppPlayer.USER_IME, player.ime);
        assertTrue(player.keyMapping);
    }

    // Settings and switch

    /** The list holds English and the user's own IME (unless that is Latin); the choice types action names. */
    @Test
    public void settingsListTheImesAndTheChosenOneTypesActionNames() throws Exception
    {
        // One round with Latin as the user's own IME and one with a different one.
        for (String usersIme : new String[] {LATIN, AppPlayer.USER_IME})
        {
            player.ime = usersIme;
            start(CFG);
            click(overlay, R.id.button_ime_change);
            Dialog settings = ShadowDialog.getLatestDialog();
            assertEquals("English", imeRow(settings, R.id.ime_english).getText().toString());
            View users = settings.findViewById(R.id.user_defined_ime);
            // A user IME that is Latin already gets no row of its own and the round ends there.
            assertEquals(usersIme.equals(LATIN) ? View.GONE : View.VISIBLE, users.getVisibility());
            if (usersIme.equals(LATIN))
            {
                close();
                continue;
            }
            // Each row is chosen in turn: its radio button turns checked, focusing the action name
            // field switches the AppPlayer to the chosen IME (Latin for English), and focusing the
            // key field always switches to Latin.
            for (int row : new int[] {R.id.ime_english, R.id.user_defined_ime})
            {
                click(settings, row);
                assertTrue(((CompoundButton) settings.findViewById(row).findViewById(R.id.ime_radiobutton)).isChecked());
                click(settings, R.id.closeDialog);
                Dialog swipe = openSwipeRight();
                swipe.findViewById(R.id.actionNameEditText).requestFocus();
                AppPlayer.settle();
                assertEquals(row == R.id.ime_english ? LATIN : usersIme, player.ime);
                swipe.findViewById(R.id.editText).requestFocus();
                AppPlayer.settle();
                assertEquals("the key field types with Latin", LATIN, player.ime);
                click(swipe, R.id.closeDialog);
                click(overlay, R.id.button_ime_change);
                settings = ShadowDialog.getLatestDialog();
                // The user's row is labelled with that IME's id.
                assertEquals(usersIme, imeRow(settings, R.id.user_defined_ime).getText().toString());
            }
        }
    }

    /** The switch turns key mapping off and on at the frontend; leaving keeps the user's choice. */
    @Test
    public void theKeyMappingSwitchSetsTheFrontendAndLeavingKeepsTheUsersChoice() throws Exception
    {
        start(CFG);
        CompoundButton onOff = overlay.findViewById(R.id.switch_key_mapping);
        // The switch starts unchecked and key mapping is off while editing.
        assertFalse(onOff.isChecked());
        assertFalse("off while editing", player.keyMapping);
        // Checked means off: each click sends /setkeymappingstate with the opposite of the checked
        // state, sets the AppPlayer's flag to match, and marks the state as the user's choice
        // while checked.
        for (boolean off : new boolean[] {true, false, true})
        {
            player.told.clear();
            onOff.performClick();
            AppPlayer.settle();
            assertEquals(off, onOff.isChecked());
            assertTrue(player.told.toString(), player.told.toString().contains("/setkeymappingstate keymapping=" + !off));
            assertEquals(!off, player.keyMapping);
            assertEquals(off, tool.isUsersChoice());
        }
        close();
        // Because the last click turned mapping off as the user's choice, leaving does not turn it
        // back on.
        assertFalse(player.keyMapping);
    }

    /**
     * At start the frontend's state, the in-sync flag and the user's-choice flag decide the switch and
     * whether the frontend is turned off.
     */
    @Test
    public void theInSyncAndUsersChoiceFlagsDecideTheSwitchAtStart() throws Exception
    {
        // Trace of the first row: with the frontend on, in sync and no user's choice, the switch
        // starts unchecked and the frontend is told keymapping=false. The last row, not in sync
        // but the user's choice, starts checked and sends nothing off.
        boolean[][] table = {
            // frontend on, in sync, user's choice -> switch checked, frontend told off
            {true, true, false, false, true},
            {false, true, false, true, false},
            {false, false, false, false, false},
            {false, false, true, true, false},
        };
        for (boolean[] row : table)
        {
            // Both flags are written to the guidancePref preferences before the start, so the
            // start reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences("guidancePref", Context.MODE_PRIVATE).edit()
                    .putBoolean("inSync", row[1]).putBoolean("isUsersChoice", row[2]).commit();
            player.keyMapping = row[0];
            player.told.clear();
            start(CFG);
            CompoundButton onOff = overlay.findViewById(R.id.switch_key_mapping);
            assertEquals(row[3], onOff.isChecked());
            assertEquals(row[4], player.told.toString().contains("keymapping=false"));
            close();
        }
    }

    // Guidance

    /** Save shows the guidance panel (view mode) with each mapped key and its action name; Edit hides it. */
    @Test
    public void saveShowsTheGuidanceAndEditGoesBackToTheTools() throws Exception
    {
        // With the center tap line removed the panel has one row fewer, three instead of four.
        start(CFG.replace("C = Tap\n", ""));
        click(overlay, R.id.button_key_mapping_save);
        AppPlayer.settle();
        assertEquals("no row for an unset center tap", 3, ((ViewGroup) overlay.findViewById(R.id.linear_layout_guidance_box)).getChildCount());
        close();

        start(CFG);
        View guidance = overlay.findViewById(R.id.linear_layout_guidance_box);
        View tools = overlay.findViewById(R.id.linearlayout_mapping_action_container);
        click(overlay, R.id.button_key_mapping_save);
        AppPlayer.settle();
        // The extra second lets the scale animation end, so scaleY is exactly 1 or 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Mode 2 follows Save, with the panel shown and the tools collapsed; mode 1 follows Edit,
        // with the two swapped.
        assertEquals(2, ServiceKeyMapper.getCurrentMode());
        assertEquals(1f, guidance.getScaleY(), 0f);
        assertEquals(0f, tools.getScaleY(), 0f);
        Set<String> rows = new HashSet<String>();
        for (int i = 0; i < ((ViewGroup) guidance).getChildCount(); i++)
        {
            View row = ((ViewGroup) guidance).getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.textview_guidance_key)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textview_guidance_action_string)).getText());
        }
        // Left and J show their guidance names, while Z and C have none and show NA.
        assertEquals(Set.of("Left | Dash left", "J | Lean", "Z | NA", "C | NA"), rows);

        click(overlay, R.id.button_key_mapping_edit);
        AppPlayer.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ServiceKeyMapper.getCurrentMode());
        assertEquals(0f, guidance.getScaleY(), 0f);
        assertEquals(1f, tools.getScaleY(), 0f);
    }

    // The rules underneath

    @Test
    public void everyEditSetsTheChangeFlag() throws Exception
    {
        start(CFG);
        CfgManager cfg = tool.getCfgManager();
        // Each edit runs with the flag cleared first, so each must set it by itself.
        Runnable[] edits = {
            () -> cfg.addSwipeMapping("K", "Kick", 9),
            () -> cfg.addCenterTapMapping("C", "Centre"),
            () -> cfg.removeMapping("A"),
            () -> cfg.removeOldMapping(16),
            () -> cfg.updateNewMappingPosition(1, "A", null),
            cfg::updateTiltSensitivity,
        };
        for (Runnable edit : edits)
        {
            CfgManager.hasChanged = false;
            edit.run();
            assertTrue(CfgManager.hasChanged);
        }
    }

    @Test
    public void theCollisionManagerKeepsTheLastCollisionUntilItIsResolved()
    {
        // Built from strings, a Coliision reports initiator 999999 and is not a dpad collision;
        // built from the new and old key-to-type maps it is one and keeps the old type for each
        // key.
        ColisionManager collisions = new ColisionManager();
        Coliision tap = new Coliision("Left", "", 8, 1, "Left");
        assertEquals(999999, tap.getInitiator());
        assertFalse(tap.isDpadCollision());
        collisions.addNewCollision(tap);
        collisions.setCollisionResolutionPending(true);
        HashMap<String, Integer> keys = new HashMap<String, Integer>();
        keys.put("A", 22);
        HashMap<String, Integer> old = new HashMap<String, Integer>();
        old.put("A", 1);
        Coliision dpad = new Coliision(keys, old);
        collisions.addNewCollision(dpad);
        assertSame(dpad, collisions.getLastColliion());
        assertTrue(dpad.isDpadCollision());
        assertEquals(Integer.valueOf(1), dpad.getOldMappingTypes().get("A"));
        // reset() keeps both the last collision and the pending flag; only
        // setCollisionResloved(true) clears them.
        collisions.reset();
        assertSame("reset keeps the last collision", dpad, collisions.getLastColliion());
        assertTrue(collisions.isCollisionResolutionPending());
        collisions.setCollisionResloved(true);
        assertNull(collisions.getLastColliion());
        assertFalse(collisions.isCollisionResolutionPending());
    }

    // What a person does

    /** Types a key that another mapping holds: into a new tap, into the dpad moved by the dpad tool, or a swipe dialog. */
    private void collide(String how, int keyCode)
    {
        // The swipe case goes through the Swipe Right dialog with the action name Dash.
        if (how.equals("swipe"))
        {
            mapSwipeRight(keyCode, "Dash");
            return;
        }
        click(overlay, how.equals("tap") ? R.id.linear_layout_tap_mapping_action : R.id.linear_layout_dpad_mapping_action);
        View container = overlay.findViewById(R.id.relative_layout_key_container);
        // A down and up at (900, 550) in the key container places the chosen tap, or moves the
        // dpad there.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 550, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 900, 550, 0));
        AppPlayer.settle();
        ViewGroup views = (ViewGroup) container;
        // A new tap is the container's last child and its key field is filled; the dpad case types
        // into the left dpad key label.
        View field = how.equals("tap") ? views.getChildAt(views.getChildCount() - 1).findViewById(R.id.textview_key_value)
                : overlay.findViewById(R.id.textview_left_dpad_key);
        type(field, keyCode);
        // Focus moves off the field before the test looks for the warning dialog.
        container.requestFocus();
        AppPlayer.settle();
    }

    private void mapSwipeRight(int keyCode, String action)
    {
        Dialog swipe = openSwipeRight();
        type(swipe.findViewById(R.id.editText), keyCode);
        ((TextView) swipe.findViewById(R.id.actionNameEditText)).setText(action);
        click(swipe, R.id.confirmbutton);
        AppPlayer.settle();
    }

    /** The swipe tool shows its drop-down unless it shows already (a click would close it); Swipe Right opens its dialog. */
    private Dialog openSwipeRight()
    {
        // A scale of 0 means the drop-down is closed; the 400 ms idle lets it open before Swipe
        // Right is clicked.
        if (overlay.findViewById(R.id.linear_layout_swipe_drop_down).getScaleY() == 0f)
        {
            click(overlay, R.id.linear_layout_swipe_mapping_action);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        click(overlay, R.id.linearlayout_swipe_right);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(View field, int keyCode)
    {
        // The field gets focus first so the key events reach it, down then up as a real key press.
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static void click(Object in, int id)
    {
        // Takes a Dialog or a View, finds the id in it, clicks, and runs the main looper's queued
        // work so the click's effects show before returning.
        View view = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> tapKeys()
    {
        List<String> keys = new ArrayList<String>();
        ViewGroup container = overlay.findViewById(R.id.relative_layout_key_container);
        for (int i = 0; i < container.getChildCount(); i++)
        {
            // Other mapping views in the container are skipped; only tap views give keys.
            if (container.getChildAt(i) instanceof TapMappingView)
            {
                keys.add(((TapMappingView) container.getChildAt(i)).getKey());
            }
        }
        return keys;
    }

    private String text(int id)
    {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    private static TextView imeRow(Dialog settings, int row)
    {
        return settings.findViewById(row).findViewById(R.id.textview_ime_name);
    }

    private static String toast()
    {
        // The app's toasts use a custom view, so the text is read from that view's text field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttextcontent)).getText().toString();
    }

    private static String string(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String read(File file) throws Exception
    {
        // Line endings are made "\n" so the checks against the cfg text hold.
        return new String(Files.readAllBytes(file.toPath())).replace("\r\n", "\n");
    }
}
