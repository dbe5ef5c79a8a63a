package com.lanvolix.life_assistant.event;

/**
 * 上传文本记录图片数据
 */
public class UploadTRImagesData {
}
