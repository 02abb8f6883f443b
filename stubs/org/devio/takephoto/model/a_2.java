// Stand-in for the photo picking library: crop options and their builder.
package org.devio.takephoto.model;

public class a_2 {
    public boolean withOwnCrop;
    public int outputX;
    public int outputY;

    public static class b {
        private final a_2 options = new a_2();

        /** Crop with the library's own cropper. */
        public b a(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        /** Output width. */
        public b c(int outputX) {
            options.outputX = outputX;
            return this;
        }

        /** Output height. */
        public b d(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public a_2 a() {
            return options;
        }
    }
}
