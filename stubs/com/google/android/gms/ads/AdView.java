// Stand-in for the ads library's banner view: no ad service is rebuilt here, so it loads and
// shows nothing and, with no content, takes no room. Only the members MainActivity calls are present.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Empty here, while the library fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
