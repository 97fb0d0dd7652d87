// Stand-in for a Sigmob native ad: records the bid response and context handed to it.
package com.sigmob.sdk.nativead;

import android.content.Context;

import com.sigmob.sdk.base.models.rtb.BidResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void c(final a_2 ad, final BidResponse response, final Context context) {
        ad.calls.add(Arrays.asList("c", response, context));
    }
}
