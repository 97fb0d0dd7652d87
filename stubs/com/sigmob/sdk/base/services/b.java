// Stand-in for the Sigmob ad services start-up: records each Context it was started with.
package com.sigmob.sdk.base.services;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static final List<Context> calls = new ArrayList<>();

    public static void f(final Context context) { calls.add(context); }
}
