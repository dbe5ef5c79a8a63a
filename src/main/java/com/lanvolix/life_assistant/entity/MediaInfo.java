/*
 * Holds one image or video's name, path, size, timing and dimensions for display or upload. It is
 * filled either from a LocalMedia, with its local details, or from an uploaded FileInfo, with only
 * the name and URL. isVideo decides the media kind from the mime fields.
 */
package com.lanvolix.life_assistant.entity;

import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.api.file.FileInfo;
import com.luck.picture.lib.entity.LocalMedia;

public class MediaInfo {
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    // 文件名称
    public String name;
    // 本地or远端的地址
    public String path;
    // 图片、视频等
    public String mediaType = IMAGE;
    public long duration;
    public long size;
    public long time;

    public String type;
    public String mimeType;
    public int width;
    public int height;

    public int orientation;


    // 从localmedia
    public static MediaInfo from(LocalMedia photo) {
        MediaInfo info = new MediaInfo();
        info.name = photo.getFileName();
        info.path = photo.getRealPath();
        info.duration = photo.getDuration();
        info.type = photo.getMimeType();
        info.mimeType = photo.getMimeType();
        info.width = photo.getWidth();
        info.height = photo.getHeight();
        info.size = photo.getSize();
        info.time = photo.getDateAddedTime();
        info.mimeType = photo.getMimeType();
        return info;
    }

    // 从fileinfo
    public static MediaInfo from(FileInfo fileInfo) {
        // Only the name and URL are copied; the rest keep their defaults, so type and mimeType
        // stay null and isVideo returns false.
        MediaInfo info = new MediaInfo();
        info.name = fileInfo.getName();
        info.path = fileInfo.getUrl();
        return info;
    }


    /**
     * True when type or mimeType contains "video", as in "video/mp4"; mediaType is not read here.
     */
    public boolean isVideo() {
        if (!StringUtils.isEmpty(type) && type.contains("video")) {
            return true;
        }
        if (!StringUtils.isEmpty(mimeType) && mimeType.contains("video")) {
            return true;
        }

        if (VIDEO.equals(mimeType)) {
            return true;
        }

        return false;
    }

}
