/*
 * Shows a full-screen interstitial ad either on demand or at most once per CO_ILE_GODZIN hours.
 * The time of the last timed show is kept in the "USTAWIENIA" preferences under "czasReklamy", so
 * the gap survives restarts. The constructor builds the request, loads the first ad and installs a
 * listener that loads the next ad whenever one is closed. A show call has an effect only once
 * loading has finished.
 */
package com.bridazo.dietplanner;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ReklamaPelnoekranowa extends AdListener {
	
	
	public InterstitialAd interstitial;
	public AdRequest adRequest;
	/**
	 * Gap in hours between timed shows; pokazInterstitialZegar multiplies it by 3600000 ms.
	 */
	private final int CO_ILE_GODZIN=1;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private long czasOstatniegoWyswietlenia;
	boolean aktywnoscDziala=true;
	
	
	
	public ReklamaPelnoekranowa(Context c){
		interstitial = new InterstitialAd(c);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        nowyRequest(); //tworzenie adRequestu, dodawanie urządzeń testowych itp.
        
        settings =  c.getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();
		czasOstatniegoWyswietlenia = settings.getLong("czasReklamy", 0);
		// A stored 0 means no show was ever recorded, so the clock starts now and the first timed
		// show comes one full gap after the first construction.
		if(czasOstatniegoWyswietlenia==0){
			czasOstatniegoWyswietlenia = System.currentTimeMillis();  
			editor.putLong("czasReklamy", czasOstatniegoWyswietlenia);
			editor.apply();
		}
       
        
        interstitial.loadAd(adRequest); //ładowanie reklamy
        interstitial.setAdListener(new AdListener() {   //obsługiwanie zamknięcia reklamy
  		 @Override public void onAdLoaded(){
  			if(aktywnoscDziala){
              }
  		}
  		 
  		
            
  		@Override
  		public void onAdClosed() {
  			// Loading again after each close means the next show call finds an ad ready.
  			interstitial.loadAd(adRequest);  //po zamknięciu Interstitiala.     
  		}

  		@Override
  		public void onAdFailedToLoad(int errorCode) {
  		
  		}

  	});
	}
	public void nowyRequest(){
		adRequest =  new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .addTestDevice("1CE277F74174A058B9F1439E738EC77B")
		        .addTestDevice("AE1AF1170D589D850352BF8B36DC430A")
		        .addTestDevice("A6D98DAFD1212E466BBF37025D77019A")
		        .addTestDevice("C6202FE9787CA7D61C7EBE872D1FB4EA")
		        .build();
		interstitial.loadAd(adRequest);
	}
	
	
	public void pokazInterstitialZegar(){
		if(interstitial.isLoaded()){
			// With the last show at time t ms and CO_ILE_GODZIN = 1, the ad shows once the clock
			// reaches t + 3600000; both the field and the stored value then move to the new time.
			if(System.currentTimeMillis() >= czasOstatniegoWyswietlenia + 3600000*CO_ILE_GODZIN){
				interstitial.show();
				editor.putLong("czasReklamy", System.currentTimeMillis());
					editor.apply();
					czasOstatniegoWyswietlenia = System.currentTimeMillis();
			}
				
		}
	}
	
	/**
	 * Shows the ad without checking or resetting the hourly timer.
	 */
	public void pokazInterstitial(){
		if(interstitial.isLoaded()){
			
				interstitial.show();
			
				
		}
	}
}
