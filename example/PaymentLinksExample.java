import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.solvivo.paymentlinks.CheckoutActivity;
import com.solvivo.paymentlinks.CheckoutService;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.paymentlinks.CheckoutServer;

/**
 * The payment-links SDK as the game drives it: BridgeAPI by class name, with a listener like the
 * C# AndroidJavaProxy (a java.lang.reflect.Proxy here) that prints each callback. The checkout
 * service is the stand-in in stubs/server, named by the BOOT_URL meta-data.
 */
class PaymentLinksExample {

    static void run(Activity activity) throws Exception {
        try (CheckoutServer server = new CheckoutServer()) {
            Bundle metaData = new Bundle();
            metaData.putString("com.solvivo.paymentlinks.BOOT_URL", server.bootUrl());
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .applicationInfo.metaData = metaData;

            BlockingQueue<String> replies = new LinkedBlockingQueue<>();
            Class<?> listener = Class.forName("com.solvivo.paymentlinks.interfaces.ICheckoutPurchase");
            Object purchase = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) return method.invoke(replies, args);
                System.out.println("callback " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                replies.add(method.getName());
                return null;
            });

            Object bridge = Example.create("com.solvivo.paymentlinks.BridgeAPI");
            Object config = Class.forName("com.solvivo.paymentlinks.models.ConfigModel")
                    .getConstructor(String.class, String.class).newInstance(CheckoutServer.KEY, "sandbox");
            Example.call(bridge, "init", activity, config, "player-42", purchase);
            await(replies);
            Map<String, Double> catalogue = new LinkedHashMap<>();
            catalogue.put("crystals_80", 1.09);
            catalogue.put("crystals_500", 5.49);
            server.setPricePoints(catalogue, "EUR", "FR");
            System.out.println("the game's catalogue on the checkout service: " + catalogue + " EUR FR");
            Example.call(bridge, "getPricePoints");
            await(replies);

            // No browser with Custom Tabs runs under Robolectric: the checkout goes to the external browser.
            Example.call(bridge, "setBrowserMode", "external");
            String parsedUrl = server.createOrder("purchase-1", "player-42");
            Example.call(bridge, "openCheckout", "purchase-1", parsedUrl);

            // Android starts CheckoutActivity, which starts its service (a normal permission, granted
            // at install) and the browser.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
            shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(activity, CheckoutService.class),
                    Robolectric.setupService(CheckoutService.class).onBind(null));
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Android starts " + started.getComponent().getShortClassName());
            ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, started).setup();
            System.out.println("service started: " + shadowOf(activity.getApplication()).getNextStartedService().getComponent().getShortClassName());
            String finalUrl = shadowOf(checkout.get()).getNextStartedActivity().getDataString();
            System.out.println("browser opens " + finalUrl);

            // The browser covers CheckoutActivity; the page redirects to the deep link, which Android
            // hands to the running CheckoutActivity and brings it back to the front.
            checkout.pause().stop();
            String deepLink = server.pageRedirect(finalUrl);
            System.out.println("page redirects to " + deepLink);
            checkout.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))).start().resume();
            if (checkout.get().isFinishing()) checkout.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            await(replies);
        }
    }

    /** Callbacks come on the SDK's background threads: wait for the next one. */
    private static void await(BlockingQueue<String> replies) throws InterruptedException {
        if (replies.poll(20, TimeUnit.SECONDS) == null) System.out.println("(no callback)");
    }
}
