/*
 * Shows the enabled meals of one day together with the day's protein, carbohydrate, fat and
 * calorie totals compared against stored goals. onCreate first recomputes per-meal sums from the
 * ingredient entries in the USTAWIENIA preferences and writes them back. It then colours the goal
 * values and calorie progress bar, and wires the meal list, the edit-meals button and a day
 * spinner. The list shows only enabled meals, so a tapped row is mapped back to its meal number
 * through the same enabled flags. Picking another day in the spinner restarts this activity for
 * that day.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class ListaPosilkow extends Activity
{
	/**
	 * Days are numbered from 1; the spinner position is always this value minus 1.
	 */
	private int dzienID;
	private Resources res;
	/**
	 * Makes the spinner listener ignore its first callback, which fires for the initial selection
	 * rather than a user choice.
	 */
	protected boolean spinnerInitialized = false;
	private float _sumaB;
	private float _sumaW;
	private float _sumaT;
	private int _sumaKal;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private Spinner spinner1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		res = getResources();
		spinnerInitialized = false; //dla spinnera, pewność, że można od nowa mieć odpytywanie o pozycjach
        dzienID = Integer.parseInt(getIntent().getExtras().getString("dzienID"));
		setContentView(R.layout.lista_wybrane);
		
		settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();
		
	    String[] posilki = res.getStringArray(R.array.posilki);
        ArrayList<String> elementy_listy = new ArrayList<String>();
	    
	    // A missing flag counts as enabled, so a day with no saved choices lists all six meals.
	    // Disabled meals are skipped, so list rows are not meal numbers.
	    if(settings.getBoolean("dzien" + dzienID + "posilek1", true)) elementy_listy.add(posilki[0]);
		if(settings.getBoolean("dzien" + dzienID + "posilek2", true)) elementy_listy.add(posilki[1]);
		if(settings.getBoolean("dzien" + dzienID + "posilek3", true)) elementy_listy.add(posilki[2]);
		if(settings.getBoolean("dzien" + dzienID + "posilek4", true)) elementy_listy.add(posilki[3]);
		if(settings.getBoolean("dzien" + dzienID + "posilek5", true)) elementy_listy.add(posilki[4]);
		if(settings.getBoolean("dzien" + dzienID + "posilek6", true)) elementy_listy.add(posilki[5]);
		
		// The sums must be computed first, because wypelnijCel compares the _suma fields against
		// the goals.
		liczWszystkieSumy();
		wypelnijCel();
		
		ListView lista = (ListView) findViewById(R.id.listView1);
		Adapter adapter_listy = new Adapter(this, elementy_listy, 0, dzienID, 0, 0); //wysyła adapterowi informację, że jest to lista posiłków
		lista.setAdapter(adapter_listy);
		
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
            {
            	// znajdzPosilekID counts rows from 1. Example: with meal 2 disabled, the second
            	// row (pos 1) becomes 2 and maps to meal 3.
            	int wybranyPosilek = znajdzPosilekID(pos + 1);
            	
        		Intent intent = new Intent(ListaPosilkow.this, ListaWybranychSkladnikow.class);
        		intent.putExtra("posilekID", "" + wybranyPosilek);
        		intent.putExtra("dzienID", "" + dzienID);
        		startActivity(intent);
            	
        		finish();
            }
        });
		
		Button ok = (Button) findViewById(R.id.button1);
		ok.setText(res.getString(R.string.edytuj_pos));
		ok.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
							Intent intent = new Intent(ListaPosilkow.this, WybierzPosilki.class);
							intent.putExtra("dzienID", "" + dzienID);
							startActivity(intent);
							
							finish();
					}
				});
		
		//usunięcie niepotrzebnych kontrolek charakterystycznych dla innych ekranów, które znajdują się w widoku
		Button duplikuj = (Button) findViewById(R.id.button2);
		Button wyczysc = (Button) findViewById(R.id.button3);
		
		duplikuj.setVisibility(View.GONE);
		wyczysc.setVisibility(View.GONE);
		
		//małe poprawki layoutu, żeby nie było widocznych pustych miejsc w postaci dużych odstępów na gorze
		TextView nazwaPotrawyIkonka = (TextView) findViewById(R.id.textView1);
		nazwaPotrawyIkonka.setVisibility(View.GONE);
		
		RelativeLayout sumaPosilkuIkonka = (RelativeLayout) findViewById(R.id.suma_pos);
		sumaPosilkuIkonka.setVisibility(View.GONE);
		
        //spinner, wybór innego dnia
        spinner1 = (Spinner) findViewById(R.id.spinner1); //identyfikuje obiekt w layout
 	    ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(this, R.array.dni_tygodnia, R.layout.spinner_item);
 	    spinner1.setAdapter (adapter); //przypisuje tablicę do adaptera
 	    spinner1.setSelection(dzienID - 1); //ustawienie, żeby był zaznaczony domyślnie ten dzień co jest wybrany
 	    
 	    spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
 	    {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id)
			{
				if(spinnerInitialized) //żeby spinnera nie wywoływać na starcie, dopiero po pierwszym dotknięciu
				{
					// The current instance closes and a fresh one starts, so the whole onCreate
					// calculation runs again for the new day.
					finish();
					Intent intent = new Intent(ListaPosilkow.this, ListaPosilkow.class);
					intent.putExtra("dzienID", "" + (pos + 1)); //dni są numerowane od 1, pozycje spinnera od 0
					startActivity(intent);
				}
				
				spinnerInitialized = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{				
			}
 	    });
 	    
	}
	
	private void wypelnijCel() //wyświetla cele dzienne i ich przekroczenie
    {
			TextView dane1 = (TextView) findViewById(R.id.dane1_cel);
			TextView dane2 = (TextView) findViewById(R.id.dane2_cel);
			TextView dane3 = (TextView) findViewById(R.id.dane3_cel);
			TextView dane4 = (TextView) findViewById(R.id.dane4_cel);
					
			// Goals are read as ints and show 0 when never set.
			dane1.setText(res.getString(R.string.bialko_skr) + settings.getInt("celB" ,0));
			dane2.setText(res.getString(R.string.wegle_skr) + settings.getInt("celW" ,0));
			dane3.setText(res.getString(R.string.tluszcze_skr) + settings.getInt("celT" ,0));
			dane4.setText(res.getString(R.string.kcal_d) + settings.getInt("celK" ,0));
				
			int kolor = Color.RED;
			int kolorDom = Color.rgb(0, 100, 0);
			
			// Only a total strictly above the goal turns red; a total equal to the goal stays dark
			// green.
			if(_sumaB > settings.getInt("celB", 0))
			    dane1.setTextColor(kolor);
			else
				dane1.setTextColor(kolorDom);
			
			if(_sumaW > settings.getInt("celW", 0))
			    dane2.setTextColor(kolor);
			else
				dane2.setTextColor(kolorDom);
			
			if(_sumaT > settings.getInt("celT", 0))
			    dane3.setTextColor(kolor);
			else
				dane3.setTextColor(kolorDom);
			
			if(_sumaKal > settings.getInt("celK", 0))
			    dane4.setTextColor(kolor);
			else
				dane4.setTextColor(kolorDom);
			
			ProgressBar proc = (ProgressBar) findViewById(R.id.progressBar1);
			// The int cast truncates, and the value is stored as a float, so the label shows for
			// example 1700 of 2000 kcal as "85.0%". With a goal of 0 and some calories, the
			// division gives Infinity and the cast clamps it to Integer.MAX_VALUE. With both at 0,
			// NaN casts to 0.
			float procent = (int)(((float)_sumaKal / (float)settings.getInt("celK", 0)) * 100); //dzielenie po float, żeby wynik też był float, i cały wynik jeszcze mnożony razy 100
			proc.setProgress((int)procent);
			
			// Past 100% the bar is tinted red. Otherwise any earlier tint is removed.
			if(procent > 100)
				proc.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
			else 
				proc.getProgressDrawable().setColorFilter(null); //czyli jak jest <= 100
			
			TextView kalProc = (TextView) findViewById(R.id.kalProc);
			kalProc.setText(res.getString(R.string.kcal) + " (" + procent + "%)");
    }
	
	private void liczWszystkieSumy()
	{
		_sumaB = 0;
		_sumaW = 0;
		_sumaT = 0;
		_sumaKal = 0;
		
		// All six meals are summed and saved, including disabled ones; the enabled flag only
		// affects the day total further down.
		for(int posilekID = 1; posilekID <= 6; posilekID++)
		{
			int licznik = 1;
			float sumaKal = 0;
			float sumaB = 0;
			float sumaW = 0;
			float sumaT = 0;
			int skladnikID;
			
			do
			{
				// Entries are read as skladnik1, skladnik2, and so on until the first missing key,
				// which reads as 0. Entries after a gap are never counted.
				skladnikID = settings.getInt("dzien" + dzienID + "posilek" + posilekID + "skladnik" + licznik, 0);
				
				if(skladnikID != 0)
				{
					// The weight is kept as a float so waga / 100 is not integer division.
					// Example: 150 g of an item with 200 kcal per 100 g adds 1.5 * 200 = 300 kcal.
					float waga = settings.getInt("dzien" + dzienID + "posilek" + posilekID + "skladnik" + licznik + "waga", 0);
		
					if(skladnikID > 1000) //składnik z wbudowanej bazy, id przesunięte o 1000
					{
		    			sumaKal = sumaKal + waga / 100 * Skladniki.kal[skladnikID - 1000];
		    			sumaB = sumaB + waga / 100 * Skladniki.bialko[skladnikID - 1000];
		    			sumaW = sumaW + waga / 100 * Skladniki.wegle[skladnikID - 1000];
		    			sumaT = sumaT + waga / 100 * Skladniki.tluszcz[skladnikID - 1000];
					}
					else if(skladnikID > 500) //jeśli to potrawa - id przesunięte o 500
		    		{
		    			sumaKal = sumaKal + settings.getInt("potrawaKal" + (skladnikID - 500), 0);
		    			sumaB = sumaB + settings.getFloat("potrawaBial" + (skladnikID - 500), 0);
		    			sumaW = sumaW + settings.getFloat("potrawaWegl" + (skladnikID - 500), 0);
		    			sumaT = sumaT + settings.getFloat("potrawaTlusz" + (skladnikID - 500), 0);
		    		}
		    		else
		    		{
		    			sumaKal = sumaKal + waga / 100 * settings.getInt("skladnikKal" + skladnikID, 0);
		    			sumaB = sumaB + waga / 100 * settings.getFloat("skladnikBial" + skladnikID, 0);
		    			sumaW = sumaW + waga / 100 * settings.getFloat("skladnikWegl" + skladnikID, 0);
		    			sumaT = sumaT + waga / 100 * settings.getFloat("skladnikTlusz" + skladnikID, 0);
		    		}
				}
				
				licznik++;
			}
			while(skladnikID != 0);
			
			// Each meal's sums are stored truncated to whole numbers.
			editor.putInt("dzien" + dzienID + "posilek" + posilekID + "sumaB", (int)sumaB); //zapis sum posiłku w ustawieniach
			editor.putInt("dzien" + dzienID + "posilek" + posilekID + "sumaW", (int)sumaW);
			editor.putInt("dzien" + dzienID + "posilek" + posilekID + "sumaT", (int)sumaT);
			editor.putInt("dzien" + dzienID + "posilek" + posilekID + "sumaKal", (int)sumaKal);
			editor.putBoolean("dzien" + dzienID + "posilek0", true);
			
			// The edits are committed or applied once per meal, inside the loop.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) editor.commit(); //w starszych Androidach zapis synchroniczny przez commit()
			else editor.apply(); //apply() zapisuje w tle, zmiany są widoczne od razu
			
			if(settings.getBoolean("dzien" + dzienID + "posilek" + posilekID, true)) //jeśli wpis nie istnieje, to jest traktowany jak true (czyli tak, niech uwzględnia)
			{
				_sumaB = _sumaB + sumaB;
				_sumaW = _sumaW + sumaW;
				_sumaT = _sumaT + sumaT;
				// The running calorie total stays an int, so each meal's fractional calories are
				// dropped when added. The other day totals stay as floats until they are
				// displayed.
				_sumaKal = (int)(_sumaKal + sumaKal);
			}
		}
		
		TextView dane1 = (TextView) findViewById(R.id.dane1_dnia);
		TextView dane2 = (TextView) findViewById(R.id.dane2_dnia);
		TextView dane3 = (TextView) findViewById(R.id.dane3_dnia);
		TextView dane4 = (TextView) findViewById(R.id.dane4_dnia);
		
		dane1.setText(res.getString(R.string.bialko_skr) + (int)_sumaB);
		dane2.setText(res.getString(R.string.wegle_skr) + (int)_sumaW);
		dane3.setText(res.getString(R.string.tluszcze_skr) + (int)_sumaT);
		dane4.setText(res.getString(R.string.kcal_d) + _sumaKal);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back always goes to the week screen and passes the current day along.
		Intent intent = new Intent(ListaPosilkow.this, DniTygodnia.class);
		intent.putExtra("dzienID", "" + dzienID);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Returns the number of the pos-th enabled meal, counting from 1 and treating missing flags as
	 * enabled. It returns 0 when fewer than pos meals are enabled.
	 */
	int znajdzPosilekID(int pos)
	{
        int ileTrue = 0;
        
    	for(int i = 1; i <= 6; i++)
    	{
    		if(settings.getBoolean("dzien" + dzienID + "posilek" + i, true))
    		{
    			ileTrue++; //zwiększa się tylko gdy posiłek jest zaznaczony
    			if(ileTrue == pos) return i;
    		}
    	}
    	
    	return 0;
    }
	
	/**
	 * Every launch from here, including the spinner's self-restart, uses the fade animation pair.
	 */
	@Override
	public void startActivity(Intent intent)
    {
        super.startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
