/*
 * Buffers monitor events and SLA logs in bounded queues until one drain task, started through
 * scheduleFlush, hands them to SDKMonitor. Each queue is locked on itself, so adders and the drain
 * task only contend per queue.
 */
package sdk.monitor;

import com.bytedance.framwork.core.apm.SDKMonitor;

import executor.TaskExecutor;

import java.util.LinkedList;

public final class EventBuffer {
    public volatile boolean flushing;

    public final int maxSize = 200;

    public final LinkedList events;

    public final LinkedList slaLogs;

    public final LinkedList commonLogs;

    public EventBuffer() {
        this.events = new LinkedList();
        this.commonLogs = new LinkedList();
        this.slaLogs = new LinkedList();
    }

    public final void addMonitorEvent(final MonitorEvent event) {
        synchronized (this.events) {
            // The size check runs before the add, so a queue tops out at 201 entries: at 201 the
            // oldest is dropped and the new one added.
            if (this.events.size() > this.maxSize) {
                this.events.poll();
            }
            this.events.add(event);
        }
    }

    public final void addSlaLog(final SlaEntry sla) {
        synchronized (this.slaLogs) {
            if (this.slaLogs.size() > this.maxSize) {
                this.slaLogs.poll();
            }
            this.slaLogs.add(sla);
        }
    }

    public final synchronized void scheduleFlush(final SDKMonitor monitor) {
        // While flushing is set, further calls return without scheduling another drain task; the
        // drain task clears it before it copies the queues.
        if (this.flushing) {
            return;
        }
        this.flushing = true;
        TaskExecutor.INSTANCE.execute(new TaskRunnable(0, this, monitor));
    }
}
