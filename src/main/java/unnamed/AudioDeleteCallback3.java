package unnamed;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;

/**
 * Called back with the outcome of the delete request made from the audio list menu.
 */
public class AudioDeleteCallback3 implements ob2<audioDelete> {
    public final AudioListAdapter adapter;
    public final DialogHandle dialog;
    public final int position;
    public AudioDeleteCallback3(AudioListAdapter adapter, int position, DialogHandle dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }
    @Override
    public void a(mb2<audioDelete> call, yb2<audioDelete> response) {
        // Only a reply of exactly 1 counts as success; any other value shows the generic error.
        if(response.b.getResponse().equals(1L)) {
            adapter.audios.remove((position));
            adapter.d(position+2);
        } else {
            App.showSnackbar(R.string.unknown_error, 0);
        }
        // The dialog closes after either reply, but stays open when the call itself fails.
        dialog.dismiss();
    }

    @Override
    public void a(mb2<audioDelete> call, Throwable throwable) {
        App.showSnackbar(R.string.unknown_error, 0);
    }
}
