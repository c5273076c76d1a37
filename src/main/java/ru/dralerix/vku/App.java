/*
 * Holds process-wide state and helpers for a music player app. onCreate sets the theme, crash
 * reporting, analytics, image loading and state saving, then builds the HTTP clients and starts a
 * log file; static helpers reach this state through appContext afterwards. initNetwork builds the
 * shared Retrofit behind vkApi, and applyProxySettings then swaps its base URL, so the two must
 * run in that order. Media caching uses one SimpleCache from getMediaCache and a DownloadManager
 * from initPlayer, which share the database from getPreferenceStore. Saved audios and playlists
 * live in saved.json, read and written with Gson, and every snackbar helper needs
 * coordinatorLayout to be set first.
 */
package ru.dralerix.vku;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.evernote.android.state.StateSaver;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Fragments.FavoriteFragment;
import ru.dralerix.vku.Fragments.FriendsFragment;
import ru.dralerix.vku.Fragments.GroupsFragment;
import ru.dralerix.vku.Fragments.MainFragment;
import ru.dralerix.vku.Fragments.OtherFragment;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Helpers.Updater$NotificationActionService;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.AudioGetById;
import ru.dralerix.vku.Models.LyricsGet;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.SavedMusic;
import ru.dralerix.vku.Services.PlayerServiceReborn;

import androidx.core.app.ActivityCompat;
import com.crashlytics.android.answers.Answers;
import androidx.appcompat.app.AppCompatDelegate;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.crashlytics.android.beta.Beta;
import unnamed.BooleanTypeAdapter;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import okhttp3.Dispatcher;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import io.fabric.sdk.android.Fabric;
import unnamed.FragmentNavigator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import unnamed.MusicApi;
import com.livefront.bridge.Bridge;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import okhttp3.OkHttpClient;
import unnamed.PlayerViewController;
import okhttp3.Request;
import com.google.android.exoplayer2.scheduler.Requirements;
import retrofit2.Response;
import retrofit2.Retrofit;
import unnamed.ShazamApi;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.livefront.bridge.SavedStateHandler;
import com.google.android.exoplayer2.util.Util;

/**
 * The fragment, player and speech fields are per-process instances kept on the Application object.
 * The static getters cast a context's application context back to App to reach them.
 */
public class App extends Application {
    /**
     * Seeded in onCreate from the active network, then updated by networkReceiver. A broadcast
     * that reports neither a connected state nor lost connectivity leaves it unchanged.
     */
    public static boolean online;
    public static Retrofit retrofit;
    public static Context appContext;
    /**
     * DownloadManager built once by initPlayer. It is null until then, and null again after
     * releaseResources.
     */
    public static DownloadManager mediaCache;
    /**
     * SimpleCache opened lazily by getMediaCache. releaseResources and clearCacheIndex release it
     * and set it back to null so the next getMediaCache opens a new one.
     */
    public static SimpleCache diskCache;
    /**
     * Database shared by the SimpleCache index and the download index. It is created on first use
     * by getPreferenceStore.
     */
    public static ExoDatabaseProvider preferenceStore;
    /**
     * Anchor view for every snackbar made here. Snackbar.make throws when it finds no suitable
     * parent, so this must be assigned before showSnackbar, showMessage or makeSnackbar run.
     */
    public static CoordinatorLayout coordinatorLayout;
    public static MusicApi vkApi;
    public static ShazamApi shazamApi;
    /**
     * Shared builder that initNetwork configures and builds. Each extra call to initNetwork would
     * add its interceptors to this builder again.
     */
    public static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    /**
     * Keys a cache entry by the track rather than by its URL: an explicit DataSpec key wins, else
     * the key is "oid_aid" from the query. For example, a URL ending "?oid=5&aid=7" gives "5_7",
     * so the same track keeps one entry even when other parts of its URL change. When both
     * parameters are absent, string concatenation yields "null_null".
     */
    public static CacheKeyFactory urlKeyMapper = request -> {
        if (request.key != null) {
            return request.key;
        } else {
            return request.uri
                    .getQueryParameter("oid") + "_" + request.uri
                    .getQueryParameter("aid");
        }
    };
    @SuppressWarnings("unused")
    public static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A broadcast without extras leaves online as it was.
            if (intent.getExtras() != null) {
                final NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only a CONNECTED state turns online on. Other states fall through to the
                // no-connectivity flag.
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    online = true;
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    online = false;
                }
            }
        }
    };
    @SuppressWarnings("unused")
    public static BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no download id.
            long id = intent.getLongExtra("extra_download_id", -1);
            // Only the download whose id the updater stored is handled. Any other completed
            // download is ignored.
            if (Updater$NotificationActionService.downloadId == id) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O, installing an APK needs the unknown-sources permission.
                    // Without it, the user is sent to that settings page and no install is tried
                    // on this broadcast.
                    if (!context.getPackageManager().canRequestPackageInstalls()) {
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
                        return;
                    }
                }

                // The APK is looked up under this fixed name in the public Downloads folder.
                File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/VKU-app-release.apk");
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String packageName = context.getPackageName();
                    uri = FileProvider.getUriForFile(context, packageName + ".provider", apkFile);
                } else {
                    uri = Uri.fromFile(apkFile);
                }

                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, type);
                // NEW_TASK is needed because the activity is started from a receiver's context
                // rather than from an activity.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI that the FileProvider produced.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    context.startActivity(install);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // The message is shown through coordinatorLayout, so it needs an attached
                    // anchor at this point.
                    App.showMessage("Unable to found PackageManager. You can't update app", Snackbar.LENGTH_LONG);
                }
            }
        }
    };
    public MainFragment mainFragment;
    public FavoriteFragment favoriteFragment;
    public SearchFragment searchFragment;
    public OtherFragment otherFragment;
    public GroupsFragment groupsFragment;
    public FriendsFragment friendsFragment;
    /**
     * Binder set by setPlayerConnection. getPlayerService uses it only while playerBound is also
     * true.
     */
    public PlayerServiceReborn.PlayerBinder playerConnection;
    public boolean playerBound;
    public PlayerViewController playerViewController;
    public SpeechRecognizer speechRecognizer;

    static {
        // Loads the native library that implements getUrl. The static initializer runs when the
        // class loads, so the library is in place before any call to getUrl.
        System.loadLibrary("vku");
    }

    /**
     * Returns the music API's base URL from native code. initNetwork and applyProxySettings both
     * build on it.
     */
    public static native String getUrl(Context context);

    /**
     * Builds the shared client and the Retrofit behind vkApi. The timeouts are 5 minutes for reads
     * and 60 s for connect and write. Application interceptors run in the order they are added, so
     * the logging interceptor sees requests after the User-Agent has been set.
     */
    public static void initNetwork(Context context) {
        httpClientBuilder.readTimeout(5, TimeUnit.MINUTES);
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);

        // Replaces the User-Agent on every request with one fixed value. The method and body are
        // passed through unchanged.
        httpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();
            requestBuilder.header("User-Agent", "VKAndroidApp/5.45-4129");
            requestBuilder.method(original.method(), original.body());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        // Added after the header interceptor, so the logged requests already carry the new
        // User-Agent.
        httpClientBuilder.addInterceptor(createLoggingInterceptor());
        // pause before every network request
        httpClientBuilder.addNetworkInterceptor(chain -> {
            // Sleeps 170 ms on the call's thread before each request reaches the network. With one
            // enqueued call running at a time, ten queued calls take at least 1.7 s to go out.
            SystemClock.sleep(170);
            Request original = chain.request();
            return chain.proceed(original);
        });
        Dispatcher dispatcher = new Dispatcher();
        // Lets only one enqueued call run at once. Later calls wait in the dispatcher's queue.
        // Calls run with execute() are not limited by this.
        dispatcher.setMaxRequests(1);

        httpClientBuilder.dispatcher(dispatcher);

        GsonBuilder builder = new GsonBuilder();
        // Boolean fields in responses are parsed through BooleanTypeAdapter.
        builder.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
        Gson gson = builder.create();
        Retrofit.Builder rBuilder = new Retrofit.Builder();
        rBuilder.baseUrl(getUrl(context));
        // register the Gson converter factory
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        rBuilder.addConverterFactory(converterFactory);
        rBuilder.client(httpClientBuilder.build());

        retrofit = rBuilder.build();
        // applyProxySettings replaces this instance right after initNetwork in onCreate.
        vkApi = retrofit.create(MusicApi.class);
    }

    /**
     * Builds a logging interceptor at BODY level, which writes headers and bodies to logcat as
     * "OkHttp". Each message first has credentials masked. Query values matched by \w+ stop at the
     * first non-word character. Username and password run to the next "&" or whitespace, so
     * "password=p@ss&x=1" becomes "password=hidden&x=1". JSON values use a non-greedy match, so
     * {"token":"abc","n":1} becomes {"token":"hidden","n":1}. The broad "token=" rule comes after
     * the "access_token=" rule, so an already masked access token is left as it is.
     */
    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor1 = new HttpLoggingInterceptor(message ->
        {
            String s = message.replaceAll("access_token=\\w+", "access_token=hidden");
            s = s.replaceAll("login=\\w+", "login=hidden");
            s = s.replaceAll("username=[^&\\s]*", "username=hidden");
            s = s.replaceAll("password=[^&\\s]*", "password=hidden");
            s = s.replaceAll("token=\\w+", "token=hidden");
            s = s.replaceAll("\"access_token\":\".*?\"", "\"access_token\":\"hidden\"");
            s = s.replaceAll("\"email\":\".*?\"", "\"email\":\"hidden\"");
            s = s.replaceAll("\"trusted_hash\":\".*?\"", "\"trusted_hash\":\"hidden\"");
            s = s.replaceAll("\"token\":\".*?\"", "\"token\":\"hidden\"");
            Log.d("OkHttp", s);
        });
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        interceptor1.setLevel(level);
        return interceptor1;
    }

    public static PlayerServiceReborn getPlayerService() {
        // appContext is this Application's own context, so the cast holds once onCreate has set
        // it.
        App app = (App) App.appContext;
        // Returns null before the player is bound, and after unbinding once playerBound is
        // cleared.
        if (app.playerBound && app.playerConnection != null) {
            return app.playerConnection.getService();
        } else {
            return null;
        }
    }

    public static FavoriteFragment getFavoriteFragment(Context context) {
        // Creates the fragment on first request and returns that same instance for the rest of the
        // process. The same holds for the other fragment getters.
        App app = (App) context.getApplicationContext();
        if (app.favoriteFragment == null) {
            app.favoriteFragment = new FavoriteFragment();
        }
        return app.favoriteFragment;
    }

    public static FriendsFragment getFriendsFragment(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.friendsFragment == null) {
            app.friendsFragment = new FriendsFragment();
        }
        return app.friendsFragment;
    }

    public static Long getCurrentUserId() {
        // -1 when no user id is stored. getCacheDirectory then uses the folder "user_-1".
        return PreferenceManager.getDefaultSharedPreferences(appContext).getLong("user_id", -1);
    }

    /**
     * Releases the cache and the downloads, then sets all three fields to null so that
     * getMediaCache, getPreferenceStore and initPlayer build fresh objects on their next call.
     */
    public static void releaseResources() {
        if (diskCache != null)
            diskCache.release();
        if (mediaCache != null)
            mediaCache.release();

        mediaCache = null;
        diskCache = null;
        preferenceStore = null;
    }

    public static MainFragment getMainFragment(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.mainFragment == null) {
            app.mainFragment = new MainFragment();
        }
        return app.mainFragment;
    }

    public static OtherFragment getOtherFragment(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.otherFragment == null) {
            app.otherFragment = new OtherFragment();
        }
        return app.otherFragment;
    }

    public static PlayerViewController getPlayerViewController(Context context) {
        App app = (App) context.getApplicationContext();
        // No lazy creation here: this returns null until some other code assigns
        // playerViewController.
        return app.playerViewController;
    }

    public static float getScreenWidth(Context context) {
        // Width in raw pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static SearchFragment getSearchFragment(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.searchFragment == null) {
            app.searchFragment = new SearchFragment();
        }
        return app.searchFragment;
    }

    /**
     * Rebuilds saved.json from the files in the data folder. Files with no extension are taken as
     * cached audios named by their ids, and "<owner>_<id>.json" files as playlists. Both lists are
     * sorted newest first. All audio names go into a single getAudioById request, and its answer
     * is stored along with the playlists. An indefinite snackbar stays up until the call ends
     * either way.
     */
    public static void restoreSavedMusic(Context context) {
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.restore_media, Snackbar.LENGTH_INDEFINITE);
        final SavedMusic savedMusic = new SavedMusic();
        List<File> audios = new ArrayList<>();
        List<File> playlists = new ArrayList<>();
        StringBuilder audioTextToSave = new StringBuilder();
        String path = getDataDirectory();
        File dataDirectory = new File(path);
        if (!snackbar.isShown()) {
            snackbar.show();
        }
        File[] fileList = dataDirectory.listFiles();
        for (File file : fileList) {
            if (!file.isDirectory()) {
                String name = file.getPath();
                // Keeps the name after the last "/". An extension counts only when the dot is past
                // the first character, so ".nomedia" is treated as having none.
                name = name.substring(name.lastIndexOf("/") + 1);
                String ext = null;
                int i = name.lastIndexOf(".");
                if (i > 0) {
                    ext = name.substring(i + 1).toLowerCase();
                }
                // "123_456" has no extension and counts as an audio. "12_34.json" matches the
                // playlist pattern. "saved.json" has an extension but fails the pattern, so it is
                // skipped.
                if (ext == null) {
                    audios.add(file);
                } else if (file.getName().matches("\\d+_\\d+.json")) {
                    playlists.add(file);
                }
            }
        }

        // Orders files by newest modification first. The difference is turned into a sign rather
        // than cast to int, so large time gaps cannot overflow the result.
        Comparator<File> comparator = (e1, e2) -> {
            long i = e1.lastModified() - e2.lastModified();
            if (i > 0) {
                return (-1);
            } else if (i == 0) {
                return 0;
            } else {
                return (1);
            }
        };
        Collections.sort(audios, comparator);
        Collections.sort(playlists, comparator);

        for (File file : playlists) {
            Playlist playlist = (Playlist) App.readJsonFile(file.getAbsolutePath(), Playlist.class);
            // Only the playlist's own data is kept. Its track list is emptied before it is added.
            playlist.getAudios().clear();
            savedMusic.getPlaylists().add(playlist);
        }

        for (File file : audios) {
            // Produces "1_2,3_4,"; each name is followed by a comma, including the last.
            audioTextToSave.append(file.getName()).append(",");
        }
        App.vkApi.getAudioById(audioTextToSave.toString(),
                App.getAccessToken(context),
                Locale.getDefault().getLanguage(),
                App.getApiVersion()).enqueue(new Callback<AudioGetById>() {
            @Override
            public void onResponse(Call<AudioGetById> call, Response<AudioGetById> response) {
                AudioGetById result = response.body();
                if (result != null && result.getResponse() != null) {
                    if (snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                    // Audios are added in the order the server returns them, after the playlists
                    // were filled in from disk.
                    savedMusic.getAudios().addAll(result.getResponse());
                    saveSavedMusic(savedMusic);
                    showSnackbar(R.string.restored_media, Snackbar.LENGTH_LONG);
                } else {
                    if (snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                    showSnackbar(R.string.could_not_restore_media, Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<AudioGetById> call, Throwable t) {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
                showSnackbar(R.string.could_not_restore_media, Snackbar.LENGTH_LONG);
            }
        });

    }

    /**
     * Synchronized and null-checked, so concurrent callers create only one DownloadManager. Its
     * downloader writes through getMediaCache, the same SimpleCache the player reads, and its
     * index uses the same database.
     */
    public static synchronized void initPlayer(Context context) {
        if (mediaCache == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getPreferenceStore(context));
            // Upstream HTTP uses a user agent built by Util.getUserAgent from the R.string.info
            // text.
            CacheDataSource.Factory constructorHelper = new CacheDataSource.Factory().setCache(getMediaCache(context)).setUpstreamDataSourceFactory(new DefaultHttpDataSourceFactory(Util.getUserAgent(appContext, appContext.getString(R.string.info))));
            DefaultDownloaderFactory downloaderFactory = new DefaultDownloaderFactory(constructorHelper);
            mediaCache = new DownloadManager(context, downloadIndex, downloaderFactory);
            // Downloads run one at a time and only while a network is available.
            mediaCache.setMaxParallelDownloads(1);
            mediaCache.setRequirements(new Requirements(Requirements.NETWORK));
        }
    }

    /**
     * Opens the system downloads provider's app details page. If no activity handles that, it
     * falls back to the full application list.
     */
    public static void openDownloadSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 2 - night mode on, 1 - night mode off
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", true)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        CrashlyticsCore crashlyticsCore = new CrashlyticsCore(1f,
                null,
                false);

        Fabric.with(this, new Crashlytics(new Answers(),
                new Beta(),
                crashlyticsCore));

        FirebaseAnalytics.getInstance(this);

        FragmentNavigator.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Fresco.initialize(this);

        FragmentNavigator.context = this;

        // Creates the updater's notification channel. Notifications posted on this id need the
        // channel, and creating an existing channel again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String channelID = "ru.dralerix.vku.Helpers.Updater";
            NotificationChannel updaterChannel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_HIGH);
            updaterChannel.setShowBadge(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(updaterChannel);


        }

        // Routes saving and restoring of instance state through StateSaver for all objects that
        // Bridge handles.
        Bridge.initialize(this, new SavedStateHandler() {
            @Override
            public void restoreInstanceState(Object object, Bundle savedInstanceState) {
                StateSaver.restoreInstanceState(object, savedInstanceState);
            }

            @Override
            public void saveInstanceState(Object object, Bundle outState) {
                StateSaver.saveInstanceState(object, outState);
            }
        });

        // Every static helper that uses appContext relies on onCreate having reached this line.
        appContext = getApplicationContext();

        ConnectivityManager cm =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Gives online a starting value before networkReceiver gets its first broadcast. No active
        // network means offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        online = isConnected;
        initNetwork(this);
        // Must follow initNetwork because it rebuilds the retrofit that initNetwork created.
        applyProxySettings(this);

        // Shazam's client gets a builder and a Retrofit of its own, so the shared ones stay as
        // initNetwork left them (their interceptors are not added twice)
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        Retrofit retrofit;
        httpClientBuilder.readTimeout(5, TimeUnit.MINUTES);
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);

        // Same pacing and single-call limit as the music client, but with its own dispatcher, so
        // queued calls on one client do not wait for the other.
        httpClientBuilder.addNetworkInterceptor(chain -> {
            SystemClock.sleep(170);
            Request original = chain.request();
            return chain.proceed(original);
        });
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        httpClientBuilder.dispatcher(dispatcher);
        httpClientBuilder.addInterceptor(createLoggingInterceptor());

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
        Gson gson = builder.create();
        Retrofit.Builder rBuilder = new Retrofit.Builder();
        // This client has a fixed base URL instead of one from getUrl.
        rBuilder.baseUrl("https://cdn.shazam.com");
        // register the Gson converter factory
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        rBuilder.addConverterFactory(converterFactory);
        rBuilder.client(httpClientBuilder.build());

        retrofit = rBuilder.build();
        shazamApi = retrofit.create(ShazamApi.class);

        // The log goes to a "VKU" folder in external storage. mkdirs is a no-op when the folder
        // already exists.
        String path = Environment.getExternalStorageDirectory() + "/VKU";
        File dir = new File(path);
        dir.mkdirs();

        String log_path = dir.getPath();

        File log_dir = new File(log_path);
        final File lastLog = new File(log_dir, "lastLog.txt");
        // Removes the previous run's log so this run starts a new file.
        if(lastLog.exists()) {
            lastLog.delete();
        }

        try {
            // Clears the logcat buffer first, then starts a logcat process that writes to
            // lastLog.txt with the package name as its extra argument. exec starts each process
            // without waiting for it, and failures to start are only printed.
            String cmd = "logcat -c";
            Runtime.getRuntime().exec(cmd);
            cmd = "logcat -f "+ lastLog +" " + getPackageName();
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static GroupsFragment getGroupsFragment(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.groupsFragment == null) {
            app.groupsFragment = new GroupsFragment();
        }
        return app.groupsFragment;
    }

    /**
     * Picks the per-user folder "user_<id>" among the app's external files folders. With
     * cache_to_sd on, it uses the entry whose path contains the SD folder name: for "1234-ABCD",
     * "/storage/1234-ABCD/Android/data/<pkg>/files/user_5" would match. If nothing matches, it
     * shows a snackbar, turns the setting off and falls back to the primary external folder.
     */
    public static String getCacheDirectory() {
        Context context = appContext;
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean cache_to_sd = preferences.getBoolean("cache_to_sd", false);

        if (cache_to_sd) {
            if (App.findSdCardPath() != null) {
                File[] externalStorages = context.getExternalFilesDirs(String.format("user_%s", App.getCurrentUserId()));
                for (File f : externalStorages) {
                    if (f.getAbsolutePath().contains(App.findSdCardPath())) {
                        return f.getAbsolutePath();
                    }
                }
            }
            App.showSnackbar(R.string.no_sdcard_path, Snackbar.LENGTH_LONG);
            preferences
                    .edit()
                    .putBoolean("cache_to_sd", false)
                    .apply();
        }
        return context.getExternalFilesDir(String.format("user_%s", App.getCurrentUserId())).getAbsolutePath();
    }

    public static String getDataDirectory() {
        // Creates a "data" subfolder under getCacheDirectory if it is missing. Saved JSON and
        // playlist files live there.
        File rootDir = new File(App.getCacheDirectory());
        File projectDir = new File(rootDir, "data");
        if (!projectDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            projectDir.mkdirs();
        }
        return projectDir.getAbsolutePath();
    }

    /**
     * Opens the single SimpleCache on getMediaDirectory. NoOpCacheEvictor never removes anything,
     * so the cache grows until it is cleared. SimpleCache rejects a second instance on the same
     * folder, so every caller shares this static one.
     */
    public static SimpleCache getMediaCache(Context context) {
        if (diskCache == null) {
            File file = new File(getMediaDirectory());
            NoOpCacheEvictor evictor = new NoOpCacheEvictor();
            diskCache = new SimpleCache(file, evictor, getPreferenceStore(context), null, false, true);
        }
        return diskCache;
    }

    public static DatabaseProvider getPreferenceStore(Context context) {
        if (preferenceStore == null)
            preferenceStore = new ExoDatabaseProvider(context);
        return preferenceStore;
    }

    /**
     * Returns the name of the first readable folder under /storage that is not the primary
     * external storage, or null when there is none. The replace calls remove "/storage/" and any
     * other slashes, so "/storage/1234-ABCD" becomes "1234-ABCD".
     */
    public static String findSdCardPath() {
        String path = null;
        File externalStorage = new File("/storage/");
        // noinspection ConstantConditions
        externalStorageLoop:
        for (File f : externalStorage.listFiles() != null ? externalStorage.listFiles() : new File[0]) {
            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                if (f.isDirectory() && f.canRead()) {
                    path = f.getAbsolutePath();
                    break externalStorageLoop;
                }
            }
        }
        if (path != null)
            path = path
                    .replace("/storage/", "")
                    .replace("/", "");
        return path;
    }

    /**
     * Reads saved.json from cache_path, or from the data folder when cache_path is unset. Gson
     * returns null for empty text, which also happens when the file is missing, and that case
     * becomes an empty SavedMusic. Malformed JSON deletes the file and shows a 10-second snackbar
     * whose action calls restoreSavedMusic.
     */
    public static SavedMusic loadSavedMusic() {
        SavedMusic savedMusic;
        String path = PreferenceManager
                .getDefaultSharedPreferences(appContext)
                .getString("cache_path", getDataDirectory()) + "/saved.json";
        try {
            savedMusic = (SavedMusic) App.readJsonFile(path, SavedMusic.class);
            if (savedMusic == null) {
                savedMusic = new SavedMusic();
            }
        } catch (JsonSyntaxException e) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            final Snackbar snackbar = makeSnackbar(R.string.merge_error, 10000);
            snackbar.setAction(R.string.restore, v -> {
                restoreSavedMusic(appContext);
                if (snackbar.isShown())
                    snackbar.dismiss();
            });
            snackbar.show();
            savedMusic = new SavedMusic();
        }
        return savedMusic;
    }

    public static SharedPreferences getLastPlaylistPreferences(Context context) {
        return context.getSharedPreferences("last_playlist_preferences", Context.MODE_PRIVATE);
    }

    public static String getMimeType(String url) {
        String type = null;
        // Returns null when the URL has no extension the type map knows.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (ext != null) {
            type =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type;
    }

    public static String getMediaDirectory() {
        File rootDir = new File(App.getCacheDirectory());

        File projectDir = new File(rootDir, "media");
        if (!projectDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            projectDir.mkdirs();
        }
        return projectDir.getAbsolutePath();
    }

    public static boolean isDownloadManagerEnabled(final Context context) {
        String downloadManagerPackage = "com.android.providers.downloads";
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // check if enabled
        int s = pm.getApplicationEnabledSetting(downloadManagerPackage);
        // Counts the downloads provider as enabled unless it is in one of the three disabled
        // states. The default state passes.
        return s != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && s != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && s != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    public static void showSnackbar(int message, int length) {
        Snackbar.make(coordinatorLayout, message, length).show();
    }

    public static void expandAppBar(final AppBarLayout appBarLayout, final boolean animate) {
        if (appBarLayout != null)
            appBarLayout.setExpanded(true, animate);
    }

    public static void removeAudioFromSaved(Audio audio) {
        // Relies on Audio.equals to find the entry. The file is rewritten and the active screen
        // refreshed only when the audio was found.
        SavedMusic savedMusic = loadSavedMusic();
        int i = savedMusic.getAudios().indexOf(audio);
        if (i != -1) {
            savedMusic.getAudios().remove(audio);
            App.saveSavedMusic(savedMusic);
            MainActivity.activeCallback.refresh();
        }
    }

    public static String getAccessToken(Context context) {
        // Returns an empty string when no token is stored. setUp treats that as signed out.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("access_token", "");
    }

    public static void removePlaylistFromSaved(Playlist playlist) {
        // Like removeAudioFromSaved, but matches with Playlist.equals and does not refresh the
        // active screen.
        SavedMusic savedMusic = App.loadSavedMusic();
        int i = savedMusic.getPlaylists().indexOf(playlist);
        if (i != -1) {
            savedMusic.getPlaylists().remove(playlist);
            App.saveSavedMusic(savedMusic);
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * True only when all three permissions are granted, recording included.
     */
    public static boolean hasStoragePermissions(Context context) {
        int readPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recordPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
        return readPermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED &&
                recordPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends the lyrics id, or null when there is no audio, with the same token, language and API
     * version as the other calls.
     */
    public static void loadLyrics(Context context, Audio audio) {
        Long id = null;
        if (audio != null)
            id = audio.getLyricsId();
        App.vkApi.getLyrics(id, getAccessToken(context), Locale.getDefault().getLanguage(), getApiVersion()).enqueue(new Callback<LyricsGet>() {
            @Override
            public void onResponse(Call<LyricsGet> call, Response<LyricsGet> response) {

            }

            @Override
            public void onFailure(Call<LyricsGet> call, Throwable t) {

            }
        });
    }

    /**
     * Lets the window draw the status bar background itself instead of using a translucent one. On
     * O and later, the second setSystemUiVisibility replaces the first with both light flags.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setPlayerConnection(PlayerServiceReborn.PlayerBinder playerConnection) {
        App app = (App) App.appContext;
        // Stores the binder only. playerBound is set separately, and getPlayerService checks both.
        app.playerConnection = playerConnection;
    }

    /**
     * Appends oid and aid to the URL so urlKeyMapper gives the same key the player used. The audio
     * counts as cached when the cached bytes equal the stored length: 4,000,000 of 4,000,000
     * returns true. An unknown length gives (-1, 0), which returns false.
     */
    public static boolean isAudioCached(Context context, Audio audio) {
        String url = audio.getUrl() + "&oid=" + audio.getOwnerId() + "&aid=" + audio.getId();
        Uri uri = Uri.parse(url);
        DataSpec request = new DataSpec(uri, 0);
        Pair<Long, Long> result = getCachedLength(request, App.getMediaCache(context), urlKeyMapper);
        return result.first.equals(result.second);
    }

    /**
     * Reads the content length saved in the entry's metadata. When it is C.LENGTH_UNSET, the
     * cached count is reported as 0 without asking the cache; otherwise it counts cached bytes
     * from offset 0 up to that length.
     */
    public static Pair<Long, Long> getCachedLength(DataSpec request, SimpleCache cache, CacheKeyFactory keyFactory) {
        String key = keyFactory.buildCacheKey(request);
        long length = ContentMetadata.getContentLength(cache.getContentMetadata(key));
        long cached = length == C.LENGTH_UNSET ? 0 : cache.getCachedBytes(key, 0, length);
        return new Pair<>(length, cached);
    }

    /**
     * True once the signed-in user's session is set up in this process (see setUp).
     */
    public static boolean isAuthorized;

    public static boolean isSetUp(Context context) {
        // Returns the flag that setUp last set. The context is not used.
        return isAuthorized;
    }

    /**
     * Sets up the signed-in user's session: the user counts as authorized while a token is stored.
     */
    public static void setUp(Context context) {
        isAuthorized = !getAccessToken(context).isEmpty();
    }

    /**
     * Shows the given audio as the user's status (audio.setBroadcast); null clears the status.
     */
    public static void broadcastAudioStatus(Context context, Audio audio) {
        String audioId = null;
        // The id has the form "<owner>_<id>". A null audio sends a null id.
        if (audio != null)
            audioId = String.format("%s_%s", audio.getOwnerId(), audio.getId());
        App.vkApi.setBroadcast(audioId, getAccessToken(context), Locale.getDefault().getLanguage(), getApiVersion()).enqueue(new Callback<LyricsGet>() {
            @Override
            public void onResponse(Call<LyricsGet> call, Response<LyricsGet> response) {

            }

            @Override
            public void onFailure(Call<LyricsGet> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Points the music API at the proxy domain (api_domain) while use_proxy is on, else at the
     * base URL from getUrl. Both settings are written by the menu. An empty domain names no host:
     * the base URL stays.
     */
    public static void applyProxySettings(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String url = getUrl(context);
        if (preferences.getBoolean("use_proxy", false) && !preferences.getString("api_domain", "").isEmpty()) {
            url = Uri.parse(url).buildUpon().encodedAuthority(preferences.getString("api_domain", "")).build().toString();
        }
        // newBuilder keeps the converter and client of the existing retrofit, so initNetwork must
        // have built it first.
        retrofit = retrofit.newBuilder().baseUrl(url).build();
        vkApi = retrofit.create(MusicApi.class);
    }

    public static void setSearchFragment(Context context, SearchFragment searchFragment) {
        App app = (App) context.getApplicationContext();
        app.searchFragment = searchFragment;
    }

    public static void showMessage(String message, int length) {
        Snackbar.make(coordinatorLayout, message, length).show();
    }

    public static void showSnackbarWithAction(int message, int length, int action, View.OnClickListener listener) {
        // The duration is set after creation, so any value works, including a length in
        // milliseconds. Letter spacing on the text is reset to 0 when the text view is found.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(action, listener);
        snackbar.setDuration(length);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        if (textView !=null)
            textView.setLetterSpacing(0f);
        snackbar.show();
    }

    public static Snackbar makeSnackbar(int message, int length) {
        // Built like showSnackbarWithAction but not shown; the caller adds any action and calls
        // show.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setDuration(length);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        if (textView !=null)
            textView.setLetterSpacing(0f);
        return snackbar;
    }

    /**
     * Adds file lengths recursively. A folder that cannot be listed makes listFiles return null,
     * and the caught exception makes that folder count as 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    size += getFolderSize(child);
                }
            } else {
                size = file.length();
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        return size;
    }

    /**
     * Deletes only direct children. File.delete leaves any subfolder that still holds files.
     */
    public static void clearDirectory(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                new File(dir, child).delete();
            }
        }
    }

    /**
     * Picks the unit by the integer part of log base 1024. For 1536, the log is about 1.06, so
     * index 1 and 1536/1024 = 1.5, giving "1.5 " plus units[1]. Zero or negative sizes give "0 "
     * plus units[0]. The units array needs an entry for each index reached.
     */
    public static String formatFileSize(long size, Context context) {
        String[] units = context.getResources().getStringArray(R.array.file_size_units);

        if (size <= 0) {
            return "0 " + units[0];
        }
        double d = size;
        int unitIndex = (int) (Math.log10(d) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(d / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * Returns the animator without starting it. It fades from start to end color over 500 ms,
     * slowing toward the end.
     */
    public static ValueAnimator animateBackgroundColor(View v, @ColorInt int startColor, @ColorInt int endColor) {
        ValueAnimator backgroundColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        backgroundColorAnimator.addUpdateListener(animator -> v.setBackgroundColor((int) animator.getAnimatedValue()));
        backgroundColorAnimator.setInterpolator(new DecelerateInterpolator());
        backgroundColorAnimator.setDuration(500);
        return backgroundColorAnimator;
    }

    public static void collapseAppBar(final AppBarLayout appBarLayout, final boolean animate) {

        if (appBarLayout != null)
            appBarLayout.setExpanded(false, animate);
    }

    /**
     * Opening the stream creates or truncates the file, so createNewFile after it changes nothing.
     * The JSON is written with the platform's default charset, and I/O errors or running out of
     * memory are only printed.
     */
    public static void writeJsonFile(String path, Object object) {
        File file = new File(path);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            Gson gson = new Gson();
            String json = gson.toJson(object);
            file.createNewFile();
            fileOutputStream.write(json.getBytes());
            fileOutputStream.flush();
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * If a plain file occupies the data folder's name, it is removed first. The file is then read
     * line by line with newlines added back. On a read error the text stays empty and Gson returns
     * null, which callers treat as "nothing saved".
     */
    public static Object readJsonFile(String path, Class<?> c) {
        File projectDir = new File(App.getDataDirectory());
        if (projectDir.exists() && !projectDir.isDirectory())
            projectDir.delete();
        File file = new File(path);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        return gson.fromJson(text.toString(), c);
    }

    /**
     * Inserts at the front, so the newest saved audio comes first. An audio already present by
     * equals is not added twice.
     */
    public static void addAudioToSaved(Audio audio) {
        SavedMusic savedMusic = App.loadSavedMusic();
        int i = savedMusic.getAudios().indexOf(audio);
        if (i == -1) {
            savedMusic.getAudios().add(0, audio);
            App.saveSavedMusic(savedMusic);
            MainActivity.activeCallback.refresh();
        }
    }

    public static void saveSavedMusic(SavedMusic savedMusic) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Uses the same cache_path fallback as loadSavedMusic, so both always address the same
        // saved.json.
        writeJsonFile(preferences.getString("cache_path", App.getDataDirectory()) + "/saved.json", savedMusic);
    }

    public static void requestStoragePermissions(Activity activity) {
        // The snackbar can fail when no anchor is attached. The exception is caught so the
        // permission request still goes out.
        try {
            showSnackbar(R.string.storage_permissions, Snackbar.LENGTH_LONG);
        } catch (RuntimeException r) {
            r.printStackTrace();
        }

        // Asks for all three permissions at once with request code 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
    }

    public static boolean playlistFileExists(Playlist playlist) {
        // Builds the same "<owner>_<id>.json" name that restoreSavedMusic recognises as a
        // playlist.
        File file = new File(String.format("%s/%s_%s.json", App.getDataDirectory(), playlist.getOwnerId(), playlist.getId()));
        return file.exists();
    }

    /**
     * Blurs with a fixed radius of 10 and returns the bitmap that createBitmap gave. The
     * RenderScript context is destroyed after each call.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        float BLUR_RADIUS = 10.0f;

        Bitmap inputBitmap = Bitmap.createBitmap(bitmap);

        RenderScript rs = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(inputBitmap);
        rs.destroy();

        return inputBitmap;
    }

    /**
     * Same as blurBitmap but with the caller's radius. ScriptIntrinsicBlur accepts radii above 0
     * and up to 25.
     */
    public static Bitmap blurBitmapWithRadius(Bitmap bitmap, float radius, Context context) {
        Bitmap inputBitmap = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(inputBitmap);
        rs.destroy();
        return inputBitmap;
    }

    /**
     * LightingColorFilter multiplies each color channel by 0x7F/0xFF, about half, which darkens
     * the image. The bitmap is drawn onto itself, so it must be mutable for the Canvas, and the
     * same instance is returned.
     */
    public static Bitmap tintBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(0xFFFF0000);
        paint.setColorFilter(new LightingColorFilter(0xFF7F7F7F, 0x00000000));
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        return bitmap;
    }

    /**
     * Maps each audio to "<owner>_<id>", keeping the list order.
     */
    public static List<String> toIdList(List<Audio> audios) {
        List<String> idList = new ArrayList<>();
        for (Audio audio : audios) {
            idList.add(String.format("%s_%s", audio.getOwnerId(), audio.getId()));
        }
        return idList;
    }

    public static int getThemeColor(Context context, int attrColor) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attrColor, typedValue, true);
        @ColorInt int color;
        // When the attribute points to a color resource, that resource is resolved. Otherwise the
        // attribute's raw data is used as the color.
        if (typedValue.resourceId != 0) {
            color = ContextCompat.getColor(context, typedValue.resourceId);
        } else {
            color = typedValue.data;
        }
        return color;
    }

    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        // One dp is one pixel at 160 dpi. At 480 dpi, 16 dp gives 16 × 3 = 48 px.
        return dp * (r.getDisplayMetrics().densityDpi / 160f);
    }

    public static String getApiVersion() {
        // Sent as the version argument on every music API call made here.
        return "5.91";
    }

    /**
     * Estimates an audio's bitrate in kbps from the response's Content-Length and the track
     * duration, then shows it in a label that fades in.
     */
    public static class BitrateTask extends AsyncTask<Void, Void, Void> {
        public final TextView label;
        public final Audio audio;
        public final Context context;
        public Long bitrate;

        public BitrateTask(final Audio audio, final TextView label, final Context context) {
            this.label = label;
            this.audio = audio;
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                URL url = new URL(audio.getUrl());
                URLConnection urlConnection = url.openConnection();
                // getContentLength makes the connection. For example, 9,600,000 bytes × 8 / 240 s
                // / 1000 gives 320. A zero duration throws ArithmeticException, which is caught,
                // so bitrate stays null.
                bitrate = urlConnection.getContentLength() * 8 / audio.getDuration() / 1000L;
                ((HttpURLConnection) urlConnection).disconnect();
            } catch (IOException | ArithmeticException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The label shows only when a value was computed and is not zero. It fades in from the
            // alpha 0 set in onPreExecute.
            if (bitrate != null && bitrate != 0) {
                label.setVisibility(View.VISIBLE);
                label.setText(String.format(context.getString(R.string.value_kbps), String.valueOf(bitrate)));
                label.animate().alpha(1).setDuration(250).start();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            label.setAlpha(0);
        }
    }

    /**
     * A short message as a toast, for screens where no snackbar anchor may be shown.
     */
    public static void showToast(int message, int length) {
        Toast.makeText(appContext, message, length).show();
    }

    /**
     * Takes literal text instead of a string resource.
     */
    public static void showToast(String message, int length) {
        Toast.makeText(appContext, message, length).show();
    }

    // Members MenuFragment calls.

    /**
     * The open media cache, or null when none is open.
     */
    public static SimpleCache getCacheIndex() {
        return diskCache;
    }

    /**
     * Releases the media cache after its files were deleted, and deletes the index that releasing
     * stores again; getMediaCache opens a fresh one.
     */
    public static void clearCacheIndex(SimpleCache cache) {
        if (cache != null) cache.release();
        // Clears the static only when it holds the same instance that was passed in. This lets
        // getMediaCache open a new cache.
        if (diskCache == cache) diskCache = null;
        // Deletes the media folder's cache files and its index entries in the shared database.
        SimpleCache.delete(new File(getMediaDirectory()), getPreferenceStore(appContext));
    }

    public static void setStatusTrack(Context context, Audio audio) {
        // Same as broadcastAudioStatus.
        broadcastAudioStatus(context, audio);
    }

    /**
     * The service that keeps the status in step with playback (the player service), null while
     * it is not bound.
     */
    public static PlayerServiceReborn getStatusService(Context context) {
        return getPlayerService();
    }

    /**
     * Singular-named aliases that forward to the matching helpers above without adding behavior;
     * the getters after it are aliases too.
     */
    public static boolean hasStoragePermission(Context context) {
        return hasStoragePermissions(context);
    }

    public static void requestStoragePermission(Activity activity) {
        requestStoragePermissions(activity);
    }

    public static String formatSize(long size, Context context) {
        return formatFileSize(size, context);
    }

    public static String getAudioCachePath() {
        return getMediaDirectory();
    }

    public static String getSdCardPath() {
        return findSdCardPath();
    }

    public static String getCacheRoot() {
        return getCacheDirectory();
    }
}
