/*
 * Loads one template ad for the slot and shows it as a strip in the current request's frame
 * through showTemplateAd. The config, asking for 1080 by 1920, is built once and given each load's
 * viewGroup as its container. Any ad from an earlier load is destroyed before the next request,
 * and the first ad of a successful result replaces it.
 */
package com.gu.ads.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.gu.mobilead.GudaAdCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public final class TemplateAd extends AdPresenter {
    private MMAdConfig templateConfig;
    MMTemplateAd templateAd;

    public TemplateAd(AdRequest adRequest) {
        super(StringDecoder.decode("cf84fd3ffbe748c62f"), adRequest);
    }

    @Override
    protected final void onAdVisibility(boolean z) {
    }

    @Override
    public final void load(Activity activity, ViewGroup viewGroup, GudaAdCallback gudaAdCallback, AdConfig.AdSlot adSlot) {
        super.load(activity, viewGroup, gudaAdCallback, adSlot);
        final MMAdTemplate templateLoader = new MMAdTemplate(activity, adSlot.slotId);
        templateLoader.onCreate();
        // The config is built once; each load hands it its viewGroup.
        if (this.templateConfig == null) {
            this.templateConfig = new MMAdConfig();
            this.templateConfig.imageWidth = 1080;
            this.templateConfig.imageHeight = 1920;
        }
        // viewGroup becomes the SDK's template container, while the show below targets
        // AdRequest.current().frame.
        this.templateConfig.setTemplateContainer(viewGroup);
        if (this.templateAd != null) {
            this.templateAd.destroy();
        }
        templateLoader.load(this.templateConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public final void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A null or empty list fails the session with a fixed reason.
                if (list == null || list.size() <= 0) {
                    TemplateAd.this.fail(StringDecoder.decode("cc828910feb353d53e5892c421"));
                    return;
                }
                TemplateAd.this.templateAd = list.get(0);
                // Passing false selects strip mode, so the frame's height follows the screen size
                // and the request is not paused.
                TemplateAd.this.showTemplateAd(TemplateAd.this.templateAd, false, AdRequest.current().frame);
            }

            @Override
            public final void onTemplateAdLoadError(MMAdError error) {
                StringDecoder.decode("ce94ca");
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("e59ef118fbfc6cd91e488dda3e6736a4d3eec691a4a441a0c48c1ad9f7a12507a31291"));
                sb.append(error.errorMessage);
                sb.append(StringDecoder.decode("82c1ca1efef601d93917"));
                sb.append(error.errorCode);
                TemplateAd.this.fail("" + error.errorCode);
            }
        });
    }
}
