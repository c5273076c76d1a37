/*
 * Keeps a colour preview and a hex text field in step with three red, green and blue seek bars.
 * Every change on any bar rebuilds the colour from all three bars' current progress.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import ru.dralerix.vku.Fragments.MenuFragment;

public class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final MenuFragment fragment;
	public final SeekBar redBar;
	public final SeekBar greenBar;
	public final SeekBar blueBar;
	public final View preview;
	public final EditText hexText;

	public ColorSeekBarListener(MenuFragment fragment, SeekBar redBar, SeekBar greenBar, SeekBar blueBar, View preview, EditText hexText) {
		this.fragment = fragment;
		this.redBar = redBar;
		this.greenBar = greenBar;
		this.blueBar = blueBar;
		this.preview = preview;
		this.hexText = hexText;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The result of toHexColor must form a string Color.parseColor accepts, such as "#RRGGBB".
		// Otherwise parseColor throws IllegalArgumentException.
		final StringBuilder hexColor = new StringBuilder("#");
		hexColor.append(fragment.toHexColor(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));

		preview.setBackgroundColor(Color.parseColor(hexColor.toString()));
		// Only the displayed text is upper-cased; the preview was already set from the same
		// string.
		hexText.setText(hexColor.toString().toUpperCase());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
