package app.datastore;

import androidx.datastore.preferences.core.Preferences;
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
    Preferences.Key<Boolean> limitAdTrackingKey = PreferencesKeys.booleanKey("is_limit_ad_tracking");
    // Ad tracking limiting defaults to off.
    limitAdTracking = new PreferenceKey(limitAdTrackingKey, false);
    Preferences.Key<Boolean> notificationPollingKey = PreferencesKeys.booleanKey("notification_polling_enabled");
    // Polling defaults to on when nothing is stored.
    notificationPolling = new PreferenceKey(notificationPollingKey, true);
    Preferences.Key<String> notificationCursorKey = PreferencesKeys.stringKey("notification_cursor");
    notificationCursor = new PreferenceKey(notificationCursorKey, "");
    Preferences.Key<String> notificationEtagKey = PreferencesKeys.stringKey("notification_etag");
    notificationEtag = new PreferenceKey(notificationEtagKey, "");
    Preferences.Key<String> lastAccountIdKey = PreferencesKeys.stringKey("last_account_id");
    lastAccountId = new PreferenceKey(lastAccountIdKey, "");
    // This default applies only until a value is stored under this key.
    Preferences.Key<String> endpointsBaseUrlKey = PreferencesKeys.stringKey("endpoints_base_url");
    endpointsBaseUrl = new PreferenceKey(endpointsBaseUrlKey, "https://link-api.example/link-api");
    Preferences.Key<String> apiVersionKey = PreferencesKeys.stringKey("api_version");
    // The version is kept apart from the base URL and defaults separately.
    apiVersion = new PreferenceKey(apiVersionKey, "v1");
    Preferences.Key<String> linkingStrategyKey = PreferencesKeys.stringKey("linking_strategy");
    // The default linking strategy when none is stored.
    linkingStrategy = new PreferenceKey(linkingStrategyKey, "system_browser");
  }
}
