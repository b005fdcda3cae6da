/*
 * Stand-in for the NGA ad SDK, which no registry serves (an ad service): not the real SDK.
 */
package cn.sirius.nga.config;

public class AdPlacement {
    private final String codeId;

    private AdPlacement(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(codeId);
        }
    }
}
