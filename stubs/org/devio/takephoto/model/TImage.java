// Stand-in for the TakePhoto library: one picked image (source and written file).
package org.devio.takephoto.model;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The cropped, compressed file. */
    public String getCompressPath() {
        return compressPath;
    }
}
