// Stand-in for the video preload SDK's load task.
package com.bytedance.vcloud.preload;

public class MediaLoadTask {
    public final String key;

    public MediaLoadTask(final String key) { this.key = key; }

    @Override
    public String toString() { return "MediaLoadTask{key=" + key + "}"; }
}
