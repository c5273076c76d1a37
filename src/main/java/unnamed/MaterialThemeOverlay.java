/*
 * Wraps a view's context in the theme named by its materialThemeOverlay attribute, read from the
 * view's attributes or default style. When the overlay is absent, or the context is already a
 * ContextThemeWrapper with that exact theme, the same context is returned. Otherwise the view's
 * own android:theme or app theme is reapplied on top with force enabled, so a theme set on the
 * view still overrides the overlay.
 */
package unnamed;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class MaterialThemeOverlay {
   public static final int[] THEME_ATTRS;
   public static final int[] OVERLAY_ATTRS;

   public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray overlayArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
      // A result of 0 means no overlay is set.
      int overlayId = overlayArray.getResourceId(0, 0);
      overlayArray.recycle();
      boolean alreadyThemed;
      if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayId) {
         alreadyThemed = true;
      } else {
         alreadyThemed = false;
      }

      if (overlayId != 0 && !alreadyThemed) {
         ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
         TypedArray themeArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
         // Indexes 0 and 1 follow the order of THEME_ATTRS.
         int androidTheme = themeArray.getResourceId(0, 0);
         int appTheme = themeArray.getResourceId(1, 0);
         themeArray.recycle();
         // android:theme wins over the app theme attribute
         if (androidTheme != 0) {
            appTheme = androidTheme;
         }

         if (appTheme != 0) {
            wrapper.getTheme().applyStyle(appTheme, true);
         }

         return wrapper;
      } else {
         return context;
      }
   }

   public MaterialThemeOverlay() {
   }

   static {
      THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
      OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};

   }
}
