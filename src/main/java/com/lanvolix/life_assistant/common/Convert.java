/*
 * Maps an API UserInfo onto the local User entity field by field; any User field not set here
 * keeps whatever the constructor gives it.
 */
package com.lanvolix.life_assistant.common;

import com.lanvolix.life_assistant.api.user.UserInfo;
import com.lanvolix.life_assistant.db.User;

public class Convert {

    public static User convertUser(UserInfo info) {
        User user = new User();
        user.setBlocked(info.isBlocked());
        user.setConfirmed(info.isConfirmed());
        // The local nickname is taken from the API username, not from a separate nickname field.
        user.setNickname(info.getUsername());
        user.setProvider(info.getProvider());
        user.setConfirmed(info.isConfirmed());
        user.setId(info.getId());
        user.setEmail(info.getEmail());

        // The avatar comes from the API head image URL.
        user.setAvatar(info.getHeadImageUrl());
        user.setCoverUrl(info.getCoverUrl());
        return user;
    }
}
