/*
 * Stores the language picked in a spinner into default shared preferences under "lang", then
 * recreates the fragment's activity.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import ru.dralerix.vku.Fragments.MenuFragment;
import ru.dralerix.vku.Helpers.SpinnerFixed;

public class LanguageSpinnerListener implements SpinnerFixed.OnItemSelectedCallback {
    public final MenuFragment fragment;

    public LanguageSpinnerListener(MenuFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemSelectedByUser(AdapterView<?> parent, View view, int position, long id, boolean isChangeListenerSet) {
        if(isChangeListenerSet) {
            // Runs only when the flag is true. Positions 0, 1 and 2 store "system", "ru" and "en";
            // any other position writes nothing but still reaches the recreate below.
            switch (position) {
                case 0:
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so reads after the recreate see the new value.
                    PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putString("lang", "system").apply();
                    break;
                case 1:
                    PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putString("lang", "ru").apply();
                    break;
                case 2:
                    PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putString("lang", "en").apply();
                    break;
            }
            // getActivity() is null when the fragment is detached; in that case only the
            // preference is saved.
            if(fragment.getActivity() != null) {
                fragment.getActivity().recreate();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
