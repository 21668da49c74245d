/*
 * Packages an HSAnalyticsEventDM instance and a JSONArray of events so that one of three static
 * operations on them runs later, on whatever thread executes this Runnable.
 */
package analytics;

import com.helpshift.analytics.HSAnalyticsEventDM;

import org.json.JSONArray;

public final class AnalyticsEventTask implements Runnable {
    public final int action;
    public final HSAnalyticsEventDM eventManager;
    public final JSONArray events;

    public AnalyticsEventTask(HSAnalyticsEventDM eventManager, JSONArray events, int action) {
        this.action = action;
        this.eventManager = eventManager;
        this.events = events;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Code 0 calls c and 1 calls b; every other value, negative or large, calls d, so no code
        // is ignored.
        switch (action) {
            case 0:
                HSAnalyticsEventDM.c(eventManager, events);
                return;
            case 1:
                HSAnalyticsEventDM.b(eventManager, events);
                return;
            default:
                HSAnalyticsEventDM.d(eventManager, events);
                return;
        }
    }
}
