/*
 * Request payload of three Long id lists, for records, tags and stories, that the names mark as
 * items to exclude; each list is null until its setter runs.
 */
package com.lanvolix.life_assistant.api.request_data;

import java.util.List;

public class MyDataRequestData {

    private List<Long> excludeRecords;

    private List<Long> excludeTags;

    private List<Long> excludeStories;

    public List<Long> getExcludeRecords() {
        return excludeRecords;
    }

    public void setExcludeRecords(List<Long> excludeRecords) {
        this.excludeRecords = excludeRecords;
    }

    public List<Long> getExcludeTags() {
        return excludeTags;
    }

    public void setExcludeTags(List<Long> excludeTags) {
        this.excludeTags = excludeTags;
    }

    public List<Long> getExcludeStories() {
        return excludeStories;
    }

    public void setExcludeStories(List<Long> excludeStories) {
        this.excludeStories = excludeStories;
    }
}
