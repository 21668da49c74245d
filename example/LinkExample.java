import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.inapp.InAppScreenDialog;
import app.inapp.WebBridge;

import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import stubs.linkapi.LinkApiServer;
import stubs.linkapi.LinkApiSetting;

/**
 * The link SDK as the game uses it: through co.gartelor.link.bridge.GartelorLinkBridge, against
 * the Link API stand-in. Every reply to the game and the stand-in's request log are printed.
 */
final class LinkExample {
    private static final List<String> replies = new ArrayList<>();

    static void run(Activity activity) throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                synchronized (replies) {
                    if (line.startsWith("UnitySendMessage(GartelorLink")) replies.add(line);
                }
                // The SDK's own debug and verbose logs are left out of the print.
                if (!line.contains("\"level\":\"verbose\"") && !line.contains("\"level\":\"debug\"")) super.println(line);
            }
        });
        try (LinkApiServer api = new LinkApiServer("demo-integration-key", "webview")) {
            LinkApiSetting.pointAt(activity, api.baseUrl());
            Object bridge = Class.forName("co.gartelor.link.bridge.GartelorLinkBridge").getField("INSTANCE").get(null);

            // The game is running in the foreground, as Android's ProcessLifecycleOwner reports it.
            lifecycle(Lifecycle.Event.ON_RESUME);

            // A new player: the SDK starts, reads its config and the account's status.
            int mark = replies.size();
            Example.call(bridge, "initialize", activity,
                "{\"integrationKey\":\"demo-integration-key\",\"gaid\":\"gaid-0001\",\"accountId\":\"player-1\",\"notificationsPollingIntervalSec\":30}");
            await("OnStatusChanged", mark);

            // Linking in the in-app screen (the config's strategy is "webview").
            mark = replies.size();
            Example.call(bridge, "startLinking", activity, "popup");
            await("OnScreenPresented", mark);
            InAppScreenDialog linking = screen();
            System.out.println("player completes the linking page");
            new URL(shadowOf(linking.webView).getLastLoadedUrl()).openStream().close();
            System.out.println("page -> window.GartelorLink.closeWindow()");
            mark = replies.size();
            page(linking).closeWindow();
            await("OnLinkCompleted", mark);

            // The offer, now that the account is linked.
            mark = replies.size();
            Example.call(bridge, "showOffer", activity);
            await("OnScreenPresented", mark);
            InAppScreenDialog offer = screen();
            System.out.println("page -> window.GartelorLink.closeWindow()");
            mark = replies.size();
            page(offer).closeWindow();
            await("OnScreenDismissed", mark);

            // Notifications for the linked account, and an event the game tracks.
            mark = replies.size();
            System.out.println("the Link API gets two notifications for the player");
            api.addNotification("gaid-0001", "Welcome", "100 coins are waiting");
            api.addNotification("gaid-0001", "Daily bonus", "50 coins");
            Example.call(bridge, "fetchNotifications");
            await("OnNotifications", mark);
            Example.call(bridge, "trackPopupShow");

            System.out.println("the game goes to the background");
            lifecycle(Lifecycle.Event.ON_STOP);
            awaitServer(api, "link_popup_show");

            // A blank integration key, then a key the server refuses.
            mark = replies.size();
            Example.call(bridge, "initialize", activity, "{\"integrationKey\":\"\",\"gaid\":\"gaid-0001\"}");
            await("invalidConfiguration", mark);
            mark = replies.size();
            Example.call(bridge, "initialize", activity, "{\"integrationKey\":\"revoked-key\",\"gaid\":\"gaid-0001\"}");
            await("\"code\":\"disabled\"", mark);

            System.out.println("Link API stand-in, requests received:");
            for (String request : api.requests()) System.out.println("  " + request);
            System.out.println("Link API stand-in, user events received:");
            api.events().forEach(event -> System.out.println("  " + event));
        } finally {
            System.setOut(out);
        }
    }

    /** The in-app screen on show, with what its WebView loads. */
    static InAppScreenDialog screen() {
        InAppScreenDialog screen = (InAppScreenDialog) ShadowDialog.getLatestDialog();
        System.out.println("in-app screen loads " + shadowOf(screen.webView).getLastLoadedUrl()
            + "\n  with headers " + shadowOf(screen.webView).getLastAdditionalHttpHeaders().keySet());
        return screen;
    }

    /** The page's JS interface "GartelorLink", called as the page calls it. */
    static WebBridge page(InAppScreenDialog screen) {
        return (WebBridge) shadowOf(screen.webView).getJavascriptInterface("GartelorLink");
    }

    /** What Android's ProcessLifecycleOwner sends when the whole app changes state. */
    static void lifecycle(Lifecycle.Event event) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a reply to the game, from index {@code from} on, contains {@code fragment}. */
    static void await(String fragment, int from) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (replies) {
                if (replies.subList(from, replies.size()).stream().anyMatch(r -> r.contains(fragment))) return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no reply with " + fragment);
    }

    static void awaitServer(LinkApiServer api, String eventType) throws InterruptedException {
        for (int i = 0; i < 1500 && api.events().stream().noneMatch(e -> e.get("eventType").getAsString().equals(eventType)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
