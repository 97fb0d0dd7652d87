// Stand-in for the Huawei advertising id service: answers with the info or failure a caller set, none by default.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info info;
    public static IOException failure;

    public static Info getAdvertisingIdInfo(final Context context) throws IOException {
        if (failure != null) throw failure;
        return info;
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(final String id, final boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() { return id; }

        public boolean isLimitAdTrackingEnabled() { return limitAdTracking; }
    }
}
