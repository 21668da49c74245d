/*
 * Dialog button listener that carries a WebView geolocation permission callback and its origin. On
 * each click it passes both, together with the dialog and the pressed button, to bi.a when kind is
 * 0 and to bi.b otherwise.
 */
package ads.adapters;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.bi;

public final class GeoPermissionListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final GeolocationPermissions.Callback callback;
  /**
   * The listener never reads or checks origin; it is only handed on to bi.
   */
  public final String origin;

  public GeoPermissionListener(GeolocationPermissions.Callback callback, String origin, int kind) {
    this.kind = kind;
    this.callback = callback;
    this.origin = origin;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.kind) {
      case 0:
        bi.a(this.callback, this.origin, dialog, which);
        return;
      default:
        bi.b(this.callback, this.origin, dialog, which);
    }
  }
}
