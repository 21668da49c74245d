/*
 * Function0 that holds one untyped subject. invoke casts the subject to the parameter type of a
 * static method chosen by kind, calls that method and returns its result. Kinds 0 to 2 use
 * com.inmobi.media classes; the rest use ktor, Kotlin time and kotlinx.serialization helpers.
 */
package ads.adapters;

import com.inmobi.media.sd;
import com.inmobi.media.va;
import com.inmobi.media.vn;

import io.ktor.http.Url;
import io.ktor.http.cio.CIOHeaders;
import io.ktor.http.parsing.ParserDslKt;
import io.ktor.util.cio.FileChannelsKt;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.time.AbstractLongTimeSource;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;

public final class ValueProvider implements Function0 {
  public final int kind;
  /**
   * subject must match the type its kind expects, such as a List for kind 3 or a File for kind 5.
   * A mismatch raises ClassCastException only when invoke runs.
   */
  public final Object subject;

  public ValueProvider(Object subject, int kind) {
    this.kind = kind;
    this.subject = subject;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return sd.a((sd) subject);
      case 1:
        return va.d((va) subject);
      case 2:
        return vn.a((vn) subject);
      case 3:
        return Url.f((List) subject);
      case 4:
        return CIOHeaders.c((CIOHeaders) subject);
      case 5:
        return FileChannelsKt.b((File) subject);
      case 6:
        return AbstractLongTimeSource.a((AbstractLongTimeSource) subject);
      case 7:
        return SerialDescriptorImpl.a((SerialDescriptorImpl) subject);
      // Kind 8 and every unlisted value treat the subject as a Function1.
      default:
        return ParserDslKt.a((Function1) subject);
    }
  }
}
