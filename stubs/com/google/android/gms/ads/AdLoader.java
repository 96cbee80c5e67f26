/*
 * Stand-in for Google Mobile Ads' AdLoader, which is not served here: a load delivers a placeholder
 * native ad whose headline is "Ad", or fails as AdRequest.answer decides.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(builder.context, () -> builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
            @Override
            public String getHeadline() {
                return "Ad";
            }
        }), () -> builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
    }

    public static class Builder {
        final Context context;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
