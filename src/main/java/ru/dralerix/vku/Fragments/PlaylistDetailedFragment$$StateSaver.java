/*
 * Saves and restores PlaylistDetailedFragment's loaded playlist response. save puts the data field
 * into the Bundle as a Serializable under key "data", and restore casts it back to GetPlaylist, so
 * a restored response that holds audios lets the fragment skip reloading.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.dralerix.vku.Models.GetPlaylist;

public class PlaylistDetailedFragment$$StateSaver<T extends PlaylistDetailedFragment> extends Injector.Object<T> {

  public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.PlaylistDetailedFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "data", target.data);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.data = (GetPlaylist) HELPER.getSerializable(state, "data");
  }

}
