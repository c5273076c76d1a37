/*
 * Radio button that can tint itself from Material theme colors. The constructor wraps the context
 * with any Material theme overlay and reads the useMaterialThemeColors attribute. On attach, or
 * when setUseMaterialThemeColors is called, it builds a tint list for the four enabled and checked
 * combinations once, caches it, and sets it as the button tint.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class MaterialRadioButton extends AppCompatRadioButton {
   public static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
   /**
    * Each row is one enabled/checked combination, and a negative attribute means that state is
    * off; the order must match the colors array indices below.
    */
   public static final int[][] COLOR_STATES = {{android.R.attr.state_enabled, android.R.attr.state_checked},
           {android.R.attr.state_enabled, -android.R.attr.state_checked},
           {-android.R.attr.state_enabled, android.R.attr.state_checked},
           {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
   public ColorStateList tintList;
   public boolean useMaterialThemeColors;

   public MaterialRadioButton(Context context, AttributeSet attrs) {
      super(MaterialThemeOverlay.createThemedContext(context, attrs, R.attr.radioButtonStyle, DEF_STYLE_RES), attrs, R.attr.radioButtonStyle);
      // Uses the themed wrapper from super, so attributes resolve against the overlay theme and
      // not the caller's context.
      context = this.getContext();
      TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, DEF_STYLE_RES);
      // Defaults to false when the attribute is absent.
      this.useMaterialThemeColors = array.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
      array.recycle();
   }

   private ColorStateList getMaterialThemeColorsTintList() {
      // Built only once, so colors read here stay as they were on first use even if the theme
      // changes afterwards.
      if (this.tintList == null) {
         int controlActivatedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
         int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
         int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
         int[] colors = new int[COLOR_STATES.length];
         // Enabled and checked uses the full activated color, while the other rows blend onSurface
         // over surface at 54% for unchecked and 38% for disabled.
         colors[0] = MaterialColors.layer(colorSurface, controlActivatedColor, 1.0F);
         colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
         colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
         colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
         this.tintList = new ColorStateList(COLOR_STATES, colors);
      }
      return this.tintList;
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Applies the Material tint only when no tint is already set, so a tint from XML or code
      // wins.
      if (this.useMaterialThemeColors && getButtonTintList() == null) {
         this.setUseMaterialThemeColors(true);
      }
   }

   public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
      this.useMaterialThemeColors = useMaterialThemeColors;
      if (useMaterialThemeColors) {
         ColorStateList tintList = this.getMaterialThemeColorsTintList();
         setButtonTintList(tintList);
      } else {
         // Turning the option off clears the tint to null and does not restore any earlier tint.
         setButtonTintList(null);
      }

   }
}
