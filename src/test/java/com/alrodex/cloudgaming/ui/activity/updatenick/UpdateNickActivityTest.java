package com.alrodex.cloudgaming.ui.activity.updatenick;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Setting a nickname from the profile: saved at the server, the screen closes; the form's own rules. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNickActivityTest {
    private UpdateNickActivity activity;
    private String token;

    @Before
    public void setUp() throws Exception {
        UiTestSupport.start(); // replies on the main thread, as on a phone
        JsonObject session = AccountScreens.signIn("13800004001");
        token = session.get("token").getAsString();
        Intent intent = new Intent(AccountScreens.app(), UpdateNickActivity.class);
        // The nickname passed in the intent fills the field, and it is the value the "not changed"
        // rule compares against.
        intent.putExtra(NickNamePresenter.nickNameKey, "旧昵称");
        activity = Robolectric.buildActivity(UpdateNickActivity.class, intent).setup().get();
        // Runs the work the activity posted on start before any test reads the field.
        idle();
    }

    private void save(String nick) {
        ((EditText) activity.findViewById(R.id.ed_nick_name)).setText(nick);
        UiTestSupport.tap(activity.findViewById(R.id.btn_save_nick));
        idle();
    }

    @Test
    public void aNewNicknameIsSavedAndTheScreenCloses() throws Exception {
        assertEquals("旧昵称", ((EditText) activity.findViewById(R.id.ed_nick_name)).getText().toString());
        save("星海旅人");
        assertTrue(waitUntil(() -> activity.isFinishing()));
        // Reads the profile back from the server with the session token, so the test checks the
        // stored value and not just the closed screen.
        JsonObject info = AccountScreens.post("api/fetchUserInfo", Map.of("access_user_token", token));
        assertTrue(info.toString().contains("星海旅人"));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        UiTestSupport.tap(activity.findViewById(R.id.iv_clear_nick));
        save("");
        assertEquals(activity.getString(R.string.input_nickname), lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aOneCharacterNicknameIsRefused() {
        // A single character is under the accepted length and is refused with its own message,
        // separate from the empty case.
        save("星");
        assertEquals(activity.getString(R.string.nickname_length_hint), lastToast());
    }

    @Test
    public void theSameNicknameIsNotSentAgain() {
        // Saving the unchanged nickname is stopped before any request, and the screen stays open.
        save("旧昵称");
        assertEquals(activity.getString(R.string.nickname_not_changed), lastToast());
        assertFalse(activity.isFinishing());
    }
}
