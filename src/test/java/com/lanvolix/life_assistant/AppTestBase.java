package com.lanvolix.life_assistant;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.luck.picture.lib.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import host.AppHost;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, through the host that starts its
 * activities. The app keeps singletons (database, event bus, preferences) that outlive one test's
 * Application, so each test starts from a clean one. The tests see the screen that the start
 * shows: the host's size, and text laid out by real fonts, so that a tap lands where it does there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public abstract class AppTestBase {
    /** One server for the app's classes: Config reads its address once. */
    protected static StubServer server;
    protected AppHost host;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("life_assistant.server", server.baseUrl());
        }
        host = new AppHost();
    }

    @After
    public void resetApp() throws Exception {
        SPStaticUtils.clear();
        GlobalVars.currentUser = null;
        Field database = DatabaseManager.class.getDeclaredField("database");
        database.setAccessible(true);
        if (database.get(DatabaseManager.getInstance()) != null) {
            DatabaseManager.getInstance().getDB().close();
            database.set(DatabaseManager.getInstance(), null);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The picture picker ignores taps within 600 ms of the last one, timed by a clock that
        // starts again with each test.
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }
}
