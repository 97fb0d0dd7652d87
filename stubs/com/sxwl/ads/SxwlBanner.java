// Stand-in for the Sxwl banner ad: its view is added to the container it is shown in.
package com.sxwl.ads;

import android.view.View;
import android.view.ViewGroup;

public class SxwlBanner {
    public final View view;

    public SxwlBanner(final View view) { this.view = view; }

    public static void a(final SxwlBanner banner, final ViewGroup container, final ViewGroup.LayoutParams params) {
        container.addView(banner.view, params);
    }
}
