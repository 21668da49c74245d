package com.solvivo.paymentlinks.checkout

import android.os.Binder
import com.solvivo.paymentlinks.CheckoutService

/** What CheckoutService hands the binding CheckoutActivity. */
internal class CheckoutBinder(val service: CheckoutService) : Binder()

/** What the bound activity hands the service; the service logs its stop only once it has one. */
interface ServiceState

internal class LifecycleHelper : ServiceState
