package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.imagepipeline.decoder.DecodeException;

import java.util.Map;

/**
 * {@link ImageDecoder} that delegates actual decoding, based on {@link ImageFormat} of the image.
 */
public class ImageDecoderRouter implements ImageDecoder {

    public final ImageDecoder animatedDecoder;
    public final ImageDecoder extendedDecoder;
    public final gv bitmapFactory;

    public final ImageDecoder dispatchDecoder = new ImageDecoder() {
        @Override
        public qt decode(
                EncodedImage encodedImage, int length, vt imageInfo, ms options) {
            encodedImage.f();

            final ImageFormat format = encodedImage.e;

            if (format == KnownImageFormats.a) {
                CloseableReference<Bitmap> bitmapReference =
                        bitmapFactory.a(encodedImage, options.g, null, length, options.f);

                try {
                    postProcessBitmap(options.i, bitmapReference);
                    encodedImage.f();
                    int opLength = encodedImage.f;
                    encodedImage.f();
                    int opHeight = encodedImage.g;
                    return new rt(bitmapReference, imageInfo, opLength, opHeight);
                } finally {
                    bitmapReference.close();
                }

            }

            if (format == KnownImageFormats.c) {
                return decodeAnimated(encodedImage, length, imageInfo, options);
            }

            if (format == KnownImageFormats.j) {
                return extendedDecoder.decode(encodedImage, length, imageInfo, options);
            }

            // A format that is still ImageFormat.b after detection cannot be decoded and ends in
            // DecodeException.
            if (format == ImageFormat.b) {
                throw new DecodeException("unknown image format", encodedImage);
            }

            return decodeStatic(encodedImage, options);
        }
    };

    public final Map<ImageFormat, ImageDecoder> decodersByFormat;

    public ImageDecoderRouter(
            ImageDecoder animatedDecoder,
            ImageDecoder extendedDecoder,
            gv bitmapFactory,
            Map<ImageFormat, ImageDecoder> decodersByFormat) {
        this.animatedDecoder = animatedDecoder;
        this.extendedDecoder = extendedDecoder;
        this.bitmapFactory = bitmapFactory;
        this.decodersByFormat = decodersByFormat;
    }

    @Override
    public qt decode(
            EncodedImage encodedImage,
            int qualityInfo,
            vt imageInfo,
            ms options) {

        // Custom decoding logic, if available
        if (options.h != null) {
            return options.h.decode(
                    encodedImage,
                    qualityInfo,
                    imageInfo,
                    options);
        }

        encodedImage.f();
        ImageFormat imageFormat = encodedImage.e;
        // An undetermined format is detected from the stream and written back to encodedImage.e,
        // so the per-format lookup and the dispatch below both see the detected value.
        if (imageFormat == null || imageFormat == ImageFormat.b) {
            imageFormat = ImageFormatChecker.b(encodedImage.getInputStream());
            encodedImage.e = imageFormat;
        }
        // Map entries take priority over the built-in dispatch. A null map, or no entry for the
        // format, falls through to dispatchDecoder.
        if (decodersByFormat != null) {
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

    public qt decodeAnimated(
            EncodedImage encodedImage,
            int length,
            vt imageInfo,
            ms options) {
        // The animated decoder is used only when options.e is false and one was supplied.
        // Otherwise the image is decoded as a static bitmap.
        if (!options.e && animatedDecoder != null) {
            return animatedDecoder.decode(encodedImage, length, imageInfo, options);
        }
        return decodeStatic(encodedImage, options);
    }

    public rt decodeStatic(
            EncodedImage encodedImage,
            ms options) {
        CloseableReference<Bitmap> bitmapReference =
                bitmapFactory.a(encodedImage, options.g, null, options.f);
        try {
            postProcessBitmap(options.i, bitmapReference);
            vt fullQuality = ImageInfoDefaults.d;
            encodedImage.f();
            int width = encodedImage.f;
            encodedImage.f();
            int height = encodedImage.g;
            return new rt(
                    bitmapReference,
                    fullQuality,
                    width,
                    height);
        } finally {
            // The local reference is closed on every path, including when postprocessing throws.
            bitmapReference.close();
        }
    }

    public final void postProcessBitmap(
            dy postprocessor, CloseableReference<Bitmap> bitmapReference) {
        // Without a postprocessor the bitmap is left unchanged.
        if (postprocessor == null) {
            return;
        }
        Bitmap bitmap = bitmapReference.get();
        int sdkInt = Build.VERSION.SDK_INT;
        // Alpha is enabled on the bitmap before the postprocessor runs on it.
        if (postprocessor.a()) {
            bitmap.setHasAlpha(true);
        }
        postprocessor.a(bitmap);
    }
}
