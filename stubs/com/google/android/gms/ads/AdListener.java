// Stand-in for the ad library's AdListener (com.google.android.gms.ads), which no registry here
// serves: only the callback that MainActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
