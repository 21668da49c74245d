/*
 * Provides a kotlinx coroutine Semaphore from the companion module, recorded under the
 * SemaphorePermits qualifier. The factory takes no inputs, so create() hands back one shared
 * instance. Each unscoped get() calls provideSemaphore afresh, and the permit count is decided
 * inside that module method, not here.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.sync.Semaphore;

@ScopeMetadata
@QualifierMetadata("com.linkedin.audiencenetwork.core.SemaphorePermits")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideSemaphoreFactory implements Factory<Semaphore> {
  @Override
  public Semaphore get() {
    return provideSemaphore();
  }

  public static CoreComponent_MainModule_Companion_ProvideSemaphoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Semaphore provideSemaphore() {
    // A null from the module method surfaces as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideSemaphore());
  }

  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideSemaphoreFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideSemaphoreFactory();
  }
}
