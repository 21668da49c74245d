package app.http;

import android.content.Context;
import android.os.Build;

import co.gartelor.link.api.Config;

import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class ApiHeaderProvider {
    public final Context context;
    public final Config config;
    public final Lazy headersLazy;

    public ApiHeaderProvider(Context context, Config config) {
        this.context = context;
        this.config = config;
        this.headersLazy = LazyKt.lazy(this::buildHeaders);
    }

    public final Map<String, String> getHeaders() {
        return (Map<String, String>) headersLazy.getValue();
    }

    /**
     * Null manufacturer or model counts as empty; if both are blank the result is "".
     */
    public static String deviceModel() {
        String stringBuilder;
        String str = Build.MANUFACTURER;
        if (str == null) {
            str = "";
        }
        String str2 = Build.MODEL;
        String charSequence = str2 != null ? str2 : "";
        // With a blank manufacturer the model is used alone, and a blank model gives the
        // manufacturer alone.
        if (StringsKt.isBlank(str)) {
            stringBuilder = charSequence;
        } else if (!StringsKt.isBlank(charSequence)) {
            // When the model starts with the manufacturer, the model is kept as is rather than joined
            // to the manufacturer.
            if (charSequence.regionMatches(true, 0, str, 0, str.length())) {
                stringBuilder = charSequence;
            } else {
                stringBuilder = str + " " + charSequence;
            }
        } else {
            stringBuilder = str;
        }
        // The trim removes leading or trailing spaces left over from either build property.
        return StringsKt.trim(stringBuilder).toString();
    }

    public final Map buildHeaders() {
        String str = Build.VERSION.RELEASE;
        if (str == null) {
            str = "Unknown";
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
            // A null versionName becomes "", which differs from the "Unknown" used when the lookup
            // throws.
            appVersion = versionName == null ? "" : versionName;
        } catch (Throwable th) {
            // Falls back to "Unknown" when the package info lookup failed
            appVersion = "Unknown";
        }
        String languageTag = Locale.getDefault().toLanguageTag();
        String sdkPlatform = this.config.getSdkPlatform().label;
        // Built from the SDK version, package, app version, OS release and device model; keep
        // "1.1.3" here in step with X-Sdk-Version.
        String userAgent = "Link SDK/1.1.3/" + packageName + "/" + appVersion + "/android/" + str + "/" + deviceModelName;
        Map createMapBuilder = MapsKt.createMapBuilder();
        createMapBuilder.put("Content-Type", "application/json");
        createMapBuilder.put("Accept", "application/json");
        createMapBuilder.put("X-Sdk-Version", "1.1.3");
        createMapBuilder.put("X-Sdk-Platform", sdkPlatform);
        createMapBuilder.put("User-Agent", userAgent);
        createMapBuilder.put("X-App-Bundle-Id", packageName);
        createMapBuilder.put("X-Os-Version", str);
        createMapBuilder.put("X-Device-Model", deviceModelName);
        createMapBuilder.put("X-App-Version", appVersion);
        createMapBuilder.put("Accept-Language", languageTag);
        createMapBuilder.put("X-Integration-Key", this.config.getIntegrationKey());
        // The optional ids are added only when non-null, so absent ones send no header at all, not
        // an empty value.
        String gaid = this.config.getGaid();
        if (gaid != null) {
            createMapBuilder.put("X-Gaid", gaid);
        }
        gaid = this.config.getAsid();
        if (gaid != null) {
            createMapBuilder.put("X-Asid", gaid);
        }
        gaid = this.config.getAdid();
        if (gaid != null) {
            createMapBuilder.put("X-Adid", gaid);
        }
        gaid = this.config.getAfid();
        if (gaid != null) {
            createMapBuilder.put("X-Afid", gaid);
        }
        gaid = this.config.getOaid();
        if (gaid != null) {
            createMapBuilder.put("X-Oaid", gaid);
        }
        // Each call reads build properties, locale and config again, so a changed default locale
        // shows up in the next map.
        return MapsKt.build(createMapBuilder);
    }
}
