/*
 * Routes a PixelCopy completion result to one of two static handlers chosen by kind, casting ref
 * and arg to the types each handler takes.
 */
package ads.adapters

import android.graphics.Bitmap
import android.view.PixelCopy
import com.inmobi.media.Hg
import com.vungle.ads.internal.util.j_2
import kotlin.jvm.internal.Ref

 class CallbackAdapter(val ref: Any, val arg: Any, val kind: Int) : PixelCopy.OnPixelCopyFinishedListener {
   @Suppress("UNCHECKED_CAST")
   override fun onPixelCopyFinished(result: Int) {
      when (kind) {
        0    -> Hg.a(ref as Ref.BooleanRef, arg as Hg, result)
        else -> j_2.a(ref as Function1<Bitmap, Unit>, arg as Bitmap, result)
      }
    }
  }
