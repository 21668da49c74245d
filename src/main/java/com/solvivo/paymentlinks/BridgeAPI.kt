/*
 * Exposes the SDK's public entry points, each turning a host call into an action on the checkout
 * layer. Calls that run an action (init, both openCheckout variants, getPricePoints) go through
 * wrap, which sends any exception to a matching failure handler instead of to the host. Setters
 * and queries instead consult CheckoutController.instance and, while it is null, return the stored
 * session value or null without changing anything. Almost every entry point first resets the trace
 * id in ConfigManager, so the logs of one call share a fresh id; getSdkVersion does not.
 */
package com.solvivo.paymentlinks

import android.content.Context
import com.solvivo.paymentlinks.checkout.BootstrapInitializer
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.checkout.InitializeFailedFunction
import com.solvivo.paymentlinks.checkout.LoadPageAction
import com.solvivo.paymentlinks.checkout.LoadUrlAction
import com.solvivo.paymentlinks.checkout.PricePointsFailHandler
import com.solvivo.paymentlinks.checkout.PricePointsLoadAction
import com.solvivo.paymentlinks.checkout.PurchaseFailHandler
import com.solvivo.paymentlinks.checkout.PurchaseFailHandlerAlt
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class BridgeAPI {
    companion object {
        const val TAG = "BridgeAPI"
        /**
         * Runs block and never lets an exception reach the caller, using three fallback levels.
         * runCatching on the new scope calls its lambda at once on the calling thread, so block
         * has finished or failed before wrap returns. Example: block throws, catch(errorType)
         * succeeds and the following log call throws; catch then runs a second time, now with
         * UnknownError, and both exceptions go to the crash log.
         */
        fun wrap(
            block: () -> Unit,
            catch: (SdkError) -> Unit,
            errorType: SdkError = SdkError.UnknownError
        ) {
            CoroutineScope(Dispatchers.Default).runCatching {
                block()
            }.onFailure { ex1 ->
                CoroutineScope(Dispatchers.Default).runCatching {
                    catch(errorType)
                    Logger.log(tag = "$TAG.wrap()", message = ex1.message, error = ex1)
                }.onFailure { ex2 ->
                    CoroutineScope(Dispatchers.Default).runCatching {
                        catch(SdkError.UnknownError)
                        ConfigManager.crashHandler.writeCrashLog(listOf(ex1, ex2))
                    }.onFailure { ex3 ->
                        if (ConfigManager.sessionInfo.isDebugEnabled) {
                            listOf(ex1, ex2, ex3).forEach { ex ->
                                Logger.log(tag = "$TAG.wrap()", message = ex.message.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set by init before the boot action runs, so it holds the host's callback even when boot
     * fails.
     */
    var purchaseCallback: ICheckoutPurchase? = null

    fun init(
        context: Context,
        configModel: ConfigModel,
        customerId: String,
        callback: ICheckoutPurchase
    ) {
        purchaseCallback = callback

        ConfigManager.resetTraceId()

        // A failed boot reports BootInitializationError to the same callback through
        // InitializeFailedFunction.
        wrap(
            block = {
                BootstrapInitializer(
                    context = context,
                    config = configModel,
                    customerId = customerId,
                    purchase = callback
                )()
            },
            catch = { err ->
                InitializeFailedFunction(
                    purchase = callback
                )(err)
            },
            errorType = SdkError.BootInitializationError
        )
    }

    @Deprecated("This method is deprecated and will be removed in a future SDK version\nUse openCheckout(purchaseId: String, parsedUrl: String) instead.")
    fun openCheckout(sessionToken: String, purchaseId: String, url: String) {
        ConfigManager.resetTraceId()

        // Failures on the legacy URL path go to PurchaseFailHandler and on the page path to
        // PurchaseFailHandlerAlt; neither call passes an errorType, so both receive UnknownError.
        wrap(
            block = {
                LoadUrlAction(
                    purchaseId = purchaseId,
                    url = url,
                    sessionToken = sessionToken
                )()
            },
            catch = { err -> PurchaseFailHandler(this)(err) }
        )
    }

    fun openCheckout(purchaseId: String, parsedUrl: String) {
        ConfigManager.resetTraceId()

        wrap(
            block = {
                LoadPageAction(
                    purchaseId = purchaseId,
                    parsedUrl = parsedUrl
                )()
            },
            catch = { err -> PurchaseFailHandlerAlt(this)(err) }
        )
    }

    fun setPortraitOrientationLock(isPortraitLockEnabled: Boolean): Boolean {
        ConfigManager.resetTraceId()
        // With no active controller the request is ignored and the stored value is returned, so
        // the result tells the caller which setting is actually in force.
        if (CheckoutController.instance == null) return ConfigManager.sessionInfo.isPortraitLockEnabled
        Logger.log(tag = "CheckoutController.setPortraitOrientationLock", message = "Portrait lock set: $isPortraitLockEnabled")
        val sessionInfo = ConfigManager.sessionInfo
        sessionInfo.isPortraitLockEnabled = isPortraitLockEnabled
        return sessionInfo.isPortraitLockEnabled
    }

    fun setDebugMode(isDebugEnabled: Boolean): Boolean {
        ConfigManager.resetTraceId()
        if (CheckoutController.instance == null) return ConfigManager.sessionInfo.isDebugEnabled
        Logger.log(tag = "CheckoutController.setDebugMode", message = "Debug mode set: $isDebugEnabled")
        val sessionInfo = ConfigManager.sessionInfo
        sessionInfo.isDebugEnabled = isDebugEnabled
        return sessionInfo.isDebugEnabled
    }

    fun setCheckoutServiceMode(isEnabled: Boolean): Boolean {
        ConfigManager.resetTraceId()

        try {
            val controller = CheckoutController.instance
                ?: return ConfigManager.sessionInfo.isCheckoutServiceEnabled
            // The controller decides the resulting mode; if it throws, the call logs and falls
            // back to the stored session value.
            return controller.setCheckoutServiceMode(isEnabled)
        } catch (e: Exception) {
            Logger.log(
                tag = "BridgeAPI.setCheckoutServiceMode()",
                message = "Failed to setCheckoutServiceMode($isEnabled). [${e.message}]\n${e.stackTraceToString()}"
            )
            return ConfigManager.sessionInfo.isCheckoutServiceEnabled
        }
    }

    fun setBrowserMode(browserMode: String): String? {
        try {
            ConfigManager.resetTraceId()
            // Null means either that no controller is active or that the call below threw.
            return CheckoutController.instance?.setBrowserMode(browserMode)
        } catch (e: Exception) {
            Logger.log(
                tag = "BridgeAPI.setBrowserMode()",
                message = "Failed to set browserMode. [${e.message}]\n${e.stackTraceToString()}"
            )
            return null
        }
    }

    fun getSdkVersion(): String? {
        // Null signals that no controller is active, even if a version is already stored.
        return if (CheckoutController.instance == null) {
            null
        } else {
            ConfigManager.sessionInfo.engineSdkVersion
        }
    }

    fun checkCapabilities(): Boolean? {
        try {
            ConfigManager.resetTraceId()
            return CheckoutController.instance?.checkCapabilities()
        } catch (e: Exception) {
            Logger.log(
                tag = "BridgeAPI.checkCapabilities()",
                message = "Failed to checkCapabilities. ${e.message}\n${e.stackTraceToString()}"
            )
            return null
        }
    }

    fun getPricePoints() {
        ConfigManager.resetTraceId()

        wrap(
            block = { PricePointsLoadAction() },
            catch = { err -> PricePointsFailHandler(this)(err) }
        )
    }

    /**
     * Returns the controller's list, or null when no controller is active or registration throws.
     */
    fun registerPlugin(plugin: ICheckoutPlugin): List<String>? {
        try {
            ConfigManager.resetTraceId()
            return CheckoutController.instance?.registerPlugin(plugin)
        } catch (e: Exception) {
            Logger.log(
                tag = "BridgeAPI.registerPlugin()",
                message = "Failed to registerPlugin(${plugin.type}).\n${e.message}\n${e.stackTraceToString()}"
            )
            return null
        }
    }
}
