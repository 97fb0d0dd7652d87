/*
 * Holds a Flutter MethodChannel.Result so a reply can be sent after the call handler has returned.
 */
package channel;

import io.flutter.plugin.common.MethodChannel;

/**
 * A method call's result, completed later.
 */
public final class PendingResult {
    public final MethodChannel.Result result;

    public PendingResult(final MethodChannel.Result result) {
        this.result = result;
    }
}
