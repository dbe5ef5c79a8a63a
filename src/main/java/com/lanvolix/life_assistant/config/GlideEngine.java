/*
 * Loads images with Glide for the PictureSelector picker through its ImageEngine interface, as one
 * shared instance from getGlideEngine. Each method first checks the context with
 * ActivityCompatHelper.assertValidRequest and silently returns when the check fails. Plain loads
 * differ only in whether they cap the size. Album covers and grid cells are fixed-size,
 * center-cropped and shown over a colour placeholder until ready. pauseRequests and resumeRequests
 * stop and restart the requests tied to a context.
 */
package com.lanvolix.life_assistant.config;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lanvolix.life_assistant.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * Glide 图片加载引擎：图片选择器（PictureSelector）和应用自己的图片显示共用。
 * Every load is skipped when the context is a finishing or destroyed activity, where Glide would
 * throw.
 */
public class GlideEngine implements ImageEngine {

    private GlideEngine() {
    }

    /**
     * Holder idiom: the instance is created only when getGlideEngine first touches this class, and
     * class initialisation makes that happen once, even across threads.
     */
    private static final class InstanceHolder {
        static final GlideEngine instance = new GlideEngine();
    }

    public static GlideEngine getGlideEngine() {
        return InstanceHolder.instance;
    }

    /**
     * 加载图片。url may be a web address, a file path or a content uri.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // With no size given, Glide sizes the image to the target ImageView.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片，最大不超过 maxWidth x maxHeight（预览大图时使用）。
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // override bounds the decode to maxWidth by maxHeight, so large previews are not decoded
        // at full resolution.
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    /**
     * 加载相册目录封面，也用于侧栏头像：小尺寸、居中裁剪、圆角。
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // asBitmap decodes to a still bitmap, so an animated image shows its first frame.
        // CenterCrop runs before RoundedCorners, so the 8 pixel corners are cut on the cropped 180
        // by 180 square.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.color.app_color_f6)
                .into(imageView);
    }

    /**
     * 加载图片列表中的缩略图。
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Unlike the album cover, this keeps Glide's default decoding, so an animated image can
        // still play in a grid cell.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.color.app_color_f6)
                .into(imageView);
    }

    /**
     * 列表滑动时暂停加载
     */
    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Paused requests stay paused until resumeRequests is called with a context that passes
        // the same check.
        Glide.with(context).pauseRequests();
    }

    /**
     * 列表停止滑动后恢复加载
     */
    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }
}
