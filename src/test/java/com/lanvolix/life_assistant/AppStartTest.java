/*
 * Checks what happens when the app starts: the privacy agreement popup, the update popup, and
 * where the drawer's header and items lead before and after sign-in. The stub server supplies the
 * update data and the account. A test that changes the server's update setting puts it back in
 * finally.
 */
package com.lanvolix.life_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.ui.login.LoginActivity;
import com.lanvolix.life_assistant.ui.settings.SettingsActivity;
import com.lanvolix.life_assistant.ui.story.StoryActivity;
import com.lanvolix.life_assistant.ui.tag.TagManagerActivity;
import com.lanvolix.life_assistant.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

public class AppStartTest extends AppTestBase {

    /** The popup shows until agreed, agreeing is remembered, and disagreeing ends the app. */
    @Test
    public void agreementShowsUntilAgreed() {
        MainActivity main = host.startApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(host.screen().contains("不同意并退出"));
        // Neither back nor a tap outside it closes the popup.
        host.back();
        host.click("首页");
        assertTrue(host.screen().contains("不同意并退出"));
        host.click("agree");
        assertEquals(main, host.top());
        assertFalse(host.screen().contains("不同意并退出"));
        // Agreeing is stored under is_privacy_agreed, so the next start shows no popup.
        assertTrue(SPStaticUtils.getBoolean("is_privacy_agreed"));
        host.startApp();
        assertFalse(host.screen().contains("不同意并退出"));

        // A fresh install, where the user disagrees.
        SPStaticUtils.clear();
        MainActivity fresh = host.startApp();
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns checkExit into an exception
        // carrying the status. checkPermission allows everything else, including putting the
        // previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.click("no_agree");
            // Reached only if disagreeing did not call System.exit.
            fail("disagreeing did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was finished before the exit, and nothing was stored as agreed.
        assertTrue(fresh.isFinishing());
        assertFalse(SPStaticUtils.getBoolean("is_privacy_agreed"));
    }

    @Test
    public void startChecksForUpdate() throws Exception {
        // The server offers version 9.9.9 with a note; the popup showing that number proves the
        // start-up check ran.
        server.setUpdate("9.9.9", "修复了一些问题", null);
        try {
            host.startApp();
            AppSteps.until(host, () -> host.screen().contains("9.9.9"));
            // The back key can't close the update popup; a tap outside it can.
            host.back();
            assertTrue(host.screen().contains("9.9.9"));
            // Clicking the home item underneath is a tap outside the popup.
            host.click("首页");
            assertFalse(host.screen().contains("9.9.9"));
        } finally {
            // Restored in finally so later tests start with no update offered.
            server.setUpdate(null, null, null);
        }
    }

    /** Header and items lead to login while signed out, to the user's screens once signed in. */
    @Test
    public void drawerOpensScreensOrLogin() {
        MainActivity main = host.startApp();
        host.click("agree");
        host.click("Open navigation drawer");
        // While signed out, the header reads 点击登录, and every item except settings leads to login.
        assertEquals("点击登录", AppSteps.text(host, "showname"));
        opens("nav_story", LoginActivity.class);
        opens("nav_tags", LoginActivity.class);
        opens("nav_settings", SettingsActivity.class);
        opens("showname", LoginActivity.class);
        host.click("nav_home");

        // signIn also waits for the default templates to be stored and uploaded and for the syncs
        // to end.
        AppSteps.signIn(host, server, "13900000101");
        host.click("Open navigation drawer");
        assertEquals(GlobalVars.currentUser.getNickname(), AppSteps.text(host, "showname"));
        opens("nav_story", StoryActivity.class);
        opens("nav_tags", TagManagerActivity.class);
        opens("nav_settings", SettingsActivity.class);
        opens("showname", UserActivity.class);
        host.click("nav_home");
        assertEquals(main, host.top());
    }

    /**
     * Taps an item, checks the class of the top activity, then goes back to the screen that opened
     * it.
     */
    private void opens(String item, Class<?> screen) {
        host.click(item);
        assertEquals(screen, host.top().getClass());
        host.back();
    }
}
