/*
 * Maps the device's active network to a connection speed class. It returns null when offline or on
 * a network that is neither Wi-Fi nor mobile, WIFI for Wi-Fi, and L_SPEED or H_SPEED for mobile
 * according to the radio subtype. Both helpers read ConnectivityManager.getActiveNetworkInfo.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tortavo.library.helpers.Enums;

public class NetworkUtils {

	public static Enums.ConnectionType getConnectionType (Context context) {
		if (!isConnected(context)) return null;

		// Asked once, so both values come from the network that isConnected saw.
		NetworkInfo activeNetwork = getActiveNetworkInfo(context);
		if (activeNetwork == null) return null;
		int networkType = activeNetwork.getType();
		int networkSubType = activeNetwork.getSubtype();

		if (networkType == ConnectivityManager.TYPE_WIFI) {
			return Enums.ConnectionType.WIFI;
		}
		else if (networkType == ConnectivityManager.TYPE_MOBILE) {

			// The older, slower subtypes 1xRTT, CDMA, EDGE, iDEN and GPRS give L_SPEED; all other
			// subtypes give H_SPEED.
			switch (networkSubType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				return Enums.ConnectionType.L_SPEED;

				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_LTE:
				return Enums.ConnectionType.H_SPEED;

				// Unlisted subtypes, including NETWORK_TYPE_UNKNOWN, fall back to H_SPEED, the
				// same as the cases listed above.
				default:
				return Enums.ConnectionType.H_SPEED;
			}
		}
		return null;
	}

	private static NetworkInfo getActiveNetworkInfo (Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	private static boolean isConnected (Context context) {
		NetworkInfo activeNetwork = getActiveNetworkInfo(context);
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
