/*
 * Static helpers that read device state: the default locale's country and language, the default
 * display size, and the active network's type as a short label. They also show or hide the soft
 * keyboard for a view. Each takes what it needs as an argument and keeps no state, and a null view
 * or context gives a no-op or a zero size wherever it is checked.
 */
package com.ixdenex.android.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixdenex.android.app.util.Dimension;

import java.util.Locale;

public class DeviceUtils {
    /**
     * The country code of the default locale (e.g. "US"); empty when the locale has none.
     */
    public static String country() {
        return Locale.getDefault().getCountry();
    }

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // Lowercased with the locale's own rules; the result is an empty string when the default
        // locale has no language.
        return locale.getLanguage().toLowerCase(locale);
    }
    public static Dimension getScreenSize(Context context) {
        // A 0 by 0 size is returned for a null context or when no WindowManager is available.
        Dimension size = new Dimension(0, 0);
        if (context == null) {
            return size;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            size = new Dimension(point.x, point.y);
        }
        return size;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        // The label is "-" when there is no connectivity service or no connected active network,
        // "WIFI" for Wi-Fi, a generation label for mobile subtypes, and "?" otherwise.
        String networkType = "-";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = (cm != null) ? cm.getActiveNetworkInfo() : null;
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map by listed codes, and the 2G and 3G groups include bare
                // numeric codes 11, 14 and 15 alongside named constants. For example, an EDGE
                // connection returns "2G", LTE gives "4G", and any unlisted subtype gives "?".
                switch (netInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case 11: {
                        networkType = "2G";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case 14:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case 15: {
                        networkType = "3G";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    default:
                        networkType = "?";
                }
            } else {
                // A connected network that is neither Wi-Fi nor mobile is labelled "?".
                networkType = "?";
            }
        }
        return networkType;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides whatever soft input is tied to the view's window token, with no flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT sends an implicit request rather than a forced one.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
