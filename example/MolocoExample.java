import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Loads and shows one Moloco interstitial through UnityInterstitialBridge, as the game's C# does:
 * it creates the bridge by class name and hands in its callbacks (AndroidJavaProxy objects, here
 * java.lang.reflect.Proxy), each of which prints the call it receives.
 */
class MolocoExample {

    /** new AndroidJavaProxy(interfaceName) whose methods print their calls. */
    static Object callback(String interfaceName) throws Exception {
        Class<?> type = Class.forName(interfaceName);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            System.out.println(type.getSimpleName() + "." + method.getName() + Arrays.toString(args));
            return null;
        });
    }

    static void run() throws Exception {
        Object bridge = Example.create("com.moloco.sdk.internal.unity_bridge.internal.UnityInterstitialBridge");
        Example.call(bridge, "loadAd", "Unity", "interstitial-1", "{\"bid\":\"example\"}",
                callback("com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback"));
        Example.call(bridge, "showAd", "interstitial-1",
                callback("com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback"));
    }
}
