/*
 * Stand-in for the Android app player, the host program that runs the game and the key-mapping
 * tool over it (this machine lacks it). It keeps what the tool reads from the host: the properties
 * that stubs/getprop answers, the files under windows/InputMapper/, and the HTTP APIs on loopback
 * (the local API on bst.config.bstandroidport, the frontend API on bst.windowsFrontend.addr) and the
 * save-stats host. It keeps the IME and key-mapping state it is told and answers them back, and logs
 * every call.
 */
package appplayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirino.keymappingtool.ServiceKeyMapper_;
import com.mirino.keymappingtool.file.Cfg;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public final class AppPlayer
{
    public static final int ANDROID_PORT = 9999;
    public static final int FRONTEND_PORT = 2871;
    public static final String USER_IME = "com.example.userime/.UserIme";

    private static AppPlayer sInstance;

    public volatile String ime = USER_IME;
    public volatile boolean keyMapping = true;
    public volatile boolean keyNameFocussed;
    public volatile int refreshes;
    public final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> mProps = new LinkedHashMap<String, String>();

    private AppPlayer() throws IOException
    {
        mProps.put("bst.config.bstandroidport", String.valueOf(serve(ANDROID_PORT)));
        mProps.put("bst.windowsFrontend.addr", "127.0.0.1:" + serve(FRONTEND_PORT));
        takeStats();
    }

    /** The one app player of this JVM; its servers start on the first call. */
    public static synchronized AppPlayer get()
    {
        if (sInstance == null)
        {
            try
            {
                sInstance = new AppPlayer();
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** Puts a game on top (or none, with null), as getprop bst.config.topPackageName tells it. */
    public synchronized void setTopPackage(String packageName)
    {
        mProps.put("bst.config.topPackageName", packageName == null ? "" : packageName);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : mProps.entrySet())
        {
            text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        try
        {
            Files.write(propsFile().toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    static File propsFile()
    {
        String name = System.getenv("APP_PLAYER_PROPS");
        return new File(name == null ? "/tmp/app-player.props" : name);
    }

    /** The app player's folder of key-mapping files, under external storage, where the tool reads. */
    public static File inputMapper()
    {
        return new File(Cfg.INPUT_MAPPER_DIRECTORY_PATH);
    }

    /** Puts the game on top and starts the key-mapping tool over it with an Intent, as the app player does. */
    public ServiceController<ServiceKeyMapper_> startTool(String game)
    {
        setTopPackage(game);
        ServiceController<ServiceKeyMapper_> tool = Robolectric.buildService(ServiceKeyMapper_.class, new Intent())
                .create().startCommand(0, 1);
        settle();
        return tool;
    }

    /** Lets the main looper run while the tool's background calls come back (about half a second). */
    public static void settle()
    {
        for (int i = 0; i < 10; i++)
        {
            shadowOf(getMainLooper()).idle();
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Lays TEMPLATE.cfg, and the game's cfg when one is given, where the app player keeps them, for
     * a game that the tool has not opened yet (no copy in UserFiles).
     */
    public static void layFiles(String game, File cfg) throws IOException
    {
        layFiles(inputMapper(), game, cfg);
    }

    /** The same under the folder where a tool looks for them. */
    public static void layFiles(File dir, String game, File cfg) throws IOException
    {
        new File(dir, "UserFiles").mkdirs();
        new File(dir, "UserFiles/" + game + ".cfg").delete();
        Files.copy(new File(stubs(), "TEMPLATE.cfg").toPath(), new File(dir, "TEMPLATE.cfg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        if (cfg != null)
        {
            Files.copy(cfg.toPath(), new File(dir, game + ".cfg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static File stubs()
    {
        File here = new File("stubs");
        return here.isDirectory() ? here : new File(System.getProperty("user.dir"), "stubs");
    }

    /** Serves both APIs on the port, or on a free one while another app player holds it; returns the port. */
    private int serve(int port) throws IOException
    {
        HttpServer server;
        try
        {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        catch (BindException busy)
        {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * The save-stats host (stubs/hosts points it here) on port 443: records each https request that
     * reaches it by the host name its TLS hello names; it answers none.
     */
    private void takeStats()
    {
        final ServerSocket stats;
        try
        {
            stats = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        }
        catch (IOException notRootOrBusy)
        {
            return;
        }
        Thread thread = new Thread(() -> {
            while (true)
            {
                try (Socket request = stats.accept())
                {
                    byte[] hello = new byte[1024];
                    int read = request.getInputStream().read(hello);
                    String text = new String(hello, 0, Math.max(read, 0), StandardCharsets.ISO_8859_1);
                    told.add("TLS 443 " + (text.contains("stats.example") ? "stats.example" : "?"));
                }
                catch (IOException e)
                {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath().toLowerCase();
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod()))
        {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = parse(query);
        told.add(exchange.getRequestMethod() + " " + exchange.getLocalAddress().getPort() + " "
                + exchange.getRequestURI().getPath() + (query == null || query.isEmpty() ? "" : " " + query));
        String reply;
        switch (path)
        {
            case "/getcurrentimeid":
                reply = ime == null ? "{\"result\":\"error\"}" : "{\"result\":\"ok\",\"currentIme\":\"" + ime + "\"}";
                break;
            case "/setbstimegivenid":
                ime = params.get("ime");
                reply = "{\"result\":\"ok\"}";
                break;
            case "/iskeynamefocussed":
                keyNameFocussed = "true".equals(params.get("state"));
                reply = "{\"result\":\"ok\"}";
                break;
            case "/getcurrentkeymappingstatus":
                reply = "{\"success\":\"true\",\"keymapping\":\"" + keyMapping + "\"}";
                break;
            case "/setkeymappingstate":
                keyMapping = "true".equals(params.get("keymapping"));
                reply = "{\"success\":\"true\"}";
                break;
            case "/refreshkeymap":
                refreshes++;
                reply = "{\"success\":\"true\"}";
                break;
            default:
                reply = "{\"result\":\"error\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.contains("error") ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query)
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
