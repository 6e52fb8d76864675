package com.cydetec.link.shanghai.common.utils;

/** Crops the image to a centred circle, without a border. */
public class CropCircleTransformation extends CircleTransform {

    public CropCircleTransformation() {
        super(0, 0);
    }

    @Override
    public String key() {
        return "cropCircle";
    }
}
