// Stand-in for Yandex AppMetrica's settings: the stand-in sends nothing, so nothing is kept.
package com.yandex.metrica;

public class YandexMetricaConfig {
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
