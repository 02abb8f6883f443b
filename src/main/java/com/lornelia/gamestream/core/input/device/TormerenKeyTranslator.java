package com.lornelia.gamestream.core.input.device;

/**
 * Key codes of the Tormeren keyboard dongle (USB HID usage ids) to Windows virtual-key codes.
 * The dongle's mouse codes (0xF0..0xF4) come back as the input controller reads them: 1 left,
 * 3 right, 2 middle button, -1 wheel up, -2 wheel down. Returns 0 for a code the host has no key
 * for.
 */
public class TormerenKeyTranslator {
    /**
     * Letters, digits and F keys are contiguous runs in both code sets, so an offset maps each
     * run; the rest are listed singly.
     */
    public static short translate(int usage) {
        if (usage >= 0x04 && usage <= 0x1D) {          // a..z
            // For example, usage 0x06 gives 0x41 + 2 = 0x43, the C key.
            return (short) (0x41 + usage - 0x04);
        }
        // Usage ids put 1..9 before 0, while virtual keys run 0x30..0x39, so 0 is mapped on its
        // own.
        if (usage >= 0x1E && usage <= 0x26) {          // 1..9
            return (short) (0x31 + usage - 0x1E);
        }
        if (usage == 0x27) {                           // 0
            return 0x30;
        }
        // 0x3A gives 0x70 (F1) and 0x45 gives 0x7B (F12).
        if (usage >= 0x3A && usage <= 0x45) {          // F1..F12
            return (short) (0x70 + usage - 0x3A);
        }
        switch (usage) {
            // These are button numbers, not virtual keys, and negative values mean a wheel
            // direction, so callers must tell the two apart before sending.
            case 0xF0: return 1;      // mouse left
            case 0xF1: return 3;      // mouse right
            case 0xF2: return 2;      // mouse middle
            case 0xF3: return -1;     // wheel up
            case 0xF4: return -2;     // wheel down
            case 0x28: return 0x0D;   // enter
            case 0x29: return 0x1B;   // escape
            case 0x2A: return 0x08;   // backspace
            case 0x2B: return 0x09;   // tab
            case 0x2C: return 0x20;   // space
            case 0x2D: return 0xBD;   // -
            case 0x2E: return 0xBB;   // =
            case 0x2F: return 0xDB;   // [
            case 0x30: return 0xDD;   // ]
            case 0x31: return 0xDC;   // backslash
            case 0x33: return 0xBA;   // ;
            case 0x34: return 0xDE;   // '
            case 0x35: return 0xC0;   // `
            case 0x36: return 0xBC;   // ,
            case 0x37: return 0xBE;   // .
            case 0x38: return 0xBF;   // /
            case 0x39: return 0x14;   // caps lock
            case 0x49: return 0x2D;   // insert
            case 0x4A: return 0x24;   // home
            case 0x4B: return 0x21;   // page up
            case 0x4C: return 0x2E;   // delete
            case 0x4D: return 0x23;   // end
            case 0x4E: return 0x22;   // page down
            case 0x4F: return 0x27;   // right
            case 0x50: return 0x25;   // left
            case 0x51: return 0x28;   // down
            case 0x52: return 0x26;   // up
            case 0xE0: return 0xA2;   // left ctrl
            case 0xE1: return 0xA0;   // left shift
            case 0xE2: return 0xA4;   // left alt
            case 0xE3: return 0x5B;   // left win
            case 0xE4: return 0xA3;   // right ctrl
            case 0xE5: return 0xA1;   // right shift
            case 0xE6: return 0xA5;   // right alt
            // Unlisted usages, such as keypad keys, give 0.
            default: return 0;
        }
    }
}
