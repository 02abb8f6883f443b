package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VKeyboardMainAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** A keyboard is chosen in the market (opened from the settings menu), edited, saved and used; its key presses reach the stream host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class VirtualKeyboardJobTest extends StreamScreens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T k = find(((ViewGroup) v).getChildAt(i), type);
                if (k != null) return k;
            }
        }
        return null;
    }

    @Test
    public void keyboardChosenEditedSavedAndUsedReachesTheStream() throws Exception {
        final GameStreamActivity activity = streaming("keyboard-job");

        // The settings menu's keyboard icon opens the market, which lists the official keyboards.
        activity.onBackPressed();
        idle();
        UiTestSupport.tap(activity.getSettingMenu().findViewById(R.id.iv_virutal_keyboard));
        idle();
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.requests().contains("keyboard:getOfficeKeyboardList")));
        final View market = activity.findViewById(R.id.fl_virtual_keyboard_main);
        assertTrue(UiTestSupport.waitFor(() -> {
            RecyclerView list = find(market, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        RecyclerView list = find(market, RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 600);
        list.getChildAt(2).performClick();
        idle();
        // An official keyboard is chosen: the delete button turns into feedback.
        assertEquals(app.getString(R.string.dl_virtual_keyboard_feedback),
                ((android.widget.TextView) market.findViewById(R.id.dl_tv_del)).getText().toString());

        // Edit it, then save it under a new name and use it.
        UiTestSupport.tap(market.findViewById(R.id.dl_dialog_virtual_main_edit));
        idle();
        assertNotNull(activity.getKeyboardController());
        assertTrue(UiTestSupport.waitFor(() -> activity.findViewById(R.id.dl_custom_game_keyboard_save).isShown()));
        JsonObject mine = saveAndUse(activity, "我的射击键位");
        assertEquals("player1", mine.get("username").getAsString());
        assertTrue(api.keysOf(mine.get("key_id").getAsInt()).get("key_info").getAsString().contains("\"A\""));

        // It is a gamepad: its A button reaches the stream host pressed, then released.
        pressPlacedKey(activity);
        assertTrue(host.received().toString(), UiTestSupport.waitFor(() -> host.received().contains("PAD 0 1 0 0 0 0 0 0 0")));
        assertTrue(host.received().toString(), host.received().contains("PAD 0 1 4096 0 0 0 0 0 0"));
    }

    @Test
    public void aKeyPlacedFromTheKeyPanelSendsItsKey() throws Exception {
        GameStreamActivity activity = keyboardWithF("keyboard-new");
        saveAndUse(activity, "F键位");

        pressPlacedKey(activity);
        assertTrue(host.received().toString(), UiTestSupport.waitFor(() -> host.received().stream().anyMatch(l -> l.startsWith("KEY 70 "))));
    }

    /** A key's hold tapped then cancelled in its settings, then confirmed on the next opening, stays a key that is let go. */
    @Test
    public void aCancelledHoldIsNotSavedByALaterConfirm() throws Exception {
        GameStreamActivity activity = keyboardWithF("keyboard-hold-cancel");
        View placed = (View) find(activity.findViewById(R.id.fl_custom_keyboard), CustomKeyViewNew.class).getParent();
        UiTestSupport.press(placed);
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        UiTestSupport.tap(settings.findViewById(R.id.dl_virtual_setting_hold));
        UiTestSupport.tap(settings.findViewById(R.id.dl_virtual_setting_cancel));
        UiTestSupport.press(placed);
        UiTestSupport.tap(settings.findViewById(R.id.dl_virtual_setting_confirm));
        UiTestSupport.tap(activity.findViewById(R.id.dl_custom_game_keyboard_menu_hide));
        saveAndUse(activity, "F取消长按");

        pressPlacedKey(activity);
        assertTrue(host.received().toString(), UiTestSupport.waitFor(() -> host.received().stream().anyMatch(l -> l.startsWith("KEY 70 4"))));
    }

    /** A combination key made from the key panel is saved; the editor's menu comes back, and its save stores the keyboard with the combination. */
    @Test
    public void aCombinationKeyIsSavedThenTheKeyboardWithIt() throws Exception {
        GameStreamActivity activity = newKeyboard("keyboard-combination-save");
        UiTestSupport.tap(activity.findViewById(R.id.dl_custom_game_keyboard_others));
        UiTestSupport.tap(activity.findViewById(R.id.dl_custom_game_other_combination));
        pressPanelKeys(activity, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_G);
        UiTestSupport.tap(activity.findViewById(R.id.tv_save_combination));
        JsonObject mine = saveAndUse(activity, "组合键位");
        assertTrue(api.keysOf(mine.get("key_id").getAsInt()).get("key_info").getAsString().contains("F@G"));
    }

    /** A combination typed from its second slot on, the same key twice, is refused: the editor stays open with it. */
    @Test
    public void aCombinationOfOneKeyTwiceFromTheSecondSlotIsRefused() throws Exception {
        GameStreamActivity activity = newKeyboard("keyboard-combination-repeat");
        UiTestSupport.tap(activity.findViewById(R.id.dl_custom_game_keyboard_others));
        UiTestSupport.tap(activity.findViewById(R.id.dl_custom_game_other_combination));
        activity.findViewById(R.id.edt_combintion_key2).requestFocus();
        pressPanelKeys(activity, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_F);
        assertEquals("F", ((EditText) activity.findViewById(R.id.edt_combintion_key3)).getText().toString());
        UiTestSupport.tap(activity.findViewById(R.id.tv_save_combination));
        assertTrue(activity.findViewById(R.id.combination_create_view).isShown());
        assertEquals("F", ((EditText) activity.findViewById(R.id.edt_combintion_key2)).getText().toString());
    }

    /** A skill circle holding a combination of four keys, opened for sorting with that key dragged, draws its labels. */
    @Test
    public void aSkillCircleWithAFourKeyCombinationDraws() {
        SkillCircleView circle = new SkillCircleView(app);
        circle.setSubKeyConfigs(new java.util.ArrayList<>(java.util.Arrays.asList(new SubKeyConfig("", 2, "", "Shift@Ctrl@Alt@Del", 0))));
        circle.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY));
        circle.layout(0, 0, 220, 220);
        circle.setSkillState(SkillCircleView.STATE_SORT);
        circle.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110, 40, 0));
        circle.draw(new Canvas(Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888)));
    }

    /** A new keyboard in the editor, with a key placed by the F key of the editor's key panel. */
    private GameStreamActivity keyboardWithF(String name) throws Exception {
        GameStreamActivity activity = newKeyboard(name);
        activity.findViewById(R.id.dl_custom_game_keyboard_keyboard).performClick();
        idle();
        pressPanelKeys(activity, KeyEvent.KEYCODE_F);
        return activity;
    }

    /** Presses and releases the given keys on the editor's key panel. */
    private void pressPanelKeys(GameStreamActivity activity, int... codes) {
        KeyboardView panel = activity.findViewById(R.id.dl_word_custom_keyboard);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1200, panel.getMeasuredHeight());
        for (int code : codes) {
            for (Keyboard.Key k : panel.getKeyboard().getKeys()) {
                if (k.codes[0] == code) {
                    long t = SystemClock.uptimeMillis();
                    panel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, k.x + k.width / 2f, k.y + k.height / 2f, 0));
                    panel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, k.x + k.width / 2f, k.y + k.height / 2f, 0));
                }
            }
            idle();
        }
    }

    /** The combination editor (the editor's others, then combination): its bar's controls stand apart, and so do its key slots (set below the bar by the margin the code gives them). */
    @Test
    public void theCombinationEditorsControlsStandApart() throws Exception {
        GameStreamActivity activity = newKeyboard("keyboard-combination");
        activity.findViewById(R.id.dl_custom_game_keyboard_others).performClick();
        activity.findViewById(R.id.dl_custom_game_other_combination).performClick();
        for (int[] row : new int[][]{{R.id.tv_combination_exit, R.id.tv_one_click_clear, R.id.tv_save_create, R.id.tv_save_combination},
                {R.id.edt_combintion_key1, R.id.edt_combintion_key2, R.id.edt_combintion_key3}}) {
            java.util.List<Rect> placed = new java.util.ArrayList<>();
            for (int id : row) {
                View control = activity.findViewById(id);
                UiTestSupport.shows(control);
                Rect r = new Rect();
                control.getGlobalVisibleRect(r);
                for (Rect other : placed) assertFalse(control.getResources().getResourceEntryName(id), Rect.intersects(r, other));
                placed.add(r);
            }
        }
    }

    /** The stream screen with the keyboard editor opened on a new keyboard (the market's create). */
    private GameStreamActivity newKeyboard(String key) throws Exception {
        GameStreamActivity activity = streaming(key);
        activity.onBackPressed();
        idle();
        activity.getSettingMenu().findViewById(R.id.iv_virutal_keyboard).performClick();
        idle();
        activity.findViewById(R.id.fl_virtual_keyboard_main).findViewById(R.id.dl_dialog_virtual_main_create).performClick();
        idle();
        return activity;
    }

    /** Presses and releases the first key placed on the keyboard in use, with the stream host's record cleared first. */
    private void pressPlacedKey(GameStreamActivity activity) {
        host.clearReceived();
        CustomKeyViewNew key = find(activity.findViewById(R.id.fl_custom_keyboard), CustomKeyViewNew.class);
        assertNotNull(key);
        UiTestSupport.press(key);
    }

    /** Saves the editor's keyboard under a new name, then uses it from the market's tab of the player's keyboards; returns the saved keyboard. */
    private JsonObject saveAndUse(GameStreamActivity activity, String name) throws Exception {
        UiTestSupport.tap(activity.findViewById(R.id.dl_custom_game_keyboard_save));
        idle();
        android.app.Dialog save = ShadowDialog.getLatestDialog();
        assertNotNull(save);
        ((EditText) save.findViewById(R.id.dl_gkeyboard_save_configname)).setText(name);
        // Its class: the first one the list offers; save after the dialog's 500 ms tap guard, as a user does.
        save.findViewById(R.id.dl_gkeyboard_save_classify_layout).performClick();
        ListView classes = save.findViewById(R.id.dl_gkeyboard_save_classify_list);
        assertTrue(UiTestSupport.waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0));
        classes.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        classes.layout(0, 0, 600, 600);
        classes.getChildAt(0).findViewById(R.id.dl_gkeyboard_savenconfig_clissify_name).performClick();
        Thread.sleep(500);
        UiTestSupport.tap(save.findViewById(R.id.dl_gkeyboard_save_save));
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.requests().contains("keyboard:addKeyboard")));
        assertTrue(UiTestSupport.waitFor(() -> !save.isShowing()));
        JsonObject mine = null;
        for (int id = 1000; id < 1100 && mine == null; id++) {
            JsonObject k = api.keyboard(id);
            if (k != null && name.equals(k.get("key_name").getAsString())) mine = k;
        }
        assertNotNull(mine);

        // Back in the market, my keyboards list it; use puts it over the stream.
        activity.onBackPressed();
        idle();
        UiTestSupport.tap(activity.getSettingMenu().findViewById(R.id.iv_virutal_keyboard));
        idle();
        final View market = activity.findViewById(R.id.fl_virtual_keyboard_main);
        UiTestSupport.tap(((ViewGroup) market.findViewById(R.id.dl_tab_container)).getChildAt(2));
        idle();
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.requests().contains("keyboard:myKeyboardList")));
        final String myId = mine.get("key_id").getAsString();
        View[] mineRow = new View[1];
        assertTrue(UiTestSupport.waitFor(() -> (mineRow[0] = rowOf(market, myId)) != null));
        mineRow[0].performClick();
        idle();
        assertEquals(name, ((TextView) market.findViewById(R.id.dl_virtual_main_keyboard_name)).getText().toString());
        UiTestSupport.tap(market.findViewById(R.id.dl_dialog_virtual_main_use));
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.requests().contains("keyboard:use")));
        assertTrue(UiTestSupport.waitFor(() -> market.getVisibility() == View.GONE));
        return mine;
    }

    /** The market's row (in whichever tab's list) that shows the keyboard of the given id, laid out for a tap. */
    static View rowOf(View market, String keyId) {
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        collect(market, lists);
        for (RecyclerView list : lists) {
            if (!(list.getAdapter() instanceof VKeyboardMainAdapter)) continue;
            VKeyboardMainAdapter adapter = (VKeyboardMainAdapter) list.getAdapter();
            for (int i = 0; i < adapter.getData().size(); i++) {
                Object data = adapter.getItem(i) == null ? null : adapter.getItem(i).getData();
                if (data instanceof KeyboardInfo && keyId.equals(String.valueOf(((KeyboardInfo) data).getKey_id()))) {
                    list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1200, 600);
                    return list.getLayoutManager().findViewByPosition(i);
                }
            }
        }
        return null;
    }

    static void collect(View v, java.util.List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The guide images are decoded down to the size asked for, not at full size. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void bitmapDecoderSamplesALargeResourceDownToTheAskedSize() {
        android.content.res.Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        Bitmap full = android.graphics.BitmapFactory.decodeResource(res, R.mipmap.ic_bg_m_loading);
        Bitmap small = com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapDecoder.getInstence()
                .decodeBitmapResource(res, R.mipmap.ic_bg_m_loading, 30, 30);
        assertTrue(small.getWidth() + " of " + full.getWidth(), small.getWidth() * 2 <= full.getWidth());
    }
}
