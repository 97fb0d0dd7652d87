// Stand-in for the APM SDK's entry: the app's Context, set by the app at start, and the SDK's config.
package com.apm.insight;

import android.content.Context;

public class Insight {
    public static Context context;
    public static final Config config = new Config();

    public static class Config {
        public boolean debugMode;

        public boolean isDebugMode() { return debugMode; }
    }
}
