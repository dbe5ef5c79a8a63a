// Stand-in for RealtimeBlurView (com.github.mmin18.widget), which no registry here serves.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers what lies behind it with a near-opaque light fill instead of a blur.
 */
public class RealtimeBlurView extends View {
    private float blurRadius;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept only; the fill does not depend on it.
     */
    public void setBlurRadius(float radius) {
        this.blurRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xF2EEEEEE);
    }
}
