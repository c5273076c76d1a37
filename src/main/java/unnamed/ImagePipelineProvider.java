/*
 * Supplies Fresco controller builders for drawee views. The constructor requires the singleton
 * ImagePipelineFactory to be initialized already. It wires one PipelineDraweeControllerFactory
 * with the app resources, the deferred releaser, the animated drawable factory, the UI-thread
 * executor and the pipeline's bitmap memory cache. Every get call returns a new builder that
 * shares this factory, the pipeline and the context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.drawable.DrawableFactory;

import java.util.Set;
import java.util.concurrent.Executor;

public class ImagePipelineProvider implements Supplier {
    public final Context context;
    public final ImagePipeline imagePipeline;
    public final PipelineDraweeControllerFactory controllerFactory;
    public final Set<ControllerListener> listeners;

    public ImagePipelineProvider(Context context) {
        ImagePipelineFactory pipelineFactory = ImagePipelineFactory.getInstance();
        // Throws NullPointerException with this message if Fresco was not initialized before this
        // provider is constructed.
        Preconditions.checkNotNull(pipelineFactory, "ImagePipelineFactory was not initialized!");
        this.context = context;
        this.imagePipeline = pipelineFactory.getImagePipeline();
        this.controllerFactory = new PipelineDraweeControllerFactory();
        Resources resources = context.getResources();
        DeferredReleaser deferredReleaser = DeferredReleaser.getInstance();
        DrawableFactory drawableFactory = pipelineFactory.getAnimatedDrawableFactory(context);
        // Lazily create the shared executor instance
        Executor executor = UiThreadImmediateExecutorService.getInstance();
        // Controllers made by this factory read decoded images from the pipeline's bitmap memory
        // cache. The last two arguments are passed as null.
        this.controllerFactory.init(resources, deferredReleaser, drawableFactory, executor, this.imagePipeline.getBitmapMemoryCache(), null, null);
        // With no listener set, builders start without shared controller listeners.
        this.listeners = null;
    }

    @Override
    public PipelineDraweeControllerBuilder get() {
        // A new builder on each call, so per-view settings made on one builder never reach
        // another.
        return new PipelineDraweeControllerBuilder(this.context, this.controllerFactory, this.imagePipeline, this.listeners);
    }
}
