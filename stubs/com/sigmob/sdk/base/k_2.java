// Stand-in for a Sigmob SDK object: records the call made on it.
package com.sigmob.sdk.base;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    public final List<String> calls = new ArrayList<>();

    public static void e(final k_2 target) { target.calls.add("e"); }
}
