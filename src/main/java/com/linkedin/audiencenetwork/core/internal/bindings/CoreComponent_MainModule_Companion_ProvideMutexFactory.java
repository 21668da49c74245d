/*
 * Supplies a coroutine Mutex from the companion module with no inputs, through one shared factory
 * instance. The binding is unscoped, so every get() calls provideMutex again. Whether injectors
 * end up sharing one lock depends on what that method returns.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.sync.Mutex;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideMutexFactory implements Factory<Mutex> {
  @Override
  public Mutex get() {
    return provideMutex();
  }

  public static CoreComponent_MainModule_Companion_ProvideMutexFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Mutex provideMutex() {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideMutex());
  }

  // The holder creates the factory on the first create() call, once per class loader.
  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideMutexFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideMutexFactory();
  }
}
