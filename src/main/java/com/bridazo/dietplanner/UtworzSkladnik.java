/*
 * Builds a new user ingredient from a name, kcal, protein, carbs, fat and a category spinner, and
 * stores it in the "USTAWIENIA" preferences. onCreate takes the first free ingredient number, and
 * the OK handler writes all values under keys ending in that number. Nothing is committed unless
 * every nutrient field is filled. On success it goes to DodajSkladnik for the chosen category, or
 * to DniTygodnia when the day ID is 0.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class UtworzSkladnik extends Activity {

	private SharedPreferences.Editor editor;
	/**
	 * Slot number chosen once in onCreate by sprawdzWolnySkladnk; every key written by the OK
	 * handler ends in it.
	 */
	private int skladnikID;
	private SharedPreferences settings;
	private Spinner spinnerKateg;
	private int kategID;
	private int posilekID;
	private Resources res;
	private int dzienID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		res = getResources(); // zmienna gdzie strony zasobu
		final Bundle bundle = getIntent().getExtras();

		posilekID = Integer.parseInt(bundle.getString("posilekID"));
		dzienID = Integer.parseInt(bundle.getString("dzienID"));
		kategID = Integer.parseInt(bundle.getString("kategID"));

		// Categories are 1-based here; 14 becomes 1, so the spinner starts at position 0.
		if (kategID == 14)
			kategID = 1; // kategoria 14 zamieniana na pierwsza
		setContentView(R.layout.utworz_skladnik);

		settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);
		editor = settings.edit();

		// The number is fixed at creation, so the same number is reused if OK is pressed again
		// after a blank-field message.
		skladnikID = sprawdzWolnySkladnk(); // pierwszy wolny numer skladnika

		Button ok = (Button) this.findViewById(R.id.button1);
		ok.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				EditText edit = (EditText) findViewById(R.id.editText1);
				String pole1 = edit.getText().toString();// jak pusty pole to
															// brak skladnika
				editor.putString("skladnik" + skladnikID, pole1);

				edit = (EditText) findViewById(R.id.editText2);
				pole1 = edit.getText().toString();
				// Set when any of kcal, protein, carbs or fat is blank; the name field is not
				// checked.
				boolean puste = false;
				if (pole1.trim().length() > 0) {
					// kcal is stored as an int and the macros as floats, matching how the dish
					// totals read them.
					editor.putInt("skladnikKal" + skladnikID, Integer.parseInt(pole1));
				} else
					puste = true;

				edit = (EditText) findViewById(R.id.editText3);
				pole1 = edit.getText().toString();
				if (pole1.trim().length() > 0) {
					editor.putFloat("skladnikBial" + skladnikID,
							Float.parseFloat(pole1));
				} else
					puste = true;

				edit = (EditText) findViewById(R.id.editText4);
				pole1 = edit.getText().toString();
				if (pole1.trim().length() > 0) {
					editor.putFloat("skladnikWegl" + skladnikID,
							Float.parseFloat(pole1));
				} else
					puste = true;
				edit = (EditText) findViewById(R.id.editText5);
				pole1 = edit.getText().toString();
				if (pole1.trim().length() > 0) {
					editor.putFloat("skladnikTlusz" + skladnikID,
							Float.parseFloat(pole1));
				} else
					puste = true;

				// The values are saved only when no field is blank; otherwise puste keeps the
				// user on this screen and shows a message.
				editor.putInt("skladnikKateg" + skladnikID,
						spinnerKateg.getSelectedItemPosition() + 1);

				if (!puste) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
						editor.commit();
					else
						editor.apply();
					// Day ID 0 means the screen was opened from DniTygodnia, so it returns there;
					// otherwise it goes to DodajSkladnik with the spinner's category.
					if (dzienID != 0) {
						Intent intent = new Intent(UtworzSkladnik.this,
								DodajSkladnik.class);
						intent.putExtra("dzienID", "" + dzienID);
						intent.putExtra("posilekID", "" + posilekID);
						intent.putExtra("kategID", ""
								+ (spinnerKateg.getSelectedItemPosition() + 1));
						startActivity(intent);
					} else {
						Intent intent = new Intent(UtworzSkladnik.this,
								DniTygodnia.class);
						startActivity(intent);
					}
					finish();
				} else {
					pokazKomunikatOpustychPolach();
				}
			}

		});
		// The spinner is looked up after the listener is attached but before any click can happen;
		// setSelection subtracts 1 to turn the 1-based category into a 0-based position.
		spinnerKateg = (Spinner) findViewById(R.id.spinner1); // id wybranej
																// kategorii
		spinnerKateg.setSelection(kategID - 1);

	}

	/**
	 * Returns true when the field holds only whitespace or nothing.
	 */
	private boolean isEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() > 0)
			return false;
		else
			return true;
	}

	/**
	 * Scans "skladnik1", "skladnik2", and so on, and returns the first number whose stored name is
	 * missing or empty.
	 */
	private int sprawdzWolnySkladnk() {
		int skladnikID = 1;
		String skladnikNazwa;
		do {
			skladnikNazwa = settings.getString("skladnik" + skladnikID, "");
			if (skladnikNazwa.equals(""))
				return skladnikID;
			skladnikID++;
		} while (!skladnikNazwa.equals(""));
		return 0;
	}

	@Override
	public void onBackPressed() {
		// Without a day it goes back to DniTygodnia; otherwise to Kategorie with the same day and
		// meal, without saving anything.
		if (dzienID == 0) {// gdy poprzednia aktywnosc byla DniTygodnia
			Intent intent = new Intent(UtworzSkladnik.this,
					DniTygodnia.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(UtworzSkladnik.this,
					Kategorie.class);
			intent.putExtra("dzienID", "" + dzienID);
			intent.putExtra("posilekID", "" + posilekID);
			startActivity(intent);
		}

		finish();

	}

	private void pokazKomunikatOpustychPolach() {

		// Shows the blank-fields message and leaves the user on the form.
		Toast.makeText(getApplicationContext(),
				res.getString(R.string.puste_pola), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Adds the fade animation to every start made from this screen.
	 */
	@Override
	public void startActivity(Intent i) {
		super.startActivity(i);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
