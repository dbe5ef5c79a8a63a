/*
 * Lets code in this package change the video's scale mode by reaching a field of the artplayer
 * VideoView through reflection. setScreenScale looks up the texture view once, caches it in a
 * field, and passes the scale type on to it. If the lookup fails, the stack trace is printed and
 * the call does nothing. The field then stays null, so the next call tries the lookup again.
 */
package com.lanvolix.life_assistant.ui.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

import org.salient.artplayer.conduction.ScaleType;
import org.salient.artplayer.ui.ResizeTextureView;
import org.salient.artplayer.ui.VideoView;

/**
 *
 * 访问不到里面一些需要的变量，我写个类
 */
public class HackVideoView extends VideoView {
    /**
     * Cached texture view. It stays null until a setScreenScale lookup succeeds.
     */
    ResizeTextureView resizeTextureView;

    public HackVideoView(@NonNull Context context) {
        super(context);
    }

    public HackVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HackVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置屏幕缩放模式，必要时通过反射获取resizeTextureView
     *
     * @param scaleType 屏幕缩放模式
     */
    void setScreenScale(ScaleType scaleType) {
        if (resizeTextureView == null) {
            try {
                Field textureViewField = VideoView.class.getDeclaredField("textureView");
                textureViewField.setAccessible(true);
                resizeTextureView = (ResizeTextureView) textureViewField.get(this);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (resizeTextureView != null) {
            resizeTextureView.setScreenScale(scaleType);
        }
    }
}
