/*
 * Defers one-argument calls: each instance stores a kind code, a target and one argument, and
 * run() casts both to the pair of types that kind needs before making the call. Kinds 0 to 10 each
 * map to a fixed static or instance call. Every other value treats the target as a PendingResult
 * and hands the argument to its result's success.
 */
package splashad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;

import channel.PendingResult;

import com.sigmob.sdk.videoAd.k_2;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

import java.util.ArrayList;

/**
 * Simple callback runnables
 */
public final class CallbackRunnable implements Runnable {
    public  final int    kind;
    public  final Object target;
    public  final Object argument;

    public CallbackRunnable(final int kind, final Object target, final Object argument){
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run(){
        // No cast is checked at construction, so a mismatched kind and target only fail with
        // ClassCastException when run() executes.
        switch(kind){
		case 0 -> WindSplashAD.n((WindSplashAD) target, /*error*/(WindAdError) argument);
            		case 1 -> TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, /*uri*/(Uri) argument);
            		case 2 -> ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) target, /*typeface*/(Typeface) argument);
            		case 3 -> DispatchQueue.a((DispatchQueue) target, /*runnable*/(Runnable) argument);
            		case 4 -> ProfileInstallerInitializer.a((ProfileInstallerInitializer) target, (Context) argument);
            		case 5 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, /*splitinfo*/(ArrayList) argument);
            		case 6 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) argument);
			case 7 -> k_2.e0((k_2) target, /*bitmap*/(Bitmap)argument);
            		// Kinds 8 and 9 both reach FragmentStrictMode but with different first
            		// arguments: a Policy object for 8, a plain String for 9.
            		case 8 -> FragmentStrictMode.b((FragmentStrictMode.Policy) target, /*violation*/(Violation) argument);
            		case 9 -> FragmentStrictMode.a((String) target, /*violation*/(Violation) argument);
		case 10 -> ((dev.fluttercommunity.plus.connectivity.c)target).b.success(/*arraylist*/(ArrayList) argument);
            		// The argument is passed untouched as an Object, so any value, including null,
            		// goes to success.
            		default -> ((PendingResult)target).result.success(argument);
	}
    }
}
