/*
 * Pairs an AppLogInstance with a Config. getConfig returns that same object, and baseUrl is a
 * public mutable field, so a change is seen by every holder.
 */
package upload;

import applog.AppLogInstance;

/**
 * Uploads for an app-log instance to the configured server.
 */
public class Uploader {
    public final AppLogInstance context;
    private final Config config;

    public Uploader(final AppLogInstance context, final Config config) {
        this.context = context;
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        // The server's base URL
        public String baseUrl;

        public Config(final String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
