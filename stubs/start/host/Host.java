/*
 * The host's part of a run under Robolectric, shared by the start (Start) and the tests: starts the stand-in server
 * (stubs/server) and points the app's settings at it, prepares Fresco's native loader for the JVM, launches activities
 * and follows the ones they start, as a device would, advances the clock, and saves screenshots.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Host {
    public static final int PORT = Integer.getInteger("vku.server.port", 8765);
    /** HTTPS for the hosts the code fixes (sign-in, updates): 443, as their URLs name no port. */
    public static final int HTTPS_PORT = Integer.getInteger("vku.server.https.port", 443);
    public static final String SERVER = "http://127.0.0.1:" + PORT;
    private static Process server;
    private static Application application;
    private static final Map<String, Service> services = new HashMap<>();

    private Host() {
    }

    /** Runs before the Application is created: the server, the settings that point the app at it, SoLoader. */
    public static synchronized void prepare() throws Exception {
        System.setProperty("vku.api.url", SERVER + "/method/");
        System.setProperty("vku.db.url", SERVER + "/db");
        SoLoader.setInTestMode();
        if (server != null || answers(PORT)) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "-cp", System.getProperty("vku.server.cp"),
                "-Dvku.server.port=" + PORT, "-Dvku.server.https.port=" + HTTPS_PORT,
                "-Dvku.server.keystore=" + System.getProperty("vku.server.keystore"), "server.StandInServer")
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 200 && !(answers(PORT) && answers(HTTPS_PORT)); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The running instance of a service of the app, created as the system would on first use. */
    public static Service service(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        if (application != app) {
            // a new run of the app: the previous run's services end with it
            application = app;
            for (Service old : services.values()) {
                old.onDestroy();
            }
            services.clear();
        }
        Service service = services.get(type.getName());
        if (service == null) {
            service = Robolectric.buildService(type).create().get();
            services.put(type.getName(), service);
        }
        return service;
    }

    /** Lets bindService reach the service, as the system would. */
    public static void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                service(type).onBind(new Intent(app, type)));
    }

    /** Creates, starts and resumes the activity the intent names; services it binds are created first. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        bindable(ru.dralerix.vku.Services.PlayerServiceReborn.class);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Advances the clock by 10 ms steps until done (or the wall-clock timeout), following started activities. */
    public static Activity run(Activity activity, long timeoutMillis, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent() != null) {
                service(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class))
                        .onStartCommand(started, 0, 1);
            }
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return activity;
            }
            Thread.sleep(5);
        }
    }

    public static Activity run(Activity activity, long millis) throws Exception {
        return run(activity, millis, () -> false);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Delivers a broadcast to the receivers the activity registered, with the activity as their context, as a device
     * does (Robolectric would hand them the activity's base context, from which starting an activity needs a new task).
     */
    public static void broadcast(Activity activity, Intent intent) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getContext() == activity.getBaseContext() && receiver.getIntentFilter().matchAction(intent.getAction())) {
                receiver.getBroadcastReceiver().onReceive(activity, intent);
            }
        }
    }
}
