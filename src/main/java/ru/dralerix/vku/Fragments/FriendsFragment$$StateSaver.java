/*
 * Writes the friends and friendsGet fields of a FriendsFragment into a Bundle and reads them back,
 * using keys equal to the field names. save and restore must use the same keys, so renaming a
 * field means changing both methods.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * HELPER is registered under this class's name with BUNDLERS, which stays empty, so both fields go
 * through plain Serializable storage.
 */
public class FriendsFragment$$StateSaver<T extends FriendsFragment> extends Injector.Object<T> {
  public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.FriendsFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A missing key yields whatever the helper returns for it, and that value overwrites the
    // field's initial empty list.
    target.friends = HELPER.getSerializable(state, "friends");
    target.friendsGet = HELPER.getSerializable(state, "friendsGet");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "friends", target.friends);
    HELPER.putSerializable(state, "friendsGet", target.friendsGet);
  }
}
