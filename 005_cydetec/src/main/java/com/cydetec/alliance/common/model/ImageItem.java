package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * An image chosen or shown in a gallery: a local file path or a server URL, and its selection state.
 */
public class ImageItem implements Serializable {
    private String imagePath;
    private String imageUrl;
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
