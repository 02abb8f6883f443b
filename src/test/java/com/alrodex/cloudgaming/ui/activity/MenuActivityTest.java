package com.alrodex.cloudgaming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrodex.cloudgaming.ui.UiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        MainScreens.member("13900000103");
    }

    @Test
    public void probe() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        MainScreens.settle(3000);
        List<String> t = MainScreens.texts(menu);
        System.out.println("TEXTS " + t);
        System.out.println("TOAST " + UiTestSupport.lastToast());
    }
}
