package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import ru.dralerix.vku.Fragments.MenuFragment;
import ru.dralerix.vku.Helpers.SpinnerFixed;

/**
 * Stores the theme picked in the settings spinner as "theme_mode" (its position: 0 system, 1 night,
 * 2 day), sets "dark_theme" from it (system: the system's current night mode), which MainActivity.applyTheme reads,
 * and recreates the activity to apply it. Selections not made by the user are ignored.
 */
public class ThemeSpinnerListener implements SpinnerFixed.OnItemSelectedCallback {
    public final MenuFragment fragment;

    public ThemeSpinnerListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelectedByUser(AdapterView<?> parent, View view, int position, long id, boolean userInput) {
        if (!userInput || position == FragmentNavigator.getThemeMode()) return;
        int system = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        FragmentNavigator.prefs.edit().putInt("theme_mode", position)
                .putBoolean("dark_theme", position == 1 || position == 0 && system == Configuration.UI_MODE_NIGHT_YES).apply();
        if (fragment.getActivity() != null) fragment.getActivity().recreate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
