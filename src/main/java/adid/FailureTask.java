/*
 * Delivers a failed identifier fetch to a ReportHelper when run, so it reaches the callback on
 * whatever thread runs it. onAdIdError sets the error and kind and clears any earlier adId.
 */
package adid;

import app.diagnostics.ReportHelper;

import identifier.IdentifierException;

public final class FailureTask implements Runnable {
    private final ReportHelper callback;
    private final IdentifierException error;
    private final int kind;

    public FailureTask(final ReportHelper callback, final IdentifierException error, final int kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onAdIdError(error, kind);
    }
}
