/*
 * Creates one remote WebDAV directory with the Sardine client. init builds a client from fixed
 * credentials and sends a single create-directory request, and any IOException goes to the caller.
 */
package com.lanvolix.life_assistant.backup.webdav;

import com.github.sardine.Sardine;
import com.github.sardine.impl.SardineImpl;

import java.io.IOException;

public class WebDavManager {

    public static void init() throws IOException {
        String user = "webdav-user@mail.example";
        String password = "YOUR_WEBDAV_PASSWORD";
        String url = "https://dav.jianguoyun.com/dav/zishu";
        Sardine sardine = new SardineImpl(user, password);
        sardine.createDirectory(url);
    }


}
