/*
 * Finds the layout's AdView in the given activity and builds one ad request with background and
 * text colour extras and the emulator and several devices registered as test devices. The request
 * is built once, and wyswietl loads it into the view on each call.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public class BanerReklamowy {
    AdView adView;
    private AdRequest adRequest;

    public BanerReklamowy(Context context){
        // The context must be an Activity whose current layout contains R.id.adView.
        adView = (AdView) ((Activity)context).findViewById(R.id.adView);
        Bundle bundle = new Bundle();
        bundle.putString("color_bg","56B8D8");
        bundle.putString("color_text","F0F0F0");
        AdMobExtras extras = new AdMobExtras(bundle);
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("1CE277F74174A058B9F1439E738EC77B")
                .addTestDevice("AE1AF1170D589D850352BF8B36DC430A")
                .addTestDevice("A6D98DAFD1212E466BBF37025D77019A")
                .addTestDevice("C6202FE9787CA7D61C7EBE872D1FB4EA")
                .addNetworkExtras(extras)
                .build();
    }

    public void wyswietl(){
        adView.loadAd(adRequest);
    }

}
