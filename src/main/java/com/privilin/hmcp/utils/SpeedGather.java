package com.privilin.hmcp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Speed samples (kbit/s) of one speed test and their statistics. */
public class SpeedGather {
    /**
     * Guarded by this object, because the download thread adds samples while other threads may
     * read them.
     */
    private final List<Float> samples = new ArrayList<>();

    public synchronized void add(float speed) {
        samples.add(speed);
    }

    public synchronized String getListString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < samples.size(); i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(samples.get(i));
        }
        return sb.toString();
    }

    /** Standard deviation of the samples around the overall speed. */
    public synchronized float myStd(float speed) {
        // Population deviation, dividing by the count: samples 1000 and 1200 around 1100 give 100.
        if (samples.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (float s : samples) {
            sum += (s - speed) * (s - speed);
        }
        return (float) Math.sqrt(sum / samples.size());
    }

    /** Mean of the samples within one deviation of the speed; the speed when none is. */
    public synchronized float getSpeed(float speed, float std) {
        double sum = 0;
        int n = 0;
        for (float s : samples) {
            // With std 0, only samples equal to speed count. When none count, speed itself is
            // returned.
            if (Math.abs(s - speed) <= std) {
                sum += s;
                n++;
            }
        }
        return n == 0 ? speed : (float) (sum / n);
    }

    public synchronized float getMedian() {
        return quantile(0.5f);
    }

    /** Upper quartile. */
    public synchronized float getQuarter() {
        return quantile(0.75f);
    }

    /**
     * Not synchronized itself; it is only called from the synchronized getters.
     */
    private float quantile(float q) {
        if (samples.isEmpty()) {
            return 0;
        }
        // Sorts a copy, so the order getListString prints stays as added.
        List<Float> sorted = new ArrayList<>(samples);
        Collections.sort(sorted);
        // Interpolates linearly between neighbours: 4 samples at q = 0.5 give pos 1.5, halfway
        // between the second and third smallest.
        float pos = q * (sorted.size() - 1);
        int lo = (int) Math.floor(pos);
        int hi = (int) Math.ceil(pos);
        return sorted.get(lo) + (sorted.get(hi) - sorted.get(lo)) * (pos - lo);
    }
}
