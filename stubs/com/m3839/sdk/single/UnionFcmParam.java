// Stand-in for the vendor's anti-addiction module (com.m3839.sdk.single): the parameters a game
// passes to UnionFcmSDK.init.
package com.m3839.sdk.single;

public class UnionFcmParam {
    final String gameId;
    final int orientation;

    UnionFcmParam(Builder builder) {
        this.gameId = builder.gameId;
        this.orientation = builder.orientation;
    }

    public static class Builder {
        private String gameId;
        private int orientation;

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public UnionFcmParam build() {
            return new UnionFcmParam(this);
        }
    }
}
