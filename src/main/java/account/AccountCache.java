/*
 * Collects user data for an account in a concurrent map. On flush it queues a TaskRunnable of this
 * cache's task type, with the account, on the TaskExecutor thread.
 */
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import executor.TaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.monitor.TaskRunnable;

/**
 * User data waiting to be written to an account.
 */
public class AccountCache {
    public final Map<String, String> pendingUserData = new ConcurrentHashMap<>();
    public final AccountManager accountManager;

    public AccountCache(final Context context) {
        this.accountManager = AccountManager.get(context);
    }

    /**
     * Writes the pending data to the account off the main thread.
     */
    public void flush(final Account account) {
        TaskExecutor.INSTANCE.execute(new TaskRunnable(taskType(), this, account));
    }

    /**
     * This is the type handed to TaskRunnable; AccountCacheHelper overrides it with 11.
     */
    protected int taskType() {
        return 9;
    }
}
