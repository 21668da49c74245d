package io.bidmachine;

import com.explorestack.protobuf.MessageOrBuilder;

import io.bidmachine.util.viewabilitytracker.model.ActionEvent;
import io.bidmachine.utils.BMError;
import io.bidmachine.utils.lazy.LazyValue;

import java.net.URLConnection;
import java.util.List;

/**
 * The casts in get depend on the kind, so first and second must hold the types that case expects.
 */
public final class DeferredValue implements LazyValue {
    public final int kind;
    public final Object second;
    public final Object first;

    /**
     * This constructor stores the String in first and the object in second.
     */
    public DeferredValue(int kind, String first, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    @Override
    public final Object get() {
        // Nothing is cached here; every get call runs the selected static method again.
        switch (this.kind) {
            case 0:
                return A.c((String) this.first, (MessageOrBuilder) this.second);
            case 1:
                return AdRequest.l((NetworkConfig) this.second, (String) this.first);
            case 2:
                return AdRequest.a((String) this.first, (Double) this.second);
            case 3:
                // Cases 3 and 4 cast first to ActionEvent, so they must be built with the Object,
                // Object constructor.
                return AdResponseAdProcessCallback.g((ActionEvent) this.first, (BMError) this.second);
            case 4:
                return AdResponseAdProcessCallback.l((ActionEvent) this.first, (AdResponse) this.second);
            case 5:
                return AdResponseAdProcessCallback.i((AdResponseAdProcessCallback) this.first, (AdResponse) this.second);
            case 6:
                return ApiRequest.a((Throwable) this.first, (URLConnection) this.second);
            case 7:
                return BidMachine.f((String) this.first, (List) this.second);
            // Kinds 8 and up, and negatives, expect a BidMachineAd in second and a String in first.
            default:
                return BidMachineAd.a((BidMachineAd) this.second, (String) this.first);
        }
    }

    public DeferredValue(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
