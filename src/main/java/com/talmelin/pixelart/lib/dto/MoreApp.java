package com.talmelin.pixelart.lib.dto;

/**
 * A promoted app of the "sp more apps" setting: its 1-based grid slot and the resource ids of its
 * icon, name and link.
 */
public class MoreApp {
    private int position;
    private int rAppImage;
    private int rAppName;
    private int rAppUrl;

    public int getPosition() {
        return position;
    }

    public int getrAppImage() {
        return rAppImage;
    }

    public int getrAppName() {
        return rAppName;
    }

    public int getrAppUrl() {
        return rAppUrl;
    }
}
