/*
 * Mutable holder of four FileFormatInfo entries, one per size slot from large down to thumbnail,
 * each null until set; toString reads only these fields to build a one-line description.
 */
package com.lanvolix.life_assistant.api.file;

public class FileFormats {
    private FileFormatInfo large;
    private FileFormatInfo medium;
    private FileFormatInfo small;
    private FileFormatInfo thumbnail;

    public FileFormatInfo getLarge() {
        return large;
    }

    public void setLarge(FileFormatInfo large) {
        this.large = large;
    }

    public FileFormatInfo getSmall() {
        return small;
    }

    public void setSmall(FileFormatInfo small) {
        this.small = small;
    }

    public FileFormatInfo getMedium() {
        return medium;
    }

    public void setMedium(FileFormatInfo medium) {
        this.medium = medium;
    }

    public FileFormatInfo getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(FileFormatInfo thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        // Slots print in large, small, medium, thumbnail order rather than declaration order, and
        // an unset slot prints as the text null.
        return "FileFormats{" +
                "large=" + large +
                ", small=" + small +
                ", medium=" + medium +
                ", thumbnail=" + thumbnail +
                '}';
    }
}
