package unnamed;

import android.widget.Toast;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;

public class AudioDeleteCallback2 implements Callback<audioDelete> {
    public final SearchResultsAdapter adapter;
    public final int position;
    public final DialogHandle dialog;

    public AudioDeleteCallback2(SearchResultsAdapter adapter, int position, DialogHandle dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
        // Only a response of 1 counts as a deletion. The list index is position, while d receives
        // position + 2; keep that offset of 2 in step if either changes.
        if (response.b.getResponse().equals(1L)) {
            adapter.audios.remove(position);
            adapter.d(position + 2);
        } else {
            App.showToast(R.string.unknown_error, Toast.LENGTH_SHORT);
        }
        // This closes the dialog after any response. onFailure only shows a toast and leaves the
        // dialog open.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<audioDelete> call, Throwable t) {
        App.showToast(R.string.unknown_error, Toast.LENGTH_SHORT);
    }
}
