/*
 * Carries three lists, cloud records, tags and stories, through getter and setter pairs; each list
 * stays null until its setter runs, so callers must handle absent lists.
 */
package com.lanvolix.life_assistant.api.bean;

import java.util.List;

public class MyDataResp {
    private List<CloudRecord> records;

    private List<CloudTag> tags;

    private List<CloudStory> stories;

    public List<CloudRecord> getRecords() {
        return records;
    }

    public void setRecords(List<CloudRecord> records) {
        this.records = records;
    }

    public List<CloudTag> getTags() {
        return tags;
    }

    public void setTags(List<CloudTag> tags) {
        this.tags = tags;
    }

    public List<CloudStory> getStories() {
        return stories;
    }

    public void setStories(List<CloudStory> stories) {
        this.stories = stories;
    }
}
