/*
 * Sets the colour picker to the default accent and then saves it. The hex is parsed into a colour,
 * and the three seek bars move to its channels. The uppercase hex goes into the text field before
 * apply is clicked.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import ru.dralerix.vku.Fragments.MenuFragment;

/**
 * Puts the colour picker back to the default accent "3c78f0" and saves it with the picker's apply
 * button.
 */
public class ResetColorClickListener implements View.OnClickListener {
    public static final String DEFAULT_ACCENT = "3c78f0";
    public final MenuFragment fragment;
    public final SeekBar red, green, blue;
    public final EditText hexColor;
    public final Button applyButton;

    public ResetColorClickListener(MenuFragment fragment, SeekBar red, SeekBar green, SeekBar blue, EditText hexColor, Button applyButton) {
        this.fragment = fragment;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.hexColor = hexColor;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View v) {
        // Color.parseColor needs the "#" prefix. Here it yields red 60, green 120 and blue 240
        // (0x3c, 0x78 and 0xf0).
        int color = Color.parseColor("#" + DEFAULT_ACCENT);
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
        hexColor.setText("#" + DEFAULT_ACCENT.toUpperCase());
        // Clicked last, so the apply handler reads the bars and text already reset; saving goes
        // through the same path as a manual apply.
        applyButton.performClick();
    }
}
