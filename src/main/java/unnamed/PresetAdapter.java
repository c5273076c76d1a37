/*
 * Turns each preset name into a centred, single-line label 80dp wide and as tall as the carousel.
 * Every label gets the same clickListener. That field is read at bind time, so rows bound before
 * it is set keep the old value until they are rebound. The presets list is held by reference, so
 * changes to it need a notify call to show.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The equalizer's preset carousel: one label per preset name; a tap goes to clickListener.
 */
public class PresetAdapter extends RecyclerView.Adapter {
    public final List<String> presets;
    public View.OnClickListener clickListener;

    public PresetAdapter(List<String> presets) {
        this.presets = presets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        // Converts 80dp to pixels; for example, a density of 2.0 gives 160px.
        int width = (int) (80 * parent.getResources().getDisplayMetrics().density);
        label.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(1);
        return new RecyclerView.ViewHolder(label) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView label = (TextView) holder.itemView;
        label.setText(presets.get(position));
        // The tapped label is passed to the shared listener as its view argument.
        label.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }
}
