// Stand-in for the connectivity plugin's conversion of network capabilities into connection names.
package dev.fluttercommunity.plus.connectivity;

import android.net.NetworkCapabilities;

import java.util.ArrayList;

public class a_2 {
    public static ArrayList<String> a(final NetworkCapabilities capabilities) {
        final ArrayList<String> names = new ArrayList<>();
        // Only a null capability gives none here; the plugin also answers none when the network
        // lacks the internet capability.
        if (capabilities == null) {
            names.add("none");
            return names;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) names.add("wifi");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) names.add("mobile");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) names.add("ethernet");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) names.add("vpn");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) names.add("bluetooth");
        if (names.isEmpty()) names.add("other");
        return names;
    }
}
