// Stand-in for the Sigmob video player: its inner object records the call made on it.
package com.sigmob.sdk.videoplayer;

import java.util.ArrayList;
import java.util.List;

public class g {
    public static class a_2 {
        public final List<String> calls = new ArrayList<>();

        public static void a(final a_2 target) { target.calls.add("a"); }
    }
}
