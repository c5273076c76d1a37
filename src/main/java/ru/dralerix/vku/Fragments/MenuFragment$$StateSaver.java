/*
 * Copies the six boolean view-state fields of a MenuFragment into a Bundle in save and back onto
 * the fragment in restore. Each value is stored under a key spelled exactly like its field name.
 * The key string in save and the one in restore must stay identical for each field, or that field
 * comes back without its saved value.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MenuFragment$$StateSaver<T extends MenuFragment> extends Injector.Object<T> {

    /**
     * Holds no entries: every field handled here is a plain boolean that HELPER stores directly,
     * so no custom bundler is needed.
     */
    public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.MenuFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // Overwrites the fragment's fields with the bundle values, so this must run before
        // MenuFragment reads them to rebuild its sections.
        target.appbarState = HELPER.getBoolean(state, "appbarState");
		target.cache_expanded = HELPER.getBoolean(state, "cache_expanded");
		target.interface_expanded = HELPER.getBoolean(state, "interface_expanded");
		target.player_expanded = HELPER.getBoolean(state, "player_expanded");
		target.proxy_expanded = HELPER.getBoolean(state, "proxy_expanded");
		target.updates_expanded = HELPER.getBoolean(state, "updates_expanded");
    }

    @Override
    public void save(T target, Bundle state) {
		HELPER.putBoolean(state, "appbarState", target.appbarState);
		HELPER.putBoolean(state, "cache_expanded", target.cache_expanded);
		HELPER.putBoolean(state, "interface_expanded", target.interface_expanded);
		HELPER.putBoolean(state, "player_expanded", target.player_expanded);
		HELPER.putBoolean(state, "proxy_expanded", target.proxy_expanded);
		HELPER.putBoolean(state, "updates_expanded", target.updates_expanded);
    }

}
