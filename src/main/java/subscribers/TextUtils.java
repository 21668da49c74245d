/*
 * Two stateless static helpers, one for a flag-suffixed string and one for a two-entry map.
 */
package subscribers;

import java.util.HashMap;

public abstract class TextUtils{
    public static String concatWithFlag(final String prefix, final boolean flag){
        final StringBuilder builder = new StringBuilder(prefix);
        // append(boolean) writes true or false, so prefix "on=" with true gives "on=true".
        builder.append(flag);
        return builder.toString();
    }

    public static HashMap buildMap(final String key1, final String value1, final String key2, final String value2){
        HashMap map = new HashMap();
        map.put(key1, value1);
        // Equal keys leave a single entry that holds value2.
        map.put(key2, value2);
        return map;
    }
}
