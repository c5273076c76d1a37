/*
 * Inflates one artist row; bind sets the name and a click handler. The click builds a
 * SearchFragment carrying the artist's id under "artist_id" and opens it through
 * FragmentNavigator. It then dismisses the dialog passed to bind and, when a player view
 * controller exists, switches that controller to its mini player.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.R;

/**
 * One row of the artist chooser: the artist's name; a tap opens that artist's page and closes the
 * chooser and the player sheet.
 */
public class ArtistItemView extends FrameLayout {
    public final TextView name;

    public ArtistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_artist_item, this, true);
        name = findViewById(R.id.artist_item_name);
    }

    public void bind(MainArtist artist, BottomSheetDialog dialog) {
        name.setText(artist.getName());
        // Each bind replaces the listener, so a recycled row opens the artist it was last bound
        // to.
        setOnClickListener(v -> {
            SearchFragment searchFragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("artist_id", artist.getId());
            searchFragment.setArguments(bundle);
            FragmentNavigator.openFragment(getContext(), searchFragment);
            dialog.dismiss();
            if (App.getPlayerViewController(getContext()) != null) App.getPlayerViewController(getContext()).showMiniPlayer();
        });
    }
}
