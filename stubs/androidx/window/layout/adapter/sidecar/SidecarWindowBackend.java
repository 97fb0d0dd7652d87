// Stand-in for AndroidX Window's sidecar backend: its callback wrapper hands layout info on.
package androidx.window.layout.adapter.sidecar;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowLayoutInfo;

public class SidecarWindowBackend {
    public static class WindowLayoutChangeCallbackWrapper {
        public final Consumer<WindowLayoutInfo> callback;

        public WindowLayoutChangeCallbackWrapper(final Consumer<WindowLayoutInfo> callback) { this.callback = callback; }

        public static void a(final WindowLayoutChangeCallbackWrapper wrapper, final WindowLayoutInfo info) {
            wrapper.callback.accept(info);
        }
    }
}
