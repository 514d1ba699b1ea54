/*
 * Shows the items stored for one meal of one day, read from the "USTAWIENIA" shared preferences,
 * and lets the user edit an item's weight. Item ids fall in three ranges: above 1000 they index
 * the built-in Skladniki arrays, 501 to 1000 name saved dishes, and 1 to 500 name products the
 * user entered on the device. onCreate fills the list, then totals the current meal, then totals
 * the whole day across six meals, writing each meal's sums back, and finally compares the day
 * totals with the stored goals. The buttons open other screens, passing the day and meal ids as
 * strings, and close this one.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

public class ListaWybranychSkladnikow extends Activity {

	/**
	 * Underscore-prefixed fields hold whole-day totals filled by liczSumeDnia and read by
	 * wypelnijCel; the others hold the current meal's totals from liczSumePosilku.
	 */
	private int _sumaKal, sumaKal;
	private float _sumaB,_sumaW,_sumaT;
	private float sumaB, sumaW, sumaT;
	/**
	 * Both ids are 1-based; they appear in preference keys and are used, minus one, as
	 * string-array indexes.
	 */
	private int posilekID, dzienID;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private Resources res;
	private Context context;
	private Spinner spinner1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = getResources();
		context = this;

		Bundle bundle = getIntent().getExtras();
		// Both extras must be present as numeric strings, since they are parsed with
		// Integer.parseInt.
		posilekID = Integer.parseInt(bundle.getString("posilekID"));
		dzienID = Integer.parseInt(bundle.getString("dzienID"));
		setContentView(R.layout.lista_wybrane);

		settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();

		ArrayList<String> elementy_listy = new ArrayList<String>();
		int skladnikID;
		int licznik = 1;
		// wypelnianie listy
		do {
			// Items sit under keys like "dzien2posilek3skladnik1", "...skladnik2" and so on; the
			// loop stops at the first index whose value is absent or 0, so only the unbroken run
			// from 1 is listed.
			skladnikID = settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik" + licznik, 0);
			if (skladnikID != 0) {
				// Example: id 1003 reads index 3 of the built-in arrays, id 503 reads saved dish
				// 3, and id 3 reads user product 3.
				if (skladnikID > 1000) {
					// do listy dodawane są nazwy skladnikow z zarezerwowanego
					// obszaru pamieci
					elementy_listy.add(Skladniki.nazwa[skladnikID - 1000]);
				} else if (skladnikID > 500) {
					// nazwy zapisanych potraw
					elementy_listy.add(settings.getString("potrawa" + (skladnikID - 500), "Brak danych dla potrawy!"));
				} else {
					// dane produktow spozywczych zapisane z poziomu urzadzenia
					elementy_listy.add(settings.getString("skladnik" + skladnikID, "Brak danych dla produktu!"));
				}
			}

			licznik++;
		} while (skladnikID != 0);

		// Order matters: liczSumeDnia sets the day totals that wypelnijCel compares with the
		// goals.
		liczSumePosilku(); // wypelnianie dolnej belki danymi
		liczSumeDnia();
		wypelnijCel();

		ListView rozbudowana_lista = (ListView) this.findViewById(R.id.listView1);
		Adapter adapter_listy = new Adapter(this, elementy_listy, posilekID, dzienID, 0, 0);
		rozbudowana_lista.setAdapter(adapter_listy);

		rozbudowana_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Dialog dialog;
			
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				liczSumePosilku();
				// The list was built in key order from index 1 with no gaps, so list position p
				// maps to stored item p + 1.
				final int poz = position + 1;
				
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.podaj_wage);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				final EditText edit = (EditText)dialog.findViewById(R.id.editwaga);

				// Pre-fills the field with the stored weight, or 0 when none is stored.
				edit.setText(""+settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+poz+"waga",0));
				edit.setSelectAllOnFocus(true);
				
				final Button ok = (Button) dialog.findViewById(R.id.guzik);
				ok.setEnabled(true);
				ok.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						String pole1 = edit.getText().toString();
						// Only a non-empty, non-zero value is saved; anything else shows the
						// empty-field toast and keeps the dialog open.
						if(pole1.trim().length() > 0 && Integer.parseInt(pole1) != 0){
							editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+poz+"waga", Integer.parseInt(pole1));
							
							// commit writes synchronously and is used below API 9, where apply
							// does not exist; apply writes in the background.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) editor.commit();
							else editor.apply();

							// Re-running onCreate rebuilds the list and every total from the new
							// weight.
							restartActivity();
							dialog.dismiss();
						} else {
							pokazKomunikatOpustychPolach();
						}
					}

					private void pokazKomunikatOpustychPolach() {
						Toast.makeText(getApplicationContext(), res.getString(R.string.puste_pola),
						Toast.LENGTH_SHORT).show();
					
					}

					private void restartActivity() {
						// recreate exists from API 11; older versions finish and relaunch with the
						// same intent instead.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							recreate();
						} else {
							Intent intent = getIntent();
							finish();
							startActivity(intent);
						}
					}
				});

				int skladnikID = settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+poz,0);
				// Dish ids, 501 to 1000, get no weight dialog, since dish totals are stored
				// whole and never scaled by weight.
				if (skladnikID <= 500 || skladnikID > 1000) dialog.show();
			}
			});

		// pobierz nazwy dnia i posilku
		String dzienTygodnia = IdNaDzien(dzienID);
		String posilek = IdNaPosilek(posilekID);

		TextView naglowek = (TextView) findViewById(R.id.textView1);
		naglowek.setText(dzienTygodnia + " / " + posilek);

		// -----------------------------------------------
		// konfigurowanie przyciskow
		// -----------------------------------------------
		final App app = (App)getApplication();
		// The interstitial lives on the shared App object; closing it opens the category screen
		// and requests the next ad.
		app.reklamaPelnoekranowa.interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				uruchomAktywnosc();
				app.reklamaPelnoekranowa.nowyRequest();
			}

			public void onAdFailedToLoad(int errorCode){
				Log.w("Ads","failed to load :(");
			}
		});

		Button ok = (Button) findViewById(R.id.button1);
		ok.setText(res.getString(R.string.dodaj_prod));
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// When an ad is ready, navigation waits for onAdClosed; otherwise it happens at
				// once and a new ad is requested.
				if (app.reklamaPelnoekranowa.interstitial.isLoaded()) {
					app.reklamaPelnoekranowa.pokazInterstitial();
				} else {
					uruchomAktywnosc();
					app.reklamaPelnoekranowa.nowyRequest();
				}
			}
		});
		

		Button dodajPotrawe = (Button) findViewById(R.id.button2);
		dodajPotrawe.setText(res.getString(R.string.dodaj_potr));
		dodajPotrawe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Ids go out as strings, matching how onCreate reads them, and this screen
				// finishes.
				Intent intent = new Intent(ListaWybranychSkladnikow.this, DodajPotrawy.class);
				intent.putExtra("dzienID", dzienID + "");
				intent.putExtra("posilekID", posilekID + "");
				startActivity(intent);
				finish();
			}
		});

		Button dodajOstatnie = (Button) findViewById(R.id.button3);
		dodajOstatnie.setText(res.getString(R.string.dodaj_ostatnie));
		dodajOstatnie.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(ListaWybranychSkladnikow.this, OstatnioUzywane.class);
				intent.putExtra("dzienID", dzienID + "");
				intent.putExtra("posilekID", posilekID + "");
				startActivity(intent);
				finish();
			}
		});

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setVisibility(View.GONE);

	}

	/**
	 * Totals the current meal over the same key run as the list. Weighted items scale per-100
	 * values by waga / 100, while dishes add their stored totals unscaled. Since sumaKal is an
	 * int, each += truncates the running sum: with weight 150 and 33 kcal per 100, 1.5 × 33 = 49.5
	 * adds 49.
	 */
	void liczSumePosilku() {
		int skladnikID;
		sumaKal = 0;
		sumaB = 0;
		sumaW = 0;
		sumaT = 0;
		int licznik = 1;
		do {
			
			skladnikID = settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+licznik, 0);
			if(skladnikID != 0){
				// The weight is read as an int but held as a float, so 150 / 100 gives 1.5 rather
				// than 1.
				float waga = settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+licznik+"waga",0);
				if (skladnikID > 1000) {
					
					sumaKal += (waga / 100) * Skladniki.kal[skladnikID - 1000];
					sumaB += (waga / 100) * Skladniki.bialko[skladnikID - 1000];
					sumaW += (waga / 100) * Skladniki.wegle[skladnikID - 1000];
					sumaT += (waga / 100) * Skladniki.tluszcz[skladnikID - 1000];
				} else if (skladnikID > 500) {
					// dane dla potraw
					sumaKal += settings.getInt("potrawaKal" + (skladnikID - 500), 0);
					sumaB += settings.getFloat("potrawaBial" + (skladnikID - 500), 0);
					sumaW += settings.getFloat("potrawaWegl" + (skladnikID - 500), 0);
					sumaT += settings.getFloat("potrawaTlusz" + (skladnikID - 500), 0);
					
				} else { 
					// dane dla skladnikow innych niz potrawy
					sumaKal += (waga / 100) * settings.getInt("skladnikKal" + skladnikID, 0);
					sumaB += (waga / 100) * settings.getFloat("skladnikBial" + skladnikID, 0);
					sumaW += (waga / 100) * settings.getFloat("skladnikWegl" + skladnikID, 0);
					sumaT += (waga / 100) * settings.getFloat("skladnikTlusz" + skladnikID, 0);
					}
				
			}
			licznik++;
			

		} while (skladnikID != 0);

		TextView dane1 = (TextView) findViewById(R.id.dane1_pos);
		TextView dane2 = (TextView) findViewById(R.id.dane2_pos);
		TextView dane3 = (TextView) findViewById(R.id.dane3_pos);
		TextView dane4 = (TextView) findViewById(R.id.dane4_pos);

		// Totals are shown truncated to whole numbers.
		dane1.setText(res.getString(R.string.bialko_skr) + (int) sumaB);
		dane2.setText(res.getString(R.string.wegle_skr) + (int) sumaW);
		dane3.setText(res.getString(R.string.tluszcze_skr) + (int) sumaT);
		dane4.setText(res.getString(R.string.kcal_d) + (int) sumaKal);
	}

// --------------------------------------------------------------------
// dodaje sie do sumy z calego dnia dane nt. aktualnej liczonej sumy dnia
// 			z poziomu dolnej belki
// --------------------------------------------------------------------
	void liczSumeDnia(){
		// Repeats the meal-summing rules for meals 1 to 6 of this day, stores each meal's totals
		// as ints, and adds to the day totals only the meals that count.
		_sumaB = 0;
		_sumaW = 0;
		_sumaT = 0;
		_sumaKal = 0;
		
		for(int i=1; i<=6; i++){
			int skladnikID;
			int licznik = 1;
			float kal = 0;
			float bial = 0;
			float wegl = 0;
			float tlusz = 0;
			
			do {
				
				// Here the meal index comes from the loop, not the posilekID field, so every meal
				// of the day is read.
				skladnikID = settings.getInt("dzien"+dzienID+"posilek"+i+"skladnik"+licznik, 0);
				if(skladnikID != 0){
					float waga = settings.getInt("dzien"+dzienID+"posilek"+i+"skladnik"+licznik+"waga",0);
					if (skladnikID > 1000) {
						
						kal += (waga / 100) * Skladniki.kal[skladnikID - 1000];
						bial += (waga / 100) * Skladniki.bialko[skladnikID - 1000];
						wegl += (waga / 100) * Skladniki.wegle[skladnikID - 1000];
						tlusz += (waga / 100) * Skladniki.tluszcz[skladnikID - 1000];
					} else if (skladnikID > 500) {
						// dane dla potraw
						kal += settings.getInt("potrawaKal" + (skladnikID - 500), 0);
						bial += settings.getFloat("potrawaBial" + (skladnikID - 500), 0);
						wegl += settings.getFloat("potrawaWegl" + (skladnikID - 500), 0);
						tlusz += settings.getFloat("potrawaTlusz" + (skladnikID - 500), 0);
						
					} else { 
						// dane dla skladnikow innych niz potrawy
						kal += (waga / 100) * settings.getInt("skladnikKal" + skladnikID, 0);
						bial += (waga / 100) * settings.getFloat("skladnikBial" + skladnikID, 0);
						wegl += (waga / 100) * settings.getFloat("skladnikWegl" + skladnikID, 0);
						tlusz += (waga / 100) * settings.getFloat("skladnikTlusz" + skladnikID, 0);
						}
					
				}
				licznik++;
				

			} while (skladnikID != 0);
			
			// Per-meal sums are saved truncated, under keys ending sumaB, sumaW, sumaT and
			// sumaKal.
			editor.putInt("dzien"+dzienID+"posilek"+i+"sumaB", (int)bial);
			editor.putInt("dzien"+dzienID+"posilek"+i+"sumaW", (int)wegl);
			editor.putInt("dzien"+dzienID+"posilek"+i+"sumaT", (int)tlusz);
			editor.putInt("dzien"+dzienID+"posilek"+i+"sumaKal", (int)kal);
			
			// The flag with meal index 0 for this day is set to true on each of the six passes.
			editor.putBoolean("dzien"+dzienID+"posilek0", true);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) editor.commit();
			else editor.apply();
			
			// A meal counts unless its flag is stored as false, since an absent flag defaults to
			// true.
			if(settings.getBoolean("dzien"+dzienID+"posilek"+i, true)){
				_sumaB += bial;
				_sumaW += wegl;
				_sumaT += tlusz;
				_sumaKal += kal;
			}
			
			
		}
	
	TextView dane1 = (TextView) findViewById(R.id.dane1_dnia);
	TextView dane2 = (TextView) findViewById(R.id.dane2_dnia);
	TextView dane3 = (TextView) findViewById(R.id.dane3_dnia);
	TextView dane4 = (TextView) findViewById(R.id.dane4_dnia);
	dane1.setText(res.getString(R.string.bialko_skr) + (int) _sumaB);
	dane2.setText(res.getString(R.string.wegle_skr) + (int) _sumaW);
	dane3.setText(res.getString(R.string.tluszcze_skr) + (int) _sumaT);
	dane4.setText(res.getString(R.string.kcal_d) + (int) _sumaKal);
	}
	
// -----------------------------------------------
// ustawia wypelnienie dolnej belki u dolu activity
// -----------------------------------------------
	void wypelnijCel(){
		TextView dane1 = (TextView) findViewById(R.id.dane1_cel);
		TextView dane2 = (TextView) findViewById(R.id.dane2_cel);
		TextView dane3 = (TextView) findViewById(R.id.dane3_cel);
		TextView dane4 = (TextView) findViewById(R.id.dane4_cel);
		// Goals are int preferences celB, celW, celT and celK, each 0 when unset.
		dane1.setText(res.getString(R.string.bialko_skr) + settings.getInt("celB",0));
		dane2.setText(res.getString(R.string.wegle_skr) + settings.getInt("celW",0));
		dane3.setText(res.getString(R.string.tluszcze_skr) + settings.getInt("celT",0));
		dane4.setText(res.getString(R.string.kcal_d) + settings.getInt("celK",0));	
	
		int kolor1 = Color.RED;
		int kolor2 = Color.rgb(0, 100, 0);
		
		// Red when the day total is above the goal, dark green when equal or below.
		if(_sumaB>settings.getInt("celB",0)){dane1.setTextColor(kolor1);}
		else{dane1.setTextColor(kolor2);}
		
		if(_sumaW>settings.getInt("celW",0)){dane2.setTextColor(kolor1);}
		else{dane2.setTextColor(kolor2);}
		
		if(_sumaT>settings.getInt("celT",0)){dane3.setTextColor(kolor1);}
		else{dane3.setTextColor(kolor2);}
		
		if(_sumaKal>settings.getInt("celK",0)){dane4.setTextColor(kolor1);}
		else{dane4.setTextColor(kolor2);}
		
		ProgressBar proc = (ProgressBar)findViewById(R.id.progressBar1);
		// Percent of the calorie goal, truncated to an int and then held as a float, so the label
		// reads, for example, "Kcal (75.0%)" for 1500 of 2000. With a goal of 0 the division gives
		// Infinity, or NaN when the sum is also 0, which the int cast turns into Integer.MAX_VALUE
		// or 0.
		float procent = (int)(((float)_sumaKal / (float)settings.getInt("celK",0)) * 100); 
		proc.setProgress((int)procent);
		if(procent > 100){
			proc.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
		} else {
			// Clearing the filter stops a red tint from an earlier state staying on the bar.
			proc.getProgressDrawable().setColorFilter(null);
		}
		TextView kalProc = (TextView)findViewById(R.id.kalProc);
		kalProc.setText("Kcal ("+procent+"%)");
	}
	
	// ----------------------------------------------------------------
	// zwraca na podstawie ID String zawierajacy nazwe posilku
	// ----------------------------------------------------------------
	private String IdNaPosilek(int id) {
		// Looks up the name at index posilekID - 1 from the field, so the argument does not change
		// the result.
		String[] elementy_listy = res.getStringArray(R.array.posilki);
		return elementy_listy[posilekID - 1];
	}

	// ----------------------------------------------------------------
	// zwraca na podstawie ID String zawierajacy nazwe dnia tygodnia
	// ----------------------------------------------------------------
	private String IdNaDzien(int id) {
		// Looks up the name at index dzienID - 1 from the field, so the argument does not change
		// the result.
		String[] elementy_listy = res.getStringArray(R.array.dni_tygodnia);
		return elementy_listy[dzienID - 1];
	}
	
	/**
	 * Back opens the meal list for the same day and meal and closes this screen.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(ListaWybranychSkladnikow.this, ListaPosilkow.class);
		intent.putExtra("dzienID", dzienID + "");
		intent.putExtra("posilekID", posilekID + "");
		this.startActivity(intent);
		finish();
	}
	
	/**
	 * Every startActivity call from this activity, including the navigation buttons and the
	 * restart fallback, gets the fade transition.
	 */
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/**
	 * Opens the category screen for the same day and meal and closes this one.
	 */
	void uruchomAktywnosc(){
		Intent intent = new Intent(ListaWybranychSkladnikow.this, Kategorie.class);
		intent.putExtra("dzienID", dzienID+"");
		intent.putExtra("posilekID", posilekID+"");
		startActivity(intent);
		finish();
	}
}
