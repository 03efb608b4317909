/*
 * The app player stand-in's screen: what the key-mapping tool's overlay window shows, read from the
 * window manager as the app player's display would show it, in words and as a PNG.
 */
package appplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.keymappingtool.CurvedText;
import com.mirino.keymappingtool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public final class Overlay
{
    private Overlay()
    {
    }

    /** The tool's overlay window, the one that holds the HUD, or null. */
    public static View root()
    {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews())
        {
            if (view.findViewById(R.id.layout_key_mapping_hud) != null)
            {
                return view;
            }
        }
        return null;
    }

    /**
     * One line for each shown view of the tool's own classes and each shown control with an id:
     * its kind, its place on the screen, and its text.
     */
    public static String describe(View view)
    {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out)
    {
        if (view.getVisibility() != View.VISIBLE || view.getScaleY() == 0 || view.getAlpha() == 0)
        {
            return;
        }
        boolean own = view.getClass().getName().startsWith("com.mirino.keymappingtool");
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim()
                : view instanceof CurvedText && ((CurvedText) view).getText() != null ? ((CurvedText) view).getText() : "";
        if (own || view.getId() > 0x7f000000 && (!text.isEmpty() || view instanceof ImageView))
        {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName().replace("_", ""));
            if (view.getId() > 0x7f000000)
            {
                out.append(" ").append(view.getResources().getResourceEntryName(view.getId()));
            }
            out.append(" at (").append(at[0]).append(",").append(at[1]).append(") ")
                    .append(view.getWidth()).append("x").append(view.getHeight());
            if (!text.isEmpty())
            {
                out.append(" \"").append(text).append("\"");
            }
            out.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                describe(group.getChildAt(i), depth, out);
            }
        }
    }

    /**
     * Whether views draw for real: with -Drobolectric.graphicsMode=NATIVE, where Robolectric has its
     * native graphics (Linux x86_64, macOS); else it says why there is no picture.
     */
    public static boolean drawn()
    {
        boolean drawn = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        if (!drawn)
        {
            System.out.println("No picture: start with -Drobolectric.graphicsMode=NATIVE to draw one.");
        }
        return drawn;
    }

    /** Draws the overlay over a grey game screen into a PNG file. */
    public static void png(View view, File file) throws IOException
    {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        view.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
