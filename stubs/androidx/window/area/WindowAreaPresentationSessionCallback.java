// Stand-in for AndroidX Window's presentation session callback.
package androidx.window.area;

public interface WindowAreaPresentationSessionCallback {
    void onSessionEnded(Throwable error);
}
