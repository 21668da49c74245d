/*
 * Defers a call into BidMachine with the stored boolean until get() is invoked; id 0 picks
 * flagValue and any other id flagResult.
 */
package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

public final class LazyFlag implements LazyValue {

    public final int id;
    public final boolean flag;

    public LazyFlag(boolean flag, int id) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                return BidMachine.flagValue(this.flag);
            default:
                return BidMachine.flagResult(this.flag);
        }
    }
}
