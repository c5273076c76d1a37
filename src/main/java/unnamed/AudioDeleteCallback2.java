/*
 * Retrofit callback for an audio delete request made from a SearchResultsAdapter row. On a reply
 * of 1 it removes that audio from the adapter's list and its row; any other reply shows an error
 * toast. After either outcome it closes the bottom sheet.
 */
package unnamed;

import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioDeleteCallback2 implements Callback<audioDelete> {
    public final SearchResultsAdapter adapter;
    public final int position;
    public final BottomSheetDialog dialog;

    public AudioDeleteCallback2(SearchResultsAdapter adapter, int position, BottomSheetDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
        // Only a response of 1 counts as a deletion. The list index is position; its row comes
        // after the adapter's search items.
        if (response.body().getResponse().equals(1L)) {
            adapter.audios.remove(position);
            adapter.notifyItemRemoved(position + adapter.searchItems.size());
        } else {
            App.showToast(R.string.unknown_error, Toast.LENGTH_SHORT);
        }
        dialog.dismiss();
    }

    /**
     * A network failure only shows the toast. The sheet stays open and the adapter's list and rows
     * are left unchanged.
     */
    @Override
    public void onFailure(Call<audioDelete> call, Throwable t) {
        App.showToast(R.string.unknown_error, Toast.LENGTH_SHORT);
    }
}
