// Stand-in for AndroidX Window's area controller: tells session callbacks that their session ended.
package androidx.window.area;

public class WindowAreaControllerImpl {
    public static void b(final WindowAreaPresentationSessionCallback callback) { callback.onSessionEnded(null); }

    public static void a(final WindowAreaSessionCallback callback) { callback.onSessionEnded(null); }

    public static class RearDisplaySessionConsumer {
        public final WindowAreaSessionCallback callback;

        public RearDisplaySessionConsumer(final WindowAreaSessionCallback callback) { this.callback = callback; }

        public static void b(final RearDisplaySessionConsumer consumer) { consumer.callback.onSessionEnded(null); }
    }
}
