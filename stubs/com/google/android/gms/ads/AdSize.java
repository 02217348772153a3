// Stand-in for the ads library's banner size: a banner of the given width in dp and the standard
// banner height of 50 dp. Only the members MainActivity calls are present.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The library derives an adaptive height from the width; this stub always uses 50.
        return new AdSize(width, 50);
    }
}
