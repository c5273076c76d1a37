/*
 * Writes the catalog and the saved RecyclerView state of a MainFragment into a Bundle and reads
 * them back. catalog is stored as Serializable and recyclerState as Parcelable, and the keys must
 * match in save and restore.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * With an empty BUNDLERS map, HELPER uses only the plain Serializable and Parcelable accessors.
 */
public class MainFragment$$StateSaver<T extends MainFragment> extends Injector.Object<T> {
  public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.MainFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    target.catalog = HELPER.getSerializable(state, "catalog");
    // recyclerState comes back as a Parcelable, matching how save wrote it.
    target.recyclerState = HELPER.getParcelable(state, "recyclerState");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "catalog", target.catalog);
    HELPER.putParcelable(state, "recyclerState", target.recyclerState);
  }
}
