package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;

import ru.dralerix.vku.Fragments.MenuFragment;

/**
 * Moves the red, green and blue bars of the colour picker to a colour typed as "#RRGGBB". Text that
 * is not such a colour moves nothing.
 */
public class HexColorWatcher implements TextWatcher {
    public final MenuFragment fragment;
    public final SeekBar red, green, blue;

    public HexColorWatcher(MenuFragment fragment, SeekBar red, SeekBar green, SeekBar blue) {
        this.fragment = fragment;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (!text.matches("#[0-9a-fA-F]{6}")) return;
        int color = Color.parseColor(text);
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
    }
}
