package com.alrodex.cloudgaming.bean;

/**
 * One picture of a banner: its image url.
 */
public class Banner {
    /**
     * Set only by the constructor and never changed, since there is no setter.
     */
    private String imageUrl;

    public Banner(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
