// Stand-in for the photo picking library: one picked image (source and written file).
package org.devio.takephoto.model;

public class h {
    private final String originalPath;
    private final String compressPath;

    public h(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String b() {
        return originalPath;
    }

    /** The cropped, compressed file. */
    public String c() {
        return compressPath;
    }
}
