// Stand-in for the Honor advertising id service: answers with the info or failure a caller set, none by default.
package com.hihonor.ads.identifier;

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
        public final String id;
        public final boolean isLimit;

        public Info(final String id, final boolean isLimit) {
            this.id = id;
            this.isLimit = isLimit;
        }
    }
}
