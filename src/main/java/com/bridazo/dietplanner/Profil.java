/*
 * Profile screen that takes body data, activity level, weekly weight-change pace and a unit
 * choice, and turns them into a daily calorie target and gram targets for three nutrients. Almost
 * every listener calls wyliczCel, which first runs zapiszUstawienia to write the on-screen values
 * to the "USTAWIENIA" preferences, then reads them back to compute MBR, celKalorie and the stored
 * targets. Weight and height are shown in lbs and in when jednostki is false but always stored in
 * kg and cm, so each display converts on the way in and zapiszUstawienia converts back. A dialog
 * edits the three percentage shares, and the OK button or the back key can mark the profile as
 * filled and open DniTygodnia.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class Profil extends Activity {
	
	/**
	 * Warning button, made visible by wyliczCel whenever celKalorie falls below MBR; tapping it
	 * reopens the low-calorie dialog.
	 */
	private ImageButton wykrzyknik;
	/**
	 * Both are recomputed on every wyliczCel call; MBR is the resting value and celKalorie that
	 * value scaled by activity plus the pace term.
	 */
	private float MBR, celKalorie;
	/**
	 * Sent as string extras to DniTygodnia by both navigation paths.
	 */
	private int dzienID, posilekID;
	
	private TextView textJakSzybko;
	private SeekBar sliderJakSzybko;
	private EditText editWaga, editWiek, editWzrost;
	private RadioGroup radioPlec, radioJednostki;
	private Spinner spinnerAktywnosc;
	/**
	 * pustePole is set by zapiszUstawienia when weight, height or age is empty or zero; jednostki
	 * true means kg/cm, false means lbs/in.
	 */
	private boolean pustePole, jednostki;
	private Resources res;
	/**
	 * Null when no "poprzedniaAktywnosc" extra came in, which makes the back key simply finish.
	 */
	private String nazwaPoprzedniejAktywnosci;
	private Profil context;
	/**
	 * Set just before aktualizujJednostki refills a field so the height and age watchers skip
	 * recalculation; each watcher clears it after its change.
	 */
	protected boolean zmienionoTekstProgramowo;

	private SharedPreferences settings;
	/**
	 * One editor shared by every method, so each apply or commit also writes whatever other
	 * methods have put but not yet saved.
	 */
	private SharedPreferences.Editor editor;
	
	private Dialog dialog;
	
	/**
	 * Its ad view follows the activity lifecycle in onPause, onResume and onDestroy.
	 */
	private BanerReklamowy banerReklamowy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		res = getResources();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.getString("poprzedniaAktywnosc") != null){
				nazwaPoprzedniejAktywnosci = bundle.getString("poprzedniaAktywnosc");
			}
		}

		setContentView(R.layout.profil);
		banerReklamowy = new BanerReklamowy(this);
		banerReklamowy.wyswietl();

		// SharedPreferences.apply updates the in-memory values at once, which is what lets
		// wyliczCel read back values zapiszUstawienia has just put.
		settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);
		editor = settings.edit();
		
		radioJednostki = (RadioGroup)findViewById(R.id.radioGroup2);
		// Defaults to true, so a first run shows kg and cm.
		jednostki = settings.getBoolean("profilJednostki", true);
		if(jednostki){
			radioJednostki.check(R.id.radio2);
		}else{
			radioJednostki.check(R.id.radio3);			
		}
		radioJednostki.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The flag is flipped instead of read from checkedId, which holds because the
				// group has two buttons and each change moves to the other.
				jednostki = !jednostki;
				aktualizujJednostki();			
			}
		});
		
		// Stored weight is in kg; in lbs it is shown times 2.2, so 80 kg appears as 176.
		float mnoznik = 1f;
		if(jednostki == false){
			mnoznik = 2.2f;
		}
		editWaga = (EditText) findViewById(R.id.editText1);
		if (settings.getBoolean("profilWypelniony", false) == true) {
			// The keyboard stays closed once the profile has been filled before.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		// The text is filled before the watcher is attached, so this first fill does not save or
		// recompute anything.
		editWaga.setText("" + Math.round(settings.getInt("profilWaga", 0) * mnoznik));
		// Unlike the height and age watchers, this one recomputes even on text set by
		// aktualizujJednostki.
		editWaga.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				wyliczCel();
				zmienionoTekstProgramowo = false;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		// Height is shown in inches here with factor 0.4, so 180 cm appears as 72.
		mnoznik = 1f;
		if(jednostki == false){
			mnoznik = 0.4f;
		}
		editWzrost = (EditText) findViewById(R.id.editText2);
		editWzrost.setText("" + Math.round(settings.getInt("profilWzrost", 0) * mnoznik));
		editWzrost.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if(!zmienionoTekstProgramowo){
					wyliczCel();
				}
				zmienionoTekstProgramowo = false;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		editWiek = (EditText) findViewById(R.id.editText3);
		editWiek.setText("" + settings.getInt("profilWiek", 0));
		editWiek.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if(!zmienionoTekstProgramowo){
					wyliczCel();
				}
				zmienionoTekstProgramowo = false;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		radioPlec = (RadioGroup) findViewById(R.id.radioGroup1);
		// Sex is stored as the index of the checked child, so radio0 must be the first child for 0
		// to map back to it; wyliczCel uses -161 for 0 and +5 otherwise.
		if (settings.getInt("profilPlec", 0) == 0) {
			radioPlec.check(R.id.radio0);
		} else {
			radioPlec.check(R.id.radio1);
		}
		radioPlec.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				wyliczCel();
			}
		});

		spinnerAktywnosc = (Spinner) findViewById(R.id.spinner1);
		// The spinner position is the activity index that wyliczCel turns into a factor from 1.1
		// to 1.55.
		spinnerAktywnosc.setSelection(settings.getInt("profilAktywnosc", 0));
		spinnerAktywnosc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				wyliczCel();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		textJakSzybko = (TextView) findViewById(R.id.textJakSzybko);
		// profilJakSzybko holds the slider offset from its middle; each step is 0.2 kg or 0.4 lbs,
		// so an offset of -5 reads "-1.0" kg or "-2.0" lbs.
		if(jednostki){
			textJakSzybko.setText((settings.getInt("profilJakSzybko", 0) / 5f) + " " + res.getString(R.string.kgnt));			
		}else{
			textJakSzybko.setText((settings.getInt("profilJakSzybko", 0) / 5f)*2 + " " + res.getString(R.string.lbsnt));			
		}
		sliderJakSzybko = (SeekBar) findViewById(R.id.seekBar1);
		// The stored offset is shifted back by half the maximum; with a maximum of 20, an offset
		// of -5 gives progress 5.
		sliderJakSzybko.setProgress(settings.getInt("profilJakSzybko", 0) + sliderJakSzybko.getMax() / 2);
		// The listener is attached after setProgress, so restoring the slider does not trigger
		// wyliczCel.
		sliderJakSzybko.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progressChanged = 0;

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				float liczba = (seekBar.getProgress() - seekBar.getMax() / 2f) / 5f;
				if(jednostki == false){
					liczba = (seekBar.getProgress() - seekBar.getMax() / 2f) / 5f * 2;
					textJakSzybko.setText(liczba + " " + res.getString(R.string.lbsnt));					
				}else{
					textJakSzybko.setText(liczba + " " + res.getString(R.string.kgnt));					
				}
				
				// The dialog opens only once the drag ends; while dragging, onProgressChanged just
				// toggles the warning icon through wyliczCel.
				if(celKalorie < MBR){
					pokazKomunikatZaMalo();
				}
			}

			// With progress 15 and maximum 20 the label reads (15 - 10) / 5 = 1.0 kg, or 2.0 lbs.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				progressChanged = progress;
				float liczba = (progressChanged - seekBar.getMax() / 2f) / 5f;
				if(jednostki == false){
					liczba = (progressChanged - seekBar.getMax() / 2f) / 5f * 2;
					textJakSzybko.setText(liczba + " " + res.getString(R.string.lbsnt));
				}else{
					textJakSzybko.setText(liczba + " " + res.getString(R.string.kgnt));
				}
				wyliczCel();
			}
		});

		Button ok = (Button) findViewById(R.id.button1);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Recomputing first refreshes pustePole and celKalorie from the current fields
				// before they are checked.
				wyliczCel();
				if ((pustePole == false) && celKalorie > 0) { // czyli dobre wartości dla wszystkich pól
					editor.putBoolean("profilWypelniony", true);
					// SharedPreferences.apply exists only from Gingerbread on, so older systems
					// fall back to the blocking commit; the same split recurs after each batch of
					// writes.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
						editor.commit();
					} else {
						editor.apply();					
					}
					Intent intent = new Intent(Profil.this, DniTygodnia.class);
					intent.putExtra("dzienID", "" + dzienID);
					intent.putExtra("posilekID", "" + posilekID);
					startActivity(intent);
					// Finishing removes this screen from the back stack, so back from DniTygodnia
					// does not return here.
					finish();
				} else {
					pokazKomunikatOpustychPolach();
				}
			}
		});
		
		ImageButton edytujProporcje = (ImageButton) findViewById(R.id.imageButton1);
		edytujProporcje.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wyswietlOknoEdycji();			
			}
		});
		
		wykrzyknik = (ImageButton) findViewById(R.id.wykrzyknik);
		wykrzyknik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pokazKomunikatZaMalo();			
			}
		});
		// Must run last because it reads the slider, the pace label and both edit fields, and its
		// wyliczCel call needs the sex, activity and warning views assigned above.
		aktualizujJednostki();
	}

	/**
	 * Relabels units, redraws the pace text and refills weight and height from the stored kg and
	 * cm values in the current unit, then recomputes.
	 */
	protected void aktualizujJednostki() {
		String jedn;
		TextView waga = (TextView) findViewById(R.id.textView2); // kg lub lbs
		if(jednostki){
			jedn = " (kg)";			
		}else{
			jedn = " (lbs)";			
		}		
		waga.setText(res.getString(R.string.waga) + jedn);

		TextView wzrost = (TextView) findViewById(R.id.textView3); // cm lub in
		if(jednostki){
			jedn = " (cm)";			
		}else{
			jedn = " (in)";			
		}		
		wzrost.setText(res.getString(R.string.wzrost) + jedn);	
		
		float liczba = (sliderJakSzybko.getProgress() - sliderJakSzybko.getMax() / 2f) / 5f;
		if(jednostki == false){
			liczba = (sliderJakSzybko.getProgress() - sliderJakSzybko.getMax() / 2f) / 5f * 2;
			textJakSzybko.setText(liczba + " " + res.getString(R.string.lbsnt));					
		}else{
			textJakSzybko.setText(liczba + " " + res.getString(R.string.kgnt));					
		}
		
		float mnoznik = 1f;
		if(jednostki == false){
			// This refill uses 0.39, so 180 cm appears as 70 in; zapiszUstawienia divides by the
			// same 0.39.
			mnoznik = 0.39f;
		}
		// The flag stops the height watcher from recomputing; the weight watcher ignores it, and
		// the wyliczCel call at the end recomputes anyway.
		zmienionoTekstProgramowo = true;	
		editWzrost.setText("" + Math.round(settings.getInt("profilWzrost", 0) * mnoznik));
		
		mnoznik = 1f;
		if(jednostki == false){
			mnoznik = 2.2f;
		}
		zmienionoTekstProgramowo = true;	
		editWaga.setText("" + Math.round(settings.getInt("profilWaga", 0) * mnoznik));

		wyliczCel();
	}
	
	/**
	 * Opens a dialog with the stored percentage shares; OK saves them only if they add up to 100,
	 * and the second button restores the default shares.
	 */
	protected void wyswietlOknoEdycji() {
		dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edytuj_proporcje);
		
		// The keyboard opens with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		// These shares are kept current by wyliczCel, which rewrites the defaults whenever custom
		// shares are off.
		int procB = settings.getInt("celB%", 0);
		int procW = settings.getInt("celW%", 0);
		int procT = settings.getInt("celT%", 0);
		
		final EditText edit1 = (EditText) dialog.findViewById(R.id.edit1);
		edit1.setText("" + procB);			
		final EditText edit2 = (EditText) dialog.findViewById(R.id.edit2);
		edit2.setText("" + procW);
		final EditText edit3 = (EditText) dialog.findViewById(R.id.edit3);
		edit3.setText("" + procT);
		
		Button ok = (Button) dialog.findViewById(R.id.guzik2);
		ok.setEnabled(true);

        Button zalecane = (Button) dialog.findViewById(R.id.guzik1);
		zalecane.setEnabled(true);
		
		ok.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean puste = false;
				
				int procB = 0;
				if (edit1.getText().toString().trim().length() > 0) {
					procB = Integer.parseInt(edit1.getText().toString());
				}else{
					puste = true;
				}
				int procW = 0;
				if (edit2.getText().toString().trim().length() > 0) {
					procW = Integer.parseInt(edit2.getText().toString());
				}else{
					puste = true;
				}
				int procT = 0;
				if (edit3.getText().toString().trim().length() > 0) {
					procT = Integer.parseInt(edit3.getText().toString());
				}else{
					puste = true;
				}
				
				// Any empty field skips both saving and rescaling and only shows the empty-fields
				// message.
				if(puste == false){
					int suma = procB + procW + procT;
					// Only an exact total of 100 is saved and marks the shares as custom; the
					// dialog stays open otherwise.
					if(suma == 100){
						editor.putInt("celB%", procB);
						editor.putInt("celW%", procW);
						editor.putInt("celT%", procT);
						editor.putBoolean("celWlasne%", true);
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
							editor.commit();
						} else {
							editor.apply();
						}		
						wyliczCel();
						dialog.dismiss();
					}else{
						// Shares are rescaled to their proportion of 100 and shown without saving,
						// so the user must press OK again; 20/20/10 becomes 40/40/20. For 0/0/0
						// each division gives NaN, which rounds to 0, and the middle field then
						// gets 100.
						edit1.setText("" + Math.round(procB*100f/suma));			
						edit2.setText("" + Math.round(procW*100f/suma));
						edit3.setText("" + Math.round(procT*100f/suma));
						
						// Reading the fields back gives the rounded values, whose total decides
						// the correction below.
						procB = Integer.parseInt(edit1.getText().toString());
						procW = Integer.parseInt(edit2.getText().toString());
						procT = Integer.parseInt(edit3.getText().toString());
						
						// Rounding can leave 99, as 1/1/1 gives 33/33/33, or 101, as 30/30/20 gives
						// 38/38/25. The middle field then takes the missing point or gives up the extra one.
						if(procB + procW + procT != 100){
							edit2.setText("" + (procW + 100 - (procB + procW + procT)));
						}
					}
				}else{
					pokazKomunikatOpustychPolach();
				}
			}
		});
		
		zalecane.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the custom flag makes the following wyliczCel write 25/45/30, which is
				// then reloaded into the fields.
				editor.putBoolean("celWlasne%", false);	
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
					editor.commit();
				} else {
					editor.apply();
				}
				wyliczCel();				

		        int procB = settings.getInt("celB%", 0);
		        int procW = settings.getInt("celW%", 0);
		        int procT = settings.getInt("celT%", 0);
				
				edit1.setText("" + procB);			
				edit2.setText("" + procW);
				edit3.setText("" + procT);
			}
		});
		
		dialog.show();
	}

	/**
	 * Writes the screen state to preferences; an empty or zero weight, height or age leaves the
	 * stored value as it was and sets pustePole.
	 */
	protected void zapiszUstawienia() {
		pustePole = false;
		float mnoznik = 1f;
		if(jednostki == false){
			mnoznik = 2.2f;
		}
		String pole1 = editWaga.getText().toString();
		if ((pole1.trim().length() > 0) && !(Integer.parseInt(pole1) == 0)) {
			// Converts back to kg, rounding: 180 lbs / 2.2 = 81.8, stored as 82.
			editor.putInt("profilWaga", Math.round(Integer.parseInt(pole1) / mnoznik));
		} else {
			pustePole = true;
		}
		
		mnoznik = 1f;
		if(jednostki == false){
			mnoznik = 0.39f;
		}
		pole1 = editWzrost.getText().toString();
		if ((pole1.trim().length() > 0) && !(Integer.parseInt(pole1) == 0)) {
			// Converts back to cm, rounding: 67 in / 0.39 = 171.79, stored as 172.
			editor.putInt("profilWzrost", Math.round(Integer.parseInt(pole1) / mnoznik));
		} else {
			pustePole = true;
		}
		pole1 = editWiek.getText().toString();
		// Age has no unit and is stored as typed.
		if ((pole1.trim().length() > 0) && !(Integer.parseInt(pole1) == 0)) {
			editor.putInt("profilWiek", Integer.parseInt(pole1));
		} else {
			pustePole = true;
		}

		int liczba = radioPlec.indexOfChild(findViewById(radioPlec.getCheckedRadioButtonId()));
		editor.putInt("profilPlec", liczba);

		liczba = (int) spinnerAktywnosc.getSelectedItemId();
		editor.putInt("profilAktywnosc", liczba);

		// The offset is truncated to int; with an odd maximum such as 21, progress 15 gives 4.5
		// and stores 4.
		liczba = (int) (sliderJakSzybko.getProgress() - sliderJakSzybko.getMax() / 2f);
		editor.putInt("profilJakSzybko", liczba);	
		
		// Index 0 stores metric and 1 imperial; any other index leaves the stored choice
		// unchanged.
		int jedn = radioJednostki.indexOfChild(findViewById(radioJednostki.getCheckedRadioButtonId()));
		if(jedn == 0){
			editor.putBoolean("profilJednostki", true);			
		}
		if(jedn == 1){
			editor.putBoolean("profilJednostki", false);			
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	/**
	 * Besides the toast, this marks the profile as not filled so it is not treated as complete.
	 */
	private void pokazKomunikatOpustychPolach() {
		Toast.makeText(getApplicationContext(), res.getString(R.string.puste_pola), Toast.LENGTH_SHORT).show();
		editor.putBoolean("profilWypelniony", false);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	/**
	 * Shows the resting value cut to a whole number and makes the warning button visible.
	 */
	private void pokazKomunikatZaMalo(){
		final Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.komunikat_o_kaloriach);
		
		TextView tekst =  (TextView) dialog.findViewById(R.id.tekst);
		tekst.setText(res.getString(R.string.kom_za_malo)+" "+(int)MBR+" kcal. "+
		res.getString(R.string.kom_za_malo2));

		Button ok = (Button) dialog.findViewById(R.id.guzik);
		ok.setEnabled(true);
		ok.setOnClickListener(new Button.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	dialog.dismiss();
	        }
        });
		dialog.show();
		wykrzyknik.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		if(nazwaPoprzedniejAktywnosci == null){
			finish();

		}else{
			// pustePole holds the result of the latest save; unlike the OK button, this path does
			// not also require a positive target.
			if(pustePole == false){
				editor.putBoolean("profilWypelniony", true);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
					editor.commit();
				} else {
					editor.apply();
				}

				Intent intent = new Intent(this, DniTygodnia.class);
				intent.putExtra("dzienID", "" + dzienID);
				intent.putExtra("posilekID", "" + posilekID);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
		}
	}

	private void wyliczCel() {
		zapiszUstawienia();

		// Values are read back from preferences, so a field left empty or zero is computed with
		// its last saved value.
		int waga = settings.getInt("profilWaga", 0);
		int wzrost = settings.getInt("profilWzrost", 0);
		int wiek = settings.getInt("profilWiek", 0);
		int zmianaWagi = settings.getInt("profilJakSzybko", 0);

		// metoda Mifflina i St. Jeor
		if (settings.getInt("profilPlec", 0) == 0) {
			// For sex 0, 60 kg, 165 cm and age 30: 599.4 + 1031.25 - 147.6 - 161 = 1322.05.
			MBR = (float) (9.99f * waga + 6.25f * wzrost - 4.92 * wiek) - 161;
		} else {
			MBR = (float) (9.99f * waga + 6.25f * wzrost - 4.92 * wiek) + 5;
		}

		// An activity index outside 0 to 3 keeps the factor at 1.
		float wsplczynnikAktywnosci = 1;
		if (settings.getInt("profilAktywnosc", 0) == 0) {
			wsplczynnikAktywnosci = 1.1f;
		}
		if (settings.getInt("profilAktywnosc", 0) == 1) {
			wsplczynnikAktywnosci = 1.25f;
		}
		if (settings.getInt("profilAktywnosc", 0) == 2) {
			wsplczynnikAktywnosci = 1.4f;
		}
		if (settings.getInt("profilAktywnosc", 0) == 3) {
			wsplczynnikAktywnosci = 1.55f;
		}
		celKalorie = MBR * wsplczynnikAktywnosci;
		// Each slider step adds 200 kcal in metric mode and 180 in imperial; with the example
		// above, activity 1 gives 1652.56, and an offset of -5 subtracts 1000, leaving 652.56,
		// below MBR.
		if(jednostki){
			celKalorie = celKalorie + zmianaWagi * 200;			
		}else{
			celKalorie = celKalorie + zmianaWagi * 180;			
		}

		// Without custom shares the default 25/45/30 split is written again on every call.
		if (settings.getBoolean("celWlasne%", false) == false) {
			int procB = 25;
			int procW = 45;		
			int procT = 30;
			editor.putInt("celB%", procB);
			editor.putInt("celW%", procW);
			editor.putInt("celT%", procT);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				editor.commit();
			} else {
				editor.apply();
			}
		}
		
		float procB =  (settings.getInt("celB%", 0));
		float procW = settings.getInt("celW%", 0);
		float procT = settings.getInt("celT%", 0);
		
		// 1 b. to 4 kcal; 1 w. to 4 kcal; 1 t. to 9 kcal
		editor.putInt("celB", (int)(procB/100 * celKalorie/4));
		editor.putInt("celW", (int)(procW/100 * celKalorie/4));
		editor.putInt("celT", (int)(procT/100 * celKalorie/9));
		editor.putInt("celK", (int)celKalorie);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
					editor.commit();
		} else {
			editor.apply();
		}

		TextView zalecaneKal = (TextView) findViewById(R.id.textZalecaneKal);
		TextView cel1 = (TextView) findViewById(R.id.dane1_cel);
		TextView cel2 = (TextView) findViewById(R.id.dane2_cel);
		TextView cel3 = (TextView) findViewById(R.id.dane3_cel);
		// The shares are floats, so a cell reads "(25.0%)" over "125 g"; question marks replace
		// the numbers until the profile is complete and the target positive.
		if ((pustePole == false) && celKalorie > 0) {
			zalecaneKal.setText((int) celKalorie + " " + res.getString(R.string.kcal_dziennie));
			cel1.setText("("+procB+"%)\n" + settings.getInt("celB", 0) + " g");
			cel2.setText("("+procW+"%)\n" + settings.getInt("celW", 0) + " g");
			cel3.setText("("+procT+"%)\n" + settings.getInt("celT", 0) + " g");
		} else {
			zalecaneKal.setText("? " + res.getString(R.string.kcal_dziennie));
			cel1.setText("("+procB+"%)\n? g");
			cel2.setText("("+procW+"%)\n? g");
			cel3.setText("("+procT+"%)\n? g");
		}
		
		// Recomputed on every call, so the icon hides again as soon as the target reaches MBR.
		if(celKalorie < MBR){
			wykrzyknik.setVisibility(View.VISIBLE);			
		}else{
			wykrzyknik.setVisibility(View.INVISIBLE);						
		}
	}

	@Override
	public void startActivity(Intent intent) { // efekt przejścia między aktywnościami
		// Every launch from this activity goes through this override, including both moves to
		// DniTygodnia.
		super.startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onPause() {
		// The ad view is paused before the activity pauses and resumed only after it has resumed.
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
		// Destroying the ad view before super releases it while the activity is still valid.
		banerReklamowy.adView.destroy();
		super.onDestroy();
	}
}
