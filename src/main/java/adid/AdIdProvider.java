/*
 * Each subclass fixes a task type: Honor 2 and Huawei 3. fetch queues a TaskRunnable of that type,
 * with this provider and the caller's ReportHelper, on the TaskExecutor thread and returns at
 * once.
 */
package adid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.diagnostics.ReportHelper;

import executor.TaskExecutor;

import sdk.monitor.TaskRunnable;

/**
 * Fetches an advertising identifier off the main thread and reports it on the main looper.
 */
public abstract class AdIdProvider {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final int taskType;

    protected AdIdProvider(final Context context, final int taskType) {
        this.context = context;
        this.taskType = taskType;
    }

    public void fetch(final ReportHelper callback) {
        TaskExecutor.INSTANCE.execute(new TaskRunnable(taskType, this, callback));
    }
}
