package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardView;
import com.lornelia.gamestream.core.widget.textkeyboard.widget.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The keyboard market's actions on a keyboard of the player's own: like, collect, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class KeyboardMarketTest extends StreamScreens {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The market opened from the settings menu, on its tab of the player's keyboards, with the given one chosen. */
    private View mineChosen(GameStreamActivity activity, final String keyId) throws Exception {
        // Back opens the settings menu, whose keyboard icon opens the market.
        activity.onBackPressed();
        idle();
        UiTestSupport.tap(activity.getSettingMenu().findViewById(R.id.iv_virutal_keyboard));
        idle();
        final View market = activity.findViewById(R.id.fl_virtual_keyboard_main);
        // The tab at index 2 lists the player's own keyboards.
        UiTestSupport.tap(((ViewGroup) market.findViewById(R.id.dl_tab_container)).getChildAt(2));
        idle();
        // A one-element array lets the lambda hand the found row out.
        View[] row = new View[1];
        // The list fills asynchronously, so the wait lasts until the row for keyId is bound.
        assertTrue(UiTestSupport.waitFor(() -> (row[0] = VirtualKeyboardJobTest.rowOf(market, keyId)) != null));
        row[0].performClick();
        idle();
        return market;
    }

    private static String text(View market, int id) {
        return ((TextView) market.findViewById(id)).getText().toString();
    }

    @Test
    public void likeAndCollectReachTheKeyboardAndShowOnIt() throws Exception {
        GameStreamActivity activity = streaming("market-like");
        View market = mineChosen(activity, "1002");
        assertEquals("玩家-吃鸡键位", text(market, R.id.dl_virtual_main_keyboard_name));
        // Not yet liked, so the label reads unlove.
        assertEquals(app.getString(R.string.dl_keyboard_unlove), text(market, R.id.dl_virtual_main_love));

        UiTestSupport.tap(market.findViewById(R.id.dl_virtual_main_love_layout));
        assertTrue(UiTestSupport.waitFor(() -> api.keyboard(1002).get("is_like").getAsInt() == 1));
        assertEquals(1, api.keyboard(1002).get("zan_num").getAsInt());
        assertTrue(UiTestSupport.waitFor(() -> app.getString(R.string.dl_keyboard_loved).equals(text(market, R.id.dl_virtual_main_love))));

        UiTestSupport.tap(market.findViewById(R.id.dl_virtual_collect_layout));
        // The collect request is checked by name, and then the label must turn to collected.
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.requests().contains("keyboard:collect")));
        assertTrue(UiTestSupport.waitFor(() -> app.getString(R.string.dl_keyboard_collected).equals(text(market, R.id.dl_virtual_collect))));
    }

    @Test
    public void deletingOwnKeyboardAsksThenRemovesIt() throws Exception {
        GameStreamActivity activity = streaming("market-delete");
        View market = mineChosen(activity, "1003");
        // The player's own keyboard offers delete.
        assertEquals(app.getString(R.string.dl_virtual_keyboard_del), text(market, R.id.dl_tv_del));

        UiTestSupport.tap(market.findViewById(R.id.dl_virtual_main_del));
        idle();
        PromptDialog ask = (PromptDialog) ShadowDialog.getLatestDialog();
        // The question is the one for deleting one's own keyboard.
        assertEquals(app.getString(R.string.dl_gkeyboard_del_tip_mine), ask.getContentText());
        ask.getConfirmBtn().performClick();
        // Only keyboard 1003 is removed, and 1002 must remain.
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.keyboard(1003) == null));
        assertTrue(api.keyboard(1002) != null);
    }

    @Test
    public void theTextKeyboardCellOpensTheTextKeyboard() throws Exception {
        GameStreamActivity activity = streaming("market-text");
        activity.onBackPressed();
        idle();
        activity.getSettingMenu().findViewById(R.id.iv_virutal_keyboard).performClick();
        idle();
        final View market = activity.findViewById(R.id.fl_virtual_keyboard_main);
        // The market's list fills asynchronously, so the wait lasts until it has at least one
        // item.
        assertTrue(UiTestSupport.waitFor(() -> {
            RecyclerView list = VirtualKeyboardJobTest.find(market, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        RecyclerView list = VirtualKeyboardJobTest.find(market, RecyclerView.class);
        // Laid out by hand at 1200 x 600 so that child 0 is bound and can be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 600);
        // The first cell is the text keyboard.
        assertEquals(app.getString(R.string.dl_keyboard_word_keyboard), text(list.getChildAt(0), R.id.tv_keyboard_name));
        list.getChildAt(0).performClick();
        idle();

        // Choosing it closes the market and shows the text keyboard in its place.
        assertEquals(View.GONE, market.getVisibility());
        DLKeyboardView keyboard = activity.getTextKeyboard();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Cleared so that only the w press is looked for.
        host.clearReceived();
        UiTestSupport.press(keyOf(keyboard, 'w'));
        // Only the line's start is checked, and the rest of the line may vary.
        assertTrue(host.received().toString(), UiTestSupport.waitFor(() -> host.received().stream().anyMatch(l -> l.startsWith("KEY 87 "))));
    }

    /**
     * Depth-first search for the first Keyboard view with this code, or null when none has it. A
     * char such as 'w' is passed as its int value.
     */
    private static Keyboard keyOf(View v, int code) {
        if (v instanceof Keyboard && ((Keyboard) v).getCode() == code) return (Keyboard) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Keyboard k = keyOf(((ViewGroup) v).getChildAt(i), code);
                if (k != null) return k;
            }
        }
        return null;
    }
}
