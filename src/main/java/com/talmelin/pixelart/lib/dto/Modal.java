package com.talmelin.pixelart.lib.dto;

import java.util.List;

/**
 * A category of data_json; its hash names its cover picture.
 */
public class Modal {
    public String hash;
    public String name;
    public List<ImageHash> images;
    public boolean vip;
    public String sticker;
}
