/*
 * Builds an in-app screen by constructing an InAppScreenDialog with every argument passed through
 * unchanged, and returns it typed as ScreenHost. Callers therefore see only the ScreenHost type,
 * not the dialog class behind it.
 */
package app.inapp;

import android.app.Activity;

import co.gartelor.link.api.GartelorLogger;
import co.gartelor.link.api.InAppScreenType;

import co.gartelor.link.api.InAppScreenResult;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InAppScreens {
public static final ScreenHost createInAppScreen(GartelorLogger gartelorLogger, Activity activity, InAppScreenType screenType, String url, Map<String, String> headers, Function0<Unit> onSync, Function1<? super InAppScreenResult, Unit> callback) {
    return new InAppScreenDialog(gartelorLogger, activity, screenType, url, headers, onSync, callback);
}
}
