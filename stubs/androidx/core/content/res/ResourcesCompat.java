// Stand-in for AndroidX Core's ResourcesCompat: only the font callback.
package androidx.core.content.res;

import android.graphics.Typeface;

public class ResourcesCompat {
    public abstract static class FontCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public static void a(final FontCallback callback, final Typeface typeface) {
            callback.onFontRetrieved(typeface);
        }
    }
}
