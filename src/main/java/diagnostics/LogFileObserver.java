/*
 * Forwards FileObserver events to the listener with a full path built under dir.
 */
package diagnostics;

import android.os.FileObserver;

import com.apm.insight.d;

import java.io.File;

/**
 * Watches a log path and reports each event with the path of the file it concerns.
 */
public final class LogFileObserver extends FileObserver {
    private final d listener;
    private final String dir;

    public LogFileObserver(final String path, final d listener, final String dir) {
        super(new File(path));
        this.listener = listener;
        this.dir = dir;
    }

    @Override
    public void onEvent(final int event, final String path) {
        // A null path means the event concerns the watched path itself, so dir is reported.
        // Otherwise a name "a.log" with dir "/logs" becomes "/logs/a.log".
        listener.onFileEvent(event, path == null ? dir : new File(dir, path).getPath());
    }
}
