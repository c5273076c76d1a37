/*
 * Animatable property that fades every direct child of a ViewGroup together. The last value is
 * kept in a view tag so reads return what was set.
 */
package unnamed;

import com.google.android.material.R;

import android.util.Property;
import android.view.ViewGroup;

/** A {@link Property} that applies an alpha value to all direct children of a ViewGroup. */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup object) {
        Float tag = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group that was never set reads as fully opaque (1f).
        return tag != null ? tag : 1f;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        float alpha = value;
        object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        int childCount = object.getChildCount();
        // Only children present at this call are changed. Views added later keep their own alpha
        // until the next set.
        for (int i = 0; i < childCount; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }
}
