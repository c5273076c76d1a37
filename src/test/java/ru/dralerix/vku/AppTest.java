package ru.dralerix.vku;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import host.Host;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.dralerix.vku.Activities.MainActivity;

/** Runs the app as the start does: the stand-in server, the launcher activity, a user's taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    public static final String LOGIN = "user@example.org";
    public static final String PASSWORD = "secret1";
    public static final String TOKEN = "vku-token-1001";
    public static final long USER_ID = 1001;

    @BeforeClass
    public static void host() throws Exception {
        Host.prepare();
    }

    /**
     * The run's process ends with the test: its services end (Host.end), and the next App builds its HTTP client from
     * a new builder, as in a new process (the static builder would otherwise keep every run's interceptors, each
     * sleeping 170 ms per request).
     */
    @After
    public void endProcess() {
        Host.end();
        App.httpClientBuilder = new OkHttpClient.Builder();
    }

    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return Host.run(Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), 300);
    }

    public static Activity signIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        View error = login.findViewById(R.id.login_error);
        return Host.run(login, 20000, () -> login.isFinishing() || error.isShown());
    }

    /** Launches the app as the stand-in's user, signed in before (the token stored): MainActivity on its default screen. */
    public static MainActivity start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", TOKEN).putLong("user_id", USER_ID).apply();
        return (MainActivity) launch();
    }

    /** Advances the clock until the text shows in the activity (or 20 s pass). */
    public static Activity waitFor(Activity activity, String text) throws Exception {
        return Host.run(activity, 20000, () -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
