// Stand-in for the ad SDK's ad slot description (public API package r0). AdSlotLoader reads the
// code id; orientation and request options are kept as given.
package r0;

import t0.AdRequest;

public class AdSlot {
    final String codeId;
    final int orientation;
    final AdRequest adRequest;

    AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.orientation = builder.orientation;
        this.adRequest = builder.adRequest;
    }

    public static class Builder {
        private String codeId;
        private int orientation;
        private AdRequest adRequest;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder adRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
