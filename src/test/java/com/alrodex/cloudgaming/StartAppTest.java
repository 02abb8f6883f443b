package com.alrodex.cloudgaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * The start job: a first launch shows the guide pages with the agreement, and agreeing goes on to
 * the login screen; a later launch of a visitor goes from the splash straight to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartAppTest {

    private static final String LOGIN = "com.alrodex.cloudgaming.ui.activity.login.LoginActivity";

    @BeforeClass
    public static void startScreensBuilt() {
        Assume.assumeTrue("the start screens are not built yet", built("com.alrodex.cloudgaming.DLApplication")
                && built(StartApp.SPLASH) && built(LOGIN));
    }

    private static boolean built(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void firstLaunchShowsGuideAndAgreementThenLogin() throws Exception {
        List<StartApp.Screen> screens = new StartApp().run("first", "visitor", false);

        StartApp.Screen guide = find(screens, StartApp.SPLASH, "同意并接受");
        assertTrue(guide.texts.contains("新用户试玩"));
        assertTrue(guide.texts.contains("不同意"));
        assertEquals(LOGIN, screens.get(screens.size() - 1).activity);
    }

    @Test
    @org.robolectric.annotation.Config(application = StartApp.LaterStart.class)
    public void laterLaunchOfVisitorGoesToLogin() throws Exception {
        List<StartApp.Screen> screens = new StartApp().run("later", "visitor", false);

        assertEquals(StartApp.SPLASH, screens.get(0).activity);
        assertTrue(!screens.get(0).texts.contains("同意并接受"));
        assertEquals(LOGIN, screens.get(screens.size() - 1).activity);
    }

    private static StartApp.Screen find(List<StartApp.Screen> screens, String activity, String text) {
        for (StartApp.Screen screen : screens) {
            if (screen.activity.equals(activity) && screen.texts.contains(text)) {
                return screen;
            }
        }
        throw new AssertionError("no " + activity + " screen showing " + text + " in " + screens);
    }
}
