// Stand-in for AndroidX Window's area session callback.
package androidx.window.area;

public interface WindowAreaSessionCallback {
    void onSessionEnded(Throwable error);
}
