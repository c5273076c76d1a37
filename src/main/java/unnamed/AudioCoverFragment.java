/*
 * Creates the fragment with its track serialized into the arguments under "audio", so the track is
 * kept when the fragment is recreated from its arguments. onCreateView inflates the cover layout.
 * onViewCreated reads the track back and loads its getPhoto600 URL, falling back to the bundled
 * placeholder when the track, album, thumb or URL is missing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;

/**
 * One page of the player's cover pager (AudioPagerAdapter): the track's large cover, or the
 * placeholder when it has none.
 */
public class AudioCoverFragment extends Fragment {

    public static AudioCoverFragment newInstance(Audio audio) {
        AudioCoverFragment fragment = new AudioCoverFragment();
        Bundle args = new Bundle();
        args.putSerializable("audio", audio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_cover, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        SimpleDraweeView cover = view.findViewById(R.id.audio_cover_image);
        // Missing arguments give a null track, which takes the placeholder path.
        Audio audio = getArguments() != null ? (Audio) getArguments().getSerializable("audio") : null;
        if (audio != null && audio.getAlbum() != null && audio.getAlbum().getThumb() != null
                && audio.getAlbum().getThumb().getPhoto600() != null) {
            cover.setImageURI(audio.getAlbum().getThumb().getPhoto600());
        } else {
            cover.setActualImageResource(R.drawable.no_cover_thumb);
        }
    }
}
