// Stand-in for tsy SocialSdk PlatformConfig (not served): per-platform app ids; none are set, so they stay null.
package com.tsy.sdk.social;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<PlatformType, Platform> configs = new EnumMap<>(PlatformType.class);

    static {
        configs.put(PlatformType.WEIXIN, new Weixin(PlatformType.WEIXIN));
        configs.put(PlatformType.WEIXIN_CIRCLE, new Weixin(PlatformType.WEIXIN_CIRCLE));
    }

    public interface Platform {
        PlatformType getName();
    }

    public static class Weixin implements Platform {
        private final PlatformType media;
        public String appId = null;

        public Weixin(PlatformType type) {
            media = type;
        }

        @Override
        public PlatformType getName() {
            return media;
        }
    }

    public static Platform getPlatformConfig(PlatformType platformType) {
        return configs.get(platformType);
    }
}
