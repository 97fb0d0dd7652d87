// Stand-in for the connectivity plugin's helper around the ConnectivityManager.
package dev.fluttercommunity.plus.connectivity;

import android.net.ConnectivityManager;

public class Connectivity {
    public final ConnectivityManager a;

    public Connectivity(final ConnectivityManager manager) { this.a = manager; }
}
