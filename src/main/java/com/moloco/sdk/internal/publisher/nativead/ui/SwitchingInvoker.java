/*
 * Implements Function1 as a two-way switch on kind: kind 0 applies the stored value to a
 * SemanticsPropertyReceiver through SemanticsSetter, and any other kind applies it to a
 * HeadersBuilder through HeaderSetter.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.HeaderSetter;

import io.ktor.http.HeadersBuilder;

import kotlin.jvm.functions.Function1;

public final class SwitchingInvoker implements Function1 {
    public final String value;
    public final int kind;

    public SwitchingInvoker(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // The argument is cast to the type that kind selects, so a mismatched pair throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return SemanticsSetter.apply(this.value, (SemanticsPropertyReceiver) arg);
            default:
                return HeaderSetter.apply(this.value, (HeadersBuilder) arg);
        }
    }
}
