/*
 * Lets the user choose which of six meals apply to one day, given by the dzienID extra, and stores
 * each choice as a boolean in the private "USTAWIENIA" preferences under keys such as
 * "dzien3posilek2". On creation it marks meal 0 as chosen if that key is still false, loads meals
 * 1 to 6 into checkboxes, and saves every toggle at once. The OK button opens ListaPosilkow for
 * the same day and closes this screen. The ad banner follows the activity's pause, resume and
 * destroy.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class WybierzPosilki extends Activity {

	private BanerReklamowy banerReklamowy;
	private int dzienID;

	CheckBox[] check = new CheckBox[9];
	
	boolean[] posilek = new boolean[9];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras =  getIntent().getExtras();
		// The day arrives as a string extra and is parsed, so a missing extra or non-numeric text
		// stops startup with an exception.
		dzienID =   Integer.parseInt(extras.getString("dzienID"));
		setContentView(R.layout.wybor_posilki);
		
		//reklamy
		banerReklamowy = new BanerReklamowy(this);
		banerReklamowy.wyswietl();

		final SharedPreferences settings = getSharedPreferences("USTAWIENIA",
				Activity.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		
		if (settings.getBoolean("dzien" + dzienID + "posilek0", false) == false) {		
			editor.putBoolean("dzien" + dzienID + "posilek0", true);
			// apply() exists only from Gingerbread on, so older devices fall back to the
			// synchronous commit().
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
				editor.commit();
			} else {
				editor.apply();
			}
		}

		Button ok = (Button) findViewById(R.id.button1);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WybierzPosilki.this,
						ListaPosilkow.class);
				intent.putExtra("dzienID", "" + dzienID);
				startActivity(intent);
				finish();
			}
			private void kasujDane() {
				for (int i = 1; i <= 6; i++) {
					if(posilek[i] == true && settings.getBoolean("dzien"+dzienID+"posilek"+i, true) == false){
					editor.putInt("dzien"+dzienID+"posilek"+i+"sumaB", 0);
					editor.putInt("dzien"+dzienID+"posilek"+i+"sumaW", 0);
					editor.putInt("dzien"+dzienID+"posilek"+i+"sumaT", 0);
					editor.putInt("dzien"+dzienID+"posilek"+i+"sumaKal", 0);
					for (int j = 1; true; j++) {
						int temp = settings.getInt("dzien" + dzienID + "posilek"+i +"skladnik"
								+ j, 0);						
						if(temp!=0){
						editor.putInt("dzien" + dzienID + "posilek"+i+"skladnik"
								+ j, 0);
						}else{
							break;
						}
					}

					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
						editor.commit();
					} else {
						editor.apply();
					}
					}
				}
			}
		});


		Resources res = getResources();
		String pak = WybierzPosilki.this.getPackageName();
		

		// Unset meals default to true, so a new day starts with all six boxes ticked; index 0 of
		// both arrays is left unused here.
		for (int i = 1; i <= 6; i++) {
			posilek[i] = settings.getBoolean("dzien" + dzienID + "posilek"
					+ (i), true);
		}
		

		for (int i = 1; i <= 6; i++) {

			final int id = i;
			// Views are found by the names "checkBox1" to "checkBox6" rather than by R fields.
			check[i] = (CheckBox) findViewById(res.getIdentifier(
					"checkBox" + i, "id", pak));
			check[i].setChecked(posilek[i]);

			check[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The check sees the state after the change. If only box 2 is ticked and the
					// user unticks it, the count is 0, the box is reticked, this listener runs
					// again with true, and that pass saves true.
					if(zostalChociazJeden()){
					editor.putBoolean("dzien" + dzienID + "posilek" + id,
							isChecked);	
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
						editor.commit();
					} else {
						editor.apply();
					}
					
					}else{
						// at least one meal has to stay selected
						check[id].setChecked(!isChecked);
					}
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back presses are swallowed, so this screen is left only through OK.
		return;
	}
	
	/**
	 * Returns true as soon as any of boxes 1 to 6 is ticked.
	 */
	boolean zostalChociazJeden(){
		boolean temp = false;
		int k= 0;
		for (int i = 1; i <= 6; i++) {
			if(check[i].isChecked()){
				k++;
			}
			if(k>0){
				temp=true;
				break;
			}
		}
		return temp;
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every activity started from here uses the fade animations.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	@Override
	public void onPause() {
		banerReklamowy.adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		banerReklamowy.adView.resume();
	}

	@Override
	public void onDestroy() {
		banerReklamowy.adView.destroy();
		super.onDestroy();
	}
}
