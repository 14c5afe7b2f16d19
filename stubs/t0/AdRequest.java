// Stand-in for the ad SDK's request options (public API package t0). It only carries the options
// the game sets.
package t0;

public class AdRequest {
    final boolean largeImageMode;

    AdRequest(Builder builder) {
        this.largeImageMode = builder.largeImageMode;
    }

    public static class Builder {
        private boolean largeImageMode;

        public Builder largeImageMode(boolean largeImageMode) {
            this.largeImageMode = largeImageMode;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
