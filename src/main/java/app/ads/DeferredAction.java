/*
 * Function0 that defers one of two calls, each using a target, an argument and a boolean captured
 * at construction. The banner constructor sets kind 0, and invoke then calls InMobiBanner.a with
 * the banner, the callbacks and the flag. The parser constructor sets kind 1, and invoke then
 * calls em.a with the parser, the flag and the em value.
 */
package app.ads;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;
import com.inmobi.media.em;

import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlPullParser;

public final class DeferredAction implements Function0 {
    public final int kind;
    /**
     * target and argument are typed Object because they hold different types depending on kind.
     */
    public final Object target;
    public final Object argument;
    public final boolean enabled;

    public DeferredAction(InMobiBanner inMobiBanner, PublisherCallbacks publisherCallbacks, boolean enabled) {
        this.kind = 0;
        this.target = inMobiBanner;
        this.argument = publisherCallbacks;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        // Each constructor fixes kind to 0 or 1 together with the matching types, so the casts in
        // each branch always fit what was stored.
        switch (this.kind) {
            case 0:
                return InMobiBanner.a((InMobiBanner) this.target, (PublisherCallbacks) this.argument, this.enabled);
            default:
                return em.a((XmlPullParser) this.target, this.enabled, (em) this.argument);
        }
    }

    /**
     * The boolean is stored in enabled and passed second to em.a; the em value is stored in
     * argument.
     */
    public DeferredAction(XmlPullParser parser, boolean namespaces, em encoding) {
        this.kind = 1;
        this.target = parser;
        this.enabled = namespaces;
        this.argument = encoding;
    }
}
