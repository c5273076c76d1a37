/*
 * Writes the groups and groupsGet fields of a GroupsFragment into a Bundle and reads them back,
 * using keys that match the field names. A renamed field needs both save and restore changed
 * together.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * BUNDLERS is left empty, so HELPER stores both fields as plain Serializable values under this
 * class's name.
 */
public class GroupsFragment$$StateSaver<T extends GroupsFragment> extends Injector.Object<T> {
  public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  public static final InjectionHelper HELPER = new InjectionHelper("ru.dralerix.vku.Fragments.GroupsFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Each restored value replaces the field outright, including the initial empty groups list.
    target.groups = HELPER.getSerializable(state, "groups");
    target.groupsGet = HELPER.getSerializable(state, "groupsGet");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "groups", target.groups);
    HELPER.putSerializable(state, "groupsGet", target.groupsGet);
  }
}
