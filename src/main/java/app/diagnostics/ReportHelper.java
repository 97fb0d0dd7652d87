/*
 * Keeps only the latest outcome: onAdId clears error and onAdIdError clears adId, so at most one
 * of them is set. kind stays -1 until the first callback arrives.
 */
package app.diagnostics;

import identifier.IdentifierException;

/**
 * Keeps the advertising identifier for reports, or why it could not be had. kind is the provider:
 * 0 Honor, 1 Huawei.
 */
public class ReportHelper {
    public String adId;
    public IdentifierException error;
    public int kind = -1;

    public void onAdId(final String id, final int kind) {
        this.adId = id;
        this.error = null;
        this.kind = kind;
    }

    public void onAdIdError(final IdentifierException error, final int kind) {
        this.adId = null;
        this.error = error;
        this.kind = kind;
    }
}
