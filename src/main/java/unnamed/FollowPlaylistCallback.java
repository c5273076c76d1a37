package unnamed;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.FollowPlaylistRoot;

public class FollowPlaylistCallback implements ob2<FollowPlaylistRoot> {
  public final hh1 dialog;

  public FollowPlaylistCallback(PlaylistAdapter3 adapter, hh1 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void a(mb2<FollowPlaylistRoot> call,
      yb2<FollowPlaylistRoot> response) {
    FollowPlaylistRoot body = response.b;
    // Success needs a body whose response carries both owner and playlist ids; any null shows the
    // failure snackbar.
    if (body == null || body.getResponse() == null || body.getResponse()
        .getOwnerId() == null || body.getResponse().getPlaylistId() == null) {
      App.showSnackbar(2131755040, 0);
    } else {
      App.showSnackbar(2131755041, -1);
    }
    // Dismissed for both outcomes of a received response.
    dialog.dismiss();
  }

  @Override
  public void a(mb2<FollowPlaylistRoot> call, Throwable t) {
    App.showSnackbar(2131755040, 0);
  }
}
