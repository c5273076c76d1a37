/*
 * Builds an audio effects panel over the equalizer, bass boost and preset reverb that PlayerState
 * supplies: one slider per equalizer band, a horizontal preset list whose first entry is "Custom",
 * and two rotary controls. The constructor first restores each effect from the settings strings
 * kept in default SharedPreferences, then reads levels back into the widgets, so saved values show
 * when the panel opens. Slider release, preset selection and knob release write the current
 * settings string back under the same keys. When an effect call throws IllegalStateException, the
 * handler fetches a fresh effect from PlayerState into the shared field and carries on with that
 * one.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sdsmdg.harjot.crollerTest.Croller;
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener;

import java.util.ArrayList;

import ru.dralerix.vku.Helpers.SliderLayoutManager;
import ru.dralerix.vku.R;


public class EqualizerView extends LinearLayout {
    /**
     * Kept for the save methods, which reach default SharedPreferences through it, including the
     * static ones that receive the view as an argument.
     */
    public final Context context;
    public final RecyclerView presetList;

    /**
     * These three fields are reassigned from PlayerState whenever a call on them throws
     * IllegalStateException, so later handlers use the replacement.
     */
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public PresetReverb reverb;

    /**
     * Slider positions run from 0 to maxLevel - minLevel, and position p means band level minLevel
     * + p; with a range of -1500 to 1500 the slider max is 3000 and position 1500 is level 0.
     */
    public short minLevel;
    public short maxLevel;

    /**
     * Index equals band number because sliders are added in band order; applyPreset relies on this
     * to pair slider i with band i.
     */
    public ArrayList<SeekBar> bandSliders = new ArrayList<>();

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflate with a non-null root attaches the layout to this view and returns that root,
        // which is why the cast to EqualizerView holds.
        EqualizerView v = (EqualizerView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.equalizer_panel, this);
        this.context = context;

        LinearLayout bandsLayout = v.findViewById(R.id.equalize_bands_container);

        equalizer = PlayerState.getEqualizer();
        bassBoost = PlayerState.getBassBoost();
        reverb = PlayerState.getPresetReverb();

        SharedPreferences cfg = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing or empty string leaves that effect with its current settings; the strings are
        // the Settings.toString() values written by the save methods, which the Settings
        // constructors below parse back.
        String eqRestoreString = cfg.getString("equalizer_preset",null);
        String bassRestoreString = cfg.getString("bass_preset",null);
        String reverbRestoreString = cfg.getString("reverberation_preset",null);

        if(eqRestoreString != null && !eqRestoreString.isEmpty())
            equalizer.setProperties(new Equalizer.Settings(eqRestoreString));
        if(bassRestoreString != null && !bassRestoreString.isEmpty())
            bassBoost.setProperties(new BassBoost.Settings(bassRestoreString));
        if(reverbRestoreString != null && !reverbRestoreString.isEmpty())
            reverb.setProperties(new PresetReverb.Settings(reverbRestoreString));

        minLevel = equalizer.getBandLevelRange()[0];
        maxLevel = equalizer.getBandLevelRange()[1];

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each band gets its own inflated row with the same weight 2, so all rows share the
        // container's space evenly.
        for(short i = 0; i < equalizer.getNumberOfBands(); i++) {
            View gen = inflater.inflate(R.layout.equalizer_band,null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 2;
            gen.setLayoutParams(params);

            TextView frequency = gen.findViewById(R.id.label);
            SeekBar slider = gen.findViewById(R.id.gain);
            bandSliders.add(slider);

            bandsLayout.addView(gen);
            // getCenterFreq reports milliHertz, so integer division by 1000 gives the label, e.g.
            // 60000 becomes 60Hz.
            frequency.setText((equalizer.getCenterFreq(i) / 1000) + "Hz");
            slider.setMax(maxLevel - minLevel);
            slider.setProgress(equalizer.getBandLevel(i) - minLevel);
            slider.setOnSeekBarChangeListener(bandChangeListener);
            // The band index is stored as a boxed short; bandChangeListener casts it back to learn
            // which band to set.
            slider.setTag(i);
        }

        // Entry 0 is always "Custom", so equalizer preset n sits at list position n + 1;
        // applyPreset undoes this offset.
        ArrayList<String> presets = new ArrayList<>();
        presets.add("Custom");
        for(short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presets.add(equalizer.getPresetName(i));
        }

        presetList = v.findViewById(R.id.presets);

        // Side padding: half the screen width minus 40dp
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Example: a 1080 px wide screen at density 2.75 gives 40dp = 110 px, so each side gets
        // 540 - 110 = 430 px.
        int padding = width / 2 - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,context.getResources().getDisplayMetrics());
        presetList.setPadding(padding,0,padding,0);

        SliderLayoutManager llm = new SliderLayoutManager(context);
        // The layout manager passes a list position to applyPreset through this listener; when it
        // does so is decided inside SliderLayoutManager.
        llm.listener = this::applyPreset;

        presetList.setLayoutManager(llm);

        PresetAdapter adapter = new PresetAdapter(presets);
        // Tapping an item only scrolls it into place; any preset change then arrives through the
        // layout manager's listener.
        adapter.clickListener = v1 -> presetList.smoothScrollToPosition(presetList.getChildAdapterPosition(v1));
        presetList.setAdapter(adapter);

        // getCurrentPreset returns -1 when no preset set the bands: the list then shows Custom and
        // the sliders stay editable; otherwise it shows that preset at index + 1 and locks the
        // sliders, since the preset dictates the levels.
        if(equalizer.getCurrentPreset() != (short) -1) {
            presetList.smoothScrollToPosition(equalizer.getCurrentPreset() + 1);
            for(SeekBar stupid : bandSliders)
               stupid.setEnabled(false);
        } else {
            presetList.smoothScrollToPosition(0);
            for(SeekBar stupid : bandSliders)
                stupid.setEnabled(true);
        }

        Croller bassCroller = v.findViewById(R.id.bassBoost);
        Croller reverbCroller = v.findViewById(R.id.reverb);

        // The knobs show the current bass strength and the reverb preset number as their progress.
        bassCroller.setProgress(bassBoost.getProperties().strength);
        reverbCroller.setProgress(reverb.getPreset());

        bassCroller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int i) {
                // Each knob move is applied live but not saved; if the effect throws, a fresh one
                // is fetched and this one move is dropped.
                try {
                    bassBoost.setStrength((short) i);
                } catch (IllegalStateException e) {
                    bassBoost = PlayerState.getBassBoost();
                }
            }

            @Override
            public void onStartTrackingTouch(Croller croller) {

            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
                int progress = croller.getProgress();
                try {
                    // Zero means off: the effect is disabled and its key removed, so the next
                    // construction skips restoring it; any other value enables it and saves its
                    // settings, and PlayerState.onEffectsChanged is told in both cases.
                    if (progress == 0) {
                        bassBoost.setEnabled(false);
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("bass_preset").apply();
                    } else {
                        bassBoost.setEnabled(true);
                        saveBassPreset(EqualizerView.this);
                    }
                    PlayerState.onEffectsChanged(getContext());
                } catch(IllegalStateException e) {
                    bassBoost = PlayerState.getBassBoost();
                }
            }
        });

        reverbCroller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int i) {
                try {
                    // The knob's progress is taken directly as a reverb preset number, applied
                    // live like the bass knob.
                    reverb.setPreset((short) i);
                } catch (IllegalStateException e) {
                    reverb = PlayerState.getPresetReverb();
                }
            }

            @Override
            public void onStartTrackingTouch(Croller croller) {

            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
                int progress = croller.getProgress();
                try {
                    // As with bass, zero disables reverb and removes reverberation_preset;
                    // otherwise reverb is enabled and saved before PlayerState is notified.
                    if (progress == 0) {
                        reverb.setEnabled(false);
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("reverberation_preset").apply();
                    } else {
                        reverb.setEnabled(true);
                        saveReverbPreset(EqualizerView.this);
                    }
                    PlayerState.onEffectsChanged(getContext());
                } catch(IllegalStateException e) {
                    reverb = PlayerState.getPresetReverb();
                }
            }
        });
    }

    /**
     * Called from bandChangeListener when a slider is let go, so band levels are saved once per
     * drag rather than on every move.
     */
    public static void onSliderReleased(EqualizerView view) {
        view.saveEqualizerPreset();
    }

    /**
     * Position 0 unlocks the sliders for manual levels; any other position p selects equalizer
     * preset p - 1, e.g. position 3 uses preset 2, and locks them. Each slider then animates over
     * 250 ms from where it is to its band's new level. On IllegalStateException a fresh equalizer
     * is fetched and the whole call is repeated only if it has control.
     */
    public final void applyPreset(int idx) {
        try {
            // Position 0 is "Custom", the rest map to the equalizer's presets
            if (idx != 0) {
                equalizer.usePreset((short) (idx - 1));
                for(SeekBar s : bandSliders) {
                    s.setEnabled(false);
                }
            } else {
                for(SeekBar s : bandSliders) {
                    s.setEnabled(true);
                }
            }

            for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
                SeekBar popa = bandSliders.get(i);
                popa.setMax(maxLevel - minLevel);
                // The animator drives SeekBar.setProgress, which reports fromUser as false, so
                // bandChangeListener does not write these values back to the equalizer.
                ObjectAnimator jopa = ObjectAnimator.ofInt(popa, "progress", popa.getProgress(), equalizer.getBandLevel(i) - minLevel);
                jopa.setDuration(250);
                jopa.setInterpolator(new DecelerateInterpolator());
                jopa.start();
            }
        } catch (IllegalStateException e) {
            equalizer = PlayerState.getEqualizer();
            if(equalizer.hasControl())
                applyPreset(idx);
        }
        // Runs after the catch as well, so the settings are saved whether or not this attempt
        // succeeded.
        saveEqualizerPreset();
    }

    /**
     * Stores the equalizer's Settings string under equalizer_preset for the constructor to parse
     * back; after an IllegalStateException it retries once with a fresh equalizer, and a second
     * failure propagates to the caller.
     */
    public final void saveEqualizerPreset() {
        SharedPreferences cfg = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            cfg.edit().putString("equalizer_preset", equalizer.getProperties().toString()).apply();
        } catch(IllegalStateException e) {
            equalizer = PlayerState.getEqualizer();
            cfg.edit().putString("equalizer_preset", equalizer.getProperties().toString()).apply();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * band loop attaches it.
     */
    public SeekBar.OnSeekBarChangeListener bandChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            // Only user drags change levels; programmatic updates such as the preset animations
            // are ignored here.
            if(fromUser) {
                short band = (short) seekBar.getTag();
                try {
                    // Example: minLevel -1500 and position 2000 set the band to 500.
                    equalizer.setBandLevel(band, (short) (minLevel + i));
                } catch(IllegalStateException e) {
                    equalizer = PlayerState.getEqualizer();
                    if(equalizer.hasControl())
                        equalizer.setBandLevel(band,(short) (minLevel + i));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onSliderReleased(EqualizerView.this);
        }
    };

    /**
     * Same retry-once pattern as saveEqualizerPreset, storing the bass boost settings under
     * bass_preset.
     */
    public static void saveBassPreset(EqualizerView e) {
        SharedPreferences cfg = PreferenceManager.getDefaultSharedPreferences(e.context);
        try {
            cfg.edit().putString("bass_preset", e.bassBoost.getProperties().toString()).apply();
        } catch(IllegalStateException ise) {
            e.bassBoost = PlayerState.getBassBoost();
            cfg.edit().putString("bass_preset", e.bassBoost.getProperties().toString()).apply();
        }
    }

    /**
     * Stores reverb settings under reverberation_preset, retrying once with a fresh reverb after
     * IllegalStateException.
     */
    public static void saveReverbPreset(EqualizerView e) {
        SharedPreferences cfg = PreferenceManager.getDefaultSharedPreferences(e.context);
        try {
            cfg.edit().putString("reverberation_preset", e.reverb.getProperties().toString()).apply();
        } catch(IllegalStateException ise) {
            e.reverb = PlayerState.getPresetReverb();
            cfg.edit().putString("reverberation_preset", e.reverb.getProperties().toString()).apply();
        }
    }
}
