/*
 * Writes the @State fields of CarouselLargeShowAll into a Bundle and reads them back for the
 * StateSaver library. save stores the six lists and the catalog reply as serializable values and
 * the two strings as strings. restore reads the same keys and casts each value back to its field
 * type, so a key added to one method must be added to the other under the same name.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CarouselLargeShowAll$$StateSaver
        <T extends ru.dralerix.vku.Fragments.CarouselLargeShowAll>
        extends Injector.Object<T> {
    /**
     * Nothing is put into this map in the code here, so every field goes through the helper's
     * plain put and get methods rather than a custom bundler.
     */
    public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.CarouselLargeShowAll$$StateSaver", BUNDLERS);

    /**
     * Each key equals the field name, and the same names are used by restore below.
     */
    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "audios", target.audios);
        HELPER.putSerializable(state, "data", target.data);
        HELPER.putSerializable(state, "groups", target.groups);
        HELPER.putSerializable(state, "playlists", target.playlists);
        HELPER.putSerializable(state, "profiles", target.profiles);
        HELPER.putString(state, "start_from", target.start_from);
        HELPER.putString(state, "title", target.title);
        HELPER.putSerializable(state, "users", target.users);
    }

    /**
     * The casts are unchecked, so a value stored under one of these keys with another type fails
     * only when the field is later used as a list or reply.
     */
    @Override
    public void restore(T target, Bundle state) {
        target.audios = (java.util.ArrayList<ru.dralerix.vku.Models.Audio>) HELPER.getSerializable(state, "audios");
        target.data = (ru.dralerix.vku.Models.GetCatalogBlockByIdRoot) HELPER.getSerializable(state, "data");
        target.groups = (java.util.ArrayList<ru.dralerix.vku.Models.Group>) HELPER.getSerializable(state, "groups");
        target.playlists = (java.util.ArrayList<ru.dralerix.vku.Models.Playlist>) HELPER.getSerializable(state, "playlists");
        target.profiles = (java.util.ArrayList<ru.dralerix.vku.Models.Profile>) HELPER.getSerializable(state, "profiles");
        target.start_from = HELPER.getString(state, "start_from");
        target.title = HELPER.getString(state, "title");
        target.users = (java.util.ArrayList<ru.dralerix.vku.Models.UserCatalog>) HELPER.getSerializable(state, "users");
    }
}
