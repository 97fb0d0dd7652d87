// Stand-in for AndroidX ProfileInstaller: no runtime installs profiles here, so it records each context.
package androidx.profileinstaller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProfileInstallerInitializer {
    public final List<Context> installedFor = new ArrayList<>();

    public static void a(final ProfileInstallerInitializer initializer, final Context context) {
        initializer.installedFor.add(context);
    }
}
