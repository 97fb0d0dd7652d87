// Stand-in for the connectivity plugin's pending check: the helper and the result it answers.
package dev.fluttercommunity.plus.connectivity;

import io.flutter.plugin.common.MethodChannel;

public class c {
    public final Connectivity a;
    public final MethodChannel.Result b;

    public c(final Connectivity connectivity, final MethodChannel.Result result) {
        this.a = connectivity;
        this.b = result;
    }
}
