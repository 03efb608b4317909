/*
 * The app player stand-in's start of the key-mapping tool (the app player is a host program this
 * machine lacks). Run as `mvn -B -q test -Dtest=Start -Dgame=<package> [-Dcfg=<file>]`: it puts the
 * game on top, lays the app player's files, starts ServiceKeyMapper_ with an Intent, prints what the
 * overlay shows, writes target/overlay.png (with -Drobolectric.graphicsMode=NATIVE), closes the tool through its own close control and prints
 * what the app player was told.
 */
package appplayer;

import android.view.View;

import com.mirino.keymappingtool.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        String game = System.getProperty("game", "com.example.game");
        String cfg = System.getProperty("cfg");
        AppPlayer player = AppPlayer.get();
        AppPlayer.layFiles(game, cfg == null ? null : new File(cfg));
        player.startTool(game);
        View overlay = Overlay.root();
        System.out.println("Overlay of the key-mapping tool over " + game + ":");
        System.out.print(Overlay.describe(overlay));
        if (Overlay.drawn())
        {
            File png = new File("target/overlay.png");
            Overlay.png(overlay, png);
            System.out.println("Picture of the overlay: " + png.getAbsolutePath());
        }
        overlay.findViewById(R.id.button_key_mapping_close).performClick();
        AppPlayer.settle();
        System.out.println("The app player was told:");
        for (String call : player.told)
        {
            System.out.println("  " + call);
        }
        System.out.println("IME now " + player.ime + ", key mapping " + (player.keyMapping ? "on" : "off"));
    }
}
