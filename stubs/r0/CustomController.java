// Stand-in for the ad SDK's privacy switches (public API package r0): the game says which device
// data the SDK may use.
package r0;

import app.model.AbstractFeed;

public abstract class CustomController {
    public abstract boolean canUseLocation();

    public abstract boolean canUsePhoneState();

    public abstract boolean canReadInstalledApps();

    public abstract boolean canUseWifiState();

    public abstract boolean canUseWriteExternal();

    public abstract AbstractFeed getFeed();
}
