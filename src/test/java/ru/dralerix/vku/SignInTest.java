/*
 * Drives the sign-in screen from a fresh launch through the inherited launch and signIn helpers. A
 * correct login must reach the main screen, store the returned token under access_token in the
 * default preferences, and list the user's tracks. A wrong password must keep the login screen
 * with a visible error text, store no token, and keep the password out of every OkHttp log line.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ru.dralerix.vku.Activities.LoginActivity;
import ru.dralerix.vku.Activities.MainActivity;

public class SignInTest extends AppTest {
    @Test
    public void firstStartSignsInAndListsTheUsersTracks() throws Exception {
        Activity activity = launch();
        assertTrue("sign-in screen first", activity instanceof LoginActivity);
        activity = signIn(activity, LOGIN, PASSWORD);
        assertTrue(activity instanceof MainActivity);
        assertEquals(TOKEN, PreferenceManager.getDefaultSharedPreferences(activity).getString("access_token", null));
        // The track list fills in after the main screen opens, so the test waits for the "Demo
        // Tape" row before searching the decor view for it.
        assertNotNull("my music lists the user's tracks", find(waitFor(activity, "Demo Tape").getWindow().getDecorView(), "Demo Tape"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        Activity activity = signIn(launch(), LOGIN, "wrong!again");
        assertTrue(activity instanceof LoginActivity);
        TextView error = activity.findViewById(R.id.login_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().length() > 0);
        // A failed sign-in must leave the access_token preference absent, not an empty or partial
        // value.
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(activity).getString("access_token", null));
        // Only the "again" tail is searched for: the "!" could be percent-encoded in a logged form
        // body, so the whole password might not appear literally even when it is logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp")) {
            assertFalse("the logged request hides the password: " + item.msg, item.msg.contains("again"));
        }
    }
}
