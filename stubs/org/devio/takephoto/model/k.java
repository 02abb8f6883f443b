// Stand-in for the photo picking library: picker options and their builder.
package org.devio.takephoto.model;

public class k {
    public boolean withOwnGallery;
    public boolean correctImage;

    public static class b {
        private final k options = new k();

        public b a(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public b b(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public k a() {
            return options;
        }
    }
}
