// Stand-in for the ad network's banner sizes; see README.md. It fetches and shows no ads.
package com.mobisage.android.ads;

public enum AdOfSize {
    Size_320X48(320, 48);

    final int width, height;

    AdOfSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
