// Stand-in for the TakePhoto library: compression settings and their builder.
package org.devio.takephoto.compress;

public class CompressConfig {
    public int maxSize;
    public int maxPixel;
    public boolean keepRaw;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        /** Largest file size in bytes. */
        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** Longest side in pixels. */
        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /** Keep the uncompressed original. */
        public Builder enableReserveRaw(boolean keepRaw) {
            config.keepRaw = keepRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
