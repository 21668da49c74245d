/*
 * Turns the operational metrics part of an SDK init response into an OperationalMetricsConfig.
 * When the response carries that block, it copies the URL and polling interval; otherwise it falls
 * back to OperationalMetricsDefaults.
 */
package com.moloco.sdk.internal.services.config.handlers;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.configs.OperationalMetricsConfig;
import com.moloco.sdk.internal.configs.OperationalMetricsDefaults;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class OperationalMetricsHandler implements ConfigHandler {
    public static final int STABILITY_PARAMETERS = 0;

    @Override // com.moloco.sdk.internal.services.config.handlers.ConfigHandler
    @NotNull
    public Class<OperationalMetricsConfig> getConfigClass() {
        return OperationalMetricsConfig.class;
    }

    @Override // com.moloco.sdk.internal.services.config.handlers.ConfigHandler
    @NotNull
    public OperationalMetricsConfig toOperationalMetricsConfig(@NotNull Init.SDKInitResponse sdkInitResponse) {
        // Testing for presence first means a response without the block yields the defaults,
        // instead of a config read from a block that was never sent.
        if (sdkInitResponse.hasOperationalMetricsConfig()) {
            Init.SDKInitResponse.OperationalMetricsConfig operationalMetricsConfig = sdkInitResponse.getOperationalMetricsConfig();
            String url = operationalMetricsConfig.getUrl();
            // A null URL stops here with NullPointerException rather than producing a config
            // without a URL.
            Objects.requireNonNull(url);
            return new OperationalMetricsConfig(url, operationalMetricsConfig.getPollingIntervalSeconds());
        }
        return OperationalMetricsDefaults.getDefault();
    }
}
