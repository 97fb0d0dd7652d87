/*
 * Defers one of three WindSplashAD static calls that all take the same ad, error and message.
 * Kinds 0 and 1 pick fixed calls, and any other kind falls to the default.
 */
package splashad;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

public final class SplashErrorRunnable implements Runnable {
    public final int kind;
    public final WindSplashAD ad;
    public final WindAdError error;
    public final String message;

    public SplashErrorRunnable(final WindSplashAD ad, final WindAdError error, final String message, final int kind){
        this.kind = kind;
        this.ad = ad;
        this.error = error;
        this.message = message;
    }

    @Override
    public final void run() {
        switch(kind){
            // Each case breaks, so exactly one call runs per execution.
            case 0: WindSplashAD.l(ad, error, message); break;
            case 1: WindSplashAD.i(ad, error, message); break;
            default: WindSplashAD.o(ad, error, message); break;
        }
    }
}
