/*
 * Supplies a java.util.concurrent ReentrantLock from the companion module with no dependencies.
 * create() always returns the one holder-owned factory. Because the binding is unscoped, every
 * get() calls provideReentrantLock again, so callers share a lock only if that method returns the
 * same object.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.concurrent.locks.ReentrantLock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideReentrantLockFactory implements Factory<ReentrantLock> {
  @Override
  public ReentrantLock get() {
    return provideReentrantLock();
  }

  public static CoreComponent_MainModule_Companion_ProvideReentrantLockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReentrantLock provideReentrantLock() {
    // Throws NullPointerException if the module method returns a null lock.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideReentrantLock());
  }

  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideReentrantLockFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideReentrantLockFactory();
  }
}
