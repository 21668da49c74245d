package app.datastore;

import androidx.datastore.preferences.core.Preferences;

/** A Preferences DataStore key with the value read when nothing is stored. */
public final class PreferenceKey<T> {
  public final Preferences.Key<T> key;
  public final T defaultValue;

  public PreferenceKey(Preferences.Key<T> key, T defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }
}
