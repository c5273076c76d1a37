/*
 * Renders a home-screen music player widget whose background is a blurred, tinted album cover.
 * onUpdate reads playback status from PlayerState and the repeat mode from the default shared
 * preferences. It builds one RemoteViews per widget ID and wires the control buttons to
 * PendingIntents that start PlayerServiceReborn with an action string. When a cover URL is
 * available, the image is fetched through the Fresco pipeline and the update is left to
 * BlurredCoverSubscriber. Otherwise a bundled placeholder cover is blurred and tinted locally and
 * the widget is updated at once.
 */
package ru.dralerix.vku.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.PlayerServiceReborn;

import unnamed.BlurredCoverSubscriber;
import unnamed.PlayerState;

public class PlayerWidget extends AppWidgetProvider {
    /**
     * Every button uses request code 0 and no flags. The PendingIntents still stay distinct
     * because Intent equality includes the action, so each action string yields its own intent.
     */
    public static PendingIntent buildActionIntent(String action, Context context) {
        Intent i = new Intent(context, PlayerServiceReborn.class);
        i.setAction(action);
        return PendingIntent.getService(context, 0, i, 0);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget instance gets its own RemoteViews and its own updateAppWidget call, made
        // either below or by the subscriber.
        for (int appWidgetId : appWidgetIds) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A mutable decode lets the placeholder bitmap change in place. The tint call's result
            // is not kept, so it can only affect the bitmap that way. The same options are also
            // passed to the subscriber.
            options.inMutable = true;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_player_blur);
            if (PlayerState.isPlaying()) {
                remoteViews.setImageViewResource(R.id.widget_player_play_pause, R.drawable.ic_pause);
            } else {
                remoteViews.setImageViewResource(R.id.widget_player_play_pause, R.drawable.ic_play);
            }
            SharedPreferences prefs;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // A missing preference defaults to 2, which shows repeat-on. Any value other than 0, 1
            // or 2 matches no case and keeps the icon from the layout.
            switch(prefs.getInt("repeat_mode", 2)) {
                case 0:
                    remoteViews.setImageViewResource(R.id.widget_player_repeat, R.drawable.ic_repeat_off);
                    break;
                case 1:
                    remoteViews.setImageViewResource(R.id.widget_player_repeat, R.drawable.ic_repeat_one);
                    break;
                case 2:
                    remoteViews.setImageViewResource(R.id.widget_player_repeat, R.drawable.ic_repeat_on);
                    break;
            }
            // Tapping the cover always opens MainActivity, whatever the playback state.
            Intent openApp = new Intent(context, MainActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                    openApp, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_player_image, pIntent);
            // Controls get actions only when the player is active and has a current track;
            // otherwise the null handlers below leave the buttons doing nothing.
            if(PlayerState.isActive() && PlayerState.getCurrentAudio() != null) {
                remoteViews.setOnClickPendingIntent(R.id.widget_player_repeat, buildActionIntent("ru.dralerix.vku.togglerepeat", context));
                remoteViews.setOnClickPendingIntent(R.id.widget_player_play_pause, buildActionIntent("ru.dralerix.vku.playpause", context));
                remoteViews.setOnClickPendingIntent(R.id.widget_player_next, buildActionIntent("ru.dralerix.vku.next", context));
                remoteViews.setOnClickPendingIntent(R.id.widget_player_prev, buildActionIntent("ru.dralerix.vku.previous", context));
                remoteViews.setOnClickPendingIntent(R.id.widget_player_stop, buildActionIntent("ru.dralerix.vku.stop", context));
            } else {
                remoteViews.setOnClickPendingIntent(R.id.widget_player_repeat, null);
                remoteViews.setOnClickPendingIntent(R.id.widget_player_play_pause,  null);
                remoteViews.setOnClickPendingIntent(R.id.widget_player_next,  null);
                remoteViews.setOnClickPendingIntent(R.id.widget_player_prev,  null);
                remoteViews.setOnClickPendingIntent(R.id.widget_player_stop,  null);
            }
            // Title, artist and icons are all set before any cover fetch starts, so the views
            // handed to the subscriber already carry them.
            if(PlayerState.isActive()) {
                Audio audio = PlayerState.getCurrentAudio();
                if(audio != null) {
                    remoteViews.setTextViewText(R.id.widget_player_title, audio.getTitle());
                    remoteViews.setTextViewText(R.id.widget_player_subtitle, audio.getArtist());
                    // A remote cover is used only when album, thumb and its 600 URL are all
                    // present. A null anywhere in that chain falls back to the placeholder.
                    if(audio.getAlbum() != null && audio.getAlbum().getThumb() != null && audio.getAlbum().getThumb().getPhoto600() != null) {
                        ImageRequestBuilder builder = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(audio.getAlbum().getThumb().getPhoto600()));
                        builder.setProgressiveRenderingEnabled(true);
                        ImageRequest request = builder.build();
                        // The cover is loaded asynchronously; the subscriber updates the widget when it arrives
                        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                                .fetchDecodedImage(request, context);
                        // No updateAppWidget call is made on this path. The views, manager, widget
                        // ID, context and options are handed over so the subscriber can finish the
                        // update. CallerThreadExecutor runs its callbacks on whatever thread
                        // delivers the result.
                        dataSource.subscribe(new BlurredCoverSubscriber(dataSource, audio, remoteViews, context, appWidgetManager, appWidgetId, options), CallerThreadExecutor.getInstance());
                    } else {
                        // On the placeholder path, the bundled cover is shown sharp in album_image
                        // and, blurred with radius 25 and tinted, as the background.
                        remoteViews.setImageViewResource(R.id.album_image, R.drawable.album_cover);
                        Bitmap originalPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.album_cover, options);
                        originalPhoto = App.blurBitmapWithRadius(originalPhoto, 25.0F, context);
                        App.tintBitmap(originalPhoto);
                        remoteViews.setImageViewBitmap(R.id.widget_player_image_blur, originalPhoto);
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    }
                } else {
                    // When the player is active but has no current track, the text is cleared and
                    // the placeholder is used, as for an inactive player.
                    remoteViews.setTextViewText(R.id.widget_player_title, null);
                    remoteViews.setTextViewText(R.id.widget_player_subtitle, null);
                    remoteViews.setImageViewResource(R.id.album_image, R.drawable.album_cover);
                    Bitmap originalPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.album_cover, options);
                    originalPhoto = App.blurBitmapWithRadius(originalPhoto, 25.0F, context);
                    App.tintBitmap(originalPhoto);
                    remoteViews.setImageViewBitmap(R.id.widget_player_image_blur, originalPhoto);
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                }
            } else {
                // For an inactive player, the text is cleared, the placeholder background is set
                // and the result is pushed immediately.
                remoteViews.setTextViewText(R.id.widget_player_title, null);
                remoteViews.setTextViewText(R.id.widget_player_subtitle, null);
                remoteViews.setImageViewResource(R.id.album_image, R.drawable.album_cover);
                Bitmap originalPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.album_cover, options);
                originalPhoto = App.blurBitmapWithRadius(originalPhoto, 25.0F, context);
                App.tintBitmap(originalPhoto);
                remoteViews.setImageViewBitmap(R.id.widget_player_image_blur, originalPhoto);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    /**
     * Nothing is set up when the first instance is added or torn down when the last is removed;
     * all drawing happens in onUpdate.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

}
