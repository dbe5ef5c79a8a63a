/*
 * Implements the mojito ContentLoader contract with empty bodies, so a viewer page given this
 * loader gets no view and no display rectangle. Every callback does nothing, including init,
 * dragging, tap registration, page change and the animation hooks, and every query returns null or
 * false. The class keeps no state, so calls can come in any order and be repeated with no effect.
 */
package com.lanvolix.life_assistant.ui.player;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import net.mikaelzero.mojito.interfaces.OnMojitoViewCallback;
import net.mikaelzero.mojito.loader.ContentLoader;
import net.mikaelzero.mojito.loader.OnLongTapCallback;
import net.mikaelzero.mojito.loader.OnTapCallback;

public class ArtplayerLoadImpl2 implements ContentLoader {

    @Override
    public void init(Context context, String url, String thumbnail, OnMojitoViewCallback photoView) {

    }

    @Override
    public RectF getDisplayRect() {
        // The result is still null after init, since init stores nothing.
        return null;
    }

    @Override
    public View providerRealView() {
        return null;
    }

    @Override
    public View providerView() {
        return null;
    }

    @Override
    public boolean isLongImage(int height, int width) {
        return false;
    }

    @Override
    public boolean needReBuildSize() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(boolean pointerMoreThenTwo1, boolean casualDrag, boolean scaleMoving, boolean slideFinished) {
        return false;
    }

    @Override
    public void dragging(int disY, int slideLimit, float alpha) {

    }

    @Override
    public void loadAnimFinish() {

    }

    @Override
    public void beginBackToMin(boolean doAnimation) {

    }

    @Override
    public void backToNormal() {

    }

    @Override
    public void onTapCallback(OnTapCallback tapCallback) {

    }

    @Override
    public void onLongTapCallback(OnLongTapCallback longTapCallback) {

    }

    @Override
    public void pageChange(boolean isFling) {

    }

    @Override
    public boolean useTransitionApi() {
        return false;
    }
}
