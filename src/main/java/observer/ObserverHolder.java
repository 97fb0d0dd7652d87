/*
 * A static reference keeps the FileObserver reachable, since a collected one stops reporting.
 */
package observer;

import android.os.FileObserver;

/**
 * The log file observer that is installed.
 */
public final class ObserverHolder {
    public static FileObserver fileObserver;
}
