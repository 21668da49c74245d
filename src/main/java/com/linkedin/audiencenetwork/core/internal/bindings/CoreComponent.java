/*
 * Wires the core SDK graph with Dagger: the factory binds the client's values and platform objects
 * as instances, told apart by their qualifiers, and MainModule maps each core interface to its
 * implementation and supplies the system services, locks and stores they need. Bindings marked
 * @Singleton are built once per component instance and shared; the unscoped ones, such as the
 * Mutex, Semaphore, Calendar and ReentrantLock, give every injection point a fresh object. The
 * entry methods expose the graph's roots to the SDK, and their qualifiers must match the
 * providers' qualifiers to resolve.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import androidx.annotation.Nullable;
import androidx.work.WorkManager;
import com.google.gson.Gson;
import com.linkedin.audiencenetwork.core.CapabilitiesHelper;
import com.linkedin.audiencenetwork.core.Clock;
import com.linkedin.audiencenetwork.core.CoreService;
import com.linkedin.audiencenetwork.core.CoreServiceProvider;
import com.linkedin.audiencenetwork.core.CoroutineContextType;
import com.linkedin.audiencenetwork.core.ModuleType;
import com.linkedin.audiencenetwork.core.SdkProperty;
import com.linkedin.audiencenetwork.core.SemaphorePermits;
import com.linkedin.audiencenetwork.core.auth.AuthenticationService;
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.internal.CapabilitiesHelperImpl;
import com.linkedin.audiencenetwork.core.internal.ClockImpl;
import com.linkedin.audiencenetwork.core.internal.CoreServiceImpl;
import com.linkedin.audiencenetwork.core.internal.auth.AuthHttpInterceptor;
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl;
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl;
import com.linkedin.audiencenetwork.core.internal.persistence.KeyValueStoreImpl;
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl;
import com.linkedin.audiencenetwork.core.logging.LogcatLogger;
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptorType;
import com.linkedin.audiencenetwork.core.networking.NetworkService;
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore;
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService;
import dagger.Binds;
import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import java.util.Calendar;
import java.util.concurrent.locks.ReentrantLock;
import javax.inject.Provider;
import javax.inject.Singleton;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

/**
 * The core services of the SDK, built by Dagger (dagger-compiler generates DaggerCoreComponent)
 * from what the client hands to initialize().
 */
@Singleton
@Component(modules = CoreComponent.MainModule.class)
public interface CoreComponent {
    CoreService getCoreService();

    AuthenticationService getAuthenticationService();

    NetworkService getNetworkService();

    /**
     * Must carry the same qualifier as provideCoreKeyValueStoreImpl, so that it returns that
     * singleton store.
     */
    @ModuleType("CORE_MODULE")
    KeyValueStore getKeyValueStore();

    TelemetryService getTelemetryService();

    LiUncaughtExceptionHandler getLiUncaughtExceptionHandler();

    @ModuleType("CORE_MODULE")
    Logger getLogcatLogger();

    /**
     * Mutex is unscoped, so each call returns a new unlocked Mutex, not the one the core
     * KeyValueStore holds.
     */
    Mutex getMutex();

    Clock getClock();

    @Component.Factory
    interface Factory {
        /**
         * Three CoroutineContext values and three String values share a type, so their qualifiers
         * alone tell Dagger which one each injection point receives.
         */
        CoreComponent create(
                @BindsInstance Context appContext,
                @BindsInstance @SdkProperty("CLIENT_VERSION") String clientVersion,
                @BindsInstance @SdkProperty("CLIENT_API_KEY") String clientApiKey,
                @BindsInstance NetworkService networkService,
                @BindsInstance @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT") CoroutineContext defaultCoroutineContext,
                @BindsInstance @CoroutineContextType("MAIN_COROUTINE_CONTEXT") CoroutineContext mainCoroutineContext,
                @BindsInstance @CoroutineContextType("IO_COROUTINE_CONTEXT") CoroutineContext ioCoroutineContext,
                @BindsInstance LogcatLoggingLevel logcatLoggingLevel,
                @BindsInstance @SdkProperty("HANDLE_SDK_CRASHES_GRACEFULLY") boolean handleSdkCrashesGracefully,
                @BindsInstance Gson gson,
                @BindsInstance @SdkProperty("LAN_SDK_PREFIX_TAG") String prefixTag);
    }

    @Module
    abstract class MainModule {
        // One CoreService for the component: CoreServiceProvider reads its initialized state.
        @Binds @Singleton abstract CoreService bindCoreService(CoreServiceImpl impl);

        @Binds abstract AuthenticationService bindAuthenticationService(AuthenticationServiceImpl impl);

        @Binds abstract TelemetryService bindTelemetryService(TelemetryServiceImpl impl);

        @Binds abstract LanSdkDataProvider bindLanSdkDataProvider(LanSdkDataProviderImpl impl);

        @Binds abstract CapabilitiesHelper bindCapabilitiesHelper(CapabilitiesHelperImpl impl);

        @Binds abstract Clock bindClock(ClockImpl impl);

        @Provides @Singleton @HttpInterceptorType("AUTH")
        static HttpInterceptor provideAuthHttpInterceptor(@ModuleType("CORE_MODULE") Logger logger,
                Provider<AuthenticationService> authenticationService,
                @CoroutineContextType("IO_COROUTINE_CONTEXT") CoroutineContext ioCoroutineContext) {
            // The Provider lets the interceptor obtain AuthenticationService only when it calls
            // get(), instead of needing it when the interceptor is built.
            return new AuthHttpInterceptor(logger, authenticationService, ioCoroutineContext);
        }

        @Provides static Calendar provideCalendar() {
            // Unscoped: each injection gets a new Calendar set to the current time in the default
            // time zone and locale.
            return Calendar.getInstance();
        }

        @Provides @SdkProperty("CLIENT_APPLICATION_ID") static String provideClientApplicationId(Context appContext) {
            // The host app's package name serves as the client application id.
            return appContext.getPackageName();
        }

        @Provides static ConnectivityManager provideConnectivityManager(Context appContext) {
            // These unscoped providers look the system service up from the app context each time
            // they run.
            return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @Provides @Singleton @ModuleType("CORE_MODULE")
        static KeyValueStore provideCoreKeyValueStoreImpl(Context appContext, @ModuleType("CORE_MODULE") Logger logger,
                @CoroutineContextType("IO_COROUTINE_CONTEXT") CoroutineContext ioCoroutineContext,
                LiUncaughtExceptionHandler liUncaughtExceptionHandler, Mutex mutex, Gson gson) {
            // Named "CORE_MODULE" and built once per component; it gets its own Mutex from the
            // unscoped provider below.
            return new KeyValueStoreImpl(appContext, "CORE_MODULE", logger, ioCoroutineContext, liUncaughtExceptionHandler, mutex, gson);
        }

        @Provides @Singleton @ModuleType("CORE_MODULE")
        static Logger provideCoreLogcatLogger(LogcatLoggingLevel logcatLoggingLevel,
                @SdkProperty("LAN_SDK_PREFIX_TAG") String prefixTag) {
            // One logger per component, writing at or above the client's level under the client's
            // prefix tag.
            return new LogcatLogger(logcatLoggingLevel, prefixTag);
        }

        @Provides @SdkProperty("LAN_SDK_VERSION") static String provideLanSdkVersion() {
            // Reads the version from the Kotlin object CoreServiceProvider through its INSTANCE
            // field.
            return CoreServiceProvider.INSTANCE.getVersion();
        }

        @Provides static Mutex provideMutex() {
            // Passing false makes the Mutex start unlocked.
            return MutexKt.Mutex(false);
        }

        @Provides static PowerManager providePowerManager(Context appContext) {
            return (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        }

        @Provides static ReentrantLock provideReentrantLock() {
            // A new lock per injection, so it guards only the state of the object it is injected
            // into.
            return new ReentrantLock();
        }

        @Provides @SemaphorePermits static Semaphore provideSemaphore() {
            // One permit, none taken at the start: at most one coroutine holds it at a time, and
            // each injection gets its own Semaphore.
            return SemaphoreKt.Semaphore(1, 0);
        }

        // Null when the host app has not set WorkManager up.
        @Provides @Singleton @Nullable static WorkManager provideWorkManager(Context appContext,
                @ModuleType("CORE_MODULE") Logger logger) {
            try {
                // getInstance throws IllegalStateException when WorkManager has not been
                // initialized, and the catch turns that into a logged warning and null; @Nullable
                // lets Dagger accept the null, and every injection site must be marked nullable
                // too.
                return WorkManager.getInstance(appContext);
            } catch (IllegalStateException e) {
                logger.warn("CoreComponent", () -> "WorkManager is not available: " + e.getMessage());
                return null;
            }
        }
    }
}
