// Stand-in for AndroidX Window's backend without extensions: layouts have no display features.
package androidx.window.layout.adapter.extensions;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowLayoutInfo;

import java.util.Collections;

public class ExtensionWindowBackendApi0 {
    public static void a(final Consumer consumer) {
        consumer.accept(new WindowLayoutInfo(Collections.emptyList()));
    }
}
