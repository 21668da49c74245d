/*
 * Pairs an XmlPullParser with an em instance. On invoke it passes both to one of eight em methods
 * chosen by kind and returns that method's result. Kinds 0 to 6 select g, d, e, c, a, f and b, and
 * any other value goes to em.h. Every branch passes the parser first and the em instance second.
 */
package ads.adapters;

import com.inmobi.media.em;

import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlPullParser;

public final class EmParserSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final XmlPullParser parser;
    public final em owner;

    /**
     * The parameters arrive as parser, owner, kind; kind is assigned first, but order does not
     * matter here because every field is final and set exactly once.
     */
    public EmParserSupplier(XmlPullParser parser, em owner, int kind) {
        this.kind = kind;
        this.parser = parser;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return em.g(this.parser, this.owner);
            }
            case 1: {
                return em.d(this.parser, this.owner);
            }
            case 2: {
                return em.e(this.parser, this.owner);
            }
            case 3: {
                return em.c(this.parser, this.owner);
            }
            case 4: {
                return em.a(this.parser, this.owner);
            }
            case 5: {
                return em.f(this.parser, this.owner);
            }
            case 6: {
                return em.b(this.parser, this.owner);
            }
            default: {
                return em.h(this.parser, this.owner);
            }
        }
    }
}
