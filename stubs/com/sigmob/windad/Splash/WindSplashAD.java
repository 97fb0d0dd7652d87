// Stand-in for the Sigmob splash ad: each static call records its name and arguments on the ad.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WindSplashAD {
    public final List<List<Object>> calls = new ArrayList<>();

    private static void record(final WindSplashAD ad, final Object... call) {
        ad.calls.add(Arrays.asList(call));
    }

    public static void n(final WindSplashAD ad, final WindAdError error) { record(ad, "n", error); }

    public static void h(final WindSplashAD ad) { record(ad, "h"); }

    public static void l(final WindSplashAD ad, final WindAdError error, final String message) { record(ad, "l", error, message); }

    public static void i(final WindSplashAD ad, final WindAdError error, final String message) { record(ad, "i", error, message); }

    public static void o(final WindSplashAD ad, final WindAdError error, final String message) { record(ad, "o", error, message); }

    public static void m(final WindSplashAD ad, final String message) { record(ad, "m", message); }

    public static void k(final WindSplashAD ad, final String message) { record(ad, "k", message); }

    public static void j(final WindSplashAD ad, final String message) { record(ad, "j", message); }
}
