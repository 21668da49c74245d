/*
 * Defers an xa call that takes the stored AdMetaInfo. Kind 0 calls xa.b and any other kind calls
 * xa.a, with the owner passed first.
 */
package ads.adapters;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.xa;

public final class XaAdRunnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    public final xa owner;
    public final AdMetaInfo adMetaInfo;

    public XaAdRunnable(xa owner, AdMetaInfo adMetaInfo, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.adMetaInfo = adMetaInfo;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // These two-argument forms of xa.b and xa.a are separate overloads from the
                // single-argument methods with the same names.
                xa.b(this.owner, this.adMetaInfo);
                return;
            }
            default: {
                xa.a(this.owner, this.adMetaInfo);
            }
        }
    }
}
