/*
 * Lists each trend's name in a built-in one-line row. A tap builds a new SearchFragment with the
 * name as its "query" argument, registers it with App and opens it. Navigation uses the owning
 * fragment's current context, so taps do nothing once that fragment is detached or when the trend
 * has no name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.SearchTrendsItem;

/**
 * The search trends, one per row; tapping a trend searches for it in a new SearchFragment, as a
 * confirmed query does.
 */
public class SearchTrendsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<SearchTrendsItem> items;
    public final SearchFragment fragment;

    public SearchTrendsAdapter(Context context, List<SearchTrendsItem> items, SearchFragment fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform's simple_list_item_1, whose root view is a TextView; onBindViewHolder
        // relies on that for its cast.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchTrendsItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getName());
        holder.itemView.setOnClickListener(v -> {
            // The owning fragment's context is read at tap time, not the context stored at
            // construction, so a detached fragment cannot open the new one.
            if (fragment.getContext() == null || item.getName() == null) return;
            SearchFragment searchFragment = new SearchFragment();
            Bundle bundle = new Bundle();
            // The new fragment receives the trend name under the "query" key.
            bundle.putString("query", item.getName());
            searchFragment.setArguments(bundle);
            // Registered with App before it is opened, using the same context.
            App.setSearchFragment(fragment.getContext(), searchFragment);
            FragmentNavigator.openFragment(fragment.getContext(), searchFragment);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
