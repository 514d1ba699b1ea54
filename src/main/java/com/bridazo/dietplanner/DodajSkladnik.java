/*
 * Lists ingredients for a meal or for a dish being built, asks for a weight and records the choice
 * in the USTAWIENIA preferences. While a non-cancelable loading dialog is shown, a background
 * thread runs Skladniki.wczytajSkladniki, adds the built-in names unless kategID is 14, adds own
 * ingredients from skladnikN keys, and posts a new Adapter to the main thread. A tap opens a
 * weight dialog: with potrawaID 0 the pick goes into the meal's first free slot and the recent
 * list, otherwise into the dish's first free sklad slot. Back returns to Kategorie.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class DodajSkladnik extends Activity {

	private SharedPreferences.Editor editor;
	/**
	 * potrawaID 0 means meal mode; any other value names the dish being built.
	 */
	private int dzienID,posilekID,potrawaID;
	/**
	 * 14 selects the own-ingredient list; other values index the kategorie array at kategID-1.
	 */
	private int kategID;
	private SharedPreferences settings;
	private Resources res;
	private ListView rozbudowana_lista;
	private OstatnioUzywane ostatnioUzywane;
	private Adapter adapter_listy;
	/**
	 * Filled on the worker thread before the posted runnable wraps it in a new Adapter.
	 */
	public ArrayList<String> elementy_listy;

	Context context;
	protected Handler mHandler;
	private Thread thread ;
	/**
	 * Passed through unchanged to the next screen; stays empty when the extra is absent.
	 */
	private String nazwaPoprzedniejAktywnosci="";
	private Dialog loading;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		
		ostatnioUzywane = new OstatnioUzywane();

		res = getResources();

		
		// Created on the main thread in onCreate, so posted runnables run there.
		mHandler = new Handler();

		Bundle bundle = getIntent().getExtras();
		posilekID = Integer.parseInt(bundle.getString("posilekID"));
		dzienID = Integer.parseInt(bundle.getString("dzienID"));
		kategID = Integer.parseInt(bundle.getString("kategID"));
		
		
		// potrawaID and poprzedniaAktywnosc are optional extras, while the three ids above must be
		// present.
		if (bundle.getString("potrawaID") != null) {
			potrawaID = Integer.parseInt(bundle.getString("potrawaID"));
		}
		else {
			potrawaID = 0;
		}
		
		if (bundle.getString("poprzedniaAktywnosc") != null) {
			nazwaPoprzedniejAktywnosci = bundle.getString("poprzedniaAktywnosc");
		}
		

		
		setContentView(R.layout.lista_dodaj);

		settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();


		
		elementy_listy = new ArrayList<String>();
	
		rozbudowana_lista = (ListView) findViewById(R.id.listView1);
		rozbudowana_lista.setDivider(null);
		rozbudowana_lista.setDividerHeight(0);
		// An adapter over the still-empty list is set so the view has one while loading runs.
		adapter_listy = new Adapter(
				this, elementy_listy,posilekID,dzienID,0, kategID);
		rozbudowana_lista.setAdapter(adapter_listy);

		loading = new Dialog(context);
		loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading.setContentView(R.layout.loading);
		loading.setCancelable(false);
		loading.show();
		thread = new Thread( new Runnable() {

			@Override
			public void run() {
				
				// Must run before dodajSkladnikiZpliku, which reads Skladniki.ilosc and
				// Skladniki.nazwa.
				Skladniki.wczytajSkladniki(context);
				// Built-in names go first, so positions below Skladniki.ilosc are built-in and
				// later ones are own ingredients; the tap handler relies on this order.
				if (kategID != 14) {
					elementy_listy = dodajSkladnikiZpliku(elementy_listy);
				}
				
				// Own ingredients are read from skladnik1 up to the first empty name.
				int licznik =1;
				String skladnikNazwa;
				do {
					skladnikNazwa = settings.getString("skladnik" + licznik, "");
					if (!skladnikNazwa.equals("")) {
						elementy_listy.add(skladnikNazwa);
					}
					licznik++;
				} while (!skladnikNazwa.equals("")); 
				
				
				// View changes and dismissing the dialog must happen on the main thread, so the
				// finished list is handed over through the handler.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
		
						
						adapter_listy = new Adapter(
								context, elementy_listy,posilekID,dzienID,0, kategID);
						
						rozbudowana_lista.setAdapter(adapter_listy);
						loading.dismiss();
					}
					
				});
		
				
			}
		});
		
		
		thread.start();	
	

		rozbudowana_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// A final copy lets the inner button listener use the tapped position.
				final int poz = pos;
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				// ustawiamy dialog
				dialog.setContentView(R.layout.podaj_wage);
				// Shows the keyboard as soon as the weight dialog opens.
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				final EditText edit = (EditText) dialog.findViewById(R.id.editwaga);


				Button ok = (Button) dialog.findViewById(R.id.guzik);
				ok.setEnabled(true);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String pole1 = edit.getText().toString();
						
						// Blank text or 0 shows the toast instead; text that parseInt cannot read
						// throws NumberFormatException.
						if (pole1.trim().length() > 0 && Integer.parseInt(pole1)!=0) {

							Intent intent;
							
							if (potrawaID == 0) { // dla ekranu DodajSkladnik oraz ListaWybranychSkladnikow
								
								int wolnySkladnikID = sprawdzWolnySkladnk();
								
								if (kategID != 14) {
									// With Skladniki.ilosc 300, pos 0 is built-in entry 1 stored
									// as 1001, and pos 300 is own ingredient 1 stored as 300+1-300
									// = 1.
									if (poz+1 <= Skladniki.ilosc ) {//przybyla lista skladnikow z pliku - wiec bedzie wiekszy id
										
										//wlasciwe skladniki z pliku
										editor.putInt("dzien" + dzienID + "posilek"
												+ posilekID + "skladnik" + wolnySkladnikID,
												poz+1001);
										
										ostatnioUzywane.usunPozycje(poz+1001,settings);
										editor.putInt("ostatnioUzywane1", poz+1001);

									}
									else { //skladniki wlasne
										
										editor.putInt("dzien" + dzienID + "posilek"
												+ posilekID + "skladnik" + wolnySkladnikID,
												poz+1-Skladniki.ilosc);
										
										ostatnioUzywane.usunPozycje(poz+1-Skladniki.ilosc,settings);

										editor.putInt("ostatnioUzywane1", poz+1-Skladniki.ilosc);

									}
								}
								else { // to musi byc wlasny skladnik
									// This list holds only own ingredients, so the position plus
									// one is the ingredient number.
									ostatnioUzywane.usunPozycje(poz+1,settings);

									editor.putInt("dzien" + dzienID + "posilek"
											+ posilekID + "skladnik" + wolnySkladnikID,
											poz+1);
									editor.putInt("ostatnioUzywane1", poz+1);

								}
								// The chosen id was removed from the recent list with usunPozycje;
								// room is made at its top, and ostatnioUzywane1 is written on apply.
								ostatnioUzywane.zrobMiejsceNaNowaPozycje(settings);
								

								// The weight is saved under the slot key plus "waga", next to the
								// id written above.
								editor.putInt("dzien" + dzienID + "posilek"
										+ posilekID + "skladnik" + wolnySkladnikID
										+ "waga", Integer.parseInt(pole1));

								// The recent weight sits beside ostatnioUzywane1, so both describe
								// the same pick.
								editor.putInt("ostatnioUzywaneWaga1", Integer.parseInt(pole1));

								// commit before Gingerbread, apply after, as elsewhere on this
								// screen.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
									editor.commit();
								} else {

									editor.apply();
								}

								intent = new Intent(
										DodajSkladnik.this,
										ListaWybranychSkladnikow.class);

							} else { // dla ekranu UtworzPotrawe
								
								// Dish mode uses the dish's own sklad slots, not the meal's slots,
								// and leaves the recent list unchanged.
								int wolnySkladnikPotrawyID = sprawdzWolnySkladnkPotrawy();
								
								// Same id scheme as meal mode: built-in entries get pos+1001, own
								// ingredients their own number.
								if (kategID != 14) { // wlasciwe skladniki z pliku
									
									if (poz+1 <=Skladniki.ilosc) {
										editor.putInt("potrawa"
												+ potrawaID
												+ "sklad" + wolnySkladnikPotrawyID,
												poz+1001);
									}
									else { //skladnik wlasny
										editor.putInt("potrawa"
												+ potrawaID
												+ "sklad" + wolnySkladnikPotrawyID,
												poz+1-Skladniki.ilosc);
									}
								}
								else { // to musi byc wlasny skladnik
									editor.putInt("potrawa"
											+ potrawaID
											+ "sklad" + wolnySkladnikPotrawyID,
											poz+1);
								}
									// The weight is stored in every dish-mode branch, keyed like
									// the slot plus "waga".
									editor.putInt("potrawa" + potrawaID
											+ "sklad" + wolnySkladnikPotrawyID + "waga",
											Integer.parseInt(pole1));

								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
									editor.commit();
								} else {
									editor.apply();
								}

								intent = new Intent(
										DodajSkladnik.this,
										UtworzPotrawe.class);

							}
							// The ids go on as strings; potrawaID is 0 in meal mode.
							intent.putExtra("dzienID", ""
									+ dzienID);
							intent.putExtra("posilekID", ""
									+ posilekID);
							intent.putExtra("potrawaID", ""
									+ potrawaID);

							intent.putExtra("poprzedniaAktywnosc", nazwaPoprzedniejAktywnosci);
							
							startActivity(intent);						

							// The dialog is dismissed before the activity finishes.
							dialog.dismiss();
							((Activity) context).finish();

						}

						else {

							pokazKomunikatOpustychPolach();
						}
					}

					private void pokazKomunikatOpustychPolach() {
						Toast.makeText(getApplicationContext(),
								res.getString(R.string.puste_pola),
								Toast.LENGTH_SHORT).show();
					}
					

					// Returns the first n whose potrawa{potrawaID}sklad{n} is 0, e.g. 2 when only
					// sklad1 is used.
					private int sprawdzWolnySkladnkPotrawy() {
						int wynik=0;
						int licznik =1;
						int skladnikID;
						do {
							skladnikID = settings.getInt("potrawa" + potrawaID
									+ "sklad" + licznik, 0);
							if (skladnikID == 0 ) {
								wynik=licznik;
								break;
								
							}

								licznik++;
						} while (skladnikID != 0);

						return wynik;
					}
				});

				dialog.show();

			}
		});

		Button ok = (Button) findViewById(R.id.button1);

		ok.setText(res.getString(R.string.utworz));
		// The create button passes day, meal and category but no potrawaID.
		ok.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(
						DodajSkladnik.this, UtworzSkladnik.class);

				intent.putExtra("dzienID", "" + dzienID);
				intent.putExtra("posilekID", "" + posilekID);
				intent.putExtra("kategID", "" + kategID);

				startActivity(intent);
				finish();
			}

		});
		
		TextView naglowek = (TextView) findViewById(R.id.textView1);
		String[] kategorie = getResources().getStringArray(R.array.kategorie);

		
		if (kategID == 14) {
			naglowek.setText(res.getString(R.string.wlasne));
		}
		else {
			// Categories 1 to 13 map to array indexes 0 to 12, e.g. kategID 1 shows kategorie[0]
			// followed by a colon.
			naglowek.setText(kategorie[kategID-1]+":");
		}
		
	}

	/**
	 * Adds names 1 to ilosc in place, so index 0 of Skladniki.nazwa is skipped, and returns the
	 * same list.
	 */
	private ArrayList<String> dodajSkladnikiZpliku(ArrayList<String> elementy_listy) { 
		
		for (int i = 1; i <=Skladniki.ilosc; i++) {
			elementy_listy.add(Skladniki.nazwa[i]);
		}
		
		return elementy_listy;
	}


	


	/**
	 * Looks up a string resource of this package by name; getIdentifier gives 0 when none matches,
	 * and -1 comes back only if the lookup throws.
	 */
	public int getResId(String variableName, Class<?> c) {

		int idOfVariable;
	    try {
	    	
	    	idOfVariable = getResources().getIdentifier(variableName, "string", getPackageName());
	    	
	    	
	    } catch (Exception e) { 
	        e.printStackTrace(); 
	        return -1;
	    } 
	    
	    return idOfVariable;
	}
	
	
	/**
	 * Back reopens Kategorie with every id and the previous-screen name, so that screen can
	 * continue the same flow.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(DodajSkladnik.this,
				Kategorie.class);
		intent.putExtra("dzienID", "" + dzienID);
		intent.putExtra("posilekID", "" + posilekID);
		intent.putExtra("potrawaID", "" + potrawaID);
		intent.putExtra("poprzedniaAktywnosc", nazwaPoprzedniejAktywnosci);
		startActivity(intent);
		finish();
	}

	
	/**
	 * Scans this meal's skladnikN keys from 1 and returns the first one holding 0.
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

	/**
	 * First free index in the ostatnioUzywaneN entries, counted from 1.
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
	 * Same totals as in DodajPotrawy: ids above 1000 use the Skladniki tables, 501 to 1000 the
	 * stored dish totals, others the skladnik* preferences, with per-term int truncation of sumaKal.
	 */
	void liczWszystkieSumy() {

		// Loops over every day and meal, not only the ones opened on this screen.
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

						// The weight scales only the built-in and own-ingredient branches; dish
						// totals are added whole.
						float waga = settings.getInt("dzien" + dzienID
								+ "posilek" + posilekID + "skladnik" + licznik
								+ "waga", 0);
						if (skladnikID >1000) {

							sumaKal += (waga / 100 * Skladniki.kal[skladnikID-1000]);
							sumaB += (waga / 100 * Skladniki.bialko[skladnikID-1000]);
							sumaW += (waga / 100 * Skladniki.wegle[skladnikID-1000]);
							sumaT += (waga / 100 * Skladniki.tluszcz[skladnikID-1000]);

						} else if (skladnikID > 500) {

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

				// Protein, carbohydrate and fat are truncated to int only when stored.
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaB", (int) sumaB);
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaW", (int) sumaW);
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaT", (int) sumaT);
				editor.putInt("dzien" + dzienID + "posilek" + posilekID
						+ "sumaKal", sumaKal);

				// The day-level flag is set on every meal pass.
				editor.putBoolean("dzien" + dzienID + "posilek0", true);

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
	
	/**
	 * Unlike DodajPotrawy, no fade transition is set here; the default one applies.
	 */
	@Override
	public void startActivity(Intent intent) {
	    super.startActivity(intent);
	}	

}
