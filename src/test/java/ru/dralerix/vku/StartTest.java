/*
 * Starting already signed in must open My music with the user's tracks, checked by finding
 * "Kitchen Jam".
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void signedInStartShowsMyMusic() throws Exception {
        assertNotNull(find(waitFor(start(), "Demo Tape").getWindow().getDecorView(), "Kitchen Jam"));
    }
}
