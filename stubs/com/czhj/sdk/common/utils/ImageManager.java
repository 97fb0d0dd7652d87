// Stand-in for the ad SDK's image manager: only its listener type.
package com.czhj.sdk.common.utils;

public class ImageManager {
    public interface BitmapLoadedListener {
        void onBitmapLoadFailed();
    }
}
