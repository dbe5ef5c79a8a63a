/*
 * Holds one text record as the server returns it, together with its story, tags and attachments,
 * and turns it into a local TextRecord through convert. The identity and timestamp fields come
 * from BaseData, and convert copies them plus the record's own scalar fields. The nested story,
 * tag list and file list stay on this object for the caller to store and link separately.
 */
package com.lanvolix.life_assistant.api.bean;

import com.lanvolix.life_assistant.db.BaseData;
import com.lanvolix.life_assistant.db.TextRecord;

import java.util.List;

/**
 * 云端的文字记录，带上它的附件、故事和标签
 */
public class CloudRecord extends BaseData implements ICloud2LocalConverter<TextRecord> {
    private String content;

    private Boolean secret;

    private String type;

    // 所属故事的服务器id
    private Long storyId;

    /**
     * The nested story object is not read by convert; only storyId reaches the local record.
     */
    private CloudStory story;

    private List<CloudTag> tags;

    private List<CloudRecordFile> files;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public Long getStoryId() {
        return storyId;
    }

    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }

    public CloudStory getStory() {
        return story;
    }

    public void setStory(CloudStory story) {
        this.story = story;
    }

    public List<CloudTag> getTags() {
        return tags;
    }

    public void setTags(List<CloudTag> tags) {
        this.tags = tags;
    }

    public List<CloudRecordFile> getFiles() {
        return files;
    }

    public void setFiles(List<CloudRecordFile> files) {
        this.files = files;
    }

    /**
     * 转为本地记录，只含记录本身；附件、故事和标签由调用方另行保存并关联
     */
    @Override
    public TextRecord convert() {
        TextRecord record = new TextRecord();
        // The id given to the local record is the value received here, copied unchanged, and a
        // null stays null.
        record.setId(getId());
        record.setUuid(getUuid());
        record.setCreator(getCreator());
        record.setCreateTime(getCreateTime());
        record.setUpdateTime(getUpdateTime());
        record.setContent(content);
        record.setSecret(secret);
        record.setType(type);
        // Only the story's id crosses over; tags and files are never set on the record in this
        // method.
        record.setStoryId(storyId);
        return record;
    }
}
