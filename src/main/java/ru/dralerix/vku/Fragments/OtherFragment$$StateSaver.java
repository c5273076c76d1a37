/*
 * Saves and restores OtherFragment's profile response. save writes the data field into the Bundle
 * as a Serializable under key "data", and restore casts that entry back to UsersGet, so both
 * methods must use the same key.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.dralerix.vku.Models.UsersGet;

public class OtherFragment$$StateSaver<T extends OtherFragment> extends Injector.Object<T> {

  public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.OtherFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "data", target.data);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.data = (UsersGet) HELPER.getSerializable(state, "data");
  }

}
