/*
 * Wraps a deferred call to one of two em.a overloads over a parser, a handler and two boolean
 * refs, exposed as a no-argument function.
 */
package ads.adapters

import com.inmobi.media.em
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

 class ParserBoolInvoker private constructor(
      val kind: Int,
      val parser: XmlPullParser,
      val handler: em,
      val flagA: Ref.BooleanRef,
      val flagB: Ref.BooleanRef,
    ) : Function0<Any?> {
      constructor(parser: XmlPullParser, handler: em, flagA: Ref.BooleanRef, flagB: Ref.BooleanRef) : this(
        0,
        parser,
        handler,
        flagA,
        flagB
      )

      /**
       * Takes the same arguments as the other constructor but in a different order, and that order
       * selects kind 1, whose em.a overload takes flagA before handler.
       */
      constructor(parser: XmlPullParser, flagA: Ref.BooleanRef, handler: em, flagB: Ref.BooleanRef) : this(
        1,
        parser,
        handler,
        flagA,
        flagB
      )

      override fun invoke(): Any? {
        return if (kind == 0) em.a(parser, handler, flagA, flagB) else em.a(parser, flagA, handler, flagB)
      }
    }
