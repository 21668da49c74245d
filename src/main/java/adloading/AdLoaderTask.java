/*
 * Holds one ad request and a selector code so that the load can run later as a Runnable, on
 * whatever thread executes it.
 */
package adloading;

import com.ironsource.Bb;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final class AdLoaderTask implements Runnable {
    public final int action;
    public final Bb request;

    public AdLoaderTask(Bb request, int action) {
        this.action = action;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Code 0 picks the banner loader and 1 the interstitial loader; any other value, negatives
        // included, goes to the rewarded loader.
        switch (this.action) {
            case 0:
                BannerAdLoader.b(this.request);
                return;
            case 1:
                InterstitialAdLoader.b(this.request);
                return;
            default:
                RewardedAdLoader.b(this.request);
                return;
        }
    }
}
