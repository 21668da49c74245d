/*
 * Defers a call on a stored Ha with a fixed boolean and String. Kind 0 uses Ha.a and every other
 * kind uses Ha.b. Both branches pass owner, flag and text in that same order.
 */
package ads.adapters;

import com.inmobi.media.Ha;

public final class HaFlagRunnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Ha owner;
    public final boolean flag;
    public final String text;

    public HaFlagRunnable(Ha owner, boolean flag, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                Ha.a(this.owner, this.flag, this.text);
                return;
            }
            default: {
                Ha.b(this.owner, this.flag, this.text);
            }
        }
    }
}
