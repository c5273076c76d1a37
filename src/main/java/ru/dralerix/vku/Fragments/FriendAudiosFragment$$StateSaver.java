/*
 * Saves FriendAudiosFragment's data field into a Bundle as a Serializable under the key "data",
 * and restore reads that key back as a MusicPage. Both use one shared InjectionHelper named after
 * this class with an empty bundler map, so the two keys must stay identical.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.dralerix.vku.Models.MusicPage;

public class FriendAudiosFragment$$StateSaver<T extends FriendAudiosFragment> extends Injector.Object<T>
{
    public static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    public static final InjectionHelper HELPER = new InjectionHelper(FriendAudiosFragment$$StateSaver.class.getName(), BUNDLERS);

    @Override
    public void restore(T fragment, Bundle bundle) {
        fragment.data = (MusicPage) HELPER.getSerializable(bundle, "data");
    }

    @Override
    public void save(T fragment, Bundle bundle) {
        HELPER.putSerializable(bundle, "data", fragment.data);
    }
}
