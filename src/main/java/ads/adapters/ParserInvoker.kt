/*
 * Defers a call on parser, handler and flag, where kind 0 runs em.a and any other kind runs em.b.
 */
package ads.adapters

import com.inmobi.media.em
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

 class ParserInvoker(val parser: XmlPullParser, val handler: em, val flag: Ref.BooleanRef, val kind: Int) :
  Function0<Any?> {
   override fun invoke(): Any? {
      return if (kind == 0) em.a(parser, handler, flag) else em.b(parser, handler, flag)
    }
  }
