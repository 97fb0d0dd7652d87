// Stand-in for AndroidX Fragment's strict mode: a policy's listener hears violations; the death penalty throws.
package androidx.fragment.app.strictmode;

import android.util.Log;

public class FragmentStrictMode {
    public interface OnViolationListener {
        void onViolation(Violation violation);
    }

    public static class Policy {
        public final OnViolationListener listener;

        public Policy(final OnViolationListener listener) { this.listener = listener; }
    }

    public static void b(final Policy policy, final Violation violation) { policy.listener.onViolation(violation); }

    public static void a(final String fragmentName, final Violation violation) {
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
        throw violation;
    }
}
