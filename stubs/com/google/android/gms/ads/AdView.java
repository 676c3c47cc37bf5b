// Stand-in for Google Mobile Ads' banner AdView: an empty FrameLayout usable in layouts; a load
// gets no fill, so the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service answers here: the request ends in no fill and nothing is added to the view. */
    public void loadAd(AdRequest request) {
    }
}
