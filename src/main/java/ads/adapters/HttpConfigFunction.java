/*
 * Wraps thirty single-argument static calls behind one Function1 class, selected by kind. Most are
 * Ktor client and plugin configuration steps, and several come from com.inmobi.media. The instance
 * stores nothing but kind, so apart from static state, everything a call uses arrives through
 * invoke's argument. Whatever that call returns is handed back unchanged. Argument types are
 * checked only by the casts inside invoke, so a wrong object fails with ClassCastException when
 * the function is applied, not when it is created.
 */
package ads.adapters;

import com.inmobi.media.Fi;
import com.inmobi.media.N2;
import com.inmobi.media.gf;
import com.inmobi.media.l6;
import com.inmobi.media.mh;
import com.inmobi.media.nh;
import com.inmobi.media.vk;
import com.inmobi.media.xi;
import com.inmobi.media.z7;
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.HttpClientJvmKt;
import io.ktor.client.HttpClientKt;
import io.ktor.client.engine.HttpClientEngineConfig;
import io.ktor.client.engine.HttpClientEngineFactory;
import io.ktor.client.engine.android.AndroidEngineConfig;
import io.ktor.client.plugins.BodyProgressKt;
import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.DoubleReceivePluginKt;
import io.ktor.client.plugins.HttpCallValidatorKt;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.client.plugins.HttpPlainTextKt;
import io.ktor.client.plugins.HttpRedirectKt;
import io.ktor.client.plugins.HttpRequestLifecycleKt;
import io.ktor.client.plugins.HttpRequestRetryKt;
import io.ktor.client.plugins.HttpTimeoutKt;
import io.ktor.client.plugins.UserAgentConfig;
import io.ktor.client.plugins.UserAgentKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.http.URLBuilder;

import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class HttpConfigFunction implements Function1 {
    // Selects which call this instance forwards to.
    public final int kind;

    /**
     * Kind is the only state, so two instances built with the same kind forward the same way.
     */
    public HttpConfigFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.kind) {
            case 0: {
                return gf.a(((Map.Entry)arg));
            }
            case 1: {
                // The Integer is unboxed before the call, so a null argument throws
                // NullPointerException here rather than inside l6.a.
                return l6.a(((int)(((Integer)arg))));
            }
            case 2: {
                return mh.a(((nh)arg));
            }
            case 3: {
                return vk.a(((N2)arg));
            }
            case 4: {
                // Kinds 4 to 6 all take an Fi but call three differently named methods of xi. Kind
                // 7 reuses the name xi.a with a JSONObject, and the cast resolves that to a
                // different overload.
                return xi.a(((Fi)arg));
            }
            case 5: {
                return xi.b(((Fi)arg));
            }
            case 6: {
                return xi.c(((Fi)arg));
            }
            case 7: {
                return xi.a(((JSONObject)arg));
            }
            case 8: {
                return z7.a(((xi)arg));
            }
            case 9: {
                return TimeoutConfigurations.a(((JSONObject)arg));
            }
            case 10: {
                return HttpClient.b(((HttpClient)arg));
            }
            case 11: {
                // The argument is passed on uncast, as in kind 23, so any object, including null,
                // reaches the callee without a check in this method.
                return HttpClientConfig.f(arg);
            }
            case 12: {
                return HttpClientConfig.a(((HttpClientEngineConfig)arg));
            }
            case 13: {
                return HttpClientJvmKt.a(((HttpClientConfig)arg));
            }
            case 14: {
                return HttpClientKt.b(((HttpClientConfig)arg));
            }
            case 15: {
                return HttpClientEngineFactory.DefaultImpls.a(((HttpClientEngineConfig)arg));
            }
            case 16: {
                // Kinds 16 and 17 send HTTPS and plain HTTP connections to separate methods.
                // HttpsURLConnection extends HttpURLConnection, so an HTTPS connection given to
                // kind 17 still passes that cast.
                return AndroidEngineConfig.a(((HttpsURLConnection)arg));
            }
            case 17: {
                return AndroidEngineConfig.b(((HttpURLConnection)arg));
            }
            case 18: {
                // Kinds 18, 20 to 22 and 24 to 28 each take a ClientPluginBuilder and call into
                // the file-level class of one Ktor plugin.
                return BodyProgressKt.a(((ClientPluginBuilder)arg));
            }
            case 19: {
                return DefaultRequest.DefaultRequestBuilder.b(((URLBuilder)arg));
            }
            case 20: {
                return DoubleReceivePluginKt.b(((ClientPluginBuilder)arg));
            }
            case 21: {
                return DoubleReceivePluginKt.c(((ClientPluginBuilder)arg));
            }
            case 22: {
                return HttpCallValidatorKt.a(((ClientPluginBuilder)arg));
            }
            case 23: {
                return HttpClientPlugin.DefaultImpls.a(arg);
            }
            case 24: {
                return HttpPlainTextKt.a(((ClientPluginBuilder)arg));
            }
            case 25: {
                return HttpRedirectKt.a(((ClientPluginBuilder)arg));
            }
            case 26: {
                return HttpRequestLifecycleKt.c(((ClientPluginBuilder)arg));
            }
            case 27: {
                return HttpRequestRetryKt.a(((ClientPluginBuilder)arg));
            }
            case 28: {
                return HttpTimeoutKt.a(((ClientPluginBuilder)arg));
            }
            // This serves kind 29 and any value outside 0 to 28, and treats every such argument as
            // a UserAgentConfig.
            default: {
                return UserAgentKt.a(((UserAgentConfig)arg));
            }
        }
    }
}
