package com.lanvolix.life_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartShowsAgreementUntilAgreed() {
        MainActivity main = host.startApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(host.screen().contains("同意"));

        host.click("agree");
        assertEquals(main, host.top());
        assertTrue(!host.screen().contains("不同意并退出"));
    }
}
