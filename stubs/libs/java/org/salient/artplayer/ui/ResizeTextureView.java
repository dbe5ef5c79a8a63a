// Stand-in for artplayer's ResizeTextureView (org.salient.artplayer), which no registry here
// serves.
package org.salient.artplayer.ui;

import android.content.Context;
import android.view.TextureView;

import org.salient.artplayer.conduction.ScaleType;

/**
 * The surface a VideoView plays into.
 */
public class ResizeTextureView extends TextureView {
    private ScaleType scaleType = ScaleType.DEFAULT;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public void setScreenScale(ScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }
}
