/*
 * Assembles the client, device and publisher descriptions from SDK properties, the authentication
 * service's session UUID and Android Build fields. Every property is a getter that is recomputed
 * on each read, and nothing is cached. lanSdkClient reads lanSdkDevice and lanSdkPublisher, and
 * lanSdkPublisher reads mobilePublisher. lanSdkClientInJSONFormat serialises a freshly built
 * lanSdkClient with kotlinx.serialization.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import android.os.Build
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkClient
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.data.LanSdkDevice
import com.linkedin.audiencenetwork.core.data.LanSdkPublisher
import com.linkedin.audiencenetwork.core.data.MobilePublisher
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Implementation for the [LanSdkDataProvider]
 */
@Singleton
internal class LanSdkDataProviderImpl @Inject constructor(
    @SdkProperty("CLIENT_APPLICATION_ID") private val clientAppId: String,
    @SdkProperty("CLIENT_VERSION") private val clientVersion: String,
    @SdkProperty("LAN_SDK_VERSION") private val lanSdkVersion: String,
    private val authenticationService: AuthenticationService
) : LanSdkDataProvider {

    /**
     * The session UUID is read on each access, so it reflects whatever the service holds at that
     * moment.
     */
    override val lanSdkClient: LanSdkClient
        get() = LanSdkClient(
            authenticationService.getClientSessionUUID(),
            lanSdkDevice,
            lanSdkPublisher
        )

    override val lanSdkClientInJSONFormat: String
        get() = Json.encodeToString(LanSdkClient.serializer(), lanSdkClient)

    override val lanSdkPublisher: LanSdkPublisher
        get() = LanSdkPublisher(
            mobilePublisher
        )

    override val lanSdkDevice: LanSdkDevice
        get() {
            // Get the device model.
            val deviceModel = Build.MODEL.let { model ->
                if (model == "UNKNOWN") {
                    "unknown"
                } else {
                    // Get the device brand.
                    val deviceBrand = Build.BRAND
                    // If either the model or the brand is "UNKNOWN", the result is "unknown".
                    // Brand "samsung" with model "SM-G991B" gives "Samsung SM-G991B". Brand
                    // "Xiaomi" with model "xiaomi 12" stays "xiaomi 12", because the prefix check
                    // ignores case.
                    if (deviceBrand == "UNKNOWN") {
                        "unknown"
                    } else {
                        // Prefix the model with the capitalized brand unless it already starts with it.
                        if (!model.startsWith(deviceBrand, ignoreCase = true)) "${deviceBrand.replaceFirstChar(Char::titlecase)} $model" else model
                    }
                }
            }
            // The OS version is the API level as text, for example 34 becomes "34", not the
            // release name.
            return LanSdkDevice(
                deviceOSVersion = "${Build.VERSION.SDK_INT}",
                deviceOSName = "ANDROID",
                deviceOSType = "Android OS",
                deviceModel = deviceModel
            )
        }

    override val mobilePublisher: MobilePublisher
        get() {
            // Keeps only the text before the first hyphen, so "1.2.3-beta" becomes "1.2.3". A
            // version with no hyphen is kept whole.
            val sdkVersion = lanSdkVersion.split("-")[0]
            return MobilePublisher(
                publisherVersion = clientVersion,
                sdkVersion = sdkVersion,
                applicationId = clientAppId,
            )
        }
}
