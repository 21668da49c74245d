/*
 * Defers one of two i2 calls on a stored AdMetaInfo. Kind 0 runs i2.b and any other kind runs
 * i2.a, each with the owner first.
 */
package ads.adapters;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.i2;

public final class I2Runnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    public final i2 owner;
    public final AdMetaInfo adMetaInfo;

    public I2Runnable(i2 owner, AdMetaInfo adMetaInfo, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.adMetaInfo = adMetaInfo;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // Both fields are final, so repeated runs reuse the same owner and AdMetaInfo.
                i2.b(this.owner, this.adMetaInfo);
                return;
            }
            default: {
                i2.a(this.owner, this.adMetaInfo);
            }
        }
    }
}
