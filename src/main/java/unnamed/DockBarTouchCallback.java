/*
 * An ItemTouchHelper callback whose drag and swipe directions come from the caller. Each move is
 * forwarded as adapter positions to DockBarEditorAdapter.moveItem and accepted; with any other
 * adapter the move is refused.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ru.dralerix.vku.Fragments.MenuFragment;

/**
 * Dragging a row of the dock editor up or down moves it there; rows are not swiped away.
 */
public class DockBarTouchCallback extends ItemTouchHelper.SimpleCallback {
    public final MenuFragment fragment;

    public DockBarTouchCallback(MenuFragment fragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (!(recyclerView.getAdapter() instanceof DockBarEditorAdapter)) return false;
        ((DockBarEditorAdapter) recyclerView.getAdapter()).moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true lets the helper continue the drag from the new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
