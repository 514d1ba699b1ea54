/*
 * Lets the user add a saved dish to one meal of one day, or go on to create a new dish. The screen
 * reads the day and meal ids from the intent and lists every dish name stored under consecutive
 * potrawaN keys in the USTAWIENIA preferences. A tap writes the dish into the meal's first empty
 * skladnik slot, offset by 501, and stores it as ostatnioUzywane1. Both a tap and the back key
 * return to ListaWybranychSkladnikow with the same ids, while the create button opens
 * UtworzPotrawe with the next free dish number.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class DodajPotrawy extends Activity {
	
	/**
	 * One editor serves both listeners and liczWszystkieSumy; its puts reach storage only when
	 * commit or apply runs.
	 */
	private SharedPreferences.Editor editor;
	
	private SharedPreferences settings;
	private int posilekID;
	private int dzienID;
	private Resources res;

	OstatnioUzywane ostatnioUzywane;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		res = context.getResources();
		
		ostatnioUzywane = new OstatnioUzywane();
		
		Bundle bundle = getIntent().getExtras();
		// Both ids arrive as strings; a missing extra makes parseInt throw, so the screen cannot
		// open without them.
		posilekID = Integer.parseInt(bundle.getString("posilekID"));
		dzienID = Integer.parseInt(bundle.getString("dzienID"));

		setContentView(R.layout.lista_dodaj);

		settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();

		ArrayList<String> elementy_listy = new ArrayList<String>();
		int licznik =1;
		String skladnikNazwa;
		// Stops at the first empty name, so list position pos is key potrawa(pos+1) only while
		// dish numbers have no gap; any dish after a gap is not listed.
		do {
			skladnikNazwa = settings.getString("potrawa" + licznik, "");
			if (!skladnikNazwa.equals("")) {
				elementy_listy.add(skladnikNazwa);
			}
			licznik++;
		} while (!skladnikNazwa.equals("")); 
		ListView rozbudowana_lista = (ListView) findViewById(R.id.listView1);

		AdapterPotrawy adapter_listy = new AdapterPotrawy(
				this, elementy_listy,posilekID,dzienID);

		rozbudowana_lista.setAdapter(adapter_listy);

		rozbudowana_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Slot numbers start at 1, and the first slot holding 0 is the free one.
				int wolnySkladnikID = sprawdzWolnySkladnk();

				// potrawy zapisywane sa z przesunieciem 501
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "skladnik" + wolnySkladnikID, pos + 501);
				
				// Dish at position pos is potrawa(pos+1), so its id is 500 plus that number: pos 0
				// gives 501, which liczWszystkieSumy maps back to potrawaKal1.
				ostatnioUzywane.usunPozycje(pos+501,settings);
				ostatnioUzywane.zrobMiejsceNaNowaPozycje(settings);
				// This put and the slot put above sit together in the editor until the apply or
				// commit below.
				editor.putInt("ostatnioUzywane1", pos+501);

				// Before Gingerbread only the synchronous commit exists; from it on, apply writes
				// in the background.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
					// znaczy ze jestesmy na wersji wczesniejszej niz
					// Gingerbread, czyli 2.3
					editor.commit();
				} else {
					editor.apply();
				}

				Intent intent = new Intent(
						DodajPotrawy.this, ListaWybranychSkladnikow.class);
				intent.putExtra("dzienID", "" + dzienID);
				intent.putExtra("posilekID", "" + posilekID);
				startActivity(intent);
				((Activity) context).finish();
			}
		});

		Button ok = (Button) findViewById(R.id.button1);

		ok.setText(res.getString(R.string.utworz));
		ok.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The new dish gets the first number whose potrawaN name is empty, passed on as a
				// string.
				int potrawaID = sprawdzWolnaPotrawe();

				Intent intent = new Intent(DodajPotrawy.this,
						UtworzPotrawe.class);

				intent.putExtra("dzienID", "" + dzienID);
				intent.putExtra("posilekID", "" + posilekID);
				intent.putExtra("potrawaID", "" + potrawaID);

				startActivity(intent);
				finish();
			}

		});
	}


	/**
	 * Returns the 1-based index of the first ostatnioUzywaneN equal to 0, e.g. 3 when entries 1
	 * and 2 are set.
	 */
	int sprawdzWolnyOstatnioUzywany() {
		int wynik=0;
		int licznik =1;
		int skladnikID;
		do {
			skladnikID = settings.getInt("ostatnioUzywane" + licznik,0);
			if (skladnikID == 0) {
				wynik=licznik;
				break;
			}
				licznik++;
		} while (skladnikID != 0);

		return wynik;
	}
	
	/**
	 * Back leaves without adding anything and reopens the meal's list with the same ids.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(DodajPotrawy.this,
				ListaWybranychSkladnikow.class);
		intent.putExtra("dzienID", "" + dzienID);
		intent.putExtra("posilekID", "" + posilekID);
		startActivity(intent);
		finish();
	}

	
	
	
	/**
	 * E.g. with skladnik1 and skladnik2 set for this meal, returns 3.
	 */
	private int sprawdzWolnySkladnk() {
		int wynik=0;
		int licznik =1;
		int skladnikID;
		do {
			skladnikID = settings.getInt("dzien" + dzienID + "posilek"
					+ posilekID + "skladnik" + licznik, 0);
			if (skladnikID == 0) {
				wynik=licznik;
				break;
			}
			
				licznik++;
		} while (skladnikID != 0);

		return wynik;
	}

	private int sprawdzWolnaPotrawe() {
		int licznik =1;
		String potrawaNazwa;
		do {
			potrawaNazwa = settings.getString("potrawa" + licznik, "");
			if (potrawaNazwa.equals("")) {
				return licznik;
				
			}
			licznik++;
		} while (!potrawaNazwa.equals(""));

		return 0;
	}
	void liczWszystkieSumy() {

		// Fixed ranges: days 1 to 7, meals 1 to 6.
		for (int dzienID = 1; dzienID <= 7; dzienID++) {

			for (int posilekID = 1; posilekID <= 6; posilekID++) {

				int licznik = 1;
				int skladnikID;
				int sumaKal;
				float sumaB, sumaW, sumaT;

				sumaKal = 0;
				sumaB = 0;
				sumaW = 0;
				sumaT = 0;

				do {

					skladnikID = settings.getInt("dzien" + dzienID + "posilek"
							+ posilekID + "skladnik" + licznik, 0);
					if (skladnikID != 0) {

						// The weight is stored as an int; per-100 values are scaled by waga/100.
						float waga = settings.getInt("dzien" + dzienID
								+ "posilek" + posilekID + "skladnik" + licznik
								+ "waga", 0);
						// Ids above 1000 index the Skladniki tables at id-1000, 501 to 1000 are
						// dishes with stored totals, and the rest are read from the
						// skladnikKal/Bial/Wegl/Tlusz preferences.
						if (skladnikID >1000) {

							// Compound assignment casts each term to int: weight 150 and a value
							// of 53 give 79.5, so sumaKal grows by 79.
							sumaKal += (waga / 100 * Skladniki.kal[skladnikID-1000]);
							sumaB += (waga / 100 * Skladniki.bialko[skladnikID-1000]);
							sumaW += (waga / 100 * Skladniki.wegle[skladnikID-1000]);
							sumaT += (waga / 100 * Skladniki.tluszcz[skladnikID-1000]);

						} else if (skladnikID > 500) {

							// Dish totals are added as stored, without weight scaling.
							sumaKal += settings.getInt("potrawaKal" + (skladnikID - 500), 0);
							sumaB += settings.getFloat("potrawaBial" + (skladnikID - 500), 0);
							sumaW += settings.getFloat("potrawaWegl" + (skladnikID - 500), 0);
							sumaT += settings.getFloat("potrawaTlusz" + (skladnikID - 500), 0);

						} else {

							sumaKal += (waga / 100 * settings.getInt(
									"skladnikKal" + skladnikID, 0));
							sumaB += (waga / 100 * settings.getFloat(
									"skladnikBial" + skladnikID, 0));
							sumaW += (waga / 100 * settings.getFloat(
									"skladnikWegl" + skladnikID, 0));
							sumaT += (waga / 100 * settings.getFloat(
									"skladnikTlusz" + skladnikID, 0));

						}
					}

					licznik++;

				} while (skladnikID != 0);

				// Float sums are truncated when saved, e.g. 12.9 becomes 12.
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaB", (int) sumaB);
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaW", (int) sumaW);
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaT", (int) sumaT);
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaKal", sumaKal);

				editor.putBoolean("dzien" + dzienID + "posilek0", true);

				// Writes happen once per meal, 42 times in all.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
					// znaczy ze jestesmy na wersji wczesniejszej niz
					// Gingerbread, czyli 2.3
					editor.commit();
				} else {
					editor.apply();
				}
			}
		}
	}
	@Override
	public void startActivity(Intent intent) {
	    super.startActivity(intent);
	    // Every start from this screen, the listeners' included, uses the fade animations.
	    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}		

}
