package com.talmelin.pixelart.lib.ui.category;

/**
 * A page of the promo slider: a drawable resource and its type.
 */
public class SliderItem {
    private int source;
    private String type;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
