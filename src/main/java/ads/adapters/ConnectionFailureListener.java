/*
 * Receives Google Play services connection failures and passes the ConnectionResult straight to
 * zb.a without inspecting it.
 */
package ads.adapters;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.zb;

public final class ConnectionFailureListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        zb.a(result);
    }
}
