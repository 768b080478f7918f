// Stand-in for the AdMob mediation adapter class, which the app only names as the key of its ad
// request extras. Not the real SDK.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
