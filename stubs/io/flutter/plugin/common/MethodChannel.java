// Stand-in for Flutter's MethodChannel: only the result of a call.
package io.flutter.plugin.common;

public class MethodChannel {
    /**
     * Has no error method, unlike Flutter's Result, which also has error(code, message, details).
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
