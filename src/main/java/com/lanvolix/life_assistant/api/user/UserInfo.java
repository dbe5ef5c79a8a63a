/*
 * Holds a user's account fields as read-only values with no setters. The confirmed and blocked
 * flags are boxed Booleans, so they can be null.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 用户信息，由 Convert.convertUser 转为本地用户
 */
public class UserInfo {
    private Long id;

    private String username;

    private String email;

    private String provider;

    private Boolean confirmed;

    private Boolean blocked;

    // 头像地址
    private String headImageUrl;

    // 封面地址
    private String coverUrl;

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Returns a Boolean that may be null; testing it directly in an if unboxes it and throws on
     * null.
     */
    public Boolean isConfirmed() {
        return confirmed;
    }

    public Boolean isBlocked() {
        return blocked;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
