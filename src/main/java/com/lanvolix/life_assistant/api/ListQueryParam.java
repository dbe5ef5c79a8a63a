/*
 * Holds the paging options for a list query and flattens them into query-parameter names through
 * toMap.
 */
package com.lanvolix.life_assistant.api;

import java.util.HashMap;
import java.util.Map;

public class ListQueryParam {
    private Integer page;
    private Integer pageSize;
    /**
     * withCount defaults to true and can be changed by its setter. populate is set only by a
     * constructor, and the two-argument form sets it to true.
     */
    private boolean withCount = true;
    private boolean populate;

    public ListQueryParam(Integer page, Integer pageSize) {
        this.page = page;
        this.pageSize = pageSize;
        this.populate = true;
    }

    public ListQueryParam(Integer page, Integer pageSize, boolean populate) {
        this.page = page;
        this.pageSize = pageSize;
        this.populate = populate;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isWithCount() {
        return withCount;
    }

    public void setWithCount(boolean withCount) {
        this.withCount = withCount;
    }

    /**
     * Example: new ListQueryParam(1, 20).toMap() gives pagination[page]=1,
     * pagination[pageSize]=20, withCount=true, populate=* and sort=id:desc. When populate is
     * false, the populate key is left out. The sort is always id descending, and a null page or
     * pageSize is stored as a null value.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pagination[page]", page);
        map.put("pagination[pageSize]", pageSize);
        map.put("withCount", withCount);
        if (populate) {
            map.put("populate", "*");
        }
        map.put("sort", "id:desc");
        return map;
    }
}
