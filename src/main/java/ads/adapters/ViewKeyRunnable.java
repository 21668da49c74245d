/*
 * Defers a call to one of two M0.a overloads. It carries the owner, a host, a long time value, a
 * flag and an hi target into the call unchanged. The host field is typed KeyEvent.Callback, which
 * both View and Activity implement, so one field can hold either. Kind decides which cast is
 * applied, and so which overload runs.
 */
package ads.adapters;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.M0;
import com.inmobi.media.hi;

public final class ViewKeyRunnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    public final M0 owner;
    // A View for kind 0, an Activity otherwise.
    public final KeyEvent.Callback host;
    public final long time;
    public final boolean flag;
    public final hi target;

    public ViewKeyRunnable(M0 owner, KeyEvent.Callback host, long time, boolean flag, hi target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.host = host;
        this.time = time;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                M0.a(this.owner, ((View)this.host), this.time, this.flag, this.target);
                return;
            }
            default: {
                // Any kind except 0 casts the host to Activity, so a View stored with such a kind
                // throws ClassCastException here.
                M0.a(this.owner, ((Activity)this.host), this.time, this.flag, this.target);
            }
        }
    }
}
