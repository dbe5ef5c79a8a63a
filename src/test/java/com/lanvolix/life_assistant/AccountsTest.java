/*
 * Drives the app through the test host against the stub server to check each account flow end to
 * end. Results are read from the screen dump, field errors, toasts, the stored tokens and
 * GlobalVars.currentUser. When a test needs an account ahead of time, account, login and api make
 * it straight through the server's HTTP API, without the app. Each test uses a different mobile
 * number, so their accounts stay apart. Each test calls start first to agree to the privacy popup
 * and wait for the home screen.
 */
package com.lanvolix.life_assistant;

import static com.lanvolix.life_assistant.AppSteps.lastToast;
import static com.lanvolix.life_assistant.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.TokenSpUtils;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.ui.login.LoginActivity;
import com.lanvolix.life_assistant.ui.register.RegisterActivity;
import com.lanvolix.life_assistant.ui.settings.SettingsActivity;
import com.lanvolix.life_assistant.ui.user.UserActivity;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.StubServer;

/**
 * The account jobs from the app's start against the stand-in server: register, log in, reset
 * password, set the first password, the user center, token refresh and deleting the account.
 */
public class AccountsTest extends AppTestBase {

    /**
     * Covers the registration form's checks in order: a missing number, a missing code, the
     * countdown that blocks a second send, a wrong code that keeps the page open, and a right code
     * that lands on the home screen with the default templates. The number is typed into the field
     * with id email.
     */
    @Test
    public void registerSendsCodeThenLogsInWithDefaultTemplates() {
        String mobile = "13800000101";
        start();
        host.click("login");
        host.click("go_register");
        host.click("register");
        // error() turns a null error into the string "null", so this fails if no error was set at
        // all.
        assertEquals("请输入邮箱！", error("email"));
        host.type("email", mobile);
        host.click("register");
        assertEquals("请输入验证码", error("code"));

        host.click("code");
        host.click("获取验证码");
        until(host, () -> text("textinput_suffix_text").matches("\\d+秒后重新获取"));
        String code = server.lastCode(mobile);
        // 倒计时中再点不会再发
        host.click("textinput_suffix_text");
        // The last code on the server being unchanged shows that the tap during the countdown sent
        // nothing.
        assertEquals(code, server.lastCode(mobile));

        host.type("code", "abc");
        host.click("register");
        until(host, () -> "验证码不正确".equals(lastToast()));
        assertTrue(host.top() instanceof RegisterActivity);

        host.type("code", code);
        host.click("register");
        // The 认知(2) entry on the home screen marks that the default templates are stored.
        until(host, () -> host.top() instanceof MainActivity && host.screen().contains("认知(2)"));
        assertTrue(Utils.isLogined());
        assertTrue(host.screen().contains("我谈过最长的恋爱，就是自恋，我爱自己，没有情敌。"));
    }

    /**
     * The account, its password and a record are made on the server first, as if from another
     * phone, so the app's login must download the record. The same account then logs out and back
     * in by password, meeting the form's errors and a wrong password on the way.
     */
    @Test
    public void codeAndPasswordLoginStoreTokensAndDownloadCloudData() throws IOException {
        String mobile = "13800000102";
        String token = account(mobile).get("accessToken").getAsString();
        api("POST", "/member/auth/init-password", token, "{\"password\":\"pw102\"}");
        api("POST", "/zishu/record/create", token, "{\"uuid\":\"cloud-102\",\"content\":\"另一台手机上写的记录\"}");
        start();
        login(mobile);
        until(host, () -> host.screen().contains("另一台手机上写的记录"));
        until(host, () -> mobile.equals(GlobalVars.currentUser.getMobile()));
        assertFalse(StringUtils.isEmpty(TokenSpUtils.getRefreshToken()));
        // An account that already existed on the server gets no default templates.
        assertFalse(host.screen().contains("认知(2)"));

        RepositoryManager.getUserService().logout(null);
        until(host, () -> !Utils.isLogined() && host.screen().contains("登录 / 注册"));
        // The first click opens the login page from home, and the second submits the empty form.
        host.click("login");
        host.click("login");
        assertEquals("请输入手机号！", error("mobile"));
        host.type("mobile", mobile);
        host.click("login");
        assertEquals("请输入密码！", error("password"));
        host.type("password", "wrong");
        host.click("login");
        until(host, () -> "账号或密码不正确".equals(lastToast()));
        assertTrue(host.top() instanceof LoginActivity);
        host.type("password", "pw102");
        host.click("login");
        until(host, () -> host.top() instanceof MainActivity && Utils.isLogined());
        until(host, () -> Utils.passwordSet() && host.screen().contains("另一台手机上写的记录"));
    }

    /**
     * Reset mode is refused without a new password, and then with a wrong code, before a right
     * code and a password reset it. The page then goes back to login mode, and the new password
     * works.
     */
    @Test
    public void resetPasswordNeedsNewPasswordAndRightCode() throws IOException {
        String mobile = "13800000103";
        account(mobile);
        start();
        host.click("login");
        host.click("forget_password");
        host.type("mobile", mobile);
        host.click("code");
        host.click("获取验证码");
        until(host, () -> server.lastCode(mobile) != null);
        String code = server.lastCode(mobile);
        host.type("code", code);
        host.click("login");
        until(host, () -> "请输入密码！".equals(lastToast()));
        // The refused attempt issued no new code, so the first one is still valid.
        assertEquals(code, server.lastCode(mobile));

        host.type("password", "new103");
        host.type("code", "abc");
        host.click("login");
        until(host, () -> "验证码不正确".equals(lastToast()));
        host.type("code", code);
        host.click("login");
        until(host, () -> "密码重置成功，请尝试登录".equals(lastToast()));
        // The button reading 登录 again shows that the page left reset mode.
        assertEquals("登录", text("login"));

        host.type("password", "new103");
        host.click("login");
        until(host, () -> host.top() instanceof MainActivity && Utils.isLogined());
    }

    /**
     * A new SMS-code account has no password, so the home screen's notify bar offers to set one.
     * An empty password is refused. Once a password is set, the bar goes away and the server
     * accepts the password.
     */
    @Test
    public void notifyBarSetsFirstPassword() throws IOException {
        String mobile = "13800000104";
        start();
        login(mobile);
        until(host, () -> host.screen().contains("您还没有设置登录密码"));
        host.click("go_set");
        host.click("sure");
        until(host, () -> "请输入密码！".equals(lastToast()));
        assertTrue(host.screen().contains("设置登录密码"));
        host.type("password", "pw104");
        host.click("sure");
        until(host, () -> !host.screen().contains("您还没有设置登录密码"));
        // Code 0 in the server's reply means the login succeeded.
        assertEquals(0, login(mobile, "pw104").get("code").getAsInt());
    }

    /**
     * Walks the user center: the nickname, checked on the server; the avatar upload; a failed and
     * then a successful password change; and logout.
     */
    @Test
    public void userCenterChangesNicknameAvatarPasswordAndLogsOut() throws IOException {
        String mobile = "13800000105";
        String token = account(mobile).get("accessToken").getAsString();
        api("POST", "/member/auth/init-password", token, "{\"password\":\"old105\"}");
        start();
        login(mobile);
        openDrawer();
        host.click("showname");
        assertTrue(host.top() instanceof UserActivity);
        assertEquals(mobile, text("mobile"));

        host.click("昵称");
        host.type("input", "小红");
        host.click("确定");
        until(host, () -> "小红".equals(text("nickname")));
        assertEquals("小红", api("GET", "/member/user/get", TokenSpUtils.getToken(), null)
                .getAsJsonObject("data").get("nickname").getAsString());

        // The temp file holds the decoded bytes of the literal below and is the image the picker
        // returns.
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        host.click("头像");
        host.pick(png.getPath());
        // currentUser's avatar stays null until the upload result is stored. The URL it then holds
        // is fetched, and the body's length must equal the file's.
        until(host, () -> GlobalVars.currentUser.getAvatar() != null);
        try (InputStream in = new URL(GlobalVars.currentUser.getAvatar()).openStream()) {
            assertEquals(png.length(), in.readAllBytes().length);
        }

        changePassword("wrong", "new105");
        until(host, () -> "旧密码不正确".equals(lastToast()));
        // After a wrong old password, the new-password popup is still open, as UserActivity keeps
        // it on failure; cancel closes it before the retry.
        assertTrue(host.screen().contains("请输入新密码"));
        host.click("cancel");
        changePassword("old105", "new105");
        until(host, () -> "密码更新成功".equals(lastToast()));
        // A login through the API with the new password shows the change reached the server.
        assertEquals(0, login(mobile, "new105").get("code").getAsInt());

        host.click("logout");
        host.click("确定");
        until(host, () -> host.top() instanceof MainActivity && host.screen().contains("登录 / 注册"));
        assertFalse(Utils.isLogined());
        assertTrue(StringUtils.isEmpty(TokenSpUtils.getToken()));
    }

    /**
     * Access tokens last one second and refresh tokens five. A pull-to-refresh after 1.5 s must
     * renew the token silently. A pull after the refresh token has also expired must open the
     * login page. The properties are cleared in finally because system properties are shared by
     * the whole JVM.
     */
    @Test
    public void expiredTokenIsRefreshedOnceThenLoginOpensWhenRefreshFails() {
        System.setProperty("stubserver.accessTokenSeconds", "1");
        System.setProperty("stubserver.refreshTokenSeconds", "5");
        try {
            start();
            login("13800000106");
            long loggedIn = System.currentTimeMillis();
            String first = TokenSpUtils.getToken();
            host.settle(1500);
            host.pull("swipe_refresh_layout");
            until(host, () -> lastToast() != null && lastToast().startsWith("刷新成功"));
            // A different access token shows that a refresh really happened.
            assertNotEquals(first, TokenSpUtils.getToken());
            assertTrue(host.top() instanceof MainActivity);

            // Waits until 5.5 s after login, half a second past the refresh lifetime. If 1.8 s
            // have already passed, it settles 3.7 s more.
            host.settle(loggedIn + 5500 - System.currentTimeMillis());
            host.pull("swipe_refresh_layout");
            until(host, () -> host.top() instanceof LoginActivity);
        } finally {
            System.clearProperty("stubserver.accessTokenSeconds");
            System.clearProperty("stubserver.refreshTokenSeconds");
        }
    }

    /**
     * Deleting needs the typed confirmation 123456. Any other input only toasts the rule and keeps
     * the user signed in. After deletion the server treats the number as new, which account's
     * regist flag shows.
     */
    @Test
    public void settingsDeletesAccountAfterTypedConfirmation() throws IOException {
        String mobile = "13800000107";
        start();
        login(mobile);
        openDrawer();
        host.click("设置");
        assertTrue(host.top() instanceof SettingsActivity);
        host.click("delete_account");
        host.type("password", "111");
        host.click("sure");
        assertEquals("删除账号后所有数据都无法恢复，确认删除请输入 123456", lastToast());
        assertTrue(Utils.isLogined());

        host.type("password", "123456");
        host.click("sure");
        until(host, () -> host.top() instanceof MainActivity && !Utils.isLogined());
        assertTrue(account(mobile).get("regist").getAsBoolean());
    }

    /** With the server out of reach, deleting the account says why and keeps the account. */
    @Test
    public void deleteAccountWithoutNetworkKeepsTheAccount() throws IOException {
        start();
        login("13800000108");
        openDrawer();
        host.click("设置");
        host.click("delete_account");
        host.type("password", "123456");
        // The port is kept so the server can come back at the address the app already uses.
        int port = new URL(server.baseUrl()).getPort();
        server.stop();
        try {
            host.click("sure");
            // String.valueOf turns a missing toast into "null" instead of throwing while waiting.
            // The expected text is the start of the connection error's message.
            until(host, () -> String.valueOf(lastToast()).startsWith("Failed to connect"));
        } finally {
            // Restarted in finally so the server is up for later tests even if the wait times out.
            server = StubServer.start(port);
        }
        assertFalse(host.screen().contains("加载中"));
        assertTrue(Utils.isLogined());
    }

    private void start() {
        host.startApp();
        host.click("agree");
        // The intro's login button appears in the screen dump once the first list has loaded.
        until(host, () -> host.screen().contains("\nlogin: "));
    }

    /** Logs in with an SMS code from the home screen's login button. */
    private void login(String mobile) {
        AppSteps.smsLogin(host, server, mobile);
        until(host, () -> host.top() instanceof MainActivity && Utils.isLogined());
    }

    /** Opens the drawer; its header shows the user once the user's data has loaded. */
    private void openDrawer() {
        host.click("Open navigation drawer");
        // (?s) lets the pattern span the dump's lines. The lookahead waits until the header's
        // showname text is anything but the signed-out label 点击登录.
        until(host, () -> host.screen().matches("(?s).*showname: (?!点击登录).*"));
    }

    /**
     * Both popups type into a view with id password and confirm with sure, old password first.
     */
    private void changePassword(String oldPassword, String newPassword) {
        host.click("修改密码");
        host.type("password", oldPassword);
        host.click("sure");
        host.type("password", newPassword);
        host.click("sure");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private String error(String id) {
        return String.valueOf(((EditText) host.find(id)).getError());
    }

    /** An account made on another device with an SMS code: the server's LoginResp. */
    private static JsonObject account(String mobile) throws IOException {
        api("POST", "/member/auth/send-sms-code", null, "{\"mobile\":\"" + mobile + "\"}");
        return api("POST", "/member/auth/sms-login", null,
                "{\"mobile\":\"" + mobile + "\",\"code\":\"" + server.lastCode(mobile) + "\"}").getAsJsonObject("data");
    }

    private static JsonObject login(String mobile, String password) throws IOException {
        return api("POST", "/member/auth/login", null, "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}");
    }

    /**
     * Calls the server under /app-api directly, with an optional Bearer token and JSON body, and
     * parses the reply as a JSON object. getInputStream throws IOException for an HTTP error
     * status, so such a reply fails the test instead of returning.
     */
    private static JsonObject api(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/app-api" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
