/*
 * The start: `mvn -B test -Dtest=Start`. Starts the stand-in server, launches the launcher activity named in the
 * manifest under Robolectric, advances its clock as a device would and saves what shows to target/screens/start.png.
 * With -Dvku.login=... -Dvku.password=... it types them into the sign-in screen, if that shows, and taps sign in.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.dralerix.vku.Activities.LoginActivity;
import ru.dralerix.vku.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @BeforeClass
    public static void host() throws Exception {
        Host.prepare();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.mediaSessions();
        Activity activity = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        activity = Host.run(activity, 2000);
        String login = System.getProperty("vku.login");
        if (login != null && activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.login)).setText(login);
            ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("vku.password", ""));
            activity.findViewById(R.id.sign_in_button).performClick();
            activity = Host.run(activity, 4000);
        }
        System.out.println("start: showing " + activity.getClass().getName() + ", screenshot "
                + Host.screenshot(activity, "start"));
    }
}
