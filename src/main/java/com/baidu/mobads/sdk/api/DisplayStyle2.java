/*
 * Collects a large set of style values (ints, booleans, four Typefaces and one Drawable) through
 * the nested Builder and freezes them into a DisplayStyle2. A caller makes a Builder, whose field
 * initializers supply every default. The caller changes values with chained setters or by
 * assigning the Builder's public fields, then calls build(), which passes the Builder to the
 * DisplayStyle2 constructor. The constructor copies the values field by field, so later Builder
 * changes do not reach a built object, except that both keep pointing at the same Typeface and
 * Drawable objects. Readers use the getters or the public fields.
 */
package com.baidu.mobads.sdk.api;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Every field is public and non-final, so any holder of a built instance can still overwrite a
 * value after build(); the getters only read those same fields and add no copy or check.
 */
public class DisplayStyle2 {

    /**
     * The initializers on flag1 and option2 through option5 are always overwritten, because the
     * only constructor assigns all five from the Builder; the values that take effect are the
     * Builder's, which are likewise true and -1.
     */
    public boolean flag1 = true;
    public int option2 = -1;
    public int option3 = -1;
    public int option4 = -1;
    public int option5 = -1;
    /**
     * From option6 on, fields have no initializer and get their value only from the same-named
     * Builder field, so for an untouched Builder getOption6() returns -1 and getOption10() returns
     * the color parsed from "#F5F5F5".
     */
    public int option6;
    public int option7;
    public int option8;
    public int option9;
    public int option10;
    public int option11;
    public int option12;
    public int option13;
    public int option14;
    public int option15;
    public int option16;
    public int option17;
    public int option18;
    public int option19;
    public int option20;
    public int option21;
    public int option22;
    public int option23;
    public int option24;
    public int option25;
    public int option26;
    public int option27;
    public int option28;
    public int option29;
    public int option30;
    public int option31;
    public int option32;
    public int option33;
    public int option34;
    public int option35;
    public int option36;
    public int option37;
    public int option38;
    public int option39;
    public int option40;
    public int option41;
    public int option42;
    public int option43;
    public int option44;
    public int option45;
    public int option46;
    public int option47;
    public int option48;
    public int option49;
    public int option50;
    /**
     * Typeface fields may be null in a built style: the Builder starts them at null and the
     * constructor copies whatever reference is there with no fallback face.
     */
    public Typeface typeface51;
    public int option52;
    public int option53;
    public int option54;
    public int option55;
    public int option56;
    public int option57;
    public int option58;
    public int option59;
    public int option60;
    public int option61;
    public int option62;
    public int option63;
    public Typeface typeface64;
    public int option65;
    public int option66;
    public int option67;
    public int option68;
    public int option69;
    public int option70;
    public int option71;
    public int option72;
    public int option73;
    public int option74;
    public int option75;
    public int option76;
    public int option77;
    public int option78;
    public int option79;
    public int option80;
    public int option81;
    public int option82;
    /**
     * Unlike the int and boolean fields, which are copied by value, this field and the Typeface
     * fields hold the very objects the Builder held.
     */
    public Drawable drawable83;
    public int option84;
    public int option85;
    public int option86;
    public int option87;
    public int option88;
    public int option89;
    public Typeface typeface90;
    public int option91;
    public int option92;
    public int option93;
    public int option94;
    public int option95;
    public int option96;
    public int option97;
    public int option98;
    public Typeface typeface99;
    public int option100;
    public int option101;
    public boolean flag102;
    public boolean flag103;
    public boolean flag104;
    public boolean flag105;

    /**
     * Reads the Builder once, during construction, and keeps no reference to it. For example,
     * after build(), calling setOption12(5) on the Builder leaves this instance's option12 at
     * whatever it held, which is the "#858585" color for an untouched Builder. A null builder
     * throws NullPointerException at the first read.
     */
    public DisplayStyle2(Builder builder) {
        // The copy order carries no meaning: each assignment reads one Builder field and writes
        // one field here, and none reads a value set earlier in this constructor.
        option6 = builder.option6;
        option7 = builder.option7;
        option8 = builder.option8;
        option9 = builder.option9;
        option10 = builder.option10;
        option11 = builder.option11;
        option12 = builder.option12;
        option13 = builder.option13;
        option14 = builder.option14;
        option15 = builder.option15;
        option16 = builder.option16;
        option17 = builder.option17;
        option18 = builder.option18;
        option19 = builder.option19;
        option20 = builder.option20;
        option21 = builder.option21;
        option22 = builder.option22;
        option23 = builder.option23;
        option24 = builder.option24;
        option25 = builder.option25;
        option26 = builder.option26;
        option27 = builder.option27;
        option28 = builder.option28;
        option29 = builder.option29;
        option30 = builder.option30;
        option31 = builder.option31;
        option32 = builder.option32;
        option33 = builder.option33;
        option34 = builder.option34;
        option35 = builder.option35;
        option36 = builder.option36;
        option37 = builder.option37;
        option38 = builder.option38;
        option39 = builder.option39;
        option40 = builder.option40;
        option41 = builder.option41;
        option42 = builder.option42;
        option43 = builder.option43;
        option44 = builder.option44;
        option45 = builder.option45;
        option46 = builder.option46;
        option47 = builder.option47;
        option48 = builder.option48;
        option49 = builder.option49;
        option50 = builder.option50;
        // This is a reference copy, so a null Typeface stays null and a non-null one is shared
        // with the Builder and with every other style built from it.
        typeface51 = builder.typeface51;
        option52 = builder.option52;
        option53 = builder.option53;
        option54 = builder.option54;
        option55 = builder.option55;
        option56 = builder.option56;
        option57 = builder.option57;
        option58 = builder.option58;
        option59 = builder.option59;
        option60 = builder.option60;
        option61 = builder.option61;
        option62 = builder.option62;
        option63 = builder.option63;
        typeface64 = builder.typeface64;
        option65 = builder.option65;
        option66 = builder.option66;
        option67 = builder.option67;
        option68 = builder.option68;
        option69 = builder.option69;
        option70 = builder.option70;
        option71 = builder.option71;
        option72 = builder.option72;
        option73 = builder.option73;
        option74 = builder.option74;
        option75 = builder.option75;
        option76 = builder.option76;
        option77 = builder.option77;
        option78 = builder.option78;
        option79 = builder.option79;
        option80 = builder.option80;
        option81 = builder.option81;
        option82 = builder.option82;
        drawable83 = builder.drawable83;
        option84 = builder.option84;
        option85 = builder.option85;
        option86 = builder.option86;
        option87 = builder.option87;
        option88 = builder.option88;
        option89 = builder.option89;
        typeface90 = builder.typeface90;
        option91 = builder.option91;
        option92 = builder.option92;
        option93 = builder.option93;
        option94 = builder.option94;
        option95 = builder.option95;
        option96 = builder.option96;
        option97 = builder.option97;
        option98 = builder.option98;
        typeface99 = builder.typeface99;
        option100 = builder.option100;
        option101 = builder.option101;

        //flag
        flag102 = builder.flag102;
        // Each flag is copied as a plain boolean, so toggling a Builder flag after build() leaves
        // this instance's flag unchanged.
        flag103 = builder.flag103;
        flag104 = builder.flag104;
        flag105 = builder.flag105;

        // These assignments come last in the copy; after this line every field above holds the
        // Builder's value, so nothing this class initialized on its own remains.
        flag1 = builder.flag1;
        option2 = builder.option2;
        option3 = builder.option3;
        option4 = builder.option4;
        option5 = builder.option5;
    }

    /**
     * Each getter returns its field as it is now, which equals the Builder's value only if no code
     * has assigned the public field since build(). Getters are declared in no numeric order, so
     * look them up by name.
     */
    public int getOption65() {
        return option65;
    }

    public int getOption8() {
        return option8;
    }

    public int getOption55() {
        return option55;
    }

    public int getOption9() {
        return option9;
    }

    public int getOption53() {
        return option53;
    }

    public int getOption6() {
        return option6;
    }

    public int getOption56() {
        return option56;
    }

    public int getOption80() {
        return option80;
    }

    public int getOption57() {
        return option57;
    }

    public int getOption78() {
        return option78;
    }

    public int getOption54() {
        return option54;
    }

    public int getOption81() {
        return option81;
    }

    public int getOption52() {
        return option52;
    }

    public int getOption82() {
        return option82;
    }

    /**
     * Returns the Drawable shared with the Builder, or null when none was ever set there.
     */
    public Drawable getDrawable83() {
        return drawable83;
    }

    public int getOption79() {
        return option79;
    }

    public int getOption84() {
        return option84;
    }

    public int getOption77() {
        return option77;
    }

    public int getOption38() {
        return option38;
    }

    public int getOption61() {
        return option61;
    }

    public int getOption39() {
        return option39;
    }

    public int getOption63() {
        return option63;
    }

    public int getOption40() {
        return option40;
    }

    public int getOption62() {
        return option62;
    }

    public int getOption36() {
        return option36;
    }

    /**
     * Returns null unless setTypeface64 was given a face, or the Builder's field was assigned,
     * before build().
     */
    public Typeface getTypeface64() {
        return typeface64;
    }

    public int getOption35() {
        return option35;
    }

    public int getOption58() {
        return option58;
    }

    public int getOption37() {
        return option37;
    }

    public int getOption59() {
        return option59;
    }

    public int getOption48() {
        return option48;
    }

    public int getOption60() {
        return option60;
    }

    public int getOption46() {
        return option46;
    }

    public int getOption74() {
        return option74;
    }

    public int getOption50() {
        return option50;
    }

    public int getOption72() {
        return option72;
    }

    public int getOption49() {
        return option49;
    }

    public int getOption75() {
        return option75;
    }

    /**
     * Returns null for a style from an untouched Builder; only setTypeface51 or a direct write to
     * the Builder field supplies a face.
     */
    public Typeface getTypeface51() {
        return typeface51;
    }

    public int getOption76() {
        return option76;
    }

    public int getOption47() {
        return option47;
    }

    public int getOption73() {
        return option73;
    }

    public int getOption42() {
        return option42;
    }

    public int getOption71() {
        return option71;
    }

    public int getOption43() {
        return option43;
    }

    /**
     * Returns true unless the Builder's public flag1 field was assigned before build(), since no
     * Builder setter covers flag1.
     */
    public boolean isFlag1() {
        return flag1;
    }

    public int getOption44() {
        return option44;
    }

    /**
     * An untouched Builder yields false here and from isFlag105, and true from isFlag102 and
     * isFlag103.
     */
    public boolean isFlag104() {
        return flag104;
    }

    public int getOption45() {
        return option45;
    }

    public boolean isFlag103() {
        return flag103;
    }

    public int getOption41() {
        return option41;
    }

    public boolean isFlag105() {
        return flag105;
    }

    public int getOption87() {
        return option87;
    }

    public int getOption14() {
        return option14;
    }

    public boolean isFlag102() {
        return flag102;
    }

    public int getOption89() {
        return option89;
    }

    public int getOption15() {
        return option15;
    }

    public int getOption88() {
        return option88;
    }

    public int getOption16() {
        return option16;
    }

    /**
     * Like the other Typeface getters, this returns the shared reference, which is null when
     * setTypeface90 was never called with a face.
     */
    public Typeface getTypeface90() {
        return typeface90;
    }

    /**
     * Starts as the color parsed from "#858585", a default shared with option18, option24 and
     * option30.
     */
    public int getOption12() {
        return option12;
    }

    public int getOption85() {
        return option85;
    }

    public int getOption11() {
        return option11;
    }

    public int getOption86() {
        return option86;
    }

    public int getOption13() {
        return option13;
    }

    public int getOption101() {
        return option101;
    }

    public int getOption26() {
        return option26;
    }

    public int getOption96() {
        return option96;
    }

    public int getOption27() {
        return option27;
    }

    public Typeface getTypeface99() {
        return typeface99;
    }

    public int getOption28() {
        return option28;
    }

    public int getOption100() {
        return option100;
    }

    public int getOption24() {
        return option24;
    }

    public int getOption92() {
        return option92;
    }

    public int getOption23() {
        return option23;
    }

    public int getOption93() {
        return option93;
    }

    public int getOption25() {
        return option25;
    }

    public int getOption94() {
        return option94;
    }

    public int getOption32() {
        return option32;
    }

    public int getOption97() {
        return option97;
    }

    public int getOption33() {
        return option33;
    }

    public int getOption98() {
        return option98;
    }

    public int getOption34() {
        return option34;
    }

    public int getOption95() {
        return option95;
    }

    public int getOption30() {
        return option30;
    }

    public int getOption91() {
        return option91;
    }

    public int getOption29() {
        return option29;
    }

    public int getOption3() {
        return option3;
    }

    public int getOption31() {
        return option31;
    }

    public int getOption4() {
        return option4;
    }

    public int getOption20() {
        return option20;
    }

    public int getOption5() {
        return option5;
    }

    public int getOption21() {
        return option21;
    }

    /**
     * option2 starts at -1 and, unlike flag1, can be changed with a Builder setter.
     */
    public int getOption2() {
        return option2;
    }

    public int getOption22() {
        return option22;
    }

    public int getOption68() {
        return option68;
    }

    public int getOption18() {
        return option18;
    }

    public int getOption66() {
        return option66;
    }

    public int getOption17() {
        return option17;
    }

    public int getOption69() {
        return option69;
    }

    public int getOption19() {
        return option19;
    }

    public int getOption70() {
        return option70;
    }

    /**
     * Starts as 0xFFF5F5F5, the same value option50 gets from its own "#F5F5F5" default.
     */
    public int getOption10() {
        return option10;
    }

    public int getOption67() {
        return option67;
    }

    public int getOption7() {
        return option7;
    }


    /**
     * The Builder is mutable and reusable. Its fields are public, and its setters return this for
     * chaining and accept any int or any reference, including null. build() can run many times,
     * and each call snapshots the values held at that moment into a separate DisplayStyle2.
     */
    public static class Builder {
        /**
         * Flags are declared out of numeric order; that has no effect, because the constructor
         * reads each one by name.
         */
        public boolean flag102 = true;
        public boolean flag104 = false;
        public boolean flag105 = false;
        public boolean flag103 = true;
        /**
         * Color.parseColor reads a "#RRGGBB" string as an opaque color with alpha 0xFF, so this
         * default is 0xFFF5F5F5, the int -657931. The parse runs again for each new Builder.
         */
        public int option10 = Color.parseColor("#F5F5F5");
        // Not copied into DisplayStyle2.
        public int extraOption1 = -1;
        public int extraOption2 = -1;
        /**
         * Most int defaults are -1, four are -2, and the rest come from parseColor with full
         * alpha, so no default is zero; a zero in a built style was put there by a caller, not by
         * a default.
         */
        public int option8 = -1;
        public int option9 = -1;
        public int option6 = -1;
        public int option7 = -1;
        public int option11 = -1;
        public int option12 = Color.parseColor("#858585");
        public int option13 = -1;
        public int option14 = -1;
        public int option15 = -1;
        public int option16 = -1;
        public int option17 = -1;
        public int option18 = Color.parseColor("#858585");
        public int option19 = -1;
        public int option20 = -1;
        public int option21 = -1;
        public int option22 = -1;
        public int option23 = -1;
        public int option24 = Color.parseColor("#858585");
        public int option25 = -1;
        public int option26 = -1;
        public int option27 = -1;
        public int option28 = -1;
        public int option29 = -1;
        public int option30 = Color.parseColor("#858585");
        public int option31 = -1;
        public int option32 = -1;
        public int option33 = -1;
        public int option34 = -1;
        public int option35 = -1;
        /**
         * Parsed from "#1F1F1F" to 0xFF1F1F1F; no other field shares this default.
         */
        public int option36 = Color.parseColor("#1F1F1F");
        public int option37 = -1;
        public int option38 = -1;
        public int option39 = -1;
        public int option40 = -1;
        /**
         * These -2 defaults, together with option91 and option92, are the only int defaults that
         * are neither -1 nor a parsed color.
         */
        public int option41 = -2;
        public int option42 = -2;
        public int option43 = -1;
        public int option44 = -1;
        public int option45 = -1;
        public int option46 = -1;
        /**
         * option47 and option48 default to 0xFF3388FF and 0xFFD7E6FF, a pair that option100 and
         * option101 repeat further down.
         */
        public int option47 = Color.parseColor("#3388FF");
        public int option48 = Color.parseColor("#D7E6FF");
        public int option49 = -1;
        public int option50 = Color.parseColor("#F5F5F5");
        public Typeface typeface51 = null;
        public int option52 = -1;
        public int option53 = -1;
        public int option54 = -1;
        public int option55 = -1;
        public int option56 = -1;
        public int option57 = -1;
        public int option58 = -1;
        public int option59 = -1;
        public int option60 = -1;
        public int option61 = -1;
        public int option62 = -1;
        /**
         * Parsed from "#000000", this is 0xFF000000, the int -16777216, and not zero, because
         * parseColor sets the alpha byte.
         */
        public int option63 = Color.parseColor("#000000");
        public Typeface typeface64 = null;
        public int option65 = -1;
        public int option66 = -1;
        public int option67 = -1;
        public int option68 = -1;
        public int option69 = -1;
        public int option70 = -1;
        public int option71 = -1;
        public int option72 = -1;
        public int option73 = -1;
        public int option74 = -1;
        public int option75 = -1;
        public int option76 = -1;
        public int option77 = -1;
        public int option78 = -1;
        public int option79 = -1;
        public int option80 = -1;
        public int option81 = -1;
        public int option82 = -1;
        /**
         * Defaults to 0xFFF4F5F6. It is declared before drawable83 here but after it in
         * DisplayStyle2, which changes nothing, since the copy is by name.
         */
        public int option84 = Color.parseColor("#F4F5F6");
        /**
         * A Drawable set here is passed by reference into every style this Builder builds, so
         * those styles share its state.
         */
        public Drawable drawable83 = null;
        public int option85 = -1;
        public int option86 = -1;
        public int option87 = -1;
        public int option88 = -1;
        /**
         * Parsed from "#999999" to 0xFF999999, another default that no other field shares.
         */
        public int option89 = Color.parseColor("#999999");
        public Typeface typeface90 = null;
        public int option91 = -2;
        public int option92 = -2;
        public int option93 = -1;
        public int option94 = -1;
        public int option95 = -1;
        public int option96 = -1;
        /**
         * Same pair of values as option47 and option48, yet each field is stored separately, so
         * setting one field of either pair leaves the other three as they were.
         */
        public int option100 = Color.parseColor("#3388FF");
        public int option101 = Color.parseColor("#D7E6FF");
        public int option98 = -1;
        /**
         * Parsed from "#FFFFFF", this default is 0xFFFFFFFF, which as a Java int equals -1, so it
         * is bit for bit the same as the -1 defaults around it.
         */
        public int option97 = Color.parseColor("#FFFFFF");
        public Typeface typeface99 = null;
        public boolean flag1 = true;
        public int option2 = -1;
        public int option3 = -1;
        public int option4 = -1;
        public int option5 = -1;

        /**
         * Each setter stores its argument unchecked and returns this, so calls chain, as in new
         * Builder().setOption69(3).setOption78(4).build(); calling a setter twice keeps only the
         * later value.
         */
        public Builder setOption69(int option69) {
            this.option69 = option69;
            return this;
        }

        public Builder setOption78(int option78) {
            this.option78 = option78;
            return this;
        }

        public Builder setOption70(int option70) {
            this.option70 = option70;
            return this;
        }

        public Builder setOption81(int option81) {
            this.option81 = option81;
            return this;
        }

        public Builder setOption67(int option67) {
            this.option67 = option67;
            return this;
        }

        public Builder setOption82(int option82) {
            this.option82 = option82;
            return this;
        }

        public Builder setOption65(int option65) {
            this.option65 = option65;
            return this;
        }

        public Builder setOption79(int option79) {
            this.option79 = option79;
            return this;
        }

        public Builder setOption55(int option55) {
            this.option55 = option55;
            return this;
        }

        public Builder setOption77(int option77) {
            this.option77 = option77;
            return this;
        }

        public Builder setOption53(int option53) {
            this.option53 = option53;
            return this;
        }

        public Builder setOption61(int option61) {
            this.option61 = option61;
            return this;
        }

        public Builder setOption56(int option56) {
            this.option56 = option56;
            return this;
        }

        /**
         * Replaces the 0xFF000000 default; setOption63(0) stores a plain zero, which differs from
         * that default.
         */
        public Builder setOption63(int option63) {
            this.option63 = option63;
            return this;
        }

        public Builder setOption57(int option57) {
            this.option57 = option57;
            return this;
        }

        public Builder setOption62(int option62) {
            this.option62 = option62;
            return this;
        }

        public Builder setOption54(int option54) {
            this.option54 = option54;
            return this;
        }

        public Builder setOption58(int option58) {
            this.option58 = option58;
            return this;
        }

        public Builder setOption52(int option52) {
            this.option52 = option52;
            return this;
        }

        public Builder setOption59(int option59) {
            this.option59 = option59;
            return this;
        }

        public Builder setOption84(int option84) {
            this.option84 = option84;
            return this;
        }

        public Builder setOption60(int option60) {
            this.option60 = option60;
            return this;
        }

        public Builder setOption38(int option38) {
            this.option38 = option38;
            return this;
        }

        public Builder setOption74(int option74) {
            this.option74 = option74;
            return this;
        }

        public Builder setOption39(int option39) {
            this.option39 = option39;
            return this;
        }

        public Builder setOption72(int option72) {
            this.option72 = option72;
            return this;
        }

        public Builder setOption40(int option40) {
            this.option40 = option40;
            return this;
        }

        public Builder setOption75(int option75) {
            this.option75 = option75;
            return this;
        }

        public Builder setOption36(int option36) {
            this.option36 = option36;
            return this;
        }

        public Builder setOption76(int option76) {
            this.option76 = option76;
            return this;
        }

        public Builder setOption35(int option35) {
            this.option35 = option35;
            return this;
        }

        public Builder setOption73(int option73) {
            this.option73 = option73;
            return this;
        }

        public Builder setOption37(int option37) {
            this.option37 = option37;
            return this;
        }

        public Builder setOption71(int option71) {
            this.option71 = option71;
            return this;
        }

        public Builder setOption48(int option48) {
            this.option48 = option48;
            return this;
        }

        public Builder setOption46(int option46) {
            this.option46 = option46;
            return this;
        }

        public Builder setOption50(int option50) {
            this.option50 = option50;
            return this;
        }

        public Builder setOption49(int option49) {
            this.option49 = option49;
            return this;
        }

        public Builder setOption47(int option47) {
            this.option47 = option47;
            return this;
        }

        public Builder setOption42(int option42) {
            this.option42 = option42;
            return this;
        }

        public Builder setOption43(int option43) {
            this.option43 = option43;
            return this;
        }

        public Builder setOption44(int option44) {
            this.option44 = option44;
            return this;
        }

        public Builder setOption45(int option45) {
            this.option45 = option45;
            return this;
        }

        /**
         * Stores the reference as given; passing null clears any Drawable set earlier.
         */
        public Builder setDrawable83(Drawable drawable83) {
            this.drawable83 = drawable83;
            return this;
        }

        /**
         * Replaces the -2 default; any int is kept as given, including -1, which would make this
         * field match its -1 neighbors.
         */
        public Builder setOption41(int option41) {
            this.option41 = option41;
            return this;
        }

        public Builder setOption89(int option89) {
            this.option89 = option89;
            return this;
        }

        public Builder setOption14(int option14) {
            this.option14 = option14;
            return this;
        }

        public Builder setOption88(int option88) {
            this.option88 = option88;
            return this;
        }

        public Builder setOption15(int option15) {
            this.option15 = option15;
            return this;
        }

        /**
         * Accepts null, which build() carries through so that getTypeface64() returns null.
         */
        public Builder setTypeface64(Typeface typeface64) {
            this.typeface64 = typeface64;
            return this;
        }

        public Builder setOption16(int option16) {
            this.option16 = option16;
            return this;
        }

        public Builder setOption86(int option86) {
            this.option86 = option86;
            return this;
        }

        /**
         * Changes option12 only; option18, option24 and option30 keep their own "#858585"
         * defaults.
         */
        public Builder setOption12(int option12) {
            this.option12 = option12;
            return this;
        }

        public Builder setOption101(int option101) {
            this.option101 = option101;
            return this;
        }

        public Builder setOption11(int option11) {
            this.option11 = option11;
            return this;
        }

        public Builder setOption96(int option96) {
            this.option96 = option96;
            return this;
        }

        public Builder setOption13(int option13) {
            this.option13 = option13;
            return this;
        }

        public Builder setOption100(int option100) {
            this.option100 = option100;
            return this;
        }

        public Builder setOption26(int option26) {
            this.option26 = option26;
            return this;
        }

        public Builder setOption92(int option92) {
            this.option92 = option92;
            return this;
        }

        public Builder setOption27(int option27) {
            this.option27 = option27;
            return this;
        }

        public Builder setOption93(int option93) {
            this.option93 = option93;
            return this;
        }

        public Builder setOption28(int option28) {
            this.option28 = option28;
            return this;
        }

        public Builder setOption94(int option94) {
            this.option94 = option94;
            return this;
        }

        public Builder setOption24(int option24) {
            this.option24 = option24;
            return this;
        }

        /**
         * setOption97(-1) stores the same int the default already holds, because 0xFFFFFFFF and -1
         * are equal.
         */
        public Builder setOption97(int option97) {
            this.option97 = option97;
            return this;
        }

        public Builder setOption23(int option23) {
            this.option23 = option23;
            return this;
        }

        public Builder setOption98(int option98) {
            this.option98 = option98;
            return this;
        }

        public Builder setOption25(int option25) {
            this.option25 = option25;
            return this;
        }

        public Builder setOption95(int option95) {
            this.option95 = option95;
            return this;
        }

        public Builder setOption32(int option32) {
            this.option32 = option32;
            return this;
        }

        public Builder setOption91(int option91) {
            this.option91 = option91;
            return this;
        }

        public Builder setOption33(int option33) {
            this.option33 = option33;
            return this;
        }

        /**
         * Has the same effect as assigning the public option3 field directly; either way, build()
         * copies the value into the style.
         */
        public Builder setOption3(int option3) {
            this.option3 = option3;
            return this;
        }

        public Builder setOption34(int option34) {
            this.option34 = option34;
            return this;
        }

        public Builder setOption4(int option4) {
            this.option4 = option4;
            return this;
        }

        public Builder setOption30(int option30) {
            this.option30 = option30;
            return this;
        }

        public Builder setOption5(int option5) {
            this.option5 = option5;
            return this;
        }

        public Builder setOption29(int option29) {
            this.option29 = option29;
            return this;
        }

        /**
         * Changes option2 only; flag1, which the constructor copies in the same final group, has
         * no setter.
         */
        public Builder setOption2(int option2) {
            this.option2 = option2;
            return this;
        }

        public Builder setOption31(int option31) {
            this.option31 = option31;
            return this;
        }

        /**
         * Replaces only option10; option50 keeps its own 0xFFF5F5F5 default until it is set
         * separately.
         */
        public Builder setOption10(int option10) {
            this.option10 = option10;
            return this;
        }

        public Builder setOption20(int option20) {
            this.option20 = option20;
            return this;
        }

        public Builder setOption7(int option7) {
            this.option7 = option7;
            return this;
        }

        public Builder setOption21(int option21) {
            this.option21 = option21;
            return this;
        }

        public Builder setOption8(int option8) {
            this.option8 = option8;
            return this;
        }

        public Builder setOption22(int option22) {
            this.option22 = option22;
            return this;
        }

        public Builder setOption9(int option9) {
            this.option9 = option9;
            return this;
        }

        public Builder setOption18(int option18) {
            this.option18 = option18;
            return this;
        }

        public Builder setOption6(int option6) {
            this.option6 = option6;
            return this;
        }

        public Builder setOption17(int option17) {
            this.option17 = option17;
            return this;
        }

        public Builder setOption68(int option68) {
            this.option68 = option68;
            return this;
        }

        public Builder setOption19(int option19) {
            this.option19 = option19;
            return this;
        }

        public Builder setOption66(int option66) {
            this.option66 = option66;
            return this;
        }

        public Builder setOption80(int option80) {
            this.option80 = option80;
            return this;
        }

        public Builder setOption87(int option87) {
            this.option87 = option87;
            return this;
        }

        public Builder setTypeface99(Typeface typeface99) {
            this.typeface99 = typeface99;
            return this;
        }

        /**
         * Stores the Typeface reference unchanged, so the built style hands out this same object
         * from getTypeface51().
         */
        public Builder setTypeface51(Typeface typeface51) {
            this.typeface51 = typeface51;
            return this;
        }

        public Builder setOption85(int option85) {
            this.option85 = option85;
            return this;
        }

        public Builder setTypeface90(Typeface typeface90) {
            this.typeface90 = typeface90;
            return this;
        }

        /**
         * Only flag102 through flag105 have setters; setFlag103(false) is the way to turn off a
         * flag that starts true.
         */
        public Builder setFlag103(boolean flag103) {
            this.flag103 = flag103;
            return this;
        }

        public Builder setFlag105(boolean flag105) {
            this.flag105 = flag105;
            return this;
        }

        /**
         * flag102 starts true, so only setFlag102(false) changes what a build() copies.
         */
        public Builder setFlag102(boolean flag102) {
            this.flag102 = flag102;
            return this;
        }

        /**
         * flag104 starts false, so setFlag104(true) must be called before build() for isFlag104()
         * to report true.
         */
        public Builder setFlag104(boolean flag104) {
            this.flag104 = flag104;
            return this;
        }

        /**
         * Returns a new DisplayStyle2 on every call and keeps no reference to it, so two calls
         * with a setter call in between give two styles that differ in that value.
         */
        public DisplayStyle2 build() {
            return new DisplayStyle2(this);
        }
    }
}
