/*
 * Checks that App.loadLyrics sends audio.getLyrics with the track's lyrics_id and the test token,
 * as seen in the server's /__requests log.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.InputStreamReader;
import java.net.URL;

import org.junit.Test;

import ru.dralerix.vku.Models.Audio;

public class LyricsTest extends AppTest {
    @Test
    public void loadLyricsAsksForTheTracksLyricsId() throws Exception {
        Activity activity = start();
        // Gson builds the Audio from API field names, and lyrics_id 501 is the value askedFor
        // looks for.
        Audio lowTide = new Gson().fromJson("{\"owner_id\":-1,\"id\":3,\"artist\":\"The Lanterns\",\"title\":\"Low Tide\",\"lyrics_id\":501}", Audio.class);
        App.loadLyrics(activity, lowTide);
        Host.run(activity, 5000, () -> askedFor("501"));
        assertTrue(askedFor("501"));
    }

    /** Whether the server was asked audio.getLyrics for the id with the user's token. */
    private static boolean askedFor(String lyricsId) {
        try (InputStreamReader in = new InputStreamReader(new URL(Host.SERVER + "/__requests").openStream(), "UTF-8")) {
            // Scans the whole log, so any matching call, early or late, counts.
            for (JsonElement r : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject request = r.getAsJsonObject();
                JsonObject params = request.getAsJsonObject("params");
                if (request.get("path").getAsString().equals("/method/audio.getLyrics")
                        && params.has("lyrics_id") && params.get("lyrics_id").getAsString().equals(lyricsId)
                        && params.has("access_token") && params.get("access_token").getAsString().equals(TOKEN)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // I/O and parse failures become unchecked so the method can be called from the
            // Host.run condition lambda.
            throw new RuntimeException(e);
        }
    }
}
