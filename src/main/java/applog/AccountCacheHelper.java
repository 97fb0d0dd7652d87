/*
 * Ties an account cache to an AppLogInstance and changes the task type that flush hands to
 * TaskRunnable from 9 to 11.
 */
package applog;

import android.content.Context;

import account.AccountCache;

/**
 * The account cache of an app-log instance, which logs a failed write.
 */
public class AccountCacheHelper extends AccountCache {
    public final AppLogInstance appLog;

    public AccountCacheHelper(final Context context, final AppLogInstance appLog) {
        super(context);
        this.appLog = appLog;
    }

    @Override
    protected int taskType() {
        return 11;
    }
}
