/*
 * Builds the HTTP request headers an SDK client sends. They cover content type, SDK version and
 * platform, a user agent, app package and version, OS version, device model, locale, and the
 * integration key from Config. Each advertising or device identifier is added only when Config
 * supplies it. getHeaders computes the map once through a Kotlin lazy and returns that same map
 * afterwards, so later changes to Config or the default locale are not reflected. Calling
 * buildHeaders directly builds a new map each time.
 */
package app.http;

import android.content.Context;
import android.os.Build;

import co.gartelor.link.api.Config;

import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class ApiHeaderProvider {
    public final Context context;
    public final Config config;
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getHeaders run
     * buildHeaders only once.
     */
    public final Lazy<Map<String, String>> headersLazy;

    public ApiHeaderProvider(Context context, Config config) {
        this.context = context;
        this.config = config;
        this.headersLazy = LazyKt.lazy(this::buildHeaders);
    }

    public final Map<String, String> getHeaders() {
        return headersLazy.getValue();
    }

    /**
     * Joins the build manufacturer and model, treating null as empty. For example, Acme with X1
     * gives "Acme X1", a blank manufacturer with "X1" gives "X1", "acme X1" with Acme stays "acme
     * X1", and both blank give "".
     */
    public static String deviceModel() {
        String name;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        String model = Build.MODEL != null ? Build.MODEL : "";
        if (StringsKt.isBlank(manufacturer)) {
            name = model;
        } else if (!StringsKt.isBlank(model)) {
            // When the model starts with the manufacturer, the model is kept as is rather than joined
            // to the manufacturer.
            if (model.regionMatches(true, 0, manufacturer, 0, manufacturer.length())) {
                name = model;
            } else {
                name = manufacturer + " " + model;
            }
        } else {
            name = manufacturer;
        }
        // Trimming removes whitespace left when one part is blank but not empty.
        return StringsKt.trim(name).toString();
    }

    /**
     * Reads Build, the package manager, the default locale and Config on every call. A null OS
     * version or package name becomes "Unknown".
     */
    public final Map<String, String> buildHeaders() {
        String osVersion = Build.VERSION.RELEASE;
        if (osVersion == null) {
            osVersion = "Unknown";
        }
        String deviceModelName = deviceModel();
        String packageName = this.context.getPackageName();
        if (packageName == null) {
            packageName = "Unknown";
        }
        String appVersion;
        try {
            // API 33 and later use the PackageInfoFlags argument; older levels pass 0.
            String versionName = (Build.VERSION.SDK_INT >= 33
                    ? this.context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
                    : this.context.getPackageManager().getPackageInfo(packageName, 0)).versionName;
            // A package with no versionName gives an empty app version, which differs from the
            // "Unknown" used when the lookup throws.
            appVersion = versionName == null ? "" : versionName;
        } catch (Throwable th) {
            // Falls back to "Unknown" when the package info lookup failed
            appVersion = "Unknown";
        }
        String languageTag = Locale.getDefault().toLanguageTag();
        String sdkPlatform = this.config.getSdkPlatform().label;
        // For example, com.example.app version 2.0 on Android 14 with model Acme X1 gives "Link
        // SDK/1.1.3/com.example.app/2.0/android/14/Acme X1". The SDK version literal is repeated
        // in X-Sdk-Version below.
        String userAgent = "Link SDK/1.1.3/" + packageName + "/" + appVersion + "/android/" + osVersion + "/" + deviceModelName;
        // The Kotlin map builder keeps insertion order, and build() at the end returns a read-only
        // map.
        Map<String, String> headers = MapsKt.createMapBuilder();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("X-Sdk-Version", "1.1.3");
        headers.put("X-Sdk-Platform", sdkPlatform);
        headers.put("User-Agent", userAgent);
        headers.put("X-App-Bundle-Id", packageName);
        headers.put("X-Os-Version", osVersion);
        headers.put("X-Device-Model", deviceModelName);
        headers.put("X-App-Version", appVersion);
        headers.put("Accept-Language", languageTag);
        // The integration key is always added. Each identifier below is added only when Config
        // returns non-null, so an absent ID produces no header rather than an empty one.
        headers.put("X-Integration-Key", this.config.getIntegrationKey());
        String id = this.config.getGaid();
        if (id != null) {
            headers.put("X-Gaid", id);
        }
        id = this.config.getAsid();
        if (id != null) {
            headers.put("X-Asid", id);
        }
        id = this.config.getAdid();
        if (id != null) {
            headers.put("X-Adid", id);
        }
        id = this.config.getAfid();
        if (id != null) {
            headers.put("X-Afid", id);
        }
        id = this.config.getOaid();
        if (id != null) {
            headers.put("X-Oaid", id);
        }
        return MapsKt.build(headers);
    }
}
