/*
 * Handles the result of a cover request for an audio track. When a bitmap loads for the track
 * still playing, it publishes media session metadata built from the track and cover, following the
 * lockscreen-art and blur preferences, then refreshes the notification and closes the request.
 * When the load is cleared, it publishes the same fields with the bundled no-cover image and no
 * album, and always refreshes the notification.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaMetadataCompat;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Services.PlayerServiceReborn;

/**
 * Updates the media session metadata with the loaded audio cover
 *
 */
public class MediaSessionArtLoader extends ArtLoadTask
{


	public final PlayerServiceReborn service;

	/**
	 * Its finished and closed states gate the update in onBitmapLoaded, which closes it after a
	 * successful notification refresh.
	 */
	public final DataSource artRequest;
	public final Audio audio;

	public MediaSessionArtLoader(PlayerServiceReborn service, DataSource artRequest, Audio audio)
	{
		this.service = service;
		this.artRequest = artRequest;
		this.audio = audio;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		// Check if still processing playable
		if (artRequest.isFinished() && bitmap != null && service.getCurrentAudio() != null && service.getCurrentAudio().equals(audio))
		{
			final MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();

			// Lockscreen art defaults to on and blur defaults to off; when art is disabled, album
			// art is set to null while the display icon still gets the bitmap.
			if (service.preferences.getBoolean("enable_lockscreen_art", true))
			{
				if (service.preferences.getBoolean("enable_lockscreen_art_blur", false))
				{
					metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, App.blurBitmap(bitmap, service));
				} else
				{
					metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
				}
			} else
			{
				metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
			}

			metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap);
			metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.getTitle());
			metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, audio.getAlbum().getTitle());
			metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.getArtist());
			// Seconds become milliseconds as a long, so 245 becomes 245000 without int overflow.
			metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audio.getDuration() * 1000L);
			service.mediaSession.setMetadata(metadata.build());
			// The service closes the request when a newer one replaces it or when the service ends;
			// then the notification is left as it is.
			if (artRequest.isClosed())
			{
				return;
			}
			service.updateNotification(service.getPlaybackState());

			// A later call for this same request still sets metadata but then returns before
			// touching the notification.
			artRequest.close();
		}
	}

	@Override
	public void onLoadCleared(DataSource<CloseableReference<CloseableImage>> source)
	{
		if (source != null)
			source.close();

		final MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
		// One decoded image serves as both album art and display icon, except on the blurred
		// branch.
		Bitmap defaultArt = BitmapFactory.decodeResource(service.getResources(), R.drawable.nocover);

		if (service.preferences.getBoolean("enable_lockscreen_art", true))
		{
			if (service.preferences.getBoolean("enable_lockscreen_art_blur", false))
			{
				// Blurred default art is used only when a player exists and its position is above
				// 0; at position 0 the plain image is used.
				if (service.player != null && service.player.getPosition() > 0) {
					metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, App.blurBitmap(BitmapFactory.decodeResource(service.getResources(), R.drawable.nocover), service));
				} else {
					metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, defaultArt);
				}
			} else
			{
				metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, defaultArt);
			}

			} else
		{
			metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
		}

		metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, defaultArt);
		metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.getTitle());
		// Album is cleared here, whereas onBitmapLoaded fills it with the album title.
		metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, null);
		metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.getArtist());
		metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audio.getDuration() * 1000L);

		service.mediaSession.setMetadata(metadata.build());
		// Unlike onBitmapLoaded, no closed-request check guards this refresh.
		service.updateNotification(service.getPlaybackState());
	}
}
