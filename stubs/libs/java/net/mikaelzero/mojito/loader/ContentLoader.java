// Stand-in for Mojito's ContentLoader (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.loader;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import net.mikaelzero.mojito.interfaces.OnMojitoViewCallback;

/**
 * Shows one page's content in a viewer. The stand-in viewer shows images itself and does not
 * call a ContentLoader.
 */
public interface ContentLoader {
    void init(Context context, String url, String thumbnail, OnMojitoViewCallback photoView);

    RectF getDisplayRect();

    View providerRealView();

    View providerView();

    boolean isLongImage(int height, int width);

    boolean needReBuildSize();

    boolean dispatchTouchEvent(boolean pointerMoreThenTwo1, boolean casualDrag, boolean scaleMoving, boolean slideFinished);

    void dragging(int disY, int slideLimit, float alpha);

    void loadAnimFinish();

    void beginBackToMin(boolean doAnimation);

    void backToNormal();

    void onTapCallback(OnTapCallback tapCallback);

    void onLongTapCallback(OnLongTapCallback longTapCallback);

    void pageChange(boolean isFling);

    boolean useTransitionApi();
}
