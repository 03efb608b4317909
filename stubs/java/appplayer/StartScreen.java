/*
 * Stand-in for the app player starting the older full-screen tool (BlueStacksKeyMapper) over a game:
 * the app player stand-in runs with the game on top, TEMPLATE.cfg (and the game's cfg when one is
 * given) lie under windows/InputMapper/, and the activity opens with the extra PACKAGENAME.
 *   mvn -B -q test -Dtest=StartScreen -Dgame=<package> [-Dcfg=<file>]
 * prints what the screen shows and draws it to target/start-screen-<package>.png. The tests open
 * the screen through open() and describe() as this start does.
 */
package appplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mirino.keymappingtool.BlueStacksKeyMapper;
import com.mirino.keymappingtool.CurvedText;
import com.mirino.keymappingtool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartScreen
{
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
    private static final AtomicInteger PENDING = new AtomicInteger();

    @Test
    public void start() throws Exception
    {
        String game = System.getProperty("game", "com.example.game");
        String cfg = System.getProperty("cfg");
        BlueStacksKeyMapper screen = open(game, cfg == null || cfg.isEmpty() ? null : new File(cfg)).get();
        System.out.print(describe(screen));
        System.out.println("app player told: " + AppPlayer.get().told);
        if (Overlay.drawn())
        {
            File png = new File("target", "start-screen-" + game + ".png");
            Overlay.png(screen.getWindow().getDecorView(), png);
            System.out.println("drawn to " + png);
        }
    }

    /** Starts the app player stand-in with the game on top and opens the tool as it opens it. */
    public static ActivityController<BlueStacksKeyMapper> open(String game, File cfg) throws IOException
    {
        AppPlayer.get().setTopPackage(game);
        AppPlayer.layFiles(inputMapper(), game, cfg);
        // The tool's AsyncTasks run one after another in the background, as on the device; counted
        // here so that settle() knows when they are done.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            PENDING.incrementAndGet();
            POOL.execute(() -> {
                try
                {
                    task.run();
                }
                finally
                {
                    PENDING.decrementAndGet();
                }
            });
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueStacksKeyMapper.class)
                .putExtra("PACKAGENAME", game);
        ActivityController<BlueStacksKeyMapper> controller = Robolectric.buildActivity(BlueStacksKeyMapper.class, intent)
                .create().start().resume().visible();
        settle();
        return controller;
    }

    /**
     * Where the older tool finds the app player's files: it asks external storage on every start,
     * which Robolectric gives anew to each test.
     */
    public static File inputMapper()
    {
        return new File(Environment.getExternalStorageDirectory(), "windows/InputMapper");
    }

    /** Lets the background calls to the app player end, the main looper run and animations finish. */
    public static void settle()
    {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0; round < 2; round++)
        {
            do
            {
                while (PENDING.get() > 0)
                {
                    try
                    {
                        Thread.sleep(5);
                    }
                    catch (InterruptedException e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
                main.idle();
            }
            while (PENDING.get() > 0);
            main.idleFor(Duration.ofMillis(400));
        }
    }

    /** What the screen shows: mode, mappings with kind, key and place, drop-downs, guidance, switch, IMEs. */
    public static String describe(BlueStacksKeyMapper screen)
    {
        StringBuilder out = new StringBuilder();
        ViewGroup main = screen.findViewById(R.id.initialMainContainer);
        out.append("buttons: ").append(shown(screen, R.id.editButton)).append(' ').append(shown(screen, R.id.deleteBin))
                .append(' ').append(shown(screen, R.id.imeButton)).append(' ').append(shown(screen, R.id.closeButton)).append('\n');
        for (int i = 0; i < main.getChildCount(); i++)
        {
            View child = main.getChildAt(i);
            if (child.findViewById(R.id.dPadContainer) != null)
            {
                out.append(String.format("dpad  up %s down %s left %s right %s at %s%n", text(child, R.id.upTextKey),
                        text(child, R.id.downTextKey), text(child, R.id.leftTextKey), text(child, R.id.rightTextKey), place(child)));
            }
            else if (child.getId() != View.NO_ID && child.getId() < 0x7f000000 && child instanceof LinearLayout)
            {
                RelativeLayout holder = (RelativeLayout) ((LinearLayout) child).getChildAt(1);
                TextView key = (TextView) ((ViewGroup) holder.getChildAt(1)).getChildAt(0);
                out.append(String.format("tap   %s \"%s\" at %s%n", key.getText(), ((CurvedText) holder.getChildAt(0)).getText(),
                        place(child)));
            }
        }
        out.append(String.format("swipe up %s down %s left %s right %s%n", text(screen, R.id.swipeTopKey),
                text(screen, R.id.swipeDownKey), text(screen, R.id.swipeLeftKey), text(screen, R.id.swipeRightKey)));
        out.append(String.format("zoom  out %s in %s%n", text(screen, R.id.zoomOutKey), text(screen, R.id.zoomInKey)));
        ViewGroup guidance = screen.findViewById(R.id.guidanceContainer);
        out.append("guidance").append(screen.findViewById(R.id.appGuidanceDialogbox).getScaleY() == 0 ? " (hidden)" : "").append(":\n");
        for (int i = 0; i < guidance.getChildCount(); i++)
        {
            ViewGroup row = (ViewGroup) guidance.getChildAt(i);
            out.append("  ").append(((TextView) row.getChildAt(0)).getText()).append(" = ")
                    .append(((TextView) row.getChildAt(2)).getText()).append('\n');
        }
        Switch keyMappingSwitch = screen.findViewById(R.id.keyMappingSwitch);
        out.append("switch \"").append(keyMappingSwitch.getText()).append("\" ").append(keyMappingSwitch.isChecked() ? "on" : "off").append('\n');
        ViewGroup imes = screen.findViewById(R.id.dropIme);
        out.append("IME list:");
        for (int i = 0; i < imes.getChildCount(); i++)
        {
            ViewGroup row = (ViewGroup) imes.getChildAt(i);
            out.append(' ').append(((TextView) row.getChildAt(0)).getText())
                    .append(((CompoundButton) row.getChildAt(1)).isChecked() ? " (chosen)" : "");
        }
        return out.append('\n').toString();
    }

    private static String shown(BlueStacksKeyMapper screen, int id)
    {
        View view = screen.findViewById(id);
        return "[" + ((TextView) view).getText() + (view.getScaleY() == 0 ? " hidden]" : "]");
    }

    private static String text(Object parent, int id)
    {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((BlueStacksKeyMapper) parent).findViewById(id);
        CharSequence text = ((TextView) view).getText();
        return text.length() == 0 ? "-" : text.toString();
    }

    private static String place(View view)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return params.leftMargin + "," + params.topMargin + " px";
    }
}
