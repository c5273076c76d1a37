/*
 * Builds, once in the constructor, one ordered list of editor rows from two comma-separated
 * preference strings, keeping each id from 1 to 9 at most once. A row with id -1 marks the border
 * between dock and non-dock items. Rows bind as single text lines whose title and icon are picked
 * by id, with the separator dimmed. moveItem reorders the list in place and notifies the view,
 * which is how drags change the order.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.dralerix.vku.Models.DockBarEditorItem;
import ru.dralerix.vku.R;

/**
 * The dock editor's rows: the items in the dock ("dockBarItems"), the separator, then the other items
 * in the "otherItems" order, then any item listed in neither. Rows are moved by DockBarTouchCallback.
 */
public class DockBarEditorAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<DockBarEditorItem> items = new ArrayList<>();

    public DockBarEditorAdapter(Context context) {
        this.context = context;
        // A stored dockBarItems value that is empty falls back to the defaults at the split below,
        // the same as a missing one.
        String dock = PreferenceManager.getDefaultSharedPreferences(context).getString("dockBarItems", Defaults.DOCK_ITEMS);
        String other = PreferenceManager.getDefaultSharedPreferences(context).getString("otherItems", "");
        List<Integer> added = new ArrayList<>();
        // For example, "2, 2,x,11" adds only 2: add drops the repeat, the non-number and the
        // out-of-range id.
        for (String id : (dock == null || dock.isEmpty() ? Defaults.DOCK_ITEMS : dock).split(",")) add(id, added);
        // The separator's -1 lies outside 1..9, so add can never create it, and titleOf gives it
        // the not-in-dock label.
        items.add(new DockBarEditorItem(-1));
        // An empty otherItems string splits into one empty entry, which add drops.
        if (other != null) for (String id : other.split(",")) add(id, added);
        // Appends, in id order, every id from 1 to 9 not yet listed, so each of the nine items
        // appears exactly once.
        for (int id = 1; id <= 9; id++) add(String.valueOf(id), added);
    }

    /**
     * Trims and parses one entry, and adds a row only for an id in 1..9 that has not been seen
     * yet, recording it in added.
     */
    private void add(String id, List<Integer> added) {
        try {
            int fragment = Integer.parseInt(id.trim());
            if (fragment < 1 || fragment > 9 || added.contains(fragment)) return;
            added.add(fragment);
            items.add(new DockBarEditorItem(fragment));
        } catch (NumberFormatException ignored) {
            // an empty or broken entry adds nothing
        }
    }

    public void moveItem(int from, int to) {
        // Removing and then inserting at to shifts the rows in between; for example, moving 0 to 2
        // in [A,B,C] gives [B,C,A].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        int fragment = items.get(position).getFragment();
        view.setText(titleOf(fragment));
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconOf(fragment), 0, 0, 0);
        // The gap between the icon and the text equals the row's start padding.
        view.setCompoundDrawablePadding(view.getPaddingStart());
        // Only the separator row is drawn at 60% opacity.
        view.setAlpha(fragment == -1 ? 0.6f : 1f);
    }

    public static int titleOf(int fragment) {
        switch (fragment) {
            case 1: return R.string.recommendations;
            case 2: return R.string.title_act_my_songs;
            case 3: return R.string.search;
            case 4: return R.string.title_act_other;
            case 5: return R.string.friends;
            case 6: return R.string.groups;
            case 7: return R.string.saved;
            case 8: return R.string.menu_tile;
            case 9: return R.string.about;
            // The separator, -1, also lands here.
            default: return R.string.dockbar_editor_not_in_dock;
        }
    }

    public static int iconOf(int fragment) {
        switch (fragment) {
            case 1: return R.drawable.ic_library_music_white_24dp;
            case 2: return R.drawable.ic_favorite_white_24dp;
            case 3: return R.drawable.ic_search_white_24dp;
            case 4: return R.drawable.ic_apps_white_24dp;
            case 5: return R.drawable.ic_people_white_24dp;
            case 6: return R.drawable.ic_supervisor_account_white_24dp;
            case 7: return R.drawable.ic_audiotrack_white_24dp;
            case 8: return R.drawable.ic_more_horiz_white_24dp;
            case 9: return R.drawable.ic_info_outline_white_24dp;
            // 0 means no start drawable, which is what the separator row gets.
            default: return 0;
        }
    }
}
