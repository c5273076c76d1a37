package unnamed;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.RemoveAudioFromPlaylistRoot;

public class RemoveAudioCallback implements ob2<RemoveAudioFromPlaylistRoot> {

  public final PlaylistAdapter2 parent;
  public final int index;
  public final hh1 dialog;

  public RemoveAudioCallback(PlaylistAdapter2 parent, int index, hh1 dialog) {
    this.parent = parent;
    this.index = index;
    this.dialog = dialog;
  }

  @Override
  public void a(mb2<RemoveAudioFromPlaylistRoot> call,
      yb2<RemoveAudioFromPlaylistRoot> response) {
    // Only a result of exactly 1 counts as removed; the dialog is dismissed either way.
    if (response.b.getResponse().getResult() == 1) {
      parent.audios.remove(index);
      // The position passed is two past the list index, e.g. index 0 gives 2.
      parent.d(index + 2);
    } else {
      App.showSnackbar(2131755044, 0);
    }

    dialog.dismiss();
  }

  @Override
  public void a(mb2<RemoveAudioFromPlaylistRoot> call, Throwable t) {
    App.showSnackbar(2131755044, 0);
  }
}
