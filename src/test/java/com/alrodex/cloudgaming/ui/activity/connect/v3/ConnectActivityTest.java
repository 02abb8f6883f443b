package com.alrodex.cloudgaming.ui.activity.connect.v3;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.google.gson.JsonObject;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The game detail: its data, the favourite toggle, the share sheet and the server choice. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    private ConnectActivity activity;
    private String token;

    @Before
    public void setUp() throws Exception {
        com.alrodex.cloudgaming.ui.UiTestSupport.start();
        JsonObject session = AccountScreens.signIn("13800009001");
        token = session.get("token").getAsString();
        agreeToTerms();
        Intent intent = new Intent(AccountScreens.app(), ConnectActivity.class);
        intent.putExtra(ConnectActivity.EXTRA_GAME_ID, "101");
        activity = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        assertTrue("the game's detail loads", waitUntil(() ->
                "星海远征".equals(((TextView) activity.findViewById(R.id.tv_content_name)).getText().toString())));
    }

    /** The first-run agreement, as the splash shows it: agreeing sets up the cloud PC SDK. */
    static void agreeToTerms() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.alrodex.cloudgaming.ui.activity.agreement.AgreementActivity agreement =
                new com.alrodex.cloudgaming.ui.activity.agreement.AgreementActivity(host);
        agreement.show();
        agreement.findViewById(R.id.tv_agreement_agree).performClick();
        idle();
    }

    @Test
    public void theFavouriteToggles() throws Exception {
        activity.findViewById(R.id.iv_favorite).performClick();
        assertTrue(waitUntil(() -> activity.findViewById(R.id.ly_favorite_select).getVisibility() == View.VISIBLE));
        assertTrue(AccountScreens.post("api/v2/getCollectGames", Map.of("access_user_token", token)).toString().contains("101"));
        Thread.sleep(600); // past the rapid-tap guard
        activity.findViewById(R.id.ly_favorite_select).performClick();
        assertTrue(waitUntil(() -> activity.findViewById(R.id.iv_favorite).getVisibility() == View.VISIBLE));
    }

    @Test
    public void shareOpensTheSheetAndCancelClosesIt() throws Exception {
        activity.findViewById(R.id.iv_share).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ry_bottom).getVisibility());
        activity.findViewById(R.id.ly_cancel_share).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ry_bottom).getVisibility());
    }

    @Test
    public void choosingAServerOpensTheLatencyTest() throws Exception {
        activity.findViewById(R.id.choose_location).performClick();
        assertNotNull(waitForStart(TestServerActivity.class));
    }
}
