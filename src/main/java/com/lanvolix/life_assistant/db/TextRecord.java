/*
 * Room entity for a text record, holding html content, a nullable secret flag and a type string.
 * It points at its story twice: by local id in column story_id, and by server id in the default
 * column for storyId. Room skips the story, tags and images fields.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.List;

/**
 * 文字记录。story、tags 和 images 不存入本表，由仓库按本地id另行查出后填入。
 */
@Entity(tableName = "tb_text_records")
public class TextRecord extends BaseData {
    /**
     * 内容（html）
     */
    private String content;

    /**
     * 是否私密
     */
    private Boolean secret;

    /**
     * 记录类型，如 MemoryFlash
     */
    private String type;

    /**
     * 所属故事的本地id
     */
    @ColumnInfo(name = "story_id")
    private Long localStoryId;

    /**
     * 所属故事的服务器端id
     */
    private Long storyId;

    /**
     * These three are null on rows read from the table until a repository sets them.
     */
    @Ignore
    private Story story;

    @Ignore
    private List<Tag> tags;

    @Ignore
    private List<RecordFile> images;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Boxed, so it may be null; the editor treats null as not secret before unboxing.
     */
    public Boolean getSecret() {
        return secret;
    }

    public void setSecret(Boolean secret) {
        this.secret = secret;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getLocalStoryId() {
        return localStoryId;
    }

    /**
     * Column story_id holds this local id, not the server id kept in storyId.
     */
    public void setLocalStoryId(Long localStoryId) {
        this.localStoryId = localStoryId;
    }

    public Long getStoryId() {
        return storyId;
    }

    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<RecordFile> getImages() {
        return images;
    }

    public void setImages(List<RecordFile> images) {
        this.images = images;
    }
}
