/*
 * Handles the Retrofit reply to removing an audio from a playlist: a result of 1 drops the track
 * from the parent adapter's list and animates its row away; any other reply shows an error
 * snackbar.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.RemoveAudioFromPlaylistRoot;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoveAudioCallback implements Callback<RemoveAudioFromPlaylistRoot> {

  public final PlaylistAdapter2 parent;
  public final int index;
  public final BottomSheetDialog dialog;

  public RemoveAudioCallback(PlaylistAdapter2 parent, int index, BottomSheetDialog dialog) {
    this.parent = parent;
    this.index = index;
    this.dialog = dialog;
  }

  @Override
  public void onResponse(Call<RemoveAudioFromPlaylistRoot> call,
      Response<RemoveAudioFromPlaylistRoot> response) {
    if (response.body().getResponse() != null && response.body().getResponse().getResult() == 1) {
      parent.audios.remove(index);
      // Adapter rows sit two ahead of list indices, so list entry 0 is row 2; the list is changed
      // first because RecyclerView expects the data updated before the notify.
      parent.notifyItemRemoved(index + 2);
    } else {
      App.showSnackbar(2131755044, 0);
    }

    dialog.dismiss();
  }

  @Override
  public void onFailure(Call<RemoveAudioFromPlaylistRoot> call, Throwable t) {
    App.showSnackbar(2131755044, 0);
  }
}
