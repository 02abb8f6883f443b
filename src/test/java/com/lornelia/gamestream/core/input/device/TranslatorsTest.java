package com.lornelia.gamestream.core.input.device;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.lornelia.gamestream.core.stream.input.KeyCodeTranslator;

import org.junit.Test;

/** Android and dongle key codes to the host's virtual-key codes. */
public class TranslatorsTest {
    @Test
    public void androidKeysBecomeVirtualKeys() {
        assertEquals(0x41, KeyboardTranslator.translate(KeyEvent.KEYCODE_A));
        assertEquals(0x5A, KeyboardTranslator.translate(KeyEvent.KEYCODE_Z));
        assertEquals(0x30, KeyboardTranslator.translate(KeyEvent.KEYCODE_0));
        assertEquals(0x7B, KeyboardTranslator.translate(KeyEvent.KEYCODE_F12));
        assertEquals(0x0D, KeyboardTranslator.translate(KeyEvent.KEYCODE_ENTER));
        assertEquals(0x26, KeyboardTranslator.translate(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0x60, KeyboardTranslator.translate(KeyEvent.KEYCODE_NUMPAD_0));
        // A key with no entry translates to 0.
        assertEquals(0, KeyboardTranslator.translate(KeyEvent.KEYCODE_CAMERA));
    }

    @Test
    public void virtualKeyboardCodesGoThroughTheSameTable() {
        // The editor's dl_keycode_w integer is KEYCODE_W.
        assertEquals(0x57, KeyCodeTranslator.translate(KeyEvent.KEYCODE_W));
        // No code at all also gives 0 rather than an error.
        assertEquals(0, KeyCodeTranslator.translate(null));
    }

    @Test
    public void dongleCodesIncludeMouseButtonsAndWheel() {
        // The dongle's own codes differ from Android's, yet 0x04 reaches the same 0x41 as
        // KEYCODE_A.
        assertEquals(0x41, TormerenKeyTranslator.translate(0x04));
        assertEquals(0x30, TormerenKeyTranslator.translate(0x27));
        assertEquals(0xA2, TormerenKeyTranslator.translate(0xE0));
        // Mouse and wheel codes give small values, some of them negative, rather than virtual
        // keys.
        assertEquals(1, TormerenKeyTranslator.translate(0xF0));
        assertEquals(3, TormerenKeyTranslator.translate(0xF1));
        assertEquals(-1, TormerenKeyTranslator.translate(0xF3));
        assertEquals(-2, TormerenKeyTranslator.translate(0xF4));
        // A code with no entry gives 0.
        assertEquals(0, TormerenKeyTranslator.translate(0x99));
    }
}
