/*
 * Binds AdIdProvider to task type 2, which fetch hands to TaskRunnable.
 */
package adid;

import android.content.Context;

public final class HonorAdIdProvider extends AdIdProvider {
    public HonorAdIdProvider(final Context context) {
        super(context, 2);
    }
}
