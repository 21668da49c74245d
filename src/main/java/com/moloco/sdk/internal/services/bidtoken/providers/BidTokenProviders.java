/*
 * Assembles the set of bid-token providers. The Factory singleton, also exposed as factory, builds
 * one of each provider over dependencies pulled from ServiceLocator and wraps the list in
 * BidTokenProvidersImpl. Every createProviders call builds new provider instances and reads the
 * context and locator components at that moment instead of caching them.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.google.firebase.crashlytics.internal.concurrency.c_2;
import com.moloco.sdk.internal.ilrd.IlrdReporter;
import com.moloco.sdk.internal.services.bidtoken.PrivacySettingsWrapper;
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;
import com.moloco.sdk.service_locator.ServiceLocator;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public interface BidTokenProviders extends BidTokenProvider<BidToken> {
    @NotNull
    public static final Factory factory = Factory.INSTANCE;

    public static final class Factory {
        public static final Factory INSTANCE = new Factory();

        /**
         * Goes through the locator on every call, so it returns whatever reporter the ILRD
         * components hold at that time.
         */
        public static final IlrdReporter getIlrdReporter() {
            return ServiceLocator.IlrdLocator.INSTANCE.getIlrdComponents().getReporter();
        }

        @NotNull
        public final BidTokenProviders createProviders() {
            SdkInfoProvider sdkInfoProvider = new SdkInfoProvider();
            ServiceLocator serviceLocator = ServiceLocator.instance;
            // The same context from ServiceLocator.instance also feeds ContextProvider and
            // DeviceInfoProvider below.
            InternalMolocoPrivacySettingsImpl internalMolocoPrivacySettingsImpl = new InternalMolocoPrivacySettingsImpl(serviceLocator.getContext());
            PrivacySettingsWrapper privacySettingsWrapper = new PrivacySettingsWrapper(internalMolocoPrivacySettingsImpl);
            PrivacyProvider privacyProvider = new PrivacyProvider(privacySettingsWrapper);
            // ActivityLocator supplies both the activity manager used here and the display info
            // used by DisplayProvider.
            MemoryProvider memoryProvider = new MemoryProvider(ServiceLocator.ActivityLocator.INSTANCE.getActivityManager());
            ContextProvider contextProvider = new ContextProvider(serviceLocator.getContext());
            BatteryProvider batteryProvider = new BatteryProvider(ServiceLocator.BatteryLocator.INSTANCE.getBatteryInfo());
            // One ServicesLocator reference serves the network, consent, config and storage
            // providers.
            ServiceLocator.ServicesLocator servicesLocator = ServiceLocator.ServicesLocator.INSTANCE;
            NetworkProvider networkProvider = new NetworkProvider(servicesLocator.getProcessInfo());
            DisplayProvider displayProvider = new DisplayProvider(ServiceLocator.ActivityLocator.INSTANCE.getDisplayInfo());
            ConsentProvider consentProvider = new ConsentProvider(servicesLocator.getDeviceInfo(), servicesLocator.getPrivacyInfo());
            ConfigProvider configProvider = new ConfigProvider(servicesLocator.getConfigInfo());
            StorageProvider storageProvider = new StorageProvider(servicesLocator.getStorageInfo());
            // Twelve providers go in, in this fixed order, and the list is passed straight to
            // BidTokenProvidersImpl.
            List providers = CollectionsKt.listOf(new BidTokenProvider[]{sdkInfoProvider, privacyProvider, memoryProvider, contextProvider, batteryProvider, networkProvider, displayProvider, consentProvider, configProvider, storageProvider, new TaskProvider(new c_2(21)), new DeviceInfoProvider(serviceLocator.getContext(), null, null, 6, null)});
            return new BidTokenProvidersImpl(providers);
        }
    }
}
