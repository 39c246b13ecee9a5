// Stand-in for TakePhoto's org.devio.takephoto.compress.CompressConfig: keeps the compression
// settings (this stand-in hands pictures on as they are).
package org.devio.takephoto.compress;

public class CompressConfig {

    private int maxSize;
    private boolean enableReserveRaw;

    public void enableReserveRaw(boolean enableReserveRaw) {
        this.enableReserveRaw = enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
