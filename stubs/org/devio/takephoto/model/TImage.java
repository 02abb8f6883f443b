// Stand-in for the TakePhoto library: one picked image (the file written for it).
package org.devio.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The cropped, compressed file. */
    public String getCompressPath() {
        return compressPath;
    }
}
