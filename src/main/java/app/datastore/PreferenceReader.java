package app.datastore;

import androidx.datastore.preferences.core.Preferences;

import org.jetbrains.annotations.NotNull;

/** Convenience reads for a DataStore. */
public abstract class PreferenceReader {
  /** Returns the stored value, or the entry's default when nothing is stored. */
  @NotNull
  public static final <T> T read(@NotNull Preferences prefs, @NotNull PreferenceKey<T> pref) {
    T value = prefs.get(pref.key);
    // A stored value wins even when it equals the default; only an absent key falls back to
    // defaultValue.
    return value != null ? value : pref.defaultValue;
  }
}
