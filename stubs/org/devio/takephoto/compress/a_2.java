// Stand-in for the photo picking library: compression settings and their builder.
package org.devio.takephoto.compress;

public class a_2 {
    public int maxSize;
    public int maxPixel;
    public boolean keepRaw;

    public static class b {
        private final a_2 config = new a_2();

        /** Largest file size in bytes. */
        public b b(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** Longest side in pixels. */
        public b a(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /** Keep the uncompressed original. */
        public b c(boolean keepRaw) {
            config.keepRaw = keepRaw;
            return this;
        }

        public a_2 a() {
            return config;
        }
    }
}
