/*
 * Ties an app-log instance to a main-looper handler, a Sender for one URL and a Storage wrapping
 * an EventStore. upload snapshots the stored events and queues them, with this engine, as a
 * TaskRunnable of type 10 on the TaskExecutor thread.
 */
package applog;

import android.os.Handler;
import android.os.Looper;

import executor.TaskExecutor;

import org.json.JSONObject;

import sdk.monitor.TaskRunnable;

import storage.EventStore;

import store.Storage;

import upload.Utils;

/**
 * Uploads the stored events as one pack. A failed pack stays in the store and comes back on the
 * handler as message 8, to go with the next upload.
 */
public class UploadEngine {
    public final AppLogInstance headerProvider;
    public final State state = new State();
    public final Sender sender;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long lastFailTime;
    private final Storage storage = new Storage(new EventStore());

    public UploadEngine(final AppLogInstance headerProvider, final String url) {
        this.headerProvider = headerProvider;
        this.sender = new Sender(url);
    }

    public Storage getStorage() {
        return storage;
    }

    public void upload() {
        // getEvents returns a copy, so events added after this call are not in the batch. The cast
        // holds because storage is always built around an EventStore.
        TaskExecutor.INSTANCE.execute(new TaskRunnable(10, this, ((EventStore) storage.store).getEvents()));
    }

    public static final class State {
        public JSONObject meta = new JSONObject();
    }

    public static final class Sender {
        // The URL that packs are posted to
        public String url;

        public Sender(final String url) {
            this.url = url;
        }

        /**
         * Only HTTP 200 counts as sent; any exception, including one from a null body, gives
         * false.
         */
        public boolean send(final EventPack pack) {
            try {
                return Utils.post(url, "application/json", pack.body.toString().getBytes()) == 200;
            } catch (final Exception e) {
                return false;
            }
        }
    }
}
