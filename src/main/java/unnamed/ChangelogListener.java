/*
 * Receives the database value on each change and turns it into title and text pairs for a two-line
 * list. A map entry's title is its version, with " · " and the date appended when a date exists.
 * Its changes become bullet lines when they are a list and their string form otherwise. Afterwards
 * the fragment's swipe refresh is stopped and disabled, and a new adapter over the pairs replaces
 * the list's adapter. On cancellation only the spinner stops, and the error message is shown.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.dralerix.vku.App;

/**
 * Fills ChangelogFragment's list from the database's /changelogs: a list of releases, newest first,
 * each {"version": ..., "date": ..., "changes": [...] or text}; a plain text entry is shown as is.
 */
public class ChangelogListener implements ValueEventListener {
    public final ChangelogFragment fragment;

    public ChangelogListener(ChangelogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        List<String[]> entries = new ArrayList<>();
        Object value = snapshot.getValue();
        // A value that is not a list, including null, leaves the list empty.
        if (value instanceof List) {
            for (Object entry : (List) value) {
                if (entry instanceof Map) {
                    Map release = (Map) entry;
                    // A missing version gives the text "null", since String.valueOf turns null
                    // into that word.
                    String title = release.get("date") != null ? release.get("version") + " · " + release.get("date") : String.valueOf(release.get("version"));
                    Object changes = release.get("changes");
                    // For example, changes ["a","b"] give "• a\n• b", while a missing changes key
                    // gives "null".
                    String text = changes instanceof List ? "• " + android.text.TextUtils.join("\n• ", (List) changes) : String.valueOf(changes);
                    entries.add(new String[]{title, text});
                } else if (entry != null) {
                    // Null slots are skipped; any other value that is not a map becomes a title
                    // with empty text.
                    entries.add(new String[]{String.valueOf(entry), ""});
                }
            }
        }
        fragment.swipeRefresh.setRefreshing(false);
        // Disabled so that the list cannot be pulled to refresh again after it has loaded.
        fragment.swipeRefresh.setEnabled(false);
        fragment.recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(entries.get(position)[0]);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(entries.get(position)[1]);
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
    }

    @Override
    public void onCancelled(DatabaseError error) {
        fragment.swipeRefresh.setRefreshing(false);
        App.showMessage(error.getMessage(), 0);
    }
}
