// Stand-in for the APM SDK's listener of log file events.
package com.apm.insight;

public interface d {
    void onFileEvent(int event, String path);
}
