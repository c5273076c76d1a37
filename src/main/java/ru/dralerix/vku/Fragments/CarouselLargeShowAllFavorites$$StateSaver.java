/*
 * Writes the @State fields of CarouselLargeShowAllFavorites into a Bundle and reads them back for
 * the StateSaver library. save stores the user id and playlist total as boxed longs and the four
 * lists as serializable values. restore reads the same keys with matching getters and casts them
 * back, so the keys and types of both methods must stay in step.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CarouselLargeShowAllFavorites$$StateSaver
        <T extends ru.dralerix.vku.Fragments.CarouselLargeShowAllFavorites>
        extends Injector.Object<T> {
    /**
     * Nothing is added to this map in the code here, so each field uses the helper's built-in put
     * and get methods.
     */
    public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.CarouselLargeShowAllFavorites$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        // Boxed-long calls are used because both fields are Long objects that may still be null,
        // such as allPlaylistCount before any reply.
        HELPER.putBoxedLong(state, "UID", target.UID);
        HELPER.putBoxedLong(state, "allPlaylistCount", target.allPlaylistCount);
        HELPER.putSerializable(state, "groups", target.groups);
        HELPER.putSerializable(state, "playlists", target.playlists);
        HELPER.putSerializable(state, "profiles", target.profiles);
        HELPER.putSerializable(state, "users", target.users);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.UID = (java.lang.Long) HELPER.getBoxedLong(state, "UID");
        target.allPlaylistCount = (java.lang.Long) HELPER.getBoxedLong(state, "allPlaylistCount");
        target.groups = (java.util.ArrayList<ru.dralerix.vku.Models.Group>) HELPER.getSerializable(state, "groups");
        target.playlists = (java.util.ArrayList<ru.dralerix.vku.Models.Playlist>) HELPER.getSerializable(state, "playlists");
        target.profiles = (java.util.ArrayList<ru.dralerix.vku.Models.Profile>) HELPER.getSerializable(state, "profiles");
        target.users = (java.util.ArrayList<ru.dralerix.vku.Models.UserCatalog>) HELPER.getSerializable(state, "users");
    }
}
