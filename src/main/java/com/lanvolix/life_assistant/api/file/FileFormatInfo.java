package com.lanvolix.life_assistant.api.file;

/**
 * 文件某一尺寸版本的信息，见 FileFormats
 */
public class FileFormatInfo {
}
