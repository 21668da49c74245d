/*
 * Holds a lookup table from Lifecycle.Event ordinal to a case number for switch statements:
 * ON_START is 1, ON_STOP is 2, ON_DESTROY is 3, and every other event is 0.
 */
package linking;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to switch case indices
public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] is = new int[Lifecycle.Event.values().length];
        // Each entry is guarded, so a NoSuchFieldError for an absent enum constant leaves that
        // slot at 0 instead of failing class initialization.
        try {
            is[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = is;
    }
}
