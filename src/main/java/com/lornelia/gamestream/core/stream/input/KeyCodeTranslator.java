package com.lornelia.gamestream.core.stream.input;

import com.lornelia.gamestream.core.input.device.KeyboardTranslator;

/**
 * The virtual keyboard's key codes (Android key codes, from the dl_keycode_* integers) to the
 * host's virtual-key codes; 0 for a code the host has no key for.
 */
public class KeyCodeTranslator {
    /**
     * Null gives 0, the same as an unknown code, instead of failing on unboxing.
     */
    public static short translate(Integer keycode) {
        return keycode == null ? 0 : KeyboardTranslator.translate(keycode);
    }
}
