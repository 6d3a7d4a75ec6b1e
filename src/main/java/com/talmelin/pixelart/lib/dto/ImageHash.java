package com.talmelin.pixelart.lib.dto;

import java.io.Serializable;

/**
 * A picture of a category; its hash names the bundled file.
 */
public class ImageHash implements Serializable {
    public String hash;
    public String name;
    public boolean vip;
}
