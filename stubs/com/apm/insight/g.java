// Stand-in for the APM SDK's globals: the app's Context and the ALog upload URL setting.
package com.apm.insight;

import android.content.Context;

public class g {
    public static Context a;
    public static final g g = new g();

    public String alogUploadUrl;

    public String getAlogUploadUrl() { return alogUploadUrl; }
}
