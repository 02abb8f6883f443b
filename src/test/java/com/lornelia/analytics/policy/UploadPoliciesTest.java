package com.lornelia.analytics.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornelia.analytics.app.AppContext;
import com.lornelia.analytics.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadPoliciesTest {
    private Application app;

    /**
     * Each test starts with both debug modes and the policy number at -1, an upload time of now, a
     * 60000 ms delay and an event count of 1000. Under these the user rules hold back uploads.
     */
    @Before
    public void setUp() throws Exception {
        com.obtaren.ObtarenAgentTest.resetAnalyticsSingletons();
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        Preferences.putInt(app, "userDebug", -1);
        Preferences.putInt(app, "serviceDebug", -1);
        Preferences.putLong(app, "policyNo", -1);
        Preferences.putLong(app, "uploadTime", System.currentTimeMillis());
        Preferences.putLong(app, "serverDelay", 60000);
        Preferences.putLong(app, "eventCount", 1000);
    }

    @Test
    public void debugModeOneUploadsEveryEvent() {
        Preferences.putInt(app, "userDebug", 1);
        assertTrue(UploadPolicies.get(app) instanceof AlwaysUploadPolicy);
        assertTrue(UploadPolicies.get(app).shouldUpload(app));
    }

    @Test
    public void userRulesWaitForTheWindowAfterAnUpload() {
        UploadPolicy policy = UploadPolicies.get(app);
        assertTrue(policy instanceof UserDebugPolicy);
        assertFalse(policy.shouldUpload(app));
        // 61000 ms ago is past the 60000 ms delay, so the window has passed.
        Preferences.putLong(app, "uploadTime", System.currentTimeMillis() - 61000);
        assertTrue(policy.shouldUpload(app));
    }

    @Test
    public void debugModeTwoAlsoUploads() {
        Preferences.putInt(app, "userDebug", 2);
        assertTrue(UploadPolicies.get(app).shouldUpload(app));
    }

    @Test
    public void serverPolicyNumbers() {
        Preferences.putLong(app, "policyNo", 1);
        // One policy instance is reused because it reads the preferences on every call.
        UploadPolicy policy = UploadPolicies.get(app);
        assertTrue(policy instanceof ServiceUploadPolicy);
        assertTrue(policy.shouldUpload(app));
        // Policy 2 waits out the delay after the last upload. An upload time of 0 is long past it.
        Preferences.putLong(app, "policyNo", 2);
        assertFalse(policy.shouldUpload(app));
        Preferences.putLong(app, "uploadTime", 0);
        assertTrue(policy.shouldUpload(app));
        // Policy 7 does not upload, but service debug mode 2 overrides it.
        Preferences.putLong(app, "policyNo", 7);
        assertFalse(policy.shouldUpload(app));
        Preferences.putInt(app, "serviceDebug", 2);
        assertTrue(policy.shouldUpload(app));
    }
}
