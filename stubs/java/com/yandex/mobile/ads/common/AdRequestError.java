// Stand-in for the Yandex Mobile Ads SDK's load error.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
