/*
 * Drives the SDK's public entry object through initialize, a bidder-token read and shutdown
 * against a local LanApiServer built with the same key that initialize receives. Each asynchronous
 * step hands in a callback that stores its Boolean in an AtomicReference, and MainLooper.await
 * polls until that reference is filled, so the prints that follow see the finished state. The
 * server's base URL is set on HttpRequestGenerator before initialize so that requests made during
 * it reach this server.
 */
import android.app.Activity;
import android.content.Context;

import com.linkedin.audiencenetwork.LinkedInAudienceNetwork;
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubs.lanapi.LanApiServer;
import testsupport.MainLooper;

/**
 * The ad-network SDK core as a host app uses it: initialize with the app's key, read the bidder
 * token for an ad request, shut down. The SDK talks to the API stand-in on this machine.
 */
final class AudienceNetworkExample {
    private AudienceNetworkExample() {}

    static void run(Activity activity) throws Exception {
        try (LanApiServer api = new LanApiServer(Set.of("host-app-key"))) {
            HttpRequestGenerator.setBaseUrl(api.baseUrl());
            Context app = activity.getApplicationContext();

            System.out.println("host app -> LinkedInAudienceNetwork.initialize(app, \"1.0\", \"host-app-key\")");
            // Null means the callback has not run yet, and the await below tests for that, so the
            // reference must start empty rather than false.
            AtomicReference<Boolean> initialized = new AtomicReference<>();
            LinkedInAudienceNetwork.INSTANCE.initialize(app, "1.0", "host-app-key", ok -> {
                initialized.set(ok);
                // The callback is a Kotlin function type returning Unit, so the Java lambda has to
                // return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
            MainLooper.await(() -> initialized.get() != null);
            System.out.println("complete(" + initialized.get() + "), version " + LinkedInAudienceNetwork.INSTANCE.getVersion()
                    + ", isInitialized " + LinkedInAudienceNetwork.INSTANCE.isInitialized());
            System.out.println("getBidderToken() = " + LinkedInAudienceNetwork.INSTANCE.getBidderToken());
            // Telemetry and token issuing reach the server asynchronously, so this waits for at
            // least one entry in each; without it, get(0) below could throw on an empty list.
            MainLooper.await(() -> !api.telemetry().isEmpty() && !api.issuedTokens().isEmpty());
            System.out.println("API stand-in: calls " + api.calls() + ", telemetry " + api.telemetry().get(0).get("events"));

            System.out.println("host app -> LinkedInAudienceNetwork.shutdown(app)");
            AtomicReference<Boolean> shutdown = new AtomicReference<>();
            LinkedInAudienceNetwork.INSTANCE.shutdown(app, ok -> {
                shutdown.set(ok);
                return Unit.INSTANCE;
            });
            MainLooper.await(() -> shutdown.get() != null);
            System.out.println("complete(" + shutdown.get() + "), isInitialized " + LinkedInAudienceNetwork.INSTANCE.isInitialized());
        }
    }
}
