/*
 * Reports whether a mobile or Wi-Fi network is connected or connecting, using the
 * ConnectivityManager's network info for each type. Any exception is printed, shown to the user as
 * a short toast asking them to connect, and treated as no network.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtil {


    @SuppressLint("NewApi")
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Mobile is checked first, and Wi-Fi is only checked when mobile is absent or
                // down. A null info for either type counts as not connected.
                if (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting())
                    return true;
                else {
                    if (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
