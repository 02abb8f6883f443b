/*
 * Builds a single process-wide lookup from key label text, as read from string resources, to key
 * code strings, so that virtual keyboard labels can be turned into codes. init must run before
 * getKeyCode; it reads each label resource through the application context and stores either a
 * literal code string or the text that getString returns for an integer resource. The static map
 * is filled once and never cleared, so every later init call returns without doing anything and
 * all callers share the same entries. Many labels share one code: the upper and lower case
 * letters, the arrow variants, the two numpad label sets and the mouse-right aliases.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;

import com.lornelia.gamestream.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class holds no per-instance state and callers use it only through
 * init and getKeyCode.
 */
public class KeyCodeUtil {

    /**
     * Stays null until init runs; after that it is keyed by the resolved label text, with each
     * code kept as a string.
     */
    private static Map<String, String> keyCodeMap;

    /**
     * Used for both label ids and code ids, so keys and values are resolved through the same
     * context.
     */
    private static String resolveString(Context context, int id) {
        return context.getString(id);
    }

    /**
     * Returns null for any label text that init never stored, including labels whose resource text
     * was overwritten by a later entry. For example, after init the text of dl_keylabel_leftkey
     * gives "1".
     */
    public static String getKeyCode(String key) {
        if (keyCodeMap == null) {
            // Calling before init is treated as a usage error rather than an empty lookup.
            throw new IllegalStateException("KeyCode Util not init");
        }
        return keyCodeMap.get(key);
    }

    public static void init(Context context) {
        // The first init wins: a later call with a different context does not rebuild the map, so
        // the label text stays as it was resolved the first time.
        if (keyCodeMap != null) {
            return;
        }

        // Resource lookups use the application context; the context passed in is not stored
        // anywhere.
        context = context.getApplicationContext();

        // The map is assigned before any entry is added, so if a resource lookup throws partway
        // through, the field is already non-null. Later init calls then return early, and
        // getKeyCode does not throw for the missing entries.
        keyCodeMap = new HashMap<>();

        // Mouse buttons use literal codes: left "1", middle "2" and right "3". Two different label
        // resources both map to "3".
        putKeyCode(context, R.string.dl_keylabel_leftkey, "1");
        putKeyCode(context, R.string.dl_keylabel_rightkey, "3");
        putKeyCode(context, R.string.dl_keyboard_mouse_right, "3");
        putKeyCode(context, R.string.dl_keylabel_middlekey, "2");

        // From here on, most codes come from integer resources that the int overload of putKeyCode
        // turns into strings.
        putKeyCode(context, R.string.dl_keylabel_0, R.integer.dl_keycode_0);
        putKeyCode(context, R.string.dl_keylabel_1, R.integer.dl_keycode_1);
        putKeyCode(context, R.string.dl_keylabel_2, R.integer.dl_keycode_2);
        putKeyCode(context, R.string.dl_keylabel_3, R.integer.dl_keycode_3);
        putKeyCode(context, R.string.dl_keylabel_4, R.integer.dl_keycode_4);
        putKeyCode(context, R.string.dl_keylabel_5, R.integer.dl_keycode_5);
        putKeyCode(context, R.string.dl_keylabel_6, R.integer.dl_keycode_6);
        putKeyCode(context, R.string.dl_keylabel_7, R.integer.dl_keycode_7);
        putKeyCode(context, R.string.dl_keylabel_8, R.integer.dl_keycode_8);
        putKeyCode(context, R.string.dl_keylabel_9, R.integer.dl_keycode_9);

        putKeyCode(context, R.string.dl_keylabel_f1, R.integer.dl_keycode_f1);
        putKeyCode(context, R.string.dl_keylabel_f2, R.integer.dl_keycode_f2);
        putKeyCode(context, R.string.dl_keylabel_f3, R.integer.dl_keycode_f3);
        putKeyCode(context, R.string.dl_keylabel_f4, R.integer.dl_keycode_f4);
        putKeyCode(context, R.string.dl_keylabel_f5, R.integer.dl_keycode_f5);
        putKeyCode(context, R.string.dl_keylabel_f6, R.integer.dl_keycode_f6);
        putKeyCode(context, R.string.dl_keylabel_f7, R.integer.dl_keycode_f7);
        putKeyCode(context, R.string.dl_keylabel_f8, R.integer.dl_keycode_f8);
        putKeyCode(context, R.string.dl_keylabel_f9, R.integer.dl_keycode_f9);
        putKeyCode(context, R.string.dl_keylabel_f10, R.integer.dl_keycode_f10);
        putKeyCode(context, R.string.dl_keylabel_f11, R.integer.dl_keycode_f11);
        putKeyCode(context, R.string.dl_keylabel_f12, R.integer.dl_keycode_f12);

        putKeyCode(context, R.string.dl_keylabel_a, R.integer.dl_keycode_a);
        putKeyCode(context, R.string.dl_keylabel_b, R.integer.dl_keycode_b);
        putKeyCode(context, R.string.dl_keylabel_c, R.integer.dl_keycode_c);
        putKeyCode(context, R.string.dl_keylabel_d, R.integer.dl_keycode_d);
        putKeyCode(context, R.string.dl_keylabel_e, R.integer.dl_keycode_e);
        putKeyCode(context, R.string.dl_keylabel_f, R.integer.dl_keycode_f);
        putKeyCode(context, R.string.dl_keylabel_g, R.integer.dl_keycode_g);
        putKeyCode(context, R.string.dl_keylabel_h, R.integer.dl_keycode_h);
        putKeyCode(context, R.string.dl_keylabel_i, R.integer.dl_keycode_i);
        putKeyCode(context, R.string.dl_keylabel_j, R.integer.dl_keycode_j);
        putKeyCode(context, R.string.dl_keylabel_k, R.integer.dl_keycode_k);
        putKeyCode(context, R.string.dl_keylabel_l, R.integer.dl_keycode_l);
        putKeyCode(context, R.string.dl_keylabel_m, R.integer.dl_keycode_m);
        putKeyCode(context, R.string.dl_keylabel_n, R.integer.dl_keycode_n);
        putKeyCode(context, R.string.dl_keylabel_o, R.integer.dl_keycode_o);
        putKeyCode(context, R.string.dl_keylabel_p, R.integer.dl_keycode_p);
        putKeyCode(context, R.string.dl_keylabel_q, R.integer.dl_keycode_q);
        putKeyCode(context, R.string.dl_keylabel_r, R.integer.dl_keycode_r);
        putKeyCode(context, R.string.dl_keylabel_s, R.integer.dl_keycode_s);
        putKeyCode(context, R.string.dl_keylabel_t, R.integer.dl_keycode_t);
        putKeyCode(context, R.string.dl_keylabel_u, R.integer.dl_keycode_u);
        putKeyCode(context, R.string.dl_keylabel_v, R.integer.dl_keycode_v);
        putKeyCode(context, R.string.dl_keylabel_w, R.integer.dl_keycode_w);
        putKeyCode(context, R.string.dl_keylabel_x, R.integer.dl_keycode_x);
        putKeyCode(context, R.string.dl_keylabel_y, R.integer.dl_keycode_y);
        putKeyCode(context, R.string.dl_keylabel_z, R.integer.dl_keycode_z);

        // Each upper case label resource reuses the lower case code resource, so the letter's case
        // never changes the code that is looked up.
        putKeyCode(context, R.string.dl_keylabel_A, R.integer.dl_keycode_a);
        putKeyCode(context, R.string.dl_keylabel_B, R.integer.dl_keycode_b);
        putKeyCode(context, R.string.dl_keylabel_C, R.integer.dl_keycode_c);
        putKeyCode(context, R.string.dl_keylabel_D, R.integer.dl_keycode_d);
        putKeyCode(context, R.string.dl_keylabel_E, R.integer.dl_keycode_e);
        putKeyCode(context, R.string.dl_keylabel_F, R.integer.dl_keycode_f);
        putKeyCode(context, R.string.dl_keylabel_G, R.integer.dl_keycode_g);
        putKeyCode(context, R.string.dl_keylabel_H, R.integer.dl_keycode_h);
        putKeyCode(context, R.string.dl_keylabel_I, R.integer.dl_keycode_i);
        putKeyCode(context, R.string.dl_keylabel_J, R.integer.dl_keycode_j);
        putKeyCode(context, R.string.dl_keylabel_K, R.integer.dl_keycode_k);
        putKeyCode(context, R.string.dl_keylabel_L, R.integer.dl_keycode_l);
        putKeyCode(context, R.string.dl_keylabel_M, R.integer.dl_keycode_m);
        putKeyCode(context, R.string.dl_keylabel_N, R.integer.dl_keycode_n);
        putKeyCode(context, R.string.dl_keylabel_O, R.integer.dl_keycode_o);
        putKeyCode(context, R.string.dl_keylabel_P, R.integer.dl_keycode_p);
        putKeyCode(context, R.string.dl_keylabel_Q, R.integer.dl_keycode_q);
        putKeyCode(context, R.string.dl_keylabel_R, R.integer.dl_keycode_r);
        putKeyCode(context, R.string.dl_keylabel_S, R.integer.dl_keycode_s);
        putKeyCode(context, R.string.dl_keylabel_T, R.integer.dl_keycode_t);
        putKeyCode(context, R.string.dl_keylabel_U, R.integer.dl_keycode_u);
        putKeyCode(context, R.string.dl_keylabel_V, R.integer.dl_keycode_v);
        putKeyCode(context, R.string.dl_keylabel_W, R.integer.dl_keycode_w);
        putKeyCode(context, R.string.dl_keylabel_X, R.integer.dl_keycode_x);
        putKeyCode(context, R.string.dl_keylabel_Y, R.integer.dl_keycode_y);
        putKeyCode(context, R.string.dl_keylabel_Z, R.integer.dl_keycode_z);

        // Two separate label resources both resolve to the same space code.
        putKeyCode(context, R.string.dl_keylabel_blank_space, R.integer.dl_keycode_space);
        putKeyCode(context, R.string.dl_keylabel_space, R.integer.dl_keycode_space);
        // Shift uses the literal code "59", not a code resource.
        putKeyCode(context, R.string.dl_keylabel_shift, "59");
        putKeyCode(context, R.string.dl_keylabel_ctrl, R.integer.dl_keycode_control_left);
        putKeyCode(context, R.string.dl_keylabel_alt, R.integer.dl_keycode_alt);
        putKeyCode(context, R.string.dl_keylabel_tab, R.integer.dl_keycode_tab);
        putKeyCode(context, R.string.dl_keylabel_esc, R.integer.dl_keycode_escape);
        // A second escape label shares the same code as the first one.
        putKeyCode(context, R.string.dl_keylabel_ESC, R.integer.dl_keycode_escape);
        putKeyCode(context, R.string.dl_keylabel_insert, R.integer.dl_keycode_insert);
        putKeyCode(context, R.string.dl_keylabel_delete, R.integer.dl_keycode_delete);
        putKeyCode(context, R.string.dl_keylabel_page_up, R.integer.dl_keycode_page_up);
        putKeyCode(context, R.string.dl_keylabel_page_down, R.integer.dl_keycode_page_down);
        putKeyCode(context, R.string.dl_keylabel_home, R.integer.dl_keycode_home);
        putKeyCode(context, R.string.dl_keylabel_end, R.integer.dl_keycode_end);
        putKeyCode(context, R.string.dl_keylabel_enter, R.integer.dl_keycode_enter);
        putKeyCode(context, R.string.dl_keylabel_back, R.integer.dl_keycode_backspace);
        putKeyCode(context, R.string.dl_keylabel_win, R.integer.dl_keycode_windows_left);
        putKeyCode(context, R.string.dl_keylabel_caps, R.integer.dl_keycode_caps);

        // The capslock label is an alias for the same code as caps.
        putKeyCode(context, R.string.dl_keylabel_capslock, R.integer.dl_keycode_caps);

        // Each arrow direction has three labels (plain, backup and hint), and all three map to one
        // code resource.
        putKeyCode(context, R.string.dl_keylabel_arrow_down, R.integer.dl_keycode_arrow_down);
        putKeyCode(context, R.string.dl_keylabel_arrow_down_backup, R.integer.dl_keycode_arrow_down);
        putKeyCode(context, R.string.dl_keylabel_arrow_down_hint, R.integer.dl_keycode_arrow_down);
        putKeyCode(context, R.string.dl_keylabel_arrow_up, R.integer.dl_keycode_arrow_up);
        putKeyCode(context, R.string.dl_keylabel_arrow_up_backup, R.integer.dl_keycode_arrow_up);
        putKeyCode(context, R.string.dl_keylabel_arrow_up_hint, R.integer.dl_keycode_arrow_up);
        putKeyCode(context, R.string.dl_keylabel_arrow_left, R.integer.dl_keycode_arrow_left);
        putKeyCode(context, R.string.dl_keylabel_arrow_left_backup, R.integer.dl_keycode_arrow_left);
        putKeyCode(context, R.string.dl_keylabel_arrow_left_hint, R.integer.dl_keycode_arrow_left);
        putKeyCode(context, R.string.dl_keylabel_arrow_right, R.integer.dl_keycode_arrow_right);
        putKeyCode(context, R.string.dl_keylabel_arrow_right_backup, R.integer.dl_keycode_arrow_right);
        putKeyCode(context, R.string.dl_keylabel_arrow_right_hint, R.integer.dl_keycode_arrow_right);

        // Punctuation keys each take their code from their own integer resource.
        putKeyCode(context, R.string.dl_keylabel_tilde, R.integer.dl_keycode_tilde);
        putKeyCode(context, R.string.dl_keylabel_minus, R.integer.dl_keycode_minus);
        putKeyCode(context, R.string.dl_keylabel_plus, R.integer.dl_keycode_plus);
        putKeyCode(context, R.string.dl_keylabel_left_bracket, R.integer.dl_keycode_left_bracket);
        putKeyCode(context, R.string.dl_keylabel_right_bracket, R.integer.dl_keycode_right_bracket);
        putKeyCode(context, R.string.dl_keylabel_back_splash, R.integer.dl_keycode_back_slash);
        putKeyCode(context, R.string.dl_keylabel_semicolon, R.integer.dl_keycode_semicolon);
        putKeyCode(context, R.string.dl_keylabel_apostrophe, R.integer.dl_keycode_apostrophe);
        putKeyCode(context, R.string.dl_keylabel_comma, R.integer.dl_keycode_comma);
        putKeyCode(context, R.string.dl_keylabel_period, R.integer.dl_keycode_period);
        putKeyCode(context, R.string.dl_keylabel_divide, R.integer.dl_keycode_divide);

        // Scroll labels map to "-1" and "1". The "1" is the same value as the left mouse button,
        // so getKeyCode alone cannot tell those two labels apart.
        putKeyCode(context, R.string.dl_keylabel_scroll_down_show, "-1");
        putKeyCode(context, R.string.dl_keylabel_scroll_up_show, "1");
        // Numpad digits use consecutive literal codes: digit n maps to 144 + n. For example, num_7
        // maps to "151" and num_9 maps to "153".
        putKeyCode(context, R.string.dl_keylable_num_0, "144");
        putKeyCode(context, R.string.dl_keylable_num_1, "145");
        putKeyCode(context, R.string.dl_keylable_num_2, "146");
        putKeyCode(context, R.string.dl_keylable_num_3, "147");
        putKeyCode(context, R.string.dl_keylable_num_4, "148");
        putKeyCode(context, R.string.dl_keylable_num_5, "149");
        putKeyCode(context, R.string.dl_keylable_num_6, "150");
        putKeyCode(context, R.string.dl_keylable_num_7, "151");
        putKeyCode(context, R.string.dl_keylable_num_8, "152");
        putKeyCode(context, R.string.dl_keylable_num_9, "153");

        // A second set of numpad label resources repeats the same 144 to 153 codes, so either
        // spelling resolves to the same code.
        putKeyCode(context, R.string.dl_keylable_Num0, "144");
        putKeyCode(context, R.string.dl_keylable_Num1, "145");
        putKeyCode(context, R.string.dl_keylable_Num2, "146");
        putKeyCode(context, R.string.dl_keylable_Num3, "147");
        putKeyCode(context, R.string.dl_keylable_Num4, "148");
        putKeyCode(context, R.string.dl_keylable_Num5, "149");
        putKeyCode(context, R.string.dl_keylable_Num6, "150");
        putKeyCode(context, R.string.dl_keylable_Num7, "151");
        putKeyCode(context, R.string.dl_keylable_Num8, "152");
        putKeyCode(context, R.string.dl_keylable_Num9, "153");
    }

    /**
     * HashMap.put replaces any earlier value. If two label resources resolve to the same text, the
     * entry added later in init decides the code.
     */
    private static void putKeyCode(Context context, int key, String code) {
        keyCodeMap.put(resolveString(context, key), code);
    }

    /**
     * The code resource is read through getString before it is stored, so every value in the map
     * is a string whichever overload was used.
     */
    private static void putKeyCode(Context context, int key, int code) {
        putKeyCode(context, key, resolveString(context, code));
    }
}
