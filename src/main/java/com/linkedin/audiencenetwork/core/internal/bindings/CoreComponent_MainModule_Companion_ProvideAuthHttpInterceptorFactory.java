/*
 * Supplies the HttpInterceptor binding by forwarding to the companion module's
 * provideAuthHttpInterceptor method. create() captures three providers. Each get() resolves the
 * logger and the coroutine context at that moment, but hands over the authentication service
 * provider unresolved. The metadata marks the binding as singleton-scoped and qualified, yet the
 * factory keeps no instance of its own, so any caching is done by whatever wraps it.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import com.linkedin.audiencenetwork.core.auth.AuthenticationService;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.linkedin.audiencenetwork.core.networking.HttpInterceptorType",
    "com.linkedin.audiencenetwork.core.ModuleType",
    "com.linkedin.audiencenetwork.core.CoroutineContextType"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory implements Factory<HttpInterceptor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  public CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(
      Provider<Logger> loggerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    this.loggerProvider = loggerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
  }

  @Override
  public HttpInterceptor get() {
    // Only the authentication service stays a Provider here. Resolving it is left to the module
    // method and whatever that method builds, rather than done when the interceptor is requested.
    return provideAuthHttpInterceptor(loggerProvider.get(), authenticationServiceProvider, ioCoroutineContextProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory create(
      Provider<Logger> loggerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(loggerProvider, authenticationServiceProvider, ioCoroutineContextProvider);
  }

  public static HttpInterceptor provideAuthHttpInterceptor(Logger logger,
      Provider<AuthenticationService> authenticationService,
      CoroutineContext ioCoroutineContext) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null interceptor never reaches the graph.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideAuthHttpInterceptor(logger, authenticationService, ioCoroutineContext));
  }
}
