/*
 * Turns incoming key codes into lists of output codes, using two lookup tables built in the
 * constructor. transformCode is the main path: five codes go to transformSpecialCode, a fixed set
 * is ignored and yields an empty list, codes flagged by isNeedShift are wrapped with the code that
 * -3004 maps to, and the rest map to a single code. analysisEventTransform is a separate lookup in
 * the second table. Codes missing from a table map to -10000 rather than causing an error.
 */
package com.lornelia.gamestream.core.widget.motion.keymap;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * KeyCode转换
 */

public class KeyCodeMapper {
    /**
     * Table from key code to output code, read by mapKeyCode. Several keys share one output; for
     * example 'a' and 'A' both give 65.
     */
    private SparseIntArray caseMap;
    /**
     * Second table, read only by analysisEventTransform.
     */
    private SparseIntArray eventMap;

    public KeyCodeMapper() {
        initCaseMap();
        initEventMap();
    }

    /**
     * 键盘事件Code转换
     */
    private void initEventMap() {
        eventMap = new SparseIntArray();
        eventMap.put(-1001, 1);
        eventMap.put(-1007, 2);
        eventMap.put(-1012, 3);
        eventMap.put(-1013, 4);
        eventMap.put(-3, 5);
        eventMap.put(-1002, 6);
        eventMap.put(-1004, 7);
        eventMap.put(-1014, 8);
        eventMap.put(-1015, 9);
        eventMap.put(-1005, 10);
        eventMap.put(-1006, 11);
        eventMap.put(-1017, 12);
        eventMap.put(-1016, 13);
        eventMap.put(-1019, 14);
        eventMap.put(-1020, 31);
        eventMap.put(-1021, 32);
    }

    /**
     * Returns the table value for keyCode, or -10000 when it has no entry. Callers add this value
     * to their lists without checking it.
     */
    private int mapKeyCode(int keyCode) {
        if (caseMap.indexOfKey(keyCode) >= 0)
            return caseMap.valueAt(caseMap.indexOfKey(keyCode));
        return -10000;
    }

    /**
     * 键盘code转换
     */
    private void initCaseMap() {
        // Keys are ints, so each char literal is stored under its character value: 'a' is stored
        // under 97 and ' ' under 32.
        caseMap = new SparseIntArray();
        caseMap.put('a', 65);
        caseMap.put('b', 66);
        caseMap.put('c', 67);
        caseMap.put('d', 68);
        caseMap.put('e', 69);
        caseMap.put('f', 70);
        caseMap.put('g', 71);
        caseMap.put('h', 72);
        caseMap.put('i', 73);
        caseMap.put('j', 74);
        caseMap.put('k', 75);
        caseMap.put('l', 76);
        caseMap.put('m', 77);
        caseMap.put('n', 78);
        caseMap.put('o', 79);
        caseMap.put('p', 80);
        caseMap.put('q', 81);
        caseMap.put('r', 82);
        caseMap.put('s', 83);
        caseMap.put('t', 84);
        caseMap.put('u', 85);
        caseMap.put('v', 86);
        caseMap.put('w', 87);
        caseMap.put('x', 88);
        caseMap.put('y', 89);
        caseMap.put('z', 90);
        caseMap.put('A', 65);
        caseMap.put('B', 66);
        caseMap.put('C', 67);
        caseMap.put('D', 68);
        caseMap.put('E', 69);
        caseMap.put('F', 70);
        caseMap.put('G', 71);
        caseMap.put('H', 72);
        caseMap.put('I', 73);
        caseMap.put('J', 74);
        caseMap.put('K', 75);
        caseMap.put('L', 76);
        caseMap.put('M', 77);
        caseMap.put('N', 78);
        caseMap.put('O', 79);
        caseMap.put('P', 80);
        caseMap.put('Q', 81);
        caseMap.put('R', 82);
        caseMap.put('S', 83);
        caseMap.put('T', 84);
        caseMap.put('U', 85);
        caseMap.put('V', 86);
        caseMap.put('W', 87);
        caseMap.put('X', 88);
        caseMap.put('Y', 89);
        caseMap.put('Z', 90);
        caseMap.put('0', 48);
        caseMap.put('1', 49);
        caseMap.put('2', 50);
        caseMap.put('3', 51);
        caseMap.put('4', 52);
        caseMap.put('5', 53);
        caseMap.put('6', 54);
        caseMap.put('7', 55);
        caseMap.put('8', 56);
        caseMap.put('9', 57);
        caseMap.put('`', 50);
        caseMap.put(-1014, 50);
        caseMap.put(-2033, 190);
        caseMap.put(-1015, 190);
        caseMap.put(-2001, 192);
        caseMap.put(-2002, 192);
        caseMap.put(-2003, 49);
        caseMap.put(-2005, 51);
        caseMap.put(-2006, 52);
        caseMap.put(-2007, 53);
        caseMap.put(-2008, 54);
        caseMap.put(-2009, 55);
        caseMap.put(-2010, 56);
        caseMap.put(-2011, 57);
        caseMap.put(-2012, 48);
        caseMap.put(-2013, 189);
        caseMap.put(-2014, 187);
        caseMap.put(-2015, 189);
        caseMap.put(-2016, 187);
        caseMap.put(-2017, 219);
        caseMap.put(-2018, 221);
        caseMap.put(-2019, 219);
        caseMap.put(-2020, 221);
        caseMap.put(-2021, 220);
        caseMap.put(-2022, 220);
        caseMap.put(-2023, 186);
        caseMap.put(-2024, 186);
        caseMap.put(-2026, 222);
        caseMap.put(-2027, 222);
        caseMap.put(-2028, 188);
        caseMap.put(-2029, 190);
        caseMap.put(-2030, 191);
        caseMap.put(-2031, 191);
        caseMap.put(-2032, 188);
        caseMap.put(' ', 32);
        caseMap.put(37, 37);
        caseMap.put('\'', 39);
        caseMap.put(-3001, 27);
        caseMap.put(-3002, 162);
        caseMap.put(-3003, 163);
        caseMap.put(-3004, 160);
        caseMap.put(-3005, 161);
        caseMap.put(-3006, 164);
        caseMap.put(-3007, 165);
        caseMap.put(-3008, 20);
        caseMap.put(-3009, 91);
        caseMap.put(-3010, 36);
        caseMap.put(-3011, 35);
        caseMap.put(-3012, 44);
        caseMap.put(-3013, 145);
        caseMap.put(-3014, 19);
        caseMap.put(-3015, 45);
        caseMap.put(-3016, 46);
        caseMap.put(-3017, 33);
        caseMap.put(-3018, 34);
        caseMap.put(-3019, 112);
        caseMap.put(-3020, 113);
        caseMap.put(-3021, 114);
        caseMap.put(-3022, 115);
        caseMap.put(-3023, 116);
        caseMap.put(-3024, 117);
        caseMap.put(-3025, 118);
        caseMap.put(-3026, 119);
        caseMap.put(-3027, 120);
        caseMap.put(-3028, 121);
        caseMap.put(-3029, 122);
        caseMap.put(-3030, 123);
        caseMap.put(-1001, 9);
        caseMap.put(-1009, 9);
        caseMap.put(-5, 8);
        caseMap.put(-4, 13);
        //方向键
        caseMap.put(-2034, 37);
        caseMap.put(-2035, 39);
        caseMap.put(-2036, 38);
        caseMap.put(-2037, 40);
    }

    /**
     * 无符号Key转换
     */
    public int analysisEventTransform(int keyCode) {
        if (eventMap.indexOfKey(keyCode) >= 0)
            return eventMap.valueAt(eventMap.indexOfKey(keyCode));
        return -10000;
    }

    /**
     * Checks keyCode against a fixed list that is rebuilt on each call. The values 65 to 90 are in
     * the list, so the characters 'A' to 'Z' count while lowercase 'a' (97) does not.
     */
    public boolean isNeedShift(int keyCode) {
        return Arrays.asList(-2002, -2003, 96, -1014, -2005, -2006, -2007, -2008, -2009, -2010, -2011,
                -2012, -2015, -2016, -2019, -2020, -2022, -2024, -2027, -2028, -2029, -2031,
                65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90).contains(keyCode);
    }

    /**
     * The order of the result differs for press and release. For 'A' (65) a press gives [160, 65],
     * with the mapped -3004 first, and a release gives [65, 160]; 'a' gives just [65]. A code with
     * no table entry that passes the checks gives [-10000].
     */
    public List<Integer> transformCode(int keyCode, boolean isButtonDown) {
        // Special codes skip the ignore and shift checks entirely.
        if (isSpecialCode(keyCode)) {
            return transformSpecialCode(keyCode, isButtonDown);
        }
        List<Integer> shiftCodes = new ArrayList<>();
        if (isIgnoredCode(keyCode)) {
            return shiftCodes;
        }
        if (isNeedShift(keyCode)) {
            if (isButtonDown) {
                shiftCodes.add(mapKeyCode(-3004));
                shiftCodes.add(mapKeyCode(keyCode));
            } else {
                shiftCodes.add(mapKeyCode(keyCode));
                shiftCodes.add(mapKeyCode(-3004));
            }
        } else {
            shiftCodes.add(mapKeyCode(keyCode));

        }
        return shiftCodes;
    }

    /**
     * -1016, -1018 and -1007 become the mapped -3002 and the space key in press order: [162, 32]
     * on press and [32, 162] on release. The other two special codes, -1006 and -1005, return an
     * empty list.
     */
    private List<Integer> transformSpecialCode(int keyCode, boolean isButtonDown) {
        List<Integer> returnCode = new ArrayList<>();
        if (keyCode == -1016 || keyCode == -1018 || keyCode == -1007) {
            if (isButtonDown) {
                returnCode.add(mapKeyCode(-3002));
                returnCode.add(mapKeyCode(' '));
            } else {
                returnCode.add(mapKeyCode(' '));
                returnCode.add(mapKeyCode(-3002));
            }
        }
        return returnCode;
    }

    /**
     * Codes in this list produce no output from transformCode. -1017 and -1019 are in it, yet
     * analysisEventTransform still maps them through eventMap.
     */
    private boolean isIgnoredCode(int keyCode) {
        return Arrays.asList(-1, -1008, -1017, -1019, -3, -1002, -1004,
                -1010, -1011, 0).contains(keyCode);
    }

    /**
     * Exactly five codes take the transformSpecialCode route.
     */
    private boolean isSpecialCode(int keyCode) {
        return keyCode == -1006
                || keyCode == -1018
                || keyCode == -1016
                || keyCode == -1005
                || keyCode == -1007;
    }
}
