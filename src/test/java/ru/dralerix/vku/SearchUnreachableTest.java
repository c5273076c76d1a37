/*
 * Before the class runs, points the app's API URL property at a local port where nothing listens,
 * and afterwards points it back at Host.SERVER. With no replies, the trends load and a typed
 * search must each show their error text, and the fragment must end with no response and no
 * spinner.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.Host;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.dralerix.vku.Fragments.SearchFragment;

/** The device has no connection: the setting points the app at a port where nothing answers. */
public class SearchUnreachableTest extends AppTest {
    @BeforeClass
    public static void unreachable() throws Exception {
        // Port 0 gives a free port; the socket closes when the try ends, so connections to that
        // port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("vku.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/method/");
        }
    }

    @AfterClass
    public static void reachable() {
        // Restores the address so later test classes in the same JVM reach the server again.
        System.setProperty("vku.api.url", Host.SERVER + "/method/");
    }

    @Test
    public void failedRequestsShowTheLoadErrors() throws Exception {
        Activity activity = SearchTest.searchTab();
        assertTrue(SearchTest.shows(activity, "Error while loading trends"));
        SearchFragment trends = (SearchFragment) SearchTest.fragment(activity);
        assertNull(trends.response);
        assertTrue(!trends.refreshLayout.isRefreshing());
        SearchTest.search(activity, "lantern");
        assertTrue(SearchTest.shows(activity, "Error while searching"));
    }
}
