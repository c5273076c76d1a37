/*
 * Adapts Fresco's bitmap subscriber to two abstract callbacks: a decoded result goes to
 * onBitmapLoaded and a failed request to onLoadCleared, along with its data source.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * A cover request's subscriber: onBitmapLoaded gets the decoded cover, onLoadCleared is called
 * when the request fails.
 */
public abstract class ArtLoadTask extends BaseBitmapDataSubscriber {

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract void onLoadCleared(DataSource<CloseableReference<CloseableImage>> source);

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        // Fresco may pass null here, and the pipeline keeps ownership of the bitmap, so subclasses
        // copy whatever they keep.
        onBitmapLoaded(bitmap);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        onLoadCleared(dataSource);
    }
}
