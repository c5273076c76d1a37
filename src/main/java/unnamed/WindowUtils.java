package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Small helpers shared by the dialogs and the path builders.
 */
public class WindowUtils {

    /**
     * Fills the window background with color; 0 makes it transparent, so a dialog's own rounded
     * layout shows without the default frame.
     */
    public static void setBackgroundColor(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Length of the text of value plus extra: the capacity a builder needs for it and a separator.
     */
    public static int computeOffset(Object value, int extra) {
        return String.valueOf(value).length() + extra;
    }
}
