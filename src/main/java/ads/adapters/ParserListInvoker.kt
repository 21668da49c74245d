/*
 * Packages a deferred call to one of two em.a overloads over a parser, handler and list as a
 * no-argument function. The constructor used fixes kind, and kind fixes how invoke casts the two
 * extra values back.
 */
package ads.adapters

import com.inmobi.media.em
import java.io.Serializable
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

 /**
  * secondary and primary are typed Serializable so that one pair of fields can hold either an
  * ArrayList and an ObjectRef or two BooleanRefs.
  */
 class ParserListInvoker private constructor(
      val kind: Int,
      val parser: XmlPullParser,
      val handler: em,
      val list: ArrayList<Any>,
      val secondary: Serializable,
      val primary: Serializable,
    ) : Function0<Any?> {
      constructor(parser: XmlPullParser, handler: em, list: ArrayList<Any>, primary: Ref.ObjectRef<Any?>, secondary: ArrayList<Any>) : this(
        0,
        parser,
        handler,
        list,
        secondary,
        primary
      )

      constructor(parser: XmlPullParser, handler: em, secondary: Ref.BooleanRef, primary: Ref.BooleanRef, list: ArrayList<Any>) : this(
        1,
        parser,
        handler,
        list,
        secondary,
        primary
      )

      @Suppress("UNCHECKED_CAST")
      override fun invoke(): Any? {
        return if (kind == 0)
          em.a(parser, handler, list, primary as Ref.ObjectRef<Any?>, secondary as ArrayList<*>)
        else
          em.a(parser, handler, secondary as Ref.BooleanRef, primary as Ref.BooleanRef, list)
      }
    }
