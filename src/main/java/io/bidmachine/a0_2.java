package io.bidmachine;

import com.explorestack.protobuf.MessageOrBuilder;

import io.bidmachine.util.viewabilitytracker.model.ActionEvent;
import io.bidmachine.utils.BMError;
import io.bidmachine.utils.lazy.LazyValue;

import java.net.URLConnection;
import java.util.List;

/**
 * The casts in get depend on the variant, so c and d must hold the types that case expects.
 */
public final class a0_2 implements LazyValue {
    public final int b;
    public final Object d;
    public final Object c;

    /**
     * This constructor stores the String in c and the object in d, the reverse of argument order.
     */
    public a0_2(int i, String s, Object o) {
        this.b = i;
        this.d = o;
        this.c = s;
    }

    @Override
    public final Object get() {
        // Nothing is cached here; every get call runs the selected static method again.
        switch (this.b) {
            case 0:
                return A.c((String) this.c, (MessageOrBuilder) this.d);
            case 1:
                return AdRequest.l((NetworkConfig) this.d, (String) this.c);
            case 2:
                return AdRequest.a((String) this.c, (Double) this.d);
            case 3:
                // Cases 3 and 4 cast c to ActionEvent, so they must be built with the Object,
                // Object constructor.
                return AdResponseAdProcessCallback.g((ActionEvent) this.c, (BMError) this.d);
            case 4:
                return AdResponseAdProcessCallback.l((ActionEvent) this.c, (AdResponse) this.d);
            case 5:
                return AdResponseAdProcessCallback.i((AdResponseAdProcessCallback) this.c, (AdResponse) this.d);
            case 6:
                return ApiRequest.a((Throwable) this.c, (URLConnection) this.d);
            case 7:
                return BidMachine.f((String) this.c, (List) this.d);
            // Variants 8 and up, and negatives, expect a BidMachineAd in d and a String in c.
            default:
                return BidMachineAd.a((BidMachineAd) this.d, (String) this.c);
        }
    }

    public a0_2(Object obj, Object obj2, int i) {
        this.b = i;
        this.c = obj;
        this.d = obj2;
    }
}
