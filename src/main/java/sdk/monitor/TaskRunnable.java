/*
 * Runs one of several background jobs, chosen by the integer type fixed at construction, so one
 * Runnable class can be handed to executors, handlers and coroutine dispatchers. Each branch casts
 * the untyped context and payload fields to what it expects, so callers must pair a type with
 * matching objects. Jobs cover draining EventBuffer into SDKMonitor, uploading log files, fetching
 * Honor or Huawei advertising IDs, resuming coroutine continuations, running a LimitedDispatcher's
 * task queue, writing pending account user data and uploading stored events through UploadEngine.
 * Any type other than 0 to 10 falls through to an account-helper write after the switch.
 */
package sdk.monitor;

import account.AccountCache;

import adid.FailureTask;
import adid.HonorAdIdProvider;
import adid.HuaweiAdIdProvider;
import adid.SuccessTask;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.FileObserver;
import android.text.TextUtils;

import applog.AccountCacheHelper;
import applog.BaseEvent;
import applog.EventPack;
import applog.EventV3;
import applog.JsonUtils;
import applog.UploadEngine;
import applog.UploadMarker;

import com.apm.insight.CrashType;
import com.apm.insight.MonitorCrash;
import com.apm.insight.g;
import com.bytedance.framwork.core.apm.SDKMonitor;
import com.hihonor.ads.identifier.AdvertisingIdClient;

import coroutines.ExecutorDispatcher;

import diagnostics.LogFileObserver;
import app.diagnostics.ReportHelper;

import dispatchers.LimitedDispatcher;

import handlerdispatch.HandlerDispatcher;

import identifier.IdentifierException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import observer.ObserverHolder;

import reporting.AlogUploader;
import reporting.CrashMonitorHelper;
import reporting.UploadClient;

import request.AlogUploadRequest;
import request.MonitorConfig;

import storage.EventStore;

import apm.util.ApmUtils;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run() and so also fixes how context and payload are cast; both must
     * match the chosen type.
     */
    public final int type;
    public final Object context;
    /**
     * Not final because the type 8 loop replaces it with each next task it takes from the
     * dispatcher.
     */
    public Object payload;

    public TaskRunnable(final int type, final Object context, final Object payload) {
        this.type = type;
        this.context = context;
        this.payload = payload;
    }

    /**
     * Builds a type 1 log-upload task; the crash UUID is kept as context and is marked uploaded
     * only when the upload succeeds.
     */
    public TaskRunnable(final AlogUploadRequest req, CrashType crashType, final String crashUUID) {
        this.type = 1;
        this.payload = req;
        this.context = crashUUID;
    }

    /**
     * Argument order differs from the three-argument constructor: payload comes first, then
     * context, then type.
     */
    public TaskRunnable(Object payload, Object context, final int type, final boolean exterior) {
        this.type = type;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ((EventBuffer) context).flushing = false;
                // Any throwable ends the drain silently; queues not yet copied keep their entries
                // for the next flush.
                try {
                    // Each queue is copied and cleared while holding its own lock, so the
                    // SDKMonitor calls below run without blocking producers; an entry added after
                    // the copy waits for the next flush.
                    final List<MonitorEvent> events;
                    synchronized (((EventBuffer) context).events) {
                        events = new LinkedList<>(((EventBuffer) context).events);
                        ((EventBuffer) context).events.clear();
                    }
                    for (final MonitorEvent event : events) {
                        // Events with a null or empty service name are dropped rather than
                        // reported.
                        if (event != null && !TextUtils.isEmpty(event.service)) {
                            ((SDKMonitor) payload).monitorService(event.service, event.status, event.category, event.metric, event.dimension, event.extra, event.duration);
                        }
                    }

                    final List<CommonLogEntry> commonLogList;
                    synchronized (((EventBuffer) context).commonLogs) {
                        commonLogList = new LinkedList<>(((EventBuffer) context).commonLogs);
                        ((EventBuffer) context).commonLogs.clear();
                    }
                    for (final CommonLogEntry log : commonLogList) {
                        if (log == null) {
                            continue;
                        }
                        ((SDKMonitor) payload).monitorCommonLogInternal(log.name, log.logData, log.timestamp);
                    }

                    final List<SlaEntry> slaList;
                    synchronized (((EventBuffer) context).slaLogs) {
                        slaList = new LinkedList<>(((EventBuffer) context).slaLogs);
                        ((EventBuffer) context).slaLogs.clear();
                    }
                    for (final SlaEntry sla : slaList) {
                        if (sla != null) {
                            ((SDKMonitor) payload).monitorSLA(sla.duration, sla.sendTime, sla.url, sla.ip, sla.traceCode, sla.status, sla.extra);
                        }
                    }
                } catch (final Throwable ignored) {
                }
            }
            return;
            case 1: {
                final AlogUploadRequest req = (AlogUploadRequest) payload;
                AlogUploader.getInstance();
                final String appId = req.appId;
                final String deviceId = req.deviceId;
                final String processName = req.processName;
                final List<File> files = req.files;
                boolean result = false;
                // All three identifiers must be non-empty and at least one file present; otherwise
                // no upload is tried and result stays false, though the log line below is still
                // written.
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(processName) && files != null && files.size() != 0) {
                    try {
                        result = UploadClient.uploadAlog(g.g.getAlogUploadUrl(), appId, deviceId, processName, files);
                    } catch (final Throwable cause) {
                        cause.printStackTrace();
                    }
                }
                ApmUtils.log("upload ALog " + req.files);
                // Only a successful upload marks the crash UUID held in context; a failure or
                // thrown error leaves it unmarked.
                if (result) {
                    UploadMarker.markUploaded((String) context);
                }
            }
            return;

            case 2: {
                final ReportHelper callback = (ReportHelper) payload;
                final HonorAdIdProvider honorProvider = (HonorAdIdProvider) context;
                try {
                    // Every outcome is posted to the provider's handler, so the callback runs on
                    // that handler's thread rather than this one; Honor results carry 0 as the
                    // last argument and Huawei ones 1.
                    final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(honorProvider.context);
                    if (info == null) {
                        honorProvider.handler.post(new FailureTask(callback, new IdentifierException("Advertising identifier info is null"), 0));
                        return;
                    }
                    if (info.isLimit) {
                        honorProvider.handler.post(new FailureTask(callback, new IdentifierException("User has disabled advertising identifier"), 0));
                        return;
                    }
                    honorProvider.handler.post(new SuccessTask(callback, info.id, 0));
                    return;
                } catch (final Exception ex) {
                    honorProvider.handler.post(new FailureTask(callback, new IdentifierException(ex), 0));
                }
            }
            return;
            case 3: {
                final ReportHelper callback = (ReportHelper) payload;
                final HuaweiAdIdProvider huaweiProvider = (HuaweiAdIdProvider) context;
                try {
                    final com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info = com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(huaweiProvider.context);
                    if (info == null) {
                        huaweiProvider.handler.post(new FailureTask(callback, new IdentifierException("Advertising identifier info is null"), 1));
                        return;
                    }
                    if (info.isLimitAdTrackingEnabled()) {
                        huaweiProvider.handler.post(new FailureTask(callback, new IdentifierException("User has disabled advertising identifier"), 1));
                        return;
                    }
                    huaweiProvider.handler.post(new SuccessTask(callback, info.getId(), 1));
                    return;
                } catch (final IOException ex) {
                    huaweiProvider.handler.post(new FailureTask(callback, new IdentifierException(ex), 1));
                }
            }
            return;
            case 4: {
                CrashMonitorHelper.apply((MonitorCrash) payload, (MonitorConfig) context);
            }
            return;
            case 5: {
                // The observer is only created in the main process; other processes return without
                // touching the shared holder.
                if (ApmUtils.isMainProcess(g.a)) {
                    // Replace any running observer with a new one for the given path
                    final FileObserver previous = ObserverHolder.fileObserver;
                    if (previous != null) {
                        // Stopping the old observer before the static reference is overwritten
                        // keeps the dropped one from delivering further events.
                        previous.stopWatching();
                    }
                    final String path = (String) payload;
                    (ObserverHolder.fileObserver = new LogFileObserver(path, (com.apm.insight.d) context, path)).startWatching();
                }
            }
            return;
            // Resumes the continuation with Unit directly on this thread. Roles differ between the
            // two types: type 6 keeps the continuation in context and the ExecutorDispatcher in
            // payload, while type 7 swaps them and uses a HandlerDispatcher.
            case 6: {
                ((CancellableContinuation) context).resumeUndispatched((ExecutorDispatcher) payload, Unit.INSTANCE);
            }
            return;
            case 7: {
                ((CancellableContinuation) payload).resumeUndispatched((HandlerDispatcher) context, Unit.INSTANCE);
            }
            return;
            case 8: {
                LimitedDispatcher worker;
                Runnable next;
                int i = 0;
                // After 16 tasks in a row, hand the worker back to the dispatcher if it needs dispatching
                do {
                    try {
                        ((Runnable) payload).run();
                    } catch (final Throwable cause) {
                        // A failing task is reported to the coroutine exception handler and the
                        // loop goes on to the next task.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, cause);
                    }
                    worker = (LimitedDispatcher) context;
                    next = worker.obtainTask();
                    // An empty queue ends the loop without redispatching.
                    if (next == null) {
                        return;
                    }
                    payload = next;
                } while (++i < 16 || !worker.dispatcher.isDispatchNeeded(worker));
                worker.dispatcher.dispatch(worker, this);
            }
            return;
            case 9: {
                final AccountCache cache = (AccountCache) context;
                try {
                    // Writes only when there is pending data and an AccountManager; the map is
                    // cleared only after every entry is written, so an exception midway keeps all
                    // entries in the map, including ones already written.
                    if (cache.pendingUserData != null && cache.pendingUserData.size() > 0 && cache.accountManager != null) {
                        final Set<Map.Entry<String, String>> entries = cache.pendingUserData.entrySet();
                        for (final Map.Entry<String, String> entry : entries) {
                            if (entry == null) continue;
                            cache.accountManager.setUserData((Account) payload, entry.getKey(), entry.getValue());
                        }
                        cache.pendingUserData.clear();
                    }
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
            case 10: {
                final List<BaseEvent> list = (List<BaseEvent>) payload;
                // A null or empty list does nothing, and no send is attempted.
                if (list != null && list.size() > 0) {
                    final EventPack pack = new EventPack();
                    pack.header = JsonUtils.copy(((UploadEngine) context).headerProvider.getHeader());
                    pack.meta = ((UploadEngine) context).state.meta;
                    // Only EventV3 instances go into the pack; other BaseEvent types in the list
                    // are left out of the upload.
                    final List<EventV3> uploadList = new ArrayList<EventV3>();
                    for (final BaseEvent event : list) {
                        if (event instanceof EventV3) {
                            uploadList.add((EventV3) event);
                        }
                    }
                    pack.events = uploadList;
                    pack.prepareMeta();
                    pack.prepareHeader();
                    pack.body = pack.buildBody();
                    // On success lastFailTime resets to 0 and the whole payload list, including
                    // any non-EventV3 entries, is deleted from the event store; on failure the
                    // current time is recorded and the same list is posted to the engine's handler
                    // as message 8.
                    if (((UploadEngine) context).sender.send(pack)) {
                        ((UploadEngine) context).lastFailTime = 0L;
                        ((EventStore) ((UploadEngine) context).getStorage().store).deleteEvents((List) payload);
                    } else {
                        ((UploadEngine) context).lastFailTime = System.currentTimeMillis();
                        ((UploadEngine) context).handler.obtainMessage(8, payload).sendToTarget();
                    }
                }
            }
            return;
            default:
                break;
        }
        // Reached only for types outside 0 to 10: the same write as type 9 but against
        // AccountCacheHelper, with failures sent to the app logger under the AccountCacheHelper
        // tag instead of a printed stack trace.
        try {
            if (((AccountCacheHelper) context).pendingUserData.size() <= 0) {
                return;
            }
            final AccountManager am = ((AccountCacheHelper) context).accountManager;
            // Returning early leaves the pending entries untouched.
            if (am == null) {
                return;
            }
            final Set<Map.Entry<String, String>> entries = ((AccountCacheHelper) context).pendingUserData.entrySet();
            for (final Map.Entry<String, String> entry : entries) {
                if (entry == null) continue;
                am.setUserData((Account) payload, entry.getKey(), entry.getValue());
            }
            ((AccountCacheHelper) context).pendingUserData.clear();
        } catch (final Throwable throwable) {
            ((AccountCacheHelper) context).appLog.logger.error(Collections.singletonList("AccountCacheHelper"), "Set account failed", throwable);
        }
    }
}
