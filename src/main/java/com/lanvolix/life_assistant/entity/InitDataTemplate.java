/*
 * Collects starter content as lists of string-keyed maps: stories keyed by name and desc, tags
 * keyed by name, and records. Records name their story and tags instead of holding ids, so
 * whatever consumes the template has to resolve those names. Title and subtitle can only be set
 * here.
 */
package com.lanvolix.life_assistant.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新用户的初始数据模板：故事、标签和记录，记录按名称关联故事和标签
 */
public class InitDataTemplate {
    private String title;

    private String subtitle;

    /**
     * The lists are final and the getters hand out these same instances, so changes made through a
     * getter alter the template itself.
     */
    private final List<Map<String, Object>> stories = new ArrayList<>();

    private final List<Map<String, Object>> tags = new ArrayList<>();

    private final List<Map<String, Object>> records = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Map<String, Object>> getStories() {
        return stories;
    }

    public List<Map<String, Object>> getTags() {
        return tags;
    }

    public List<Map<String, Object>> getRecords() {
        return records;
    }

    /**
     * 添加故事，键为 name、desc
     */
    public void addStory(String name, String desc) {
        Map<String, Object> story = new HashMap<>();
        story.put("name", name);
        story.put("desc", desc);
        stories.add(story);
    }

    /**
     * 添加标签，键为 name
     */
    public void addTag(String name) {
        Map<String, Object> tag = new HashMap<>();
        tag.put("name", name);
        tags.add(tag);
    }

    /**
     * 添加记录，键为 content、images、storyName、tagNames
     *
     * @param content   内容
     * @param images    图片地址，可为 null
     * @param storyName 所属故事的名称
     * @param tagNames  关联标签的名称
     */
    public void addRecord(String content, String[] images, String storyName, String[] tagNames) {
        Map<String, Object> record = new HashMap<>();
        record.put("content", content);
        // Both arrays are stored as given, without copying, and a null images array is kept as a
        // null value in the map.
        record.put("images", images);
        record.put("storyName", storyName);
        record.put("tagNames", tagNames);
        records.add(record);
    }
}
