// Stand-in for AndroidX Browser's connection pool: one connection per origin.
package androidx.browser.trusted;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class TrustedWebActivityServiceConnectionPool {
    public final Map<Uri, Object> connections = new HashMap<>();

    // Drops the connection to that origin
    public static void a(final TrustedWebActivityServiceConnectionPool pool, final Uri origin) {
        pool.connections.remove(origin);
    }
}
