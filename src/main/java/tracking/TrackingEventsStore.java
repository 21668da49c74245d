/*
 * Pairs a file with a volatile DataStore of tracking event lists, which stays null until assigned.
 */
package tracking;

import androidx.datastore.core.DataStore;

import java.io.File;

public final class TrackingEventsStore {

    public final File file;
    public volatile DataStore<TrackingEventsListDto> dataStore;

    public TrackingEventsStore(File file) {
        this.file = file;
    }
}
