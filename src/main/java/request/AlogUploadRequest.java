/*
 * Carries an upload's fields as given. The file list is stored as passed, so later changes the
 * caller makes to it are seen by the upload.
 */
package request;

import java.io.File;
import java.util.List;

/**
 * The ALog files of one process to upload.
 */
public final class AlogUploadRequest {
    public final String appId;
    public final String deviceId;
    public final String processName;
    public final List<File> files;

    public AlogUploadRequest(final String appId, final String deviceId, final String processName, final List<File> files) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.processName = processName;
        this.files = files;
    }
}
