package com.lorvotor.pastel.monster.doll.model;

import java.io.Serializable;

/**
 * Where an image is drawn on the picture: left, top, width and height in picture pixels.
 */
public class BgRegion implements Serializable {
    private static final long serialVersionUID = 1L;

    public int x;
    public int y;
    /**
     * w and h are sizes, not right and bottom edges.
     */
    public int w;
    public int h;

    public BgRegion(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
