package com.google.android.gms.ads;

import adrequest.AdRequestData;
import adrequest.RequestSettings;
import ads.AdController;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Stand-in for the ads SDK's banner view: it keeps the request and the request settings in force,
 * and shows a plain placeholder instead of an ad.
 */
public class AdView extends AdController {
    public AdRequestData request;
    public RequestSettings requestSettings;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(AdRequestData request) {
        this.request = request;
        this.requestSettings = MobileAds.settings;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
