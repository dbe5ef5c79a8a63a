// Stand-in for Mojito's MojitoBuilder (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito;

import androidx.recyclerview.widget.RecyclerView;

import net.mikaelzero.mojito.impl.DefaultPercentProgress;
import net.mikaelzero.mojito.impl.DefaultTargetFragmentCover;
import net.mikaelzero.mojito.impl.NumIndicator;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * What the viewer shows. Only urls, position and the indicator change what the stand-in viewer
 * does; the other options are taken and ignored.
 */
public class MojitoBuilder {
    List<String> urls = new ArrayList<>();
    int position;
    NumIndicator indicator;

    public MojitoBuilder urls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public MojitoBuilder position(int position) {
        this.position = position;
        return this;
    }

    public MojitoBuilder setIndicator(NumIndicator indicator) {
        this.indicator = indicator;
        return this;
    }

    /**
     * The list holding the thumbnails (with this image view id), for the opening animation.
     */
    public MojitoBuilder views(RecyclerView recyclerView, int imageViewId) {
        return this;
    }

    public MojitoBuilder autoLoadTarget(boolean autoLoadTarget) {
        return this;
    }

    public MojitoBuilder fragmentCoverLoader(Function0<? extends DefaultTargetFragmentCover> loader) {
        return this;
    }

    public MojitoBuilder setProgressLoader(Function0<? extends DefaultPercentProgress> loader) {
        return this;
    }

    public MojitoBuilder progressLoader(Function0<? extends DefaultPercentProgress> loader) {
        return this;
    }
}
