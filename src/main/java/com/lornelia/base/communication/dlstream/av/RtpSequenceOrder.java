package com.lornelia.base.communication.dlstream.av;

public class RtpSequenceOrder {

    /**
     * Check if seq1 < seq2.
     * <p>
     * When both numbers have the same sign they are compared normally.
     * <p>
     * When their signs differ the order is ambiguous and {@code signed} is returned.
     */
    public static boolean isBeforeSigned(int seq1, int seq2, boolean signed) {
        // Fast-path for equal numbers
        if (seq1 == seq2) {
            return false;
        }

        // Same sign means no wraparound between them, so plain ordering holds; with opposite signs
        // the caller picks the answer, e.g. isBeforeSigned(-5, 3, true) is true.
        if ((seq1 < 0 && seq2 < 0) || (seq1 >= 0 && seq2 >= 0)) {
            // Both numbers have the same signedness, so we can fall back
            // to normal comparison
            return seq1 < seq2;
        } else {
            // seq1 and seq2 have opposite signs, the caller's flag decides
            return signed;
        }
    }
}
