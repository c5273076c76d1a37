/*
 * Shows search suggestions as cards with a title and subtitle. Tapping a card builds a
 * SearchFragment with the suggestion's title as "query" and its context as "context". The fragment
 * is registered through App.setSearchFragment and then opened through
 * FragmentNavigator.openFragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.SearchQuerySuggestion;
import ru.dralerix.vku.R;


public class SearchSuggestionAdapter extends RecyclerView.Adapter {
    public class SuggestionViewHolder extends RecyclerView.ViewHolder {

        /**
         * The inflated item root, searched with findViewById on every bind.
         */
        public View rootView;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }
    public final Context context;
    public final List<SearchQuerySuggestion> suggestions;

    public SearchSuggestionAdapter(Context context, List<SearchQuerySuggestion> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
        // Reads the item at the holder's adapter position rather than at the position argument.
        SearchQuerySuggestion suggestion = suggestions.get(viewHolder.getAdapterPosition());
        TextView title = viewHolder.rootView.findViewById(R.id.search_suggestion_title);
        TextView subtitle = viewHolder.rootView.findViewById(R.id.search_suggestion_subtitle);
        MaterialCardView cardView = viewHolder.rootView.findViewById(R.id.search_suggestion);
        title.setText(suggestion.getTitle());
        subtitle.setText(suggestion.getSubtitle());
        // The listener captures this suggestion; rebinding a recycled holder replaces it with a
        // listener for the new item.
        cardView.setOnClickListener(v -> {
            SearchFragment fragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("query", suggestion.getTitle());
            bundle.putString("context", suggestion.getContext());
            fragment.setArguments(bundle);
            // The fragment is registered with App before navigation opens it.
            App.setSearchFragment(context, fragment);
            FragmentNavigator.openFragment(context, fragment);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so whoever changes that list must notify the
        // adapter.
        return suggestions.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches item views itself.
        return new SuggestionViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_search_suggestion, parent, false));
    }
}
