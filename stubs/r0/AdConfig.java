// Stand-in for the ad SDK's init settings (public API package r0). AdManager reads the app id and
// the debug switch; the other settings are kept as given.
package r0;

public class AdConfig {
    final String appId;
    final String appName;
    final boolean allowStateParam;
    final boolean debug;
    final int storeChannel;
    final boolean complianceCheck;
    final CustomController customController;

    AdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.allowStateParam = builder.allowStateParam;
        this.debug = builder.debug;
        this.storeChannel = builder.storeChannel;
        this.complianceCheck = builder.complianceCheck;
        this.customController = builder.customController;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean allowStateParam;
        private boolean debug;
        private int storeChannel;
        private boolean complianceCheck;
        private CustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder allowStateParam(boolean allowStateParam) {
            this.allowStateParam = allowStateParam;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder storeChannel(int storeChannel) {
            this.storeChannel = storeChannel;
            return this;
        }

        public Builder complianceCheck(boolean complianceCheck) {
            this.complianceCheck = complianceCheck;
            return this;
        }

        public Builder customController(CustomController customController) {
            this.customController = customController;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
