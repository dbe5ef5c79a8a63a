/*
 * Drives the app through the inherited host and server. The first test serves a fake APK as an
 * update, checks the download byte for byte, then clears the update and expects Settings to report
 * the newest version. The second test opens the agreement and privacy links and the Settings
 * pages. Feedback is checked twice: refused before login, and after an SMS login loaded with the
 * token. openSettings and showsPage hold the shared steps and checks.
 */
package com.lanvolix.life_assistant;

import static com.lanvolix.life_assistant.AppSteps.lastToast;
import static com.lanvolix.life_assistant.AppSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.TokenSpUtils;
import com.lanvolix.life_assistant.ui.settings.SettingsActivity;
import com.lanvolix.life_assistant.ui.user.FeedbackWebActivity;
import com.lanvolix.life_assistant.ui.user.PrivacyWebActivity;
import com.lanvolix.life_assistant.ui.user.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * App update (AppUpdater, AppUpdatePopup, the download), Settings and the web pages, against the
 * stand-in server.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void updatePopupDownloadsTheApkAndSettingsSaysNewestWhenThereIsNone() throws Exception {
        // The temp file's bytes are what the server offers as the update, so the downloaded copy
        // can be compared against them.
        File apk = File.createTempFile("update", ".apk");
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        server.setUpdate("9.9.9", "<p>修复了一些问题</p>", apk);
        try {
            host.startApp();
            until(host, () -> host.screen().contains("发现新版本 - 9.9.9"));
            assertTrue(host.screen().contains("修复了一些问题"));
            host.click("立即更新");
            File got = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "生活助手.apk");
            // Waiting on the length lets the wait end once every byte has arrived; the content
            // compare below then checks the bytes themselves.
            until(host, () -> got.length() == apk.length());
            assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(got.toPath()));

            host.click("同意");
            // With no update on the server, 检查更新 must end in the newest-version toast rather than
            // the popup.
            server.setUpdate(null, null, null);
            openSettings();
            host.click("检查更新");
            until(host, () -> "当前版本已是最新".equals(lastToast()));
            assertFalse(host.screen().contains("发现新版本"));
        } finally {
            // Cleared in finally too, so a failure midway leaves no update set on the server.
            server.setUpdate(null, null, null);
        }
    }

    @Test
    public void agreementLinksAndSettingsOpenTheServerPages() throws Exception {
        host.startApp();
        // Tapped before 同意, while the agreement dialog is shown; back returns to it each time.
        host.click("《用户协议》");
        showsPage(UserAgreementActivity.class, "/user-agreement.html", "用户协议");
        host.back();
        host.click("《隐私政策》");
        showsPage(PrivacyWebActivity.class, "/privacy.html", "隐私政策");
        host.back();

        host.click("同意");
        openSettings();
        assertTrue(host.screen().contains("value: 暂无"));
        host.click("隐私政策");
        showsPage(PrivacyWebActivity.class, "/privacy.html", "隐私政策");
        host.back();
        // 反馈需要登录
        host.click("意见反馈");
        // Without a login the tap only shows a toast and Settings stays on top.
        assertEquals("请先登录", lastToast());
        assertEquals(SettingsActivity.class, host.top().getClass());

        host.back();
        // The drawer stays open behind the screens it opens.
        host.click("nav_home");
        AppSteps.smsLogin(host, server, "13700000004");
        // Waits for both the login flag and MainActivity on top, since the login screens return
        // there.
        until(host, () -> Utils.isLogined() && host.top() instanceof MainActivity);
        openSettings();
        host.click("意见反馈");
        WebView web = showsPage(FeedbackWebActivity.class, "/feedback.html", "意见反馈");
        // The token must reach the page as a Bearer Authorization header, read from the extra
        // headers the WebView last loaded with.
        assertEquals("Bearer " + TokenSpUtils.getToken(),
                shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    /** The drawer's 设置 item. */
    private void openSettings() {
        host.click("Open navigation drawer");
        host.click("nav_settings");
        // Assumes MainActivity with its drawer is on top when called.
        assertEquals(SettingsActivity.class, host.top().getClass());
    }

    /** The screen on top shows the server's page in its WebView. */
    private WebView showsPage(Class<?> screen, String path, String title) throws Exception {
        assertEquals(screen, host.top().getClass());
        WebView web = host.top().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + path, url);
        assertTrue(host.screen().contains("web_view: " + url));
        // Fetches the same URL directly and expects its h1 to equal the title, for example
        // <h1>隐私政策</h1> in /privacy.html.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }
        // Returned so a caller can inspect how the page was loaded.
        return web;
    }
}
