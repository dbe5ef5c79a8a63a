// Stand-in for Mojito's GlideImageLoader (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.loader.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the viewer's images with Glide.
 */
public class GlideImageLoader {
    public static final Companion Companion = new Companion();

    public static class Companion {
        public GlideImageLoader with(Context context) {
            return new GlideImageLoader();
        }
    }

    /**
     * Loads url (a web address or a local path) into imageView.
     */
    public void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
