/*
 * Wraps one of two calls as a Kotlin one-argument function, with id choosing how target and
 * argument are read: 0 passes a PreferencesHolder target and a SharedPreferences editor to
 * OrientationUpdate, any other id a String target and a Receiver to BidMachine.
 */
package io.bidmachine;

import android.content.SharedPreferences;

import io.bidmachine.internal.PreferencesHolder;
import io.bidmachine.internal.Receiver;

import kotlin.jvm.functions.Function1;

public final class PrefsEditorFunction implements Function1 {

    public final int id;
    public final Object target;

    public PrefsEditorFunction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.id) {
            case 0:
                return OrientationUpdate.writePreferences((PreferencesHolder) this.target, (android.content.SharedPreferences.Editor) p1);
            default:
                return BidMachine.applyToReceiver((String) this.target, (Receiver) p1);
        }
    }
}
