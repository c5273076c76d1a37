/*
 * Handles the reply to a Retrofit request to follow a playlist: a body carrying both an owner id
 * and a playlist id counts as success, anything else or a network failure shows the error
 * snackbar, and the bottom sheet dialog is closed either way.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.FollowPlaylistRoot;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPlaylistCallback implements Callback<FollowPlaylistRoot> {
  public final BottomSheetDialog dialog;

  public FollowPlaylistCallback(RecyclerView.Adapter<?> adapter, BottomSheetDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResponse(Call<FollowPlaylistRoot> call,
      Response<FollowPlaylistRoot> response) {
    FollowPlaylistRoot body = response.body();
    // Each level is checked in turn, so a null body or nested response stops the test before the
    // next getter runs.
    if (body == null || body.getResponse() == null || body.getResponse()
        .getOwnerId() == null || body.getResponse().getPlaylistId() == null) {
      App.showSnackbar(2131755040, 0);
    } else {
      App.showSnackbar(2131755041, -1);
    }
    dialog.dismiss();
  }

  @Override
  public void onFailure(Call<FollowPlaylistRoot> call, Throwable t) {
    App.showSnackbar(2131755040, 0);
    dialog.dismiss();
  }
}
