/*
 * Reports connectivity. A lazily created single instance answers isOnline from the active network.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkChecker {
    private static NetworkChecker instance;

    public static NetworkChecker getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false. A network that is still connecting already counts as
        // online.
        return info != null && info.isConnectedOrConnecting();
    }
}
