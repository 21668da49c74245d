/*
 * Captures three values and a selector, then on invoke adds the caller's argument as a fourth
 * parameter to one of four static calls and returns its result. First, second and third always
 * fill the first three parameters in that order. Kinds 0 and 3 receive a Throwable as the applied
 * value, kind 1 an InMobiNative and kind 2 a String.
 */
package ads.adapters;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Ka;
import com.inmobi.media.Uc;
import com.inmobi.media.pe;

import io.ktor.client.plugins.cache.HttpCacheKt;
import io.ktor.http.content.OutgoingContent;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.tasks.TasksKt;

public final class PipelineFunction implements Function1 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind sits second in this parameter list, between first and second, unlike most constructors
     * in this package, which take it last.
     */
    public PipelineFunction(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.kind) {
            case 0: {
                return Ka.a(((Ka)this.first), ((String)this.second), ((Job)this.third), ((Throwable)arg));
            }
            case 1: {
                return Uc.a(((Uc)this.first), ((pe)this.second), ((AdMetaInfo)this.third), ((InMobiNative)arg));
            }
            case 2: {
                return HttpCacheKt.a(((OutgoingContent)this.first), ((Function1)this.second), ((Function1)this.third), ((String)arg));
            }
            default: {
                // Any kind other than 0 to 2 lands here. The captured values are cast only at this
                // point, so a wrong captured type fails on the first invoke.
                return TasksKt.a(((CancellationTokenSource)this.first), ((Deferred)this.second), ((TaskCompletionSource)this.third), ((Throwable)arg));
            }
        }
    }
}
