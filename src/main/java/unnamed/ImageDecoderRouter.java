/*
 * Picks a decoder for each encoded image from its image format and returns the decoded
 * CloseableImage. decode first uses a decoder set in the options, then fills in an undetermined
 * format by sniffing the stream, then tries the caller-supplied per-format map, and finally falls
 * back to the built-in dispatchDecoder. dispatchDecoder sends JPEG to the platform decoder
 * together with the byte length, GIF to decodeAnimated and animated WebP to extendedDecoder. It
 * rejects UNKNOWN and decodes every other format through decodeStatic. Both bitmap paths run the
 * optional BitmapTransformation through postProcessBitmap before wrapping the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.common.references.CloseableReference;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.platform.PlatformDecoder;
import com.facebook.imagepipeline.transformation.BitmapTransformation;

import java.util.Map;

/**
 * {@link ImageDecoder} that delegates actual decoding, based on {@link ImageFormat} of the image.
 */
public class ImageDecoderRouter implements ImageDecoder {

    /**
     * Used by decodeAnimated for GIFs; when it is null, GIFs decode as static bitmaps.
     */
    public final ImageDecoder animatedDecoder;
    /**
     * Must be non-null whenever an animated WebP can reach dispatchDecoder, because that branch
     * calls it directly.
     */
    public final ImageDecoder extendedDecoder;
    public final PlatformDecoder bitmapFactory;

    /**
     * Fallback routing used by decode when neither a custom decoder nor a map entry handles the
     * format; it reads the format that decode has already written back into the EncodedImage.
     */
    public final ImageDecoder dispatchDecoder = new ImageDecoder() {
        @Override
        public CloseableImage decode(
                EncodedImage encodedImage, int length, QualityInfo imageInfo, ImageDecodeOptions options) {

            final ImageFormat format = encodedImage.getImageFormat();

            if (format == DefaultImageFormats.JPEG) {
                // JPEG is the only format decoded with the explicit length argument, and its
                // result keeps the caller's imageInfo, whereas decodeStatic always reports full
                // quality.
                CloseableReference<Bitmap> bitmapReference =
                        bitmapFactory.decodeJPEGFromEncodedImageWithColorSpace(encodedImage, options.bitmapConfig, null, length, options.colorSpace);

                // The transformation runs on the bitmap in place before wrapping, and the local
                // reference is closed in finally whether wrapping succeeds or throws.
                try {
                    postProcessBitmap(options.bitmapTransformation, bitmapReference);
                    int rotationAngle = encodedImage.getRotationAngle();
                    int exifOrientation = encodedImage.getExifOrientation();
                    // Rotation angle and EXIF orientation are carried over from the encoded image
                    // onto the wrapped bitmap.
                    return new CloseableStaticBitmap(bitmapReference, imageInfo, rotationAngle, exifOrientation);
                } finally {
                    bitmapReference.close();
                }

            }

            if (format == DefaultImageFormats.GIF) {
                return decodeAnimated(encodedImage, length, imageInfo, options);
            }

            if (format == DefaultImageFormats.WEBP_ANIMATED) {
                return extendedDecoder.decode(encodedImage, length, imageInfo, options);
            }

            // A format that is still ImageFormat.UNKNOWN after detection cannot be decoded and ends in
            // DecodeException.
            if (format == ImageFormat.UNKNOWN) {
                throw new DecodeException("unknown image format", encodedImage);
            }

            return decodeStatic(encodedImage, options);
        }
    };

    /**
     * Optional per-format overrides consulted by decode before dispatchDecoder; a null map and a
     * missing key both fall through to the built-in routing.
     */
    public final Map<ImageFormat, ImageDecoder> decodersByFormat;

    public ImageDecoderRouter(
            ImageDecoder animatedDecoder,
            ImageDecoder extendedDecoder,
            PlatformDecoder bitmapFactory,
            Map<ImageFormat, ImageDecoder> decodersByFormat) {
        this.animatedDecoder = animatedDecoder;
        this.extendedDecoder = extendedDecoder;
        this.bitmapFactory = bitmapFactory;
        this.decodersByFormat = decodersByFormat;
    }

    /**
     * The int argument named qualityInfo is passed unchanged to every delegate as its length
     * parameter.
     */
    @Override
    public CloseableImage decode(
            EncodedImage encodedImage,
            int qualityInfo,
            QualityInfo imageInfo,
            ImageDecodeOptions options) {

        // Custom decoding logic, if available
        if (options.customImageDecoder != null) {
            return options.customImageDecoder.decode(
                    encodedImage,
                    qualityInfo,
                    imageInfo,
                    options);
        }

        ImageFormat imageFormat = encodedImage.getImageFormat();
        // An undetermined format is detected from the stream and written back to encodedImage,
        // so the per-format lookup and the dispatch below both see the detected value.
        if (imageFormat == null || imageFormat == ImageFormat.UNKNOWN) {
            imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(encodedImage.getInputStream());
            encodedImage.setImageFormat(imageFormat);
        }
        if (decodersByFormat != null) {
            // A map entry takes precedence over the built-in handling, so mapping JPEG here
            // bypasses the length-aware JPEG path.
            ImageDecoder imageDecoder = decodersByFormat.get(imageFormat);
            if (imageDecoder != null) {
                return imageDecoder.decode(
                        encodedImage,
                        qualityInfo,
                        imageInfo,
                        options);
            }
        }

        return dispatchDecoder.decode(encodedImage, qualityInfo, imageInfo, options);
    }

    /**
     * The length and imageInfo arguments matter only when the animated decoder is used, because
     * the static fallback does not take them.
     */
    public CloseableImage decodeAnimated(
            EncodedImage encodedImage,
            int length,
            QualityInfo imageInfo,
            ImageDecodeOptions options) {
        // The animated decoder is used only when options.forceStaticImage is false and one was supplied.
        // Otherwise the image is decoded as a static bitmap.
        if (!options.forceStaticImage && animatedDecoder != null) {
            return animatedDecoder.decode(encodedImage, length, imageInfo, options);
        }
        return decodeStatic(encodedImage, options);
    }

    /**
     * Decodes the whole encoded image with the platform decoder, applies the transformation and
     * reports ImmutableQualityInfo.FULL_QUALITY, regardless of the quality info the caller passed
     * to decode.
     */
    public CloseableStaticBitmap decodeStatic(
            EncodedImage encodedImage,
            ImageDecodeOptions options) {
        CloseableReference<Bitmap> bitmapReference =
                bitmapFactory.decodeFromEncodedImageWithColorSpace(encodedImage, options.bitmapConfig, null, options.colorSpace);
        try {
            postProcessBitmap(options.bitmapTransformation, bitmapReference);
            QualityInfo fullQuality = ImmutableQualityInfo.FULL_QUALITY;
            int rotationAngle = encodedImage.getRotationAngle();
            int exifOrientation = encodedImage.getExifOrientation();
            return new CloseableStaticBitmap(
                    bitmapReference,
                    fullQuality,
                    rotationAngle,
                    exifOrientation);
        } finally {
            bitmapReference.close();
        }
    }

    /**
     * Mutates the bitmap held by the reference in place, so the reference must still be open; a
     * null transformation leaves the bitmap untouched.
     */
    public final void postProcessBitmap(
            BitmapTransformation postprocessor, CloseableReference<Bitmap> bitmapReference) {
        if (postprocessor == null) {
            return;
        }
        Bitmap bitmap = bitmapReference.get();
        int sdkInt = Build.VERSION.SDK_INT;
        // Alpha is enabled before transform runs, so a transformation that writes transparent
        // pixels works on a bitmap that keeps them.
        if (postprocessor.modifiesTransparency()) {
            bitmap.setHasAlpha(true);
        }
        postprocessor.transform(bitmap);
    }
}
