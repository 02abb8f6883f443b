// Stand-in for the photo picking library: a pick result.
package org.devio.takephoto.model;

public class j {
    private final h image;

    public j(h image) {
        this.image = image;
    }

    public h a() {
        return image;
    }
}
