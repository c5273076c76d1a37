/*
 * Subscribes to one cover load for one player widget instance. On a bitmap, it shows a copy as the
 * plain cover and blurs a second, mutable copy through App at radius 25. It then tints the blurred
 * copy and pushes both to appWidgetId. A null bitmap or a failure takes the bundled-cover path,
 * which decodes the drawable with the given options and applies the same blur and tint. Each path
 * ends with one updateAppWidget call.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;

/**
 * Puts the loaded cover into PlayerWidget's views, plainly and as the blurred, tinted background
 * (radius 25, as PlayerWidget does for the bundled cover), then pushes them. A failed load uses
 * the bundled cover the same way.
 */
public class BlurredCoverSubscriber extends BaseBitmapDataSubscriber {

    public final DataSource<CloseableReference<CloseableImage>> dataSource;
    public final Audio audio;
    public final RemoteViews remoteViews;
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;
    public final BitmapFactory.Options options;

    public BlurredCoverSubscriber(DataSource<CloseableReference<CloseableImage>> dataSource, Audio audio, RemoteViews remoteViews,
                                  Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                  BitmapFactory.Options options) {
        this.dataSource = dataSource;
        this.audio = audio;
        this.remoteViews = remoteViews;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
        this.options = options;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        // A null result takes the same path as a failed load.
        if (bitmap == null) {
            showBundledCover();
            return;
        }
        // The pipeline recycles its bitmap after this call; the widget keeps copies.
        remoteViews.setImageViewBitmap(R.id.album_image, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        // The blur works on its own mutable copy, so the immutable copy shown as the cover is kept
        // apart from the blur and the tint.
        Bitmap background = App.blurBitmapWithRadius(bitmap.copy(Bitmap.Config.ARGB_8888, true), 25.0F, context);
        App.tintBitmap(background);
        remoteViews.setImageViewBitmap(R.id.widget_player_image_blur, background);
        // Pushes the updated RemoteViews to this widget instance only.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        showBundledCover();
    }

    public final void showBundledCover() {
        remoteViews.setImageViewResource(R.id.album_image, R.drawable.album_cover);
        // The decode uses the caller's options, and the blur's return value replaces the decoded
        // bitmap before tinting.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.album_cover, options);
        background = App.blurBitmapWithRadius(background, 25.0F, context);
        App.tintBitmap(background);
        remoteViews.setImageViewBitmap(R.id.widget_player_image_blur, background);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
