// Stand-in for the Flutter engine's platform views controller: records the call made on it.
package io.flutter.plugin.platform;

import java.util.ArrayList;
import java.util.List;

public class PlatformViewsController {
    public final List<String> calls = new ArrayList<>();

    public static void c(final PlatformViewsController controller) { controller.calls.add("c"); }
}
