/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager's
 * active NetworkInfo.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    /*
     * True when the device's active network is connected
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline rather than failing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
