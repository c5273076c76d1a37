package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.Set;

/**
 * Supplies a new controller builder on each get(); all of them share the configuration built here.
 */
public class ImagePipelineProvider implements Supplier {
    public final Context context;
    public final ImageRequestDispatcher config;
    public final PipelineConfig builder;
    public final Set<ImageListener> listeners;

    public ImagePipelineProvider(Context context) {
        PipelineFactory pipelineFactory = PipelineFactory.instance;
        // The pipeline factory has to be initialized before this provider is constructed.
        Checks.checkNotNull(pipelineFactory, "ImagePipelineFactory was not initialized!");
        this.context = context;
        this.config = pipelineFactory.getImagePipeline();
        this.builder = new PipelineConfig();
        Resources resources = context.getResources();
        MainThreadNotifier notifier = MainThreadNotifier.getInstance();
        AnimationFactory animationFactory = pipelineFactory.getAnimationFactory();
        // Animation support is optional; without an animation factory the drawable factory stays
        // null.
        AnimatedDrawableFactory drawableFactory = animationFactory == null ? null : animationFactory.createDrawableFactory(context);
        // Lazily create the shared executor instance
        if (UiThreadExecutor.instance == null) {
            UiThreadExecutor.instance = new UiThreadExecutor();
        }
        UiThreadExecutor executor = UiThreadExecutor.instance;
        this.builder.resources = resources;
        this.builder.notifier = notifier;
        this.builder.drawableFactory = drawableFactory;
        this.builder.uiThreadExecutor = executor;
        // Controllers use the pipeline's own bitmap cache rather than a separate one.
        this.builder.memoryCache = this.config.bitmapCache;
        this.builder.customFactories = null;
        this.builder.debugOverlaySupplier = null;
        this.listeners = null;
    }

    @Override
    public ImageControllerBuilder get() {
        // A fresh builder is returned per call, so callers can configure it independently.
        return new ImageControllerBuilder(this.context, this.builder, this.config, this.listeners);
    }
}
