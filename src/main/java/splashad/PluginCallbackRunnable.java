/*
 * Defers calls that need only a receiver, and run() casts the target to the type the kind expects.
 * The constructor takes the target first and the kind second, the reverse of the sibling
 * runnables. Kinds 0 to 12 select fixed calls; any other value answers a Flutter
 * MethodChannel.Result with notImplemented.
 */
package splashad;

import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;

import com.czhj.sdk.common.track.AdTracker;
import com.czhj.sdk.common.utils.ImageManager;
import com.sigmob.sdk.base.k_2;
import com.sigmob.sdk.videoplayer.g;
import com.sigmob.windad.Splash.WindSplashAD;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewsController;

/**
 * Callback methods without arguments
 */
public final class PluginCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public PluginCallbackRunnable(final Object target, final int kind){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run(){
        switch (kind){
            case 0  -> WindSplashAD.h((WindSplashAD)target);
            case 1  -> WindowAreaControllerImpl.b((WindowAreaPresentationSessionCallback)target);
            case 2  -> WindowAreaControllerImpl.a((WindowAreaSessionCallback)target);
            case 3  -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer)target);
            case 4  -> ExtensionWindowBackendApi0.a((Consumer)target);
            case 5  -> ((AdTracker)target).deleteDB();
            case 6  -> ((ImageManager.BitmapLoadedListener)target).onBitmapLoadFailed();
            case 7  -> k_2.e((k_2)target);
            case 8  -> com.sigmob.sdk.base.services.b.f((Context)target);
            case 9  -> com.sigmob.sdk.videoplayer.a_2.a_3.a((com.sigmob.sdk.videoplayer.a_2.a_3)target);
            case 10 -> g.a_2.a((g.a_2)target);
            // Kind 11 reads the capabilities of the currently active network from the object at
            // cur.a.a, passes them through a_2.a, and sends that result to success on cur.b.
            case 11 -> { final dev.fluttercommunity.plus.connectivity.c cur = (dev.fluttercommunity.plus.connectivity.c)target;  cur.b.success(dev.fluttercommunity.plus.connectivity.a_2.a(cur.a.a.getNetworkCapabilities(cur.a.a.getActiveNetwork())));  }
            case 12 -> PlatformViewsController.c((PlatformViewsController)target);
            // notImplemented tells the Flutter caller the method has no handler, so unknown kinds
            // end the call instead of leaving it unanswered.
            default -> ((MethodChannel.Result)target).notImplemented();
        }
    }
}
