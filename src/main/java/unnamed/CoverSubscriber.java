/*
 * Receives the result of a Fresco bitmap request for one widget instance, writes it into that
 * instance's RemoteViews and pushes the views with updateAppWidget. A null bitmap and a failed
 * request are handled alike: both put the bundled album_cover resource into the album_image slot.
 * Either way the widget therefore gets an update.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;

/**
 * Puts the loaded cover into PlayerWidgetSecond's views and pushes them; a failed load shows the
 * bundled cover.
 */
public class CoverSubscriber extends BaseBitmapDataSubscriber {

    public final DataSource<CloseableReference<CloseableImage>> dataSource;
    public final Audio audio;
    public final RemoteViews remoteViews;
    public final AppWidgetManager appWidgetManager;
    /**
     * Picks which placed widget instance receives the update.
     */
    public final int appWidgetId;

    public CoverSubscriber(DataSource<CloseableReference<CloseableImage>> dataSource, Audio audio, RemoteViews remoteViews,
                           AppWidgetManager appWidgetManager, int appWidgetId) {
        this.dataSource = dataSource;
        this.audio = audio;
        this.remoteViews = remoteViews;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        if (bitmap == null) {
            remoteViews.setImageViewResource(R.id.album_image, R.drawable.album_cover);
        } else {
            // The pipeline recycles its bitmap after this call; the widget keeps a copy.
            remoteViews.setImageViewBitmap(R.id.album_image, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
        // Pushed after either branch, so the widget is redrawn with the new cover or with the
        // fallback.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        remoteViews.setImageViewResource(R.id.album_image, R.drawable.album_cover);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
