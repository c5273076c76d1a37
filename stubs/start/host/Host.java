/*
 * The host's part of a run under Robolectric, shared by the start (Start) and the tests: starts the stand-in server
 * (stubs/server) and points the app's settings at it, prepares Fresco's native loader for the JVM, launches activities
 * and follows the ones they start or recreate, creates the services they start or bind, as a device would, advances
 * the clock, and saves screenshots.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public final class Host {
    public static final int PORT = Integer.getInteger("vku.server.port", 8765);
    /** HTTPS for the hosts the code fixes (sign-in, updates): 443, as their URLs name no port. */
    public static final int HTTPS_PORT = Integer.getInteger("vku.server.https.port", 443);
    public static final String SERVER = "http://127.0.0.1:" + PORT;
    private static Process server;
    private static Application application;
    private static final Map<String, Service> services = new HashMap<>();
    /** Connections the app bound that wait for their service (HostContext). */
    static final Map<ServiceConnection, Intent> bound = new LinkedHashMap<>();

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
        newRun();
        Service service = services.get(type.getName());
        if (service == null) {
            service = Robolectric.buildService(type).create().get();
            services.put(type.getName(), service);
        }
        return service;
    }

    /** A new run of the app (a new process): the previous run's services end with it, and its statics go. */
    private static void newRun() {
        Application app = RuntimeEnvironment.getApplication();
        if (application != app) {
            application = app;
            end();
            freshProcess();
        }
    }

    /** The run ends as its process would: the services it created end (the player is released), its binds go. */
    public static void end() {
        for (Service old : services.values()) {
            old.onDestroy();
        }
        services.clear();
        bound.clear();
    }

    /** Connects what the app bound: each service is created on its first bind, as the system would, once. */
    private static void connectBound() throws ClassNotFoundException {
        for (Map.Entry<ServiceConnection, Intent> binding : new ArrayList<>(bound.entrySet())) {
            bound.remove(binding.getKey());
            ComponentName name = binding.getValue().getComponent();
            Service service = service(Class.forName(name.getClassName()).asSubclass(Service.class));
            binding.getKey().onServiceConnected(name, service.onBind(binding.getValue()));
        }
    }

    /** Creates, starts and resumes the activity the intent names, then connects the services it bound. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        newRun();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        connectBound();
        return activity;
    }

    /** Advances the clock by 10 ms steps until done (or the wall-clock timeout), following started activities. */
    public static Activity run(Activity activity, long timeoutMillis, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // a recreated activity (a night-mode change, say) is the one that shows now
            ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
            if (controller != null && controller.get() != activity) {
                activity = (Activity) controller.get();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent() != null) {
                service(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class))
                        .onStartCommand(started, 0, 1);
            }
            connectBound();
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

    /**
     * The system's media session service for the app's sessions, as a device runs it (Robolectric's
     * is an inert proxy): a controller made from a session's token reaches the session's callback
     * (play, pause, stop, skip, seek, custom actions such as the repeat mode), and a session's own
     * controller sees the metadata and launch intent the session sets. Call before the app creates
     * its sessions (before launch).
     */
    public static void mediaSessions() {
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getSystemService(MediaSessionManager.class), "mService",
                proxy(ISessionManager.class, (method, args) -> method.getName().equals("createSession")
                        ? mediaSession((ISessionCallback) args[1]) : null));
    }

    private static ISession mediaSession(ISessionCallback callback) {
        ISessionController controller = proxy(ISessionController.class, (method, args) -> {
            // a transport control: the session hears it as onPlay, onNext, onSeekTo... from this process
            String name = method.getName().replace("next", "onNext").replace("previous", "onPrevious")
                    .replace("skipToQueueItem", "onSkipToTrack").replace("sendCustomAction", "onCustomAction");
            name = name.startsWith("on") ? name : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (Method target : ISessionCallback.class.getMethods()) {
                if (target.getName().equals(name) && target.getParameterCount() == args.length + 2) {
                    Object[] passed = new Object[args.length + 2];
                    passed[0] = args[0];
                    passed[1] = android.os.Process.myPid();
                    passed[2] = android.os.Process.myUid();
                    System.arraycopy(args, 1, passed, 3, args.length - 1);
                    target.invoke(callback, passed);
                }
            }
            return null;
        });
        return proxy(ISession.class, (method, args) -> {
            if (method.getName().equals("getController")) {
                return controller;
            }
            for (MediaController own : ownControllers(controller)) {
                if (method.getName().equals("setMetadata")) {
                    shadowOf(own).setMetadata((MediaMetadata) args[0]);
                } else if (method.getName().equals("setLaunchPendingIntent")) {
                    shadowOf(own).setSessionActivity((PendingIntent) args[0]);
                }
            }
            return null;
        });
    }

    /** The controllers the running services' sessions keep of themselves (MediaSessionCompat.getController()). */
    private static List<MediaController> ownControllers(ISessionController binder) throws IllegalAccessException {
        List<MediaController> own = new ArrayList<>();
        for (Service service : services.values()) {
            for (Field field : service.getClass().getFields()) {
                if (field.getType() == MediaSessionCompat.class && field.get(service) != null) {
                    MediaSessionCompat session = (MediaSessionCompat) field.get(service);
                    if (((MediaSession.Token) session.getSessionToken().getToken()).getBinder() == binder) {
                        own.add((MediaController) session.getController().getMediaController());
                    }
                }
            }
        }
        return own;
    }

    private interface Answer {
        Object answer(Method method, Object[] args) throws Exception;
    }

    /** A binder interface whose calls the answer serves; what it leaves null gets the type's empty value. */
    private static <T extends IInterface> T proxy(Class<T> type, Answer answer) {
        Binder binder = new Binder();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "asBinder": return binder;
                case "equals": return self == args[0];
                case "hashCode": return System.identityHashCode(self);
                case "toString": return type.getSimpleName() + "@host";
                default:
            }
            Object result = answer.answer(method, args == null ? new Object[0] : args);
            Class<?> r = method.getReturnType();
            if (result != null || !r.isPrimitive() || r == void.class) {
                return result;
            }
            return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : (Object) 0;
        }));
    }

    /**
     * A new process starts without the last one's statics: the app's media cache and download manager (released as the
     * app releases them), ExoPlayer's download-service registry, material's snackbar queue and AppCompat's live
     * activities (a night-mode change would recreate the last runs' activities too).
     */
    private static void freshProcess() {
        try {
            ru.dralerix.vku.App.releaseResources();
        } catch (RuntimeException e) {
            // the last run's databases were closed with it
            ru.dralerix.vku.App.mediaCache = null;
            ru.dralerix.vku.App.diskCache = null;
            ru.dralerix.vku.App.preferenceStore = null;
        }
        ReflectionHelpers.<Map<?, ?>>getStaticField(com.google.android.exoplayer2.offline.DownloadService.class,
                "downloadManagerHelpers").clear();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        ReflectionHelpers.<java.util.Collection<?>>getStaticField(androidx.appcompat.app.AppCompatDelegate.class,
                "sActiveDelegates").clear();
    }
}
