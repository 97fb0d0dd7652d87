// Stand-in for AndroidX Window's layout info: the display features.
package androidx.window.layout;

import java.util.List;

public class WindowLayoutInfo {
    public final List<Object> displayFeatures;

    public WindowLayoutInfo(final List<Object> displayFeatures) { this.displayFeatures = displayFeatures; }
}
