// Stand-in for Google Mobile Ads' LoadAdError: the error a failed ad load reports (here always
// no fill, AdRequest.ERROR_CODE_NO_FILL = 3).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
