// Stand-in for AndroidX Fragment's strict-mode violation.
package androidx.fragment.app.strictmode;

public class Violation extends RuntimeException {
    /**
     * Needs only a message and can be built directly; AndroidX's Violation is abstract and also
     * holds the offending Fragment.
     */
    public Violation(final String message) { super(message); }
}
