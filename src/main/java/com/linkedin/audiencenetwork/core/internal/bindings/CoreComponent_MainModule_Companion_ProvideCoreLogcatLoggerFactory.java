/*
 * Supplies the singleton-scoped Logger by calling the companion module's provideCoreLogcatLogger.
 * It depends on the application Context, a LogcatLoggingLevel, a String prefix tag and a coroutine
 * context, each reached through a Provider captured by create(). get() resolves the four providers
 * in that order and forwards them. The factory keeps no result, so the singleton scope is enforced
 * outside it.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;

import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.linkedin.audiencenetwork.core.ModuleType",
    "com.linkedin.audiencenetwork.core.SdkProperty",
    "com.linkedin.audiencenetwork.core.CoroutineContextType"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory implements Factory<Logger> {
  private final Provider<Context> appContextProvider;

  private final Provider<LogcatLoggingLevel> logcatLoggingLevelProvider;

  // Several String bindings exist alongside this one, such as the client application id and the
  // SDK version. This String dependency must therefore be bound under its qualifier, or the wrong
  // value could be supplied.
  private final Provider<String> prefixTagProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  public CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory(
      Provider<Context> appContextProvider, Provider<LogcatLoggingLevel> logcatLoggingLevelProvider,
      Provider<String> prefixTagProvider, Provider<CoroutineContext> ioCoroutineContextProvider) {
    this.appContextProvider = appContextProvider;
    this.logcatLoggingLevelProvider = logcatLoggingLevelProvider;
    this.prefixTagProvider = prefixTagProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
  }

  @Override
  public Logger get() {
    return provideCoreLogcatLogger(appContextProvider.get(), logcatLoggingLevelProvider.get(), prefixTagProvider.get(), ioCoroutineContextProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory create(
      Provider<Context> appContextProvider, Provider<LogcatLoggingLevel> logcatLoggingLevelProvider,
      Provider<String> prefixTagProvider, Provider<CoroutineContext> ioCoroutineContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory(appContextProvider, logcatLoggingLevelProvider, prefixTagProvider, ioCoroutineContextProvider);
  }

  public static Logger provideCoreLogcatLogger(Context appContext,
      LogcatLoggingLevel logcatLoggingLevel, String prefixTag,
      CoroutineContext ioCoroutineContext) {
    // A null Logger from the module method fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideCoreLogcatLogger(appContext, logcatLoggingLevel, prefixTag, ioCoroutineContext));
  }
}
