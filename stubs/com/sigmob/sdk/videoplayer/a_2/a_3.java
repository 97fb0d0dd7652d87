// Stand-in for a Sigmob video player callback: records the call made on it.
package com.sigmob.sdk.videoplayer.a_2;

import java.util.ArrayList;
import java.util.List;

public class a_3 {
    public final List<String> calls = new ArrayList<>();

    public static void a(final a_3 target) { target.calls.add("a"); }
}
