// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.cfg.VideoOption: not the real SDK.
// The stand-in serves no video, so the options are taken and dropped.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
