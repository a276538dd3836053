// Stand-in for AdMob's AdSize (not served by any registry): an ad's width and height in dp.
package com.google.android.gms.ads;

public class AdSize {
    private final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }
}
