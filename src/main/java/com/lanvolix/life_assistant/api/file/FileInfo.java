/*
 * Describes a file after upload: its id, name, access url, type and size, each a nullable field
 * set and read through plain accessors with no checks.
 */
package com.lanvolix.life_assistant.api.file;

/**
 * 上传到服务器的文件信息
 */
public class FileInfo {
    // 文件id
    private Long id;

    // 文件名称
    private String name;

    // 访问地址
    private String url;

    // 文件类型
    private String type;

    // 文件大小
    private Long size;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A boxed Long, so a missing size reads as null rather than zero.
     */
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
