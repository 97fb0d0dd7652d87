/*
 * Exercises a few library pieces in one run and prints each result. Two monitor events go into a
 * buffer that is flushed to a monitor, and the main thread waits on the TaskExecutor thread before
 * it reads the monitor's calls. It then prints a trim path built from three frame sources, two
 * code lookups and the merge modes.
 */
import apm.util.ApmUtils;

import com.bytedance.framwork.core.apm.SDKMonitor;

import composition.Options;

import executor.TaskExecutor;

import java.util.concurrent.CountDownLatch;

import reader.Frame;

import sdk.monitor.EventBuffer;
import sdk.monitor.MonitorEvent;

import shape.MergeMode;
import shape.TrimPath;

/**
 * A few of the library's jobs that run on the plain JVM.
 */
public final class Example {
    public static void main(final String[] args) throws Exception {
        final EventBuffer buffer = new EventBuffer();
        buffer.addMonitorEvent(new MonitorEvent("net", 0, null, null, null, null, 12L));
        buffer.addMonitorEvent(new MonitorEvent("", 1, null, null, null, null, 3L));
        final SDKMonitor monitor = new SDKMonitor();
        buffer.scheduleFlush(monitor);
        final CountDownLatch flushed = new CountDownLatch(1);
        // TaskExecutor runs its tasks in order on one thread, so when this countdown runs, every
        // task queued there before it has finished. Without the await, main could print before
        // then.
        TaskExecutor.INSTANCE.execute(flushed::countDown);
        flushed.await();
        System.out.println("monitor received: " + monitor.calls);

        final Options options = new Options();
        System.out.println(new TrimPath(MergeMode.SIMULTANEOUSLY,
                ApmUtils.createFrameSource(new Frame("0"), options),
                ApmUtils.createFrameSource(new Frame("[{\"t\": 0, \"s\": 50}, {\"t\": 30, \"s\": 100}]"), options),
                ApmUtils.createFrameSource(new Frame("10"), options)));

        System.out.println("close code 1000: " + ApmUtils.getReservedCodeError(1000));
        System.out.println("close code 1005: " + ApmUtils.getReservedCodeError(1005));
        System.out.println("merge modes: " + ApmUtils.enumEntries(MergeMode.values()));
    }
}
