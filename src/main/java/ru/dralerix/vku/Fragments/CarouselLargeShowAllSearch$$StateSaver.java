/*
 * Copies the fragment's @State fields into a Bundle and back through the android-state
 * InjectionHelper, one key per field. save writes ten entries, the lists and model objects as
 * Serializable and the two strings as strings. restore reads the same ten keys and casts them back
 * onto the target, so the key strings in the two methods must stay identical.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.ArrayList;
import java.util.HashMap;

import ru.dralerix.vku.Models.GetCatalogBlockByIdRootSearch;
import ru.dralerix.vku.Models.Playlist;

/**
 * The type parameter lets the same saver serve CarouselLargeShowAllSearch and any subclass, since
 * it only touches fields declared there.
 */
public class CarouselLargeShowAllSearch$$StateSaver<T extends CarouselLargeShowAllSearch>
    extends Injector.Object<T>
  {
  public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * Built with this class's name and the BUNDLERS map, which no line here fills, so no field uses
   * a custom Bundler.
   */
  public static final InjectionHelper HELPER = new InjectionHelper(CarouselLargeShowAllSearch$$StateSaver.class.getName(), BUNDLERS);

  /**
   * Raw ArrayList casts drop element types, which is why unchecked warnings are suppressed; each
   * value comes back under the key save used for it.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void restore(T target, Bundle state)
  {
    target.artists = (ArrayList) HELPER.getSerializable(state, "artists");
    target.audios = (ArrayList) HELPER.getSerializable(state, "audios");
    target.data = (GetCatalogBlockByIdRootSearch) HELPER.getSerializable(state, "data");
    target.groups = (ArrayList) HELPER.getSerializable(state, "groups");
    target.playlists = (ArrayList) HELPER.getSerializable(state, "playlists");
    target.profiles = (ArrayList) HELPER.getSerializable(state, "profiles");
    target.singlePlaylist = (Playlist) HELPER.getSerializable(state, "singlePlaylist");
    target.start_from = HELPER.getString(state, "start_from");
    target.title = HELPER.getString(state, "title");
    target.users = (ArrayList) HELPER.getSerializable(state, "users");
  }

  /**
   * Every field goes in whether null or not; the strings use putString and everything else is
   * passed as a Serializable.
   */
  @Override
  public void save(T target, Bundle state)
  {
    HELPER.putSerializable(state, "artists", target.artists);
    HELPER.putSerializable(state, "audios", target.audios);
    HELPER.putSerializable(state, "data", target.data);
    HELPER.putSerializable(state, "groups", target.groups);
    HELPER.putSerializable(state, "playlists", target.playlists);
    HELPER.putSerializable(state, "profiles", target.profiles);
    HELPER.putSerializable(state, "singlePlaylist", target.singlePlaylist);
    HELPER.putString(state, "start_from", target.start_from);
    HELPER.putString(state, "title", target.title);
    HELPER.putSerializable(state, "users", target.users);
  }
}
