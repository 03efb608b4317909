/*
 * Starts ServiceKeyMapper over a game through AppPlayer and checks what start, close, destruction,
 * a filtered package, a change of top package, the daily download request and the API proxies do
 * to the overlay, the AppPlayer's state and the cfg file. Before each test layFiles writes CFG
 * into a temp file, lays it for GAME, and sets back the user's IME, key mapping on and no
 * messages. After each test close clicks Close if the overlay is still attached. The other test
 * class reuses GAME, LATIN, CFG and text.
 */
package com.mirino.keymappingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirino.keymappingtool.model.Ime;
import com.mirino.keymappingtool.model.KeyMappingStatus;
import com.mirino.keymappingtool.net.KeyMappingApiService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import appplayer.AppPlayer;
import appplayer.Overlay;
import de.greenrobot.event.EventBus;

/** The tool started over a game by the app player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceKeyMapperStartTest
{
    static final String GAME = "com.example.game";
    static final String LATIN = "com.android.inputmethod.latin/.LatinIME";
    /**
     * Holds tap, center tap, swipe with and without coordinates, tilt, swipe-hold and two-part
     * swipe lines, one guidance entry A = Jump and its string, so the start test finds each kind
     * of view.
     */
    static final String CFG = "[Keys]\nA = Tap (20,30)\nC = Tap\nLeft = Swipe Left\nW = Swipe Up (60,40)\n"
            + "J = Tilt Absolute (0,-30) Return\nUp = SwipeHold Up (20,70)\nDown = SwipeHold Down (20,70)\n"
            + "Z = Swipe Down (50,40); Swipe Up (50,60)\n[Guidance]\nA = Jump\n[Strings]\nJump = Jump high\n";

    private final AppPlayer player = AppPlayer.get();

    @Before
    public void layFiles() throws Exception
    {
        File cfg = File.createTempFile("game", ".cfg");
        Files.write(cfg.toPath(), CFG.getBytes());
        AppPlayer.layFiles(GAME, cfg);
        player.ime = AppPlayer.USER_IME;
        player.keyMapping = true;
        player.told.clear();
    }

    @After
    public void close()
    {
        View overlay = Overlay.root();
        if (overlay != null && overlay.isAttachedToWindow())
        {
            overlay.findViewById(R.id.button_key_mapping_close).performClick();
            AppPlayer.settle();
        }
    }

    @Test
    public void startDrawsEveryMappingAndSwitchesTheAppPlayerToLatin()
    {
        player.startTool(GAME);
        View overlay = Overlay.root();
        String shown = Overlay.describe(overlay);
        for (String view : new String[] {"TapMappingView", "CenterTapMappingView", "SwipeMappingWithCoordinatesView",
                "SwipeIndicatorView", "DpadMappingView"})
        {
            assertTrue(view + " in\n" + shown, shown.contains(view + " "));
        }
        assertTrue(shown, shown.contains("\"A\"") && shown.contains("\"Jump high\"") && shown.contains("\"Up\""));
        assertEquals("Left", text(overlay, R.id.textview_key_swipe_left));
        assertEquals("J", text(overlay, R.id.textview_key_tilt_left));
        assertEquals("Z", text(overlay, R.id.textview_key_zoom_in));
        // While the editor is open the AppPlayer types with Latin and key mapping is off.
        assertEquals(LATIN, player.ime);
        assertFalse("key mapping is off while editing", player.keyMapping);
    }

    @Test
    public void closingRestoresTheUsersImeAndKeyMapping()
    {
        player.startTool(GAME);
        close();
        assertEquals(AppPlayer.USER_IME, player.ime);
        assertTrue(player.keyMapping);
        // Leaving also sends /refreshkeymap to the frontend.
        assertTrue(player.told.toString(), player.told.toString().contains("/refreshkeymap"));

        // A service that the system destroys, without the Close button, stops taking events.
        ServiceController<ServiceKeyMapper_> tool = player.startTool(GAME);
        // Destroyed without Close, the service must be off the EventBus.
        tool.destroy();
        assertFalse(EventBus.getDefault().isRegistered(tool.get()));
    }

    @Test
    public void aFilteredPackageStopsTheToolAtOnce()
    {
        // For a filtered package the service stops itself before drawing an overlay or sending
        // anything to the AppPlayer.
        ServiceController<ServiceKeyMapper_> tool = player.startTool("com.android.vending");
        assertTrue(shadowOf(tool.get()).isStoppedBySelf());
        assertNull(Overlay.root());
        assertTrue(player.told.isEmpty());
    }

    @Test
    public void newerMappingsAreAskedForOnceADay()
    {
        // Two starts in a row send only one download request for the game.
        player.startTool(GAME);
        close();
        player.startTool(GAME);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        long asked = sent.stream().filter(i -> "com.mirino.home.DOWNLOAD_KEY_MAPPING".equals(i.getAction())
                && GAME.equals(i.getStringExtra("pkgName"))).count();
        assertEquals(1, asked);
    }

    @Test
    public void theToolLeavesWithoutSavingWhenTheGameIsNoLongerOnTop() throws Exception
    {
        ServiceController<ServiceKeyMapper_> tool = player.startTool(GAME);
        File saved = new File(com.mirino.keymappingtool.file.Cfg.USER_FILES_DIRECTORY_PATH + GAME + ".cfg");
        String before = new String(Files.readAllBytes(saved.toPath()));
        player.setTopPackage("com.example.other");
        // Polls up to six settle rounds for the service to stop itself once the game is no longer
        // on top.
        for (int i = 0; i < 6 && !shadowOf(tool.get()).isStoppedBySelf(); i++)
        {
            AppPlayer.settle();
        }
        assertTrue(shadowOf(tool.get()).isStoppedBySelf());
        assertEquals(AppPlayer.USER_IME, player.ime);
        assertTrue(player.keyMapping);
        // Leaving this way restores the IME and key mapping but leaves the user cfg as it was.
        assertEquals(before, new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void theRetrofitProxiesAnswerFromTheAppPlayer()
    {
        player.setTopPackage(GAME);
        // The API service reads the IME from the AppPlayer, and a state set through the frontend
        // service shows in both the status it returns and the AppPlayer's flag.
        Ime ime = KeyMappingApiService.getApiService(RuntimeEnvironment.getApplication()).getCurrentIme();
        assertEquals(AppPlayer.USER_IME, ime.getCurrentIme());
        KeyMappingApiService.getFrontEndApiService(RuntimeEnvironment.getApplication()).setKeyMappingState("false");
        KeyMappingStatus status = KeyMappingApiService.getFrontEndApiService(RuntimeEnvironment.getApplication())
                .getCurrentKeyMappingStatus();
        assertEquals("false", status.getKeyMapping());
        assertFalse(player.keyMapping);
    }

    static String text(View overlay, int id)
    {
        // A missing view id fails here as an assertion rather than as a null pointer later.
        TextView view = overlay.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
