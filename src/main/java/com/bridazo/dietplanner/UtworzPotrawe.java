/*
 * Lets the user edit one dish: it lists the dish's ingredients, totals their nutrients, and edits
 * the dish name and each ingredient's weight. onCreate reads the day, meal and dish IDs from the
 * Intent extras and fills the list from the "USTAWIENIA" preferences. It then calls
 * liczSumePotrawy, which writes the dish totals back to the preferences and shows them. Each click
 * handler first saves the name typed in edit, then moves to another activity or recreates this
 * one. Recreating reruns onCreate, so the list and totals are rebuilt from the saved values.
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

public class UtworzPotrawe extends Activity {

	/**
	 * The meal, day and dish IDs arrive as decimal strings in the extras and are sent on in the
	 * same string form.
	 */
	private int posilekID;
	private SharedPreferences.Editor editor;
	private SharedPreferences settings;
	private EditText edit;
	private int dzienID;
	private Context context;
	/**
	 * Stays "" unless the caller passed poprzedniaAktywnosc; the confirm button compares it with
	 * "DniTygodnia" to choose where to return.
	 */
	private String nazwaPoprzedniejAktywnosci = "";
	/**
	 * Running dish totals, filled by liczSumePotrawy.
	 */
	private float sumaKal;
	private float sumaB;
	private float sumaW;
	private float sumaT;
	private Resources res;
	/**
	 * Day totals over the six meals, built by liczSumeDnia; as ints, each meal's float sum is cut
	 * to a whole number when it is added.
	 */
	private int _sumaKal;
	private int _sumaB;
	private int _sumaW;
	private int _sumaT;
	private int potrawaID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		res = getResources(); // zmienna gdzie strony zasobu
		context = this; // ustawienie kontekstu do klasy dialog
		// pobranie wartosci z poprzednich aktywnosci
		// komunikacja miedzy aktywnosciami
		final Bundle bundle = getIntent().getExtras();
		//wskazanie na ktory posilek zostala wybrana potrawa
		posilekID = Integer.parseInt(bundle.getString("posilekID"));
		//wskazanie na ktory dzien zostal wybrany posilek
		dzienID = Integer.parseInt(bundle.getString("dzienID"));
		//wskazanie potrawy
		potrawaID = Integer.parseInt(bundle.getString("potrawaID"));
		//sprawdzenie z ktorej aktywnosci powstala dana aktywnosc
		if (bundle.getString("poprzedniaAktywnosc") != null) {
			nazwaPoprzedniejAktywnosci = bundle.getString("poprzedniaAktywnosc");
		}

		//ustawienie widoku aktywnosci
		setContentView(R.layout.edycja_potrawy);
		//inicjalizacja pliku danych
		settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);
		editor = settings.edit();
		//stworzenie listy skladnikow potrawy
		ArrayList<String> elementy_listy = new ArrayList<String>();
		//numer kolejnego skladnika
		int licznik = 1;
		int skladnikID;


		//pobranie z pliku i wylistowanie skladnikow wybranej potrawy
		do {
			// Ingredients are stored as "potrawa{P}sklad1", "sklad2", and so on; the first missing
			// slot reads as 0 and ends the loop, so the numbering must have no gaps.
			skladnikID = settings.getInt("potrawa" + potrawaID + "sklad"
					+ licznik, 0);
			if (skladnikID != 0) {
				
				// An ID above 1000 is read from the built-in Skladniki arrays at index ID-1000
				// (1005 gives index 5). Any other ID takes its name from the user's "skladnik{ID}"
				// entry.
				if (skladnikID > 1000){
					//skladnik z wbudowanej bazy ma ID wieksze od 1000
					elementy_listy.add(Skladniki.nazwa[skladnikID - 1000]);
				}
					
				else {
					//dodanie do listy
					elementy_listy.add(settings.getString("skladnik" + skladnikID,
							"NO DATA!"));
				}
				
			}

			licznik++;
		} while (skladnikID != 0);

		// Must run after settings and editor are set and after setContentView, because it reads
		// the preferences and looks up the total TextViews.
		liczSumePotrawy();
		//wyswietlenie skladnikow potrawy
		ListView rozbudowana_lista = (ListView) this.findViewById(R.id.listView1);
		//stworzenie adaptera listy
		Adapter adapter_listy = new Adapter(this, elementy_listy, posilekID, dzienID,
				potrawaID,0);
		//ustawienie adaptera w liscie
		rozbudowana_lista.setAdapter(adapter_listy);
		//uzytkownik wybral skladnik
		rozbudowana_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Kept as a field so the OK handler can dismiss the same dialog it was opened from.
			private Dialog dialog;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
				// Uses the activity's name field (assigned at the end of onCreate), not the
				// dialog's field of the same name declared below.
				String pole1 = edit.getText().toString();
				//nazwa potrawy
				editor.putString("potrawa" + potrawaID, pole1);
				//zapis danych w zaleznosci od wersji SDK
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					editor.commit();
				else
					editor.apply();

				//wskazanie skladnika ktory zostal wybrany
				final int poz = position + 1;
				// wyswietlenie okna z mozliwoscia zmiany wagi skladnika
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.podaj_wage);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				final EditText edit = (EditText) dialog
						.findViewById(R.id.editwaga);
				// Prefills the dialog with the stored weight in grams, or 0 if none is stored.
				edit.setText(""
						+ settings.getInt(
								"potrawa" + potrawaID + "sklad" + poz + "waga",
								0));
				final Button ok = (Button) dialog.findViewById(R.id.guzik);
				ok.setEnabled(true);
				ok.setOnClickListener(new View.OnClickListener() {
					//klikniecie przycisku w oknie
					@Override
					public void onClick(View v) {
						String pole1 = edit.getText().toString();
						// A blank entry leaves the stored weight unchanged, but the activity is
						// still recreated.
						if(pole1.trim().length()>0){
							editor.putInt("potrawa" + potrawaID + "sklad" + poz
									+ "waga", Integer.parseInt(pole1));
							}
							//zapis wagi skladnika z dokladnoscia do 1 grama
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
								editor.commit();
							else
								editor.apply();
							// Recreating rebuilds the list and reruns liczSumePotrawy, so the new
							// weight shows up in the totals.
							restartActivity();
							dialog.dismiss();

					}

					private void restartActivity() {
						// recreate() is only available from Honeycomb. Older versions restart with
						// the same Intent, so the same extras are read again.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							recreate();
						} else {
							Intent intent = getIntent();
							finish();
							startActivity(intent);
						}

					}

				});
				dialog.show();
			}
		});
		//przycisk dodania nowego skladnika do edytowanej potrawy
		Button ok = (Button) this.findViewById(R.id.button1);
		ok.setText(res.getString(R.string.dodaj_prod));
		ok.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String pole1 = edit.getText().toString();
				editor.putString("potrawa" + potrawaID, pole1);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					editor.commit();
				else
					editor.apply();

				// Passes the dish and previous-activity extras on to Kategorie.
				Intent intent = new Intent(
						UtworzPotrawe.this, Kategorie.class);
				intent.putExtra("dzienID", "" + dzienID);
				intent.putExtra("posilekID", "" + posilekID);
				intent.putExtra("potrawaID", "" + potrawaID);
				intent.putExtra("poprzedniaAktywnosc",
						nazwaPoprzedniejAktywnosci);
				startActivity(intent);
				finish();

			}

		});
		//przycisk w celu zatwierdzenia zmian w potrawie
		Button ok2 = (Button) this.findViewById(R.id.button2);
		ok2.setText(res.getString(R.string.zatwierdz));
		ok2.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String pole1 = edit.getText().toString();
				editor.putString("potrawa" + potrawaID, pole1);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					editor.commit();
				else
					editor.apply();

				// When opened from DniTygodnia it returns there and shows a toast only if the name
				// is not blank. Otherwise it returns to DodajPotrawy for the same day and meal.
				if (nazwaPoprzedniejAktywnosci.equals("DniTygodnia")) {
					if(pole1.trim().length()>0)
						Toast.makeText(getApplicationContext(),
								res.getString(R.string.dodano_nowa_potrawe) + ": " + pole1,
								Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent(
							UtworzPotrawe.this, DniTygodnia.class);
					startActivity(intent);
					finish();
				}


				else {
					Intent intent = new Intent(
							UtworzPotrawe.this,
							DodajPotrawy.class);
					intent.putExtra("dzienID", "" + dzienID);
					intent.putExtra("posilekID", "" + posilekID);
					startActivity(intent);
					finish();
				}

			}

		});


		/*
		 * Wstawienie zapisanej juz nazwy potrawy
		 */
		edit = (EditText) this.findViewById(R.id.editText1);
		// edit is assigned only here, after the listeners are set; the listeners read it only when
		// clicked, after onCreate has returned.
		edit.setText(settings
				.getString("potrawa" + potrawaID, ""));

	}
	/**
	 * metoda liczy sume dla danej potrawy
	 */
	void liczSumePotrawy() {
		int licznik = 1, skladnikID, waga;
		// Totals are reset on each call so repeat runs do not pile up.
		sumaKal = 0;
		sumaB = 0;
		sumaW = 0;
		sumaT = 0;
		do {
			skladnikID = settings.getInt("potrawa" + potrawaID + "sklad"
					+ licznik, 0);
			if (skladnikID != 0) {
				waga = settings.getInt("potrawa" + potrawaID + "sklad"
						+ licznik + "waga", 0);

				// Nutrient values are per 100 g, so each share is weight/100 times the value. For
				// example, 250 g of an item with 120 kcal adds 2.5*120 = 300.
				if (skladnikID > 1000) {
					// The sums are float fields, so each share adds whole; the total kcal is stored
					// and the totals shown cut to whole numbers.
					sumaKal += waga / 100.0f
							* Skladniki.kal[skladnikID - 1000];
					sumaB += waga / 100.0f
							* Skladniki.bialko[skladnikID - 1000];
					sumaW += waga / 100.0f
							* Skladniki.wegle[skladnikID - 1000];
					sumaT += waga / 100.0f
							* Skladniki.tluszcz[skladnikID - 1000];
				} else {

					// User ingredients keep kcal as an int and protein, carbs and fat as floats,
					// under keys ending in the ingredient ID.
					sumaKal += waga
							/ 100.0f
							* settings.getInt("skladnikKal" + skladnikID, 0);
					sumaB += waga
							/ 100.0f
							* settings
									.getFloat("skladnikBial" + skladnikID, 0.0f);
					sumaW += waga
							/ 100.0f
							* settings
									.getFloat("skladnikWegl" + skladnikID, 0.0f);
					sumaT += waga
							/ 100.0f
							* settings.getFloat("skladnikTlusz" + skladnikID,
									0.0f);
				}
			}
			licznik++;
		} while (skladnikID != 0);
		// Macros are stored as floats but kcal as an int; the cast drops the fraction, so 299.9 is
		// stored as 299.
		editor.putFloat("potrawaBial" + potrawaID, sumaB);
		editor.putFloat("potrawaWegl" + potrawaID, sumaW);
		editor.putFloat("potrawaTlusz" + potrawaID, sumaT);
		editor.putInt("potrawaKal" + potrawaID, (int) sumaKal);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();

		    TextView dane1 = (TextView) this.findViewById(R.id.dane1_pos);
		    TextView dane2 = (TextView) this.findViewById(R.id.dane2_pos);
		    TextView dane3 = (TextView) this.findViewById(R.id.dane3_pos);
		    TextView dane4 = (TextView) this.findViewById(R.id.dane4_pos);


			// The totals are shown cut to whole numbers, with the fractions dropped.
			dane1.setText(res.getString(R.string.bialko_skr) + (int) sumaB);
			dane2.setText(res.getString(R.string.wegle_skr) + (int) sumaW);
			dane3.setText(res.getString(R.string.tluszcze_skr) + (int) sumaT);
			dane4.setText(res.getString(R.string.kcal_d) + (int) sumaKal);

	}
	/**
	 * pomocnicza metoda liczy sumy potraw w celu wyswietlenia tych danych
	 */
	void liczSumeDnia() {

		// Recomputes, for the current day, every meal 1–6 from its "dzien{D}posilek{i}skladnik{n}"
		// slots, in the same per-100 g way as the dish totals.
		_sumaKal = _sumaB = _sumaW = _sumaT = 0;
		for (int i = 1; i <= 6; i++) {
			int licznik = 1, skladnikID, waga;

			// This kcal sum is an int, so the compound += casts each share. For example, 150 g at
			// 33 kcal gives 49.5, which adds 49.
			int sumaKal = 0;
			float sumaB = 0.0f;
			float sumaW = 0.0f;
			float sumaT = 0.0f;
			do {
				skladnikID = settings.getInt("dzien" + dzienID + "posilek" + i
						+ "skladnik" + licznik, 0);

				if (skladnikID != 0) {

					waga = settings.getInt("dzien" + dzienID + "posilek" + i
							+ "skladnik" + licznik + "waga", 0);

					if (skladnikID > 1000) {
						sumaKal += waga / 100.0f
								* Skladniki.kal[skladnikID - 1000];
						sumaB += waga / 100.0f
								* Skladniki.bialko[skladnikID - 1000];
						sumaW += waga / 100.0f
								* Skladniki.wegle[skladnikID - 1000];
						sumaT += waga / 100.0f
								* Skladniki.tluszcz[skladnikID - 1000];
					}

					else {
						sumaKal += waga
								/ 100.0f
								* settings.getInt("skladnikKal" + skladnikID, 0);
						sumaB += waga
								/ 100.0f
								* settings.getFloat("skladnikBial" + skladnikID,
										0.0f);
						sumaW += waga
								/ 100.0f
								* settings.getFloat("skladnikWegl" + skladnikID,
										0.0f);
						sumaT += waga
								/ 100.0f
								* settings.getFloat("skladnikTlusz" + skladnikID,
										0.0f);
					}
				}
				licznik++;
			} while (skladnikID != 0);

			// Each meal's sums are stored as ints, with the fractions cut off.
			editor.putInt("dzien" + dzienID + "posilek" + i + "sumaB",
					(int) sumaB);
			editor.putInt("dzien" + dzienID + "posilek" + i + "sumaW",
					(int) sumaW);
			editor.putInt("dzien" + dzienID + "posilek" + i + "sumaT",
					(int) sumaT);
			editor.putInt("dzien" + dzienID + "posilek" + i + "sumaKal", sumaKal);
			// Always sets the flag for meal 0, whatever the value of i.
			editor.putBoolean("dzien" + dzienID + "posilek" + 0, true);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				editor.commit();
			else
				editor.apply();
			// A meal counts toward the day only if its flag "dzien{D}posilek{i}" is true; a
			// missing flag counts as true.
			if(settings.getBoolean("dzien" + dzienID + "posilek" + i, true)){
				_sumaB += sumaB;
				_sumaW += sumaW;
				_sumaT += sumaT;
				_sumaKal += sumaKal;
			}
		}

		    TextView dane1 = (TextView) this.findViewById(R.id.dane1_dnia);
		    TextView dane2 = (TextView) this.findViewById(R.id.dane2_dnia);
		    TextView dane3 = (TextView) this.findViewById(R.id.dane3_dnia);
		    TextView dane4 = (TextView) this.findViewById(R.id.dane4_dnia);


			// Writes the day totals into the *_dnia TextViews, which must exist in the current
			// layout.
			dane1.setText(res.getString(R.string.bialko_skr) + _sumaB);
			dane2.setText(res.getString(R.string.wegle_skr) + _sumaW);
			dane3.setText(res.getString(R.string.tluszcze_skr) + _sumaT);
			dane4.setText(res.getString(R.string.kcal_d) + _sumaKal);

	}

	@Override
	public void onBackPressed() {
		
		// With day 0 it goes back to DniTygodnia and does not save the name field. Otherwise it
		// saves the name and returns to DodajPotrawy.
		if (dzienID == 0)
		{
			Intent intent = new Intent(UtworzPotrawe.this,
					DniTygodnia.class);
			startActivity(intent);
		    finish();
		}
		

		else {
			//zapisane nazwy potrawy
			String pole1 = edit.getText().toString();
			editor.putString("potrawa" + potrawaID, pole1);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				editor.commit();
			else
				editor.apply();

			Intent intent = new Intent(UtworzPotrawe.this,
					DodajPotrawy.class);
			intent.putExtra("dzienID", "" + dzienID);
			intent.putExtra("posilekID", "" + posilekID);
			startActivity(intent);			
			finish();

		}

	}

	@Override
	public void startActivity(Intent i) {
		// Every navigation in this activity goes through this override, so each one gets the fade
		// animation.
		super.startActivity(i);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
