// Stand-in for a Sigmob video ad view: records the bitmap handed to it.
package com.sigmob.sdk.videoAd;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class k_2 {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void e0(final k_2 view, final Bitmap bitmap) { view.calls.add(Arrays.asList("e0", bitmap)); }
}
