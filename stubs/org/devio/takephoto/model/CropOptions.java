// Stand-in for the TakePhoto library: crop options and their builder.
package org.devio.takephoto.model;

public class CropOptions {
    public boolean withOwnCrop;
    public int outputX;
    public int outputY;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        /** Crop with the library's own cropper. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        /** Output width. */
        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        /** Output height. */
        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
