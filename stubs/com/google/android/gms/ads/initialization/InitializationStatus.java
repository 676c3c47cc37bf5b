// Stand-in for Google Mobile Ads' InitializationStatus: handed to the completion listener; it
// carries no adapter states.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
