/*
 * Runs a deferred call on a stored cl instance and map. Kind 0 calls cl.b and every other kind
 * calls cl.a, with the owner first and the map second.
 */
package ads.adapters;

import com.inmobi.media.cl;

import java.util.HashMap;
import java.util.Map;

public final class CollectionRunnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    public final cl owner;
    public final Map values;

    /**
     * The constructor accepts only a HashMap even though the field is typed as Map.
     */
    public CollectionRunnable(cl owner, HashMap values, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.values = values;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                cl.b(this.owner, this.values);
                return;
            }
            default: {
                cl.a(this.owner, this.values);
            }
        }
    }
}
