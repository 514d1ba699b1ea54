/*
 * Lists the week days with their calorie totals, behind two checks. Until the info screen has been
 * accepted, and then until the profile is filled in, it forwards to those screens instead.
 * Otherwise it loads the ingredient table, shows the days through Adapter2 and offers buttons for
 * the profile, a new ingredient, a new dish and the info screen. A day opens meal selection while
 * its "posilek0" flag is unset and the meal list once it is set. Each move to another screen
 * finishes this activity and fades, and the back key just closes it.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DniTygodnia extends Activity {

	private Resources res;
	private SharedPreferences settings;
	private ReklamaPelnoekranowa reklamaPelnoekranowa;
    private BanerReklamowy banerReklamowy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	res= getResources();

		setContentView(R.layout.lista_dni);


        // Built before the redirects so the lifecycle methods always have an ad view to pause,
        // resume and destroy.
        banerReklamowy=new BanerReklamowy(this);
        banerReklamowy.wyswietl();


		settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);

		boolean zatwierdzoneWczesniej=settings.getBoolean("zatwierdzoneInfo", false);
		boolean profilWypelniony=settings.getBoolean("profilWypelniony", false);

		// Each redirect finishes this activity; the rest of the setup runs only when both flags
		// are true.
		if(!zatwierdzoneWczesniej) {
			Intent intent = new Intent(DniTygodnia.this, Info.class);
			startActivity(intent);
			finish();
		}
		else if(!profilWypelniony) {
				Intent intent = new Intent(DniTygodnia.this, Profil.class);
				intent.putExtra("poprzedniaAktywnosc", "DniTygodnia");
				startActivity(intent);
				finish();
		}
		else{

			AppRater.app_launched(this);
			Skladniki.wczytajSkladniki(this);



			String[] elementy_listy=res.getStringArray(R.array.dni_tygodnia);


			ListView lista = (ListView) findViewById(R.id.listView1);
			Adapter2 adapter_listy = new Adapter2(this, elementy_listy);           //ustawienie adaptera listy

			lista.setAdapter(adapter_listy);
			lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {

					// Position 0 is day 1. The flag defaults to false, so a day with nothing saved
					// goes to meal selection.
					if (!settings.getBoolean("dzien" + (pos+1) + "posilek0", false)) {
						//nie ma jeszcze zapisanych danych dla tego dnia
						Intent intent = new Intent(DniTygodnia.this, WybierzPosilki.class);
						intent.putExtra("dzienID", ""+(pos + 1));
						startActivity(intent);
						finish();

					} else {
						Intent intent = new Intent(DniTygodnia.this, ListaPosilkow.class);
						intent.putExtra("dzienID", ""+(pos+1));
						startActivity(intent);
						finish();
					}

				}
			});


			ImageButton guzik = (ImageButton) findViewById(R.id.imageButton1);
			guzik.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DniTygodnia.this, Profil.class);
					intent.putExtra("poprzedniaAktywnosc", "DniTygodnia");
					startActivity(intent);
					finish();
				}
			});

			ImageButton guzik2 = (ImageButton) findViewById(R.id.imageButton2);
			guzik2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DniTygodnia.this, UtworzSkladnik.class);
					// Zero ids are sent, since no day, meal or category is chosen on this screen.
					intent.putExtra("dzienID", "0");
					intent.putExtra("posilekID", "0");
					intent.putExtra("kategID", "0");
					intent.putExtra("poprzedniaAktywnosc", "DniTygodnia");
					startActivity(intent);
					finish();
				}
			});


			ImageButton guzik3 = (ImageButton) findViewById(R.id.imageButton3);
			guzik3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new dish takes the first free slot.
					int potrawaID = sprawdzWolnaPotrawe();
					Intent intent = new Intent(DniTygodnia.this, UtworzPotrawe.class);
					intent.putExtra("dzienID", "0");
					intent.putExtra("posilekID", "0");
					intent.putExtra("potrawaID", "" + potrawaID);
					intent.putExtra("poprzedniaAktywnosc", "DniTygodnia");
					startActivity(intent);
					finish();
				}
			});


			ImageButton guzik4 = (ImageButton) findViewById(R.id.imageButton4);
			guzik4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DniTygodnia.this, Info.class);
					intent.putExtra("poprzedniaAktywnosc", "DniTygodnia");
					startActivity(intent);
					finish();
				}
			});

		}

    }

    @Override
    public void onBackPressed() {
    	finish();
    }

	/**
	 * Returns the first n from 1 up whose "potrawa"+n name is empty. Deletion keeps the dish list
	 * free of gaps, so this is one past the last dish. Example: with dishes 1 and 2 saved it
	 * returns 3.
	 */
	private int sprawdzWolnaPotrawe() {
		int licznik = 1;
		String potrawaNazwa;

		do {
			potrawaNazwa = settings.getString("potrawa" + licznik, "");

			if(potrawaNazwa.equals("")) {
				return licznik;
			}
			licznik++;
		}while(!potrawaNazwa.equals(""));

		return 0;
	}


/**
 * Reads the tab-separated asset into the static Skladniki arrays from index 1, one ingredient per
 * line, and stores the count in Skladniki.ilosc. Columns are a string resource name, kcal,
 * protein, fat, carbohydrates and category, and the name is replaced by that resource's text.
 * Example: values 52, 0.3, 0.2, 14 and 2 give 52 kcal, 0.3 protein, 0.2 fat, 14 carbohydrates and
 * category 2.
 */
void wczytajSkladniki() {
	  try {
		  //pobiera plik tekstowy
		  InputStream is = getResources().getAssets().open("gotowe_produkty.txt");

		  if (is != null) {
			  //wczytuje go
			  InputStreamReader inputreader = new InputStreamReader(is);
			  BufferedReader buffreader = new BufferedReader(inputreader);
			  String line;
			  int licznik=0;

			  line = buffreader.readLine();
			  
			  while (line != null) {
				   String[] datavalue=line.split("\t");

				   licznik++;

				   Skladniki.nazwa[licznik]=datavalue[0];
					int resID= getResId(Skladniki.nazwa[licznik], String.class);
					Skladniki.nazwa[licznik]=getResources().getString(resID);

					Skladniki.kal[licznik]=Integer.parseInt(datavalue[1]);
				   Skladniki.bialko[licznik]=Float.parseFloat(datavalue[2]);
					Skladniki.tluszcz[licznik]=Float.parseFloat(datavalue[3]);
					Skladniki.wegle[licznik]=Float.parseFloat(datavalue[4]);
					Skladniki.kategor[licznik]= (byte) Integer.parseInt(datavalue[5]);

					line = buffreader.readLine();
			  }
			  buffreader.close();

			  Skladniki.ilosc=licznik;
			  } 	    
		    
	  } catch (Exception e) {
		  	e.getMessage();
	  }
}



/**
 * Looks the name up among this package's string resources. getIdentifier gives 0 when nothing
 * matches, and -1 is returned if the lookup throws.
 */
public int getResId(String variableName, Class<?> c) {
	int resId;
	 
	 try {
			 resId= getResources().getIdentifier(variableName, "string", getPackageName());
	 } catch (Exception e) {
			 e.printStackTrace();
			 resId = -1;
	 } 
	 return resId;
}

	/**
	 * Every startActivity call from this screen, the onCreate redirects included, gets the fade
	 * animation.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * The ad view pauses before the activity pauses, resumes after it resumes and is destroyed
	 * before it is destroyed.
	 */
	@Override
	public void onPause(){
		banerReklamowy.adView.pause();
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		banerReklamowy.adView.resume();
	}

	@Override
	public void onDestroy(){
		banerReklamowy.adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
