/*
 * Holds one String fixed at construction. When invoked, it passes that string to xi.m for kind 0
 * or to JsBridgeHandler.c for any other kind, and returns the result. The same string is used on
 * every invoke.
 */
package ads.adapters;

import com.inmobi.media.xi;

import io.bidmachine.iab.bridge.JsBridgeHandler;

import kotlin.jvm.functions.Function0;

public final class TextSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final String text;

    public TextSupplier(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return xi.m(this.text);
            }
            default: {
                return JsBridgeHandler.c(this.text);
            }
        }
    }
}
