/*
 * Defers one of three WindSplashAD static calls taking an ad and a message, chosen by kind when
 * run. Kinds other than 0 and 1 all take the last branch.
 */
package splashad;

import com.sigmob.windad.Splash.WindSplashAD;

public final class SplashMessageRunnable implements Runnable {
    public final int      kind;
    public final WindSplashAD ad;
    public final String message;

    public SplashMessageRunnable(final WindSplashAD ad, final String message, final int kind){
        this.kind = kind;
        this.ad = ad;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> WindSplashAD.m(ad, message);
            case 1 -> WindSplashAD.k(ad, message);
            default -> WindSplashAD.j(ad, message);
        }
    }
}
