/*
 * An image view showing one of three badge drawables chosen by BadgeType. setType stores the type
 * and picks the image by ordinal. A long press shows a snackbar with the badge's string. When the
 * view is attached, it sets equal 5 dp start and end margins.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;

public class VerifiedBadgeView extends AppCompatImageView {
    public BadgeType badgeType;

    /**
     * Reads badgeType at press time, so a later setType changes the message shown; returning true
     * consumes the long press.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (badgeType.ordinal()) {
                case 0:
                    App.showSnackbar(R.string.vku, 0);
                    break;
                case 1:
                    App.showSnackbar(R.string.verified, 0);
                    break;
                case 2:
                    App.showSnackbar(R.string.prometheus, 0);
                    break;
            }
            return true;
        }
    };

    public VerifiedBadgeView(Context context, BadgeType badgeType2) {
        super(context);
        // The listener is set before setType, but because it reads the field lazily the order does
        // not matter for a press.
        setOnLongClickListener(this.longClickListener);
        setType(badgeType2);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Expects LinearLayout.LayoutParams whenever params exist; without params the margins are
        // left alone.
        if (getLayoutParams() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            // Unit 1 is COMPLEX_UNIT_DIP, so 5 dp on a density-2.0 screen gives 10 px, with any
            // fraction dropped by the int cast.
            int roundToInt = (int) TypedValue.applyDimension(1, 5.0f, getResources().getDisplayMetrics());
            layoutParams.setMarginStart(roundToInt);
            layoutParams.setMarginEnd(roundToInt);
            setLayoutParams(layoutParams);
        }
    }

    public void setType(BadgeType badgeType2) {
        this.badgeType = badgeType2;
        int i = badgeType2.ordinal();
        if (i == 0) {
            setImageResource(R.drawable.badge_default);
        } else if (i == 1) {
            setImageResource(R.drawable.badge_verified);
        } else if (i == 2) {
            setImageResource(R.drawable.badge_prometheus);
        }
    }

    public enum BadgeType {
        VKU_USER,
        VERIFIED,
        PROMETHEUS
    }
}
