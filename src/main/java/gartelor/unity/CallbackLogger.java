/*
 * Turns each GartelorLogger call into a BridgeLogPayload stamped with the current UTC time and
 * passes it to a callback supplied by the caller.
 */
package gartelor.unity;

import co.gartelor.link.api.GartelorLogLevel;
import co.gartelor.link.api.GartelorLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class CallbackLogger implements GartelorLogger {

    public final Function1<BridgeLogPayload, Unit> callback;

    public CallbackLogger(@NotNull Function1<BridgeLogPayload, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void log(@NotNull GartelorLogLevel level, @NotNull String tag, @NotNull String message) {
        // Locale.ROOT keeps the lowercased level name the same whatever the device locale is.
        String logLevel = level.name().toLowerCase(Locale.ROOT);
        // A fresh formatter is made per call because SimpleDateFormat keeps mutable state. Setting
        // UTC makes the literal Z suffix accurate, and the time carries millisecond precision.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String nowISO8601 = format.format(new Date());
        callback.invoke(new BridgeLogPayload(logLevel, tag, message, nowISO8601));
    }
}
