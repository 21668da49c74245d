/*
 * Builds the singleton-scoped KeyValueStore binding by feeding six dependencies into the companion
 * module's provideCoreKeyValueStoreImpl method. create() captures one Provider per dependency.
 * get() resolves all six in declared order (context, logger, coroutine context, exception handler,
 * mutex, Gson) and passes the instances straight through. Two qualifiers are recorded, matching
 * the qualified dependencies it consumes. No instance is cached here, so the singleton guarantee
 * rests on whatever wraps this factory.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;

import com.google.gson.Gson;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.sync.Mutex;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.linkedin.audiencenetwork.core.ModuleType",
    "com.linkedin.audiencenetwork.core.CoroutineContextType"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory implements Factory<KeyValueStore> {
  private final Provider<Context> appContextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  private final Provider<LiUncaughtExceptionHandler> liUncaughtExceptionHandlerProvider;

  // The Mutex comes from an unscoped binding. Whether the store shares a lock with other users
  // therefore depends on what the module's provideMutex returns on each call.
  private final Provider<Mutex> mutexProvider;

  private final Provider<Gson> gsonProvider;

  public CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory(
      Provider<Context> appContextProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<LiUncaughtExceptionHandler> liUncaughtExceptionHandlerProvider,
      Provider<Mutex> mutexProvider, Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.liUncaughtExceptionHandlerProvider = liUncaughtExceptionHandlerProvider;
    this.mutexProvider = mutexProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public KeyValueStore get() {
    // Each Provider is resolved afresh on every call. With unscoped dependencies such as the
    // Mutex, two get() calls can therefore receive different instances.
    return provideCoreKeyValueStoreImpl(appContextProvider.get(), loggerProvider.get(), ioCoroutineContextProvider.get(), liUncaughtExceptionHandlerProvider.get(), mutexProvider.get(), gsonProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory create(
      Provider<Context> appContextProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<LiUncaughtExceptionHandler> liUncaughtExceptionHandlerProvider,
      Provider<Mutex> mutexProvider, Provider<Gson> gsonProvider) {
    return new CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory(appContextProvider, loggerProvider, ioCoroutineContextProvider, liUncaughtExceptionHandlerProvider, mutexProvider, gsonProvider);
  }

  public static KeyValueStore provideCoreKeyValueStoreImpl(Context appContext,
      Logger logger, CoroutineContext ioCoroutineContext,
      LiUncaughtExceptionHandler liUncaughtExceptionHandler, Mutex mutex, Gson gson) {
    // Rejects a null store with a NullPointerException before it is returned.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideCoreKeyValueStoreImpl(appContext, logger, ioCoroutineContext, liUncaughtExceptionHandler, mutex, gson));
  }
}
