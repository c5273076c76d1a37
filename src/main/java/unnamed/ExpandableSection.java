package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A settings section whose body opens and closes when its title is tapped; the arrow turns to show
 * the state. It starts closed.
 */
public class ExpandableSection {
    public final LinearLayout title;
    public final LinearLayout body;
    public final ImageView arrow;
    public boolean expanded;

    public ExpandableSection(LinearLayout title, LinearLayout body, ImageView arrow) {
        this.title = title;
        this.body = body;
        this.arrow = arrow;
        body.setVisibility(View.GONE);
        arrow.setRotation(0f);
        title.setOnClickListener(v -> toggle());
    }

    public void toggle() {
        expanded = !expanded;
        body.setVisibility(expanded ? View.VISIBLE : View.GONE);
        arrow.animate().rotation(expanded ? 180f : 0f).setDuration(150).start();
    }
}
