/*
 * Copies SearchFragment's response and toolbarState into and out of a Bundle so both survive
 * recreation. save and restore must use the same keys, "response" and "toolbarState", or a
 * restored field comes back empty.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SearchFragment$$StateSaver<T extends SearchFragment> extends Injector.Object<T> {
    /**
     * No custom bundlers are registered in this class; the map is only handed to HELPER.
     */
    public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap();
    public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.SearchFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.response = HELPER.getSerializable(state, "response");
        target.toolbarState = HELPER.getBoolean(state, "toolbarState");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "response", target.response);
        HELPER.putBoolean(state, "toolbarState", target.toolbarState);
    }
}
