/*
 * A Runnable that holds a native ad, its ad info and an int mode, and when run passes the ad and
 * info to LevelPlayNativeAd.d when mode is 0, or to LevelPlayNativeAd.f for any other mode.
 */
package nativead;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdTask implements Runnable {

    public final LevelPlayNativeAd ad;
    public final AdInfo info;
    public final int mode;

    public NativeAdTask(LevelPlayNativeAd ad, AdInfo info, int mode) {
        this.ad = ad;
        this.info = info;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            LevelPlayNativeAd.d(ad, info);
        } else {
            LevelPlayNativeAd.f(ad, info);
        }
    }
}
