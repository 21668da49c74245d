package com.google.androidbrowserhelper.trusted;

import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

/**
 * Stand-in for android-browser-helper's TwaLauncher (no registry here serves that library), with
 * the members the payment-links SDK calls. It binds the browser's Custom Tabs service and hands
 * the builder on to androidx.browser's Trusted Web Activity.
 */
public class TwaLauncher {
    private final Context context;
    private CustomTabsServiceConnection connection;

    public TwaLauncher(Context context) {
        this.context = context;
    }

    /** splashScreenStrategy and completionCallback are not supported here (callers pass null). */
    public void launch(TrustedWebActivityIntentBuilder builder, CustomTabsCallback callback,
                       Object splashScreenStrategy, Runnable completionCallback) {
        String browser = CustomTabsClient.getPackageName(context, null);
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                builder.build(client.newSession(callback)).launchTrustedWebActivity(context);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        CustomTabsClient.bindCustomTabsService(context, browser, connection);
    }

    public void destroy() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }
}
