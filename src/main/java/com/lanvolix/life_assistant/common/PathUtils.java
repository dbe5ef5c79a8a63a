/*
 * Builds and creates the app's storage folders under the external files directory: a root folder,
 * an images folder inside it, and fresh crop-file paths inside images. newCropFile only builds a
 * File and creates nothing on disk, so writing to it relies on initRootDir having made the images
 * folder first.
 */
package com.lanvolix.life_assistant.common;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;

public class PathUtils {

    /**
     * 获取根路径
     */
    public static String getRootDir(Context context) {
        // The root path is always the external files directory followed by /zishu.
        return String.format("%s/%s", context.getExternalFilesDir(""), "zishu");
    }

    /**
     * 获取图片路径
     */
    public static String getImgDir(Context context) {
        return String.format("%s/%s", getRootDir(context), "images");
    }

    /**
     * 初始化根目录
     */
    public static void initRootDir(Context context) {
        // 初始化根目录
        File rootDir = new File(getRootDir(context));
        if (!rootDir.exists()) {
            // mkdir creates only the last path segment, so this fails if the parent external
            // directory is missing.
            if (rootDir.mkdir()) {
                LogUtils.i("根目录创建成功");
            } else {
                LogUtils.e("根目录创建失败");
            }
        } else {
            LogUtils.i("根路径已存在");
        }
        File imgDir = new File(getImgDir(context));
        if (!imgDir.exists()) {
            // mkdirs also creates missing parents, so the images folder can still appear even when
            // the root step above failed.
            if (imgDir.mkdirs()) {
                LogUtils.i("图片路径创建成功");
            } else {
                LogUtils.e("图片路径创建失败");
            }
        } else {
            LogUtils.i("图片路径已存在");
        }
    }

    /**
     * 在图片路径下创建一个新的裁剪图片文件
     *
     * @param context 应用上下文
     * @return 新的文件
     */
    public static File newCropFile(Context context) {
        // The picture library's DateUtils builds the name with a CROP_ prefix, and .jpeg is
        // appended.
        String createFileName = DateUtils.getCreateFileName("CROP_") + ".jpeg";
        return new File(getImgDir(context), createFileName);
    }

}
