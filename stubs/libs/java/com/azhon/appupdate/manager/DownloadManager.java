// Stand-in for AppUpdate's DownloadManager (com.azhon.appupdate.manager), which no registry here
// serves.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk at apkUrl over HTTP, on a background thread, to the file apkName in the
 * app's external cache dir (Context.getExternalCacheDir()). It neither notifies nor installs.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private final Context context;
    private final String apkUrl;
    private final String apkName;

    private DownloadManager(Builder builder) {
        this.context = builder.activity.getApplicationContext();
        this.apkUrl = builder.apkUrl;
        this.apkName = builder.apkName;
    }

    public void download() {
        new Thread(() -> {
            File file = new File(context.getExternalCacheDir(), apkName);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                Log.i(TAG, "downloaded " + apkUrl + " to " + file);
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + apkUrl, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "apk-download").start();
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Shown by the library's notification; not used by the stand-in.
         */
        public Builder apkVersionName(String apkVersionName) {
            return this;
        }

        /**
         * Shown by the library's notification; not used by the stand-in.
         */
        public Builder apkDescription(String apkDescription) {
            return this;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        /**
         * Size in MB as text, shown by the library; not used by the stand-in.
         */
        public Builder apkSize(String apkSize) {
            return this;
        }

        /**
         * Notification icon; not used by the stand-in.
         */
        public Builder smallIcon(int smallIcon) {
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
