package com.ads.loader;

/**
 * Facebook loaders always pass isFacebook as true, and AdMob loaders pass false.
 */
public interface AdCallback {

    /**
     * on error
     *
     * @param isFacebook    是否facebook广告
     * @param errorCodeLog 错误日志
     */
    void onAdFailed(boolean isFacebook, String errorCodeLog);

    /**
     * on Success
     *
     * @param isFacebook 是否facebook广告
     */
    void onAdLoaded(boolean isFacebook);

    /**
     * on Clicks
     *
     * @param isFacebook 是否facebook广告
     */
    void onAdClicked(boolean isFacebook);

}
