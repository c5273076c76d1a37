/*
 * Handles a seek bar that sets a playback factor. Each progress change becomes a factor of
 * progress divided by 10, which is shown in a label, saved in preferences under key and applied by
 * refreshing the player. A toggle button fades out and is hidden when the factor is exactly 1.0,
 * and fades in otherwise.
 */
package unnamed;

import android.animation.Animator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerFragment host;

    public final String label;

    public final DecimalFormat speedFormat;

    public final TextView speedLabel;

    public final Button toggleButton;

    /** The preference the factor is stored under: the speed's, or the pitch's for the pitch bar. */
    public final String key;

    public SpeedSeekBarListener(PlayerFragment host, String label, DecimalFormat speedFormat,
                                TextView speedLabel, Button toggleButton) {
        // Without an explicit key, the factor is saved under "deafault_player_speed".
        this(host, label, speedFormat, speedLabel, toggleButton, "deafault_player_speed");
    }

    public SpeedSeekBarListener(PlayerFragment host, String label, DecimalFormat speedFormat,
                                TextView speedLabel, Button toggleButton, String key) {
        this.key = key;
        this.host = host;
        this.label = label;
        this.speedFormat = speedFormat;
        this.speedLabel = speedLabel;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress < 1) {
            // Progress 0 is pushed back to 1, which calls onProgressChanged again with 1, so the
            // smallest stored factor is 0.1.
            seekBar.setProgress(1);
        } else {
            // Progress 15 gives a factor of 1.5 and, with a format that prints 1.5, the label
            // reads "<label> - 1.5x".
            final float factor = progress / 10.0f;
            final String labelText = label + String.format(Locale.getDefault(), " - %sx", speedFormat.format(factor));
            final Spannable spannableText = new SpannableString(labelText);
            final int color = FragmentNavigator.getAttrColor(host.requireContext(), android.R.attr.textColorSecondary);
            // The span runs from the last hyphen, the one appended above, to the end, so only "-
            // 1.5x" takes the secondary text color.
            spannableText.setSpan(new ForegroundColorSpan(color), labelText.lastIndexOf("-"), labelText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            speedLabel.setText(spannableText);
            // apply updates the in-memory preference at once and writes to disk later, so
            // refreshPlayer already sees the new factor.
            FragmentNavigator.prefs.edit().putFloat(key, factor).apply();
            PlayerState.refreshPlayer();


            // Exact comparison is reliable here because 10 / 10.0f yields exactly 1.0f.
            if (factor == 1.0f) {
                toggleButton.animate().alpha(0f).setDuration(250).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The button becomes GONE only when the fade-out ends.
                        toggleButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            } else {
                // Clearing the listener stops an earlier fade-out's end callback from hiding the
                // button after it is shown again.
                toggleButton.animate().alpha(1f).setDuration(250).setListener(null).start();
                toggleButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
