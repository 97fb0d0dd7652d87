// Stand-in for AndroidX Window's embedding backend: its split listener hands split info on.
package androidx.window.embedding;

import androidx.core.util.Consumer;

import java.util.List;

public class ExtensionEmbeddingBackend {
    public static class SplitListenerWrapper {
        public final Consumer<List> callback;

        public SplitListenerWrapper(final Consumer<List> callback) { this.callback = callback; }

        public static void a(final SplitListenerWrapper wrapper, final List splitInfo) {
            wrapper.callback.accept(splitInfo);
        }
    }
}
