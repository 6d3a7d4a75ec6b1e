package com.talmelin.pixelart.lib.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One cell of a grid: a category, a picture, or a promoted app (isUrl).
 */
public class Item implements Serializable {
    public String imageId;
    public String name;
    public List<ImageHash> image;
    public Boolean vip;
    public Integer icoId;
    public int urlId;
    public boolean isUrl, _new, _upd, _ngm;
}
