/*
 * A single shared uploader queues each crash's request, crash type and UUID as a TaskRunnable on
 * the TaskExecutor thread and returns at once.
 */
package reporting;

import com.apm.insight.CrashType;

import executor.TaskExecutor;

import request.AlogUploadRequest;

import sdk.monitor.TaskRunnable;

/**
 * Uploads the ALog files of a crash in the background.
 */
public final class AlogUploader {
    private static final AlogUploader INSTANCE = new AlogUploader();

    public static AlogUploader getInstance() {
        return INSTANCE;
    }

    public void upload(final AlogUploadRequest request, final CrashType crashType, final String crashUuid) {
        TaskExecutor.INSTANCE.execute(new TaskRunnable(request, crashType, crashUuid));
    }
}
