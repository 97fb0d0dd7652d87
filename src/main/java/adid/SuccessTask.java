/*
 * Delivers a fetched identifier to a ReportHelper when run; onAdId stores the id and kind and
 * clears any earlier error.
 */
package adid;

import app.diagnostics.ReportHelper;

public final class SuccessTask implements Runnable {
    private final ReportHelper callback;
    private final String id;
    private final int kind;

    public SuccessTask(final ReportHelper callback, final String id, final int kind) {
        this.callback = callback;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onAdId(id, kind);
    }
}
