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

public class PitchSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerFragment host;

    public final String label;

    public final DecimalFormat pitchFormat;

    public final TextView pitchLabel;

    public final Button toggleButton;

    public PitchSeekBarListener(PlayerFragment host, String label, DecimalFormat pitchFormat,
                                TextView pitchLabel, Button toggleButton) {
        this.host = host;
        this.label = label;
        this.pitchFormat = pitchFormat;
        this.pitchLabel = pitchLabel;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress below 1 is pushed back to 1, so pitch never reaches 0; setProgress calls this
        // listener again with 1, which does the update.
        if (progress < 1) {
            seekBar.setProgress(1);
        } else {
            // Progress is in tenths: 15 gives 1.5x, 10 gives 1.0x.
            final float factor = progress / 10.0f;
            final String labelText = label + String.format(Locale.getDefault(), " - %sx", pitchFormat.format(factor));
            final Spannable spannableText = new SpannableString(labelText);
            final int color = FragmentNavigator.getAttrColor(host.requireContext(), android.R.attr.textColorSecondary);
            // The appended " - " holds the last hyphen, so only the pitch suffix is colored even
            // if the label has hyphens.
            spannableText.setSpan(new ForegroundColorSpan(color), labelText.lastIndexOf("-"), labelText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            pitchLabel.setText(spannableText);
            // Stored under this exact key; readers of the saved pitch must use the same string.
            FragmentNavigator.prefs.edit().putFloat("default_player_pitch", factor).apply();
            PlayerState.refreshPlayer();


            // Exact comparison works because 10 / 10.0f is exactly 1.0f.
            if (factor == 1.0f) {
                toggleButton.animate().alpha(0f).setDuration(250).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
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
                // view.animate() returns the same animator and keeps its listener, so clearing it
                // stops the fade-out's GONE handler firing after this fade-in.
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
