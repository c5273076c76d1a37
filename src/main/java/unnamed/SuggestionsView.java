/*
 * A frame holding one horizontal RecyclerView that fills its width. The frame is sized to fill a
 * row of a parent RecyclerView. When asked to animate, it starts fully transparent and fades in
 * over 250 ms.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The row of search suggestion cards above the search results, scrolled sideways.
 */
public class SuggestionsView extends FrameLayout {
    public final RecyclerView recyclerView;

    public SuggestionsView(Context context, AttributeSet attrs, boolean shouldAnimateViews) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        if (shouldAnimateViews) {
            setAlpha(0.0f);
            // The fade is posted rather than started in the constructor, so it runs after
            // construction has finished.
            post(() -> animate().alpha(1.0f).setDuration(250L).start());
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
