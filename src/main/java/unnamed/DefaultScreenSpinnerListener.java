package unnamed;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import ru.dralerix.vku.Fragments.MenuFragment;
import ru.dralerix.vku.Helpers.SpinnerFixed;

/**
 * Stores the screen shown at start, "default_screen", as the spinner position plus one. Selections
 * not made by the user are ignored.
 */
public class DefaultScreenSpinnerListener implements SpinnerFixed.OnItemSelectedCallback {
    public final MenuFragment fragment;

    public DefaultScreenSpinnerListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelectedByUser(AdapterView<?> parent, View view, int position, long id, boolean userInput) {
        if (!userInput || fragment.getContext() == null) return;
        PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putInt("default_screen", position + 1).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
