/*
 * Stand-in for the ad network's SDK (not the real one): what a load asks for. It keeps what it is
 * given.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public final class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount;
    public int splashAdTimeOut;
    public Activity feedActivity;
    public Activity splashActivity;
    public ViewGroup splashContainer;
    public ViewGroup templateContainer;

    public void setFeedActivity(Activity activity) {
        this.feedActivity = activity;
    }

    public void setSplashActivity(Activity activity) {
        this.splashActivity = activity;
    }

    public void setSplashContainer(ViewGroup viewGroup) {
        this.splashContainer = viewGroup;
    }

    public void setTemplateContainer(ViewGroup viewGroup) {
        this.templateContainer = viewGroup;
    }
}
