/*
 * Assembles CoreServiceImpl from eight providers: an application Context, a Logger, three
 * CoroutineContext values, a Mutex, a ConnectivityManager and a CapabilitiesHelper. The
 * constructor and create only store the providers. get resolves all eight on each call and passes
 * them to newInstance, which calls the constructor with the same argument order. No scope is
 * recorded, so each get yields a new service built from whatever its providers return at that
 * moment.
 */
package com.linkedin.audiencenetwork.core.internal;

import android.content.Context;
import android.net.ConnectivityManager;

import com.linkedin.audiencenetwork.core.CapabilitiesHelper;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.sync.Mutex;

/**
 * The qualifier names recorded here mark injected values whose type alone cannot identify them,
 * such as the three CoroutineContext parameters, which ModuleType and CoroutineContextType
 * bindings tell apart.
 */
@ScopeMetadata
@QualifierMetadata({
    "com.linkedin.audiencenetwork.core.ModuleType",
    "com.linkedin.audiencenetwork.core.CoroutineContextType"
})
@DaggerGenerated
public final class CoreServiceImpl_Factory implements Factory<CoreServiceImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<Logger> loggerProvider;

  // The default, IO and main coroutine contexts share one type, so the compiler cannot catch a
  // swap. Keep this field, its constructor parameter and its newInstance argument in the same
  // position.
  private final Provider<CoroutineContext> defaultCoroutineContextProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  private final Provider<CoroutineContext> mainCoroutineContextProvider;

  // get takes whatever Mutex this provider returns, so whether services built here share one lock
  // depends on that binding, not on this factory.
  private final Provider<Mutex> mutexProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<CapabilitiesHelper> capabilitiesHelperProvider;

  public CoreServiceImpl_Factory(Provider<Context> appContextProvider,
      Provider<Logger> loggerProvider,
      Provider<CoroutineContext> defaultCoroutineContextProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<CoroutineContext> mainCoroutineContextProvider, Provider<Mutex> mutexProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<CapabilitiesHelper> capabilitiesHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.defaultCoroutineContextProvider = defaultCoroutineContextProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.mainCoroutineContextProvider = mainCoroutineContextProvider;
    this.mutexProvider = mutexProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.capabilitiesHelperProvider = capabilitiesHelperProvider;
  }

  @Override
  public CoreServiceImpl get() {
    // All eight providers are resolved before the constructor runs. If any provider's get throws,
    // the exception leaves this call and no CoreServiceImpl is built.
    return newInstance(appContextProvider.get(), loggerProvider.get(), defaultCoroutineContextProvider.get(), ioCoroutineContextProvider.get(), mainCoroutineContextProvider.get(), mutexProvider.get(), connectivityManagerProvider.get(), capabilitiesHelperProvider.get());
  }

  public static CoreServiceImpl_Factory create(Provider<Context> appContextProvider,
      Provider<Logger> loggerProvider,
      Provider<CoroutineContext> defaultCoroutineContextProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<CoroutineContext> mainCoroutineContextProvider, Provider<Mutex> mutexProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<CapabilitiesHelper> capabilitiesHelperProvider) {
    return new CoreServiceImpl_Factory(appContextProvider, loggerProvider, defaultCoroutineContextProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, mutexProvider, connectivityManagerProvider, capabilitiesHelperProvider);
  }

  public static CoreServiceImpl newInstance(Context appContext, Logger logger,
      CoroutineContext defaultCoroutineContext, CoroutineContext ioCoroutineContext,
      CoroutineContext mainCoroutineContext, Mutex mutex, ConnectivityManager connectivityManager,
      CapabilitiesHelper capabilitiesHelper) {
    return new CoreServiceImpl(appContext, logger, defaultCoroutineContext, ioCoroutineContext, mainCoroutineContext, mutex, connectivityManager, capabilitiesHelper);
  }
}
