// Stand-in for Mojito (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.mikaelzero.mojito.loader.glide.GlideImageLoader;
import net.mikaelzero.mojito.ui.ImageMojitoActivity;
import net.mikaelzero.mojito.view.sketch.SketchImageLoadFactory;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Image viewer entry point: initialize once, then start opens ImageMojitoActivity.
 */
public class Mojito {
    public static final Companion Companion = new Companion();
    private static GlideImageLoader imageLoader;

    /**
     * Keeps the loader the viewer loads images with. The factory is not used by the stand-in.
     */
    public static void initialize(GlideImageLoader loader, SketchImageLoadFactory factory) {
        imageLoader = loader;
    }

    public static GlideImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Companion {
        /**
         * Lets builder set up a MojitoBuilder, then opens the viewer at its urls and position.
         */
        public void start(Context context, Function1<MojitoBuilder, Unit> builder) {
            MojitoBuilder mojitoBuilder = new MojitoBuilder();
            builder.invoke(mojitoBuilder);
            Intent intent = new Intent(context, ImageMojitoActivity.class);
            intent.putStringArrayListExtra(ImageMojitoActivity.EXTRA_URLS, new ArrayList<>(mojitoBuilder.urls));
            intent.putExtra(ImageMojitoActivity.EXTRA_POSITION, mojitoBuilder.position);
            intent.putExtra(ImageMojitoActivity.EXTRA_INDICATOR, mojitoBuilder.indicator != null);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
