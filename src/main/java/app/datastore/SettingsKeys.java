package app.datastore;

import androidx.datastore.preferences.core.PreferencesKeys;

import org.jetbrains.annotations.NotNull;

/** Keys with their default values used in the Preferences DataStore. */
public abstract class SettingsKeys {
  @NotNull
  public static final PreferenceKey<Boolean> limitAdTracking;

  @NotNull
  public static final PreferenceKey<Boolean> notificationPolling;

  @NotNull
  public static final PreferenceKey<String> notificationCursor;

  @NotNull
  public static final PreferenceKey<String> notificationEtag;

  @NotNull
  public static final PreferenceKey<String> lastAccountId;

  @NotNull
  public static final PreferenceKey<String> endpointsBaseUrl;

  @NotNull
  public static final PreferenceKey<String> apiVersion;

  @NotNull
  public static final PreferenceKey<String> linkingStrategy;

  static {
    // Each name string is the stored identifier; renaming one leaves values saved under the old
    // name unread.
    // Ad tracking limiting defaults to off.
    limitAdTracking = new PreferenceKey<>(PreferencesKeys.booleanKey("is_limit_ad_tracking"), false);
    // Polling defaults to on when nothing is stored.
    notificationPolling = new PreferenceKey<>(PreferencesKeys.booleanKey("notification_polling_enabled"), true);
    notificationCursor = new PreferenceKey<>(PreferencesKeys.stringKey("notification_cursor"), "");
    notificationEtag = new PreferenceKey<>(PreferencesKeys.stringKey("notification_etag"), "");
    lastAccountId = new PreferenceKey<>(PreferencesKeys.stringKey("last_account_id"), "");
    // This default applies only until a value is stored under this key.
    endpointsBaseUrl = new PreferenceKey<>(PreferencesKeys.stringKey("endpoints_base_url"), "https://link-api.example/link-api");
    // The version is kept apart from the base URL and defaults separately.
    apiVersion = new PreferenceKey<>(PreferencesKeys.stringKey("api_version"), "v1");
    // The default linking strategy when none is stored.
    linkingStrategy = new PreferenceKey<>(PreferencesKeys.stringKey("linking_strategy"), "system_browser");
  }
}
