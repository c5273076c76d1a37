/*
 * The start: `mvn -B test -Dtest=Start`. Starts the stand-in server, launches the launcher activity named in the
 * manifest under Robolectric, advances its clock as a device would and saves what shows to target/screens/start.png.
 * With -Dvku.login=... -Dvku.password=... it types them into the sign-in screen, if that shows, and taps sign in.
 * The screenshot waits (20 s at most) for the covers on screen to arrive and fade in.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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
        Activity shown = activity;
        activity = Host.run(activity, 20000, () -> coversArrived(shown.getWindow().getDecorView()));
        // a first draw starts each cover's fade-in (300 ms), which the host's clock then runs, as a device's frames would
        Host.screenshot(activity, "start");
        long drawn = SystemClock.uptimeMillis();
        activity = Host.run(activity, 5000, () -> SystemClock.uptimeMillis() >= drawn + 500);
        System.out.println("start: showing " + activity.getClass().getName() + ", screenshot "
                + Host.screenshot(activity, "start"));
    }

    /** True once every cover on screen that asked for an image has it, or has failed to get it. */
    private static boolean coversArrived(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!coversArrived(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return !(view instanceof SimpleDraweeView) || !view.isShown() || ((SimpleDraweeView) view).getController() == null
                || ((SimpleDraweeView) view).getHierarchy().hasImage()
                || ReflectionHelpers.<Boolean>getField(((SimpleDraweeView) view).getController(), "mHasFetchFailed");
    }
}
