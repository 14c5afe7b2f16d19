/*
 * Puts a package with the client's package name and a chosen version code into Robolectric's
 * package manager, so the SDK finds the client installed.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.m3839.sdk.common.util.AppUtils;

import org.robolectric.RuntimeEnvironment;

/** The vendor's client app, which only a test installs under Robolectric. */
public final class Client {
    private Client() {
    }

    public static void install(long versionCode) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = AppUtils.CLIENT_PACKAGE_NAME;
        // Tests pass 1 for an older client or QUICK_PLAY_MIN_VERSION_CODE for one that can host
        // quick play.
        pi.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }
}
