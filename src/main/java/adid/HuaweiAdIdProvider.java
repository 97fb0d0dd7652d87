/*
 * Binds AdIdProvider to task type 3, which fetch hands to TaskRunnable.
 */
package adid;

import android.content.Context;

public final class HuaweiAdIdProvider extends AdIdProvider {
    public HuaweiAdIdProvider(final Context context) {
        super(context, 3);
    }
}
