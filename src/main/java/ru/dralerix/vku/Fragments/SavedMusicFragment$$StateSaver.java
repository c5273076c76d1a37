/*
 * Saves and restores SavedMusicFragment's app bar flag. save writes toolbarState into the Bundle
 * as a boolean under key "toolbarState", and restore reads it back, so the expanded or collapsed
 * app bar can be reapplied after recreation.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SavedMusicFragment$$StateSaver<T extends SavedMusicFragment> extends Injector.Object<T> {

  public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.SavedMusicFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "toolbarState", target.toolbarState);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.toolbarState = HELPER.getBoolean(state, "toolbarState");
  }

}
