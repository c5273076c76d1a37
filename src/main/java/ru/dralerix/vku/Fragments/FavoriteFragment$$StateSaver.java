/*
 * Saves FavoriteFragment's audioGet field into a Bundle as a Serializable under the key
 * "audioGet", and restore reads the same key back and casts it to MusicPage. Both go through one
 * shared InjectionHelper built from this class's name and an empty bundler map, so save and
 * restore must keep using the same key for the page to survive recreation.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.dralerix.vku.Models.MusicPage;

public class FavoriteFragment$$StateSaver<T extends FavoriteFragment> extends Injector.Object<T>
{
    public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    public static final InjectionHelper HELPER = new InjectionHelper(FavoriteFragment$$StateSaver.class.getName(), BUNDLERS);

    @Override
    public void restore(T fragment, Bundle bundle) {
        fragment.audioGet = (MusicPage) HELPER.getSerializable(bundle, "audioGet");
    }

    @Override
    public void save(T fragment, Bundle bundle) {
        HELPER.putSerializable(bundle, "audioGet", fragment.audioGet);
    }
}
