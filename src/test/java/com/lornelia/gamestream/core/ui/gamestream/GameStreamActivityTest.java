package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** The stream screen opens as the connect flow launches it, connects to the stream host, shows the stream and its settings menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameStreamActivityTest extends StreamScreens {
    @Test
    public void streamScreenOpensConnectsAndShowsTheSettingsMenu() throws Exception {
        // The session key sent to the host is the one the screen was opened with.
        GameStreamActivity activity = streaming("stream-job");
        assertEquals("stream-job", host.lastSessionKey());
        assertEquals(View.GONE, activity.findViewById(R.id.stream_loading_layout).getVisibility());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.stream_view).getVisibility());

        // Back does not leave the stream screen. It opens the settings menu.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getSettingMenu().getVisibility());
        assertNotNull(activity.getSettingMenu().findViewById(R.id.rv_setting_menu));
    }

    /** The text keyboard of a new stream session, opened. */
    private DLKeyboardView textKeyboard(String session) throws Exception {
        GameStreamActivity activity = streaming(session);
        activity.showWordKeyboard(false, "1");
        // Idled 300 ms so the keyboard is in place before its keys are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity.getTextKeyboard();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void theTextKeyboardShiftsTurnsItsPagesAndHides() throws Exception {
        DLKeyboardView keyboard = textKeyboard("text-keyboard");
        TextView shift = keyboard.findViewById(R.id.kb_shift);
        UiTestSupport.tap(shift);
        // After one tap, the shift key reads 小写, while the other test shows the letters turned
        // upper case.
        assertEquals("小写", shift.getText().toString());
        // Symbol page one, on to page two, back to page one, then return. The letter layout must
        // be the one showing afterwards.
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_symbol));
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_symbol_next));
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_symbol_2_previous));
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_symbol_return));
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.ll_keyboard_base).getVisibility());
        // The win pages go forward once and return straight from the second page.
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_win));
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_win_next));
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_win_2_return));
        // Cancel hides the keyboard, and the 300 ms idle lets the hide land before the check.
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_cancel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    /** The text keyboard's letters read as they type, q w e until 大写 turns them to Q W E; each key of its first symbol page reaches the stream host as its own key. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void theTextKeyboardsLettersReadAsTheyTypeAndItsSymbolsReachTheHost() throws Exception {
        DLKeyboardView keyboard = textKeyboard("text-keyboard-keys");
        View letters = keyboard.findViewById(R.id.ll_keyboard_base);
        // The 11th to 13th texts under the letter layout, in view order.
        assertEquals(Arrays.asList("q", "w", "e"), MainScreens.texts(letters).subList(10, 13));
        UiTestSupport.tap(keyboard.findViewById(R.id.kb_shift));
        assertEquals(Arrays.asList("Q", "W", "E"), MainScreens.texts(letters).subList(10, 13));

        UiTestSupport.tap(keyboard.findViewById(R.id.kb_symbol));
        // Cleared after the symbol page opens, so only the symbol presses below are compared.
        host.clearReceived();
        List<String> sent = new ArrayList<>();
        String[] symbols = {",", ".", ";", "'", "[", "]", "-", "=", "`", "/"};
        // The key code for each symbol, in the same order as symbols.
        int[] keys = {188, 190, 186, 222, 219, 221, 189, 187, 192, 191};
        for (int i = 0; i < symbols.length; i++) {
            UiTestSupport.press(MainScreens.withText(keyboard, symbols[i]));
            // Each press must reach the host as two lines for its key, ending 3 then 4 once the
            // last field is cut off.
            sent.add("KEY " + keys[i] + " 3");
            sent.add("KEY " + keys[i] + " 4");
        }
        // Everything from each received line's last space on is dropped, then the whole list must
        // match in order. The received lines are printed on failure.
        assertTrue(host.received().toString(), UiTestSupport.waitFor(() -> sent.equals(host.received().stream()
                .map(l -> l.substring(0, l.lastIndexOf(' '))).collect(Collectors.toList()))));
    }

    @Test
    public void theScreenWithoutASessionCloses() {
        // No session in the Intent, so the screen finishes during setup.
        ActivityController<GameStreamActivity> c = Robolectric.buildActivity(GameStreamActivity.class,
                new Intent(app, GameStreamActivity.class)).setup();
        assertTrue(c.get().isFinishing());
    }
}
