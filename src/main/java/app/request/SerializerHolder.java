package app.request;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/** Provides the serializer for {@link Model}. */
public final class SerializerHolder {
  @NotNull
  public final KSerializer<Model> serializer() {
    // Always hands back the same shared instance; no serializer is built per call.
    return ModelSerializer.INSTANCE;
  }
}
