// Stand-in for AndroidX Lifecycle's DispatchQueue: runs queued runnables in order.
package androidx.lifecycle;

import java.util.ArrayDeque;
import java.util.Queue;

public class DispatchQueue {
    public final Queue<Runnable> queue = new ArrayDeque<>();

    /**
     * Adds and drains right away on the calling thread with no paused, finished or
     * already-draining checks; AndroidX's DispatchQueue drains only when it may run.
     */
    public static void a(final DispatchQueue dispatchQueue, final Runnable runnable) {
        dispatchQueue.queue.add(runnable);
        Runnable next;
        while ((next = dispatchQueue.queue.poll()) != null) {
            next.run();
        }
    }
}
