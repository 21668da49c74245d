/*
 * Supplies the kotlinx serializer for ApiResponse. Every call returns the same shared
 * ErrorBodySerializer instance.
 */
package app.http;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ApiSerializerProvider {
    public ApiSerializerProvider() {
        super();
    }

    @NotNull
    public final KSerializer<ApiResponse> serializer() {
        return ErrorBodySerializer.INSTANCE;
    }
}
