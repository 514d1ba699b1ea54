/*
 * Shows a list of ingredient categories for one day, meal and dish, and sends the user on to an
 * ingredient screen or a search screen. The day, meal, dish and previous-screen values arrive as
 * string extras in onCreate and are passed on unchanged. The category list is the string-array
 * resource plus one extra entry for the user's own ingredients, added last. Back navigation
 * depends on the recorded previous screen. wczytajSkladniki parses the bundled produkty.txt asset
 * into the static Skladniki arrays and uses getResId to swap each name key for its localized
 * string.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class Kategorie extends Activity
{
	private int posilekID;
	private int dzienID;
	/**
	 * Starts as an empty string so the equals check in onBackPressed works when the extra was not
	 * sent.
	 */
	private String nazwaPoprzedniejAktywnosci = "";
	/**
	 * Stays 0 when no potrawaID extra was sent, and is forwarded as "0" in that case.
	 */
	private int potrawaID;
	private Resources res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_kategorie);
		
		res = getResources();
		
		Bundle bundle = getIntent().getExtras();
		// The intent must carry posilekID and dzienID as decimal strings; a missing or non-numeric
		// value makes parseInt throw and the screen fails to open.
		posilekID = Integer.parseInt(bundle.getString("posilekID"));
		dzienID = Integer.parseInt(bundle.getString("dzienID"));
		if(bundle.getString("potrawaID") != null) potrawaID = Integer.parseInt(bundle.getString("potrawaID")); else potrawaID = 0;
		if(bundle.getString("poprzedniaAktywnosc") != null) nazwaPoprzedniejAktywnosci = bundle.getString("poprzedniaAktywnosc");

		String[] elementy_listy = getResources().getStringArray(R.array.kategorie);
		ArrayList<String> elem = new ArrayList<String>(Arrays.asList(elementy_listy));
		String wlasne = res.getString(R.string.wlasne);
		// The own-ingredients entry is always the last row, after every category from the resource
		// array.
		elem.add(wlasne);
		elementy_listy = new String[elem.size()];
        elem.toArray(elementy_listy); //lista kategorii z dopisaną kategorią własnych składników
        
        ListView lista = (ListView) findViewById(R.id.listView1);
        AdapterKategorie adapter_listy = new AdapterKategorie(this, elementy_listy);
        lista.setAdapter(adapter_listy);
        
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
            {
            	Intent intent = new Intent(Kategorie.this, DodajSkladnik.class); //przyjmie na wejściu kategorięID
            	intent.putExtra("dzienID", "" + dzienID);
            	intent.putExtra("posilekID", "" + posilekID);
            	intent.putExtra("potrawaID", "" + potrawaID);
            	// Example: with 10 resource categories, tapping the first row sends kategID 1 and
            	// tapping the appended own-ingredients row (pos 10) sends 11.
            	intent.putExtra("kategID", "" + (pos + 1)); //dodaje 1, bo w wyświetlonych kategoriach jest pomijane zero - tyle są przesunięte. Zero jest wybierane przyciskiem lupy, czyli wtedy nie dzieje się to uniwersalne kliknięcie na listę, gdzie wyżej potrzebny jest pos + 1
            	intent.putExtra("poprzedniaAktywnosc", nazwaPoprzedniejAktywnosci);
            	startActivity(intent);
        		finish();
            }
        });
        
        TextView naglowek = (TextView) findViewById(R.id.textView1);
        naglowek.setText(res.getString(R.string.wyb_kat));
        
        ImageButton szukaj = (ImageButton) findViewById(R.id.imageButton1);
        szukaj.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Kategorie.this, SzukajProduktu.class);
            	intent.putExtra("dzienID", "" + dzienID);
            	intent.putExtra("posilekID", "" + posilekID);
            	intent.putExtra("potrawaID", "" + potrawaID);
            	// kategID 0 is reserved for searching across all products.
            	intent.putExtra("kategID", "0");
            	intent.putExtra("poprzedniaAktywnosc", nazwaPoprzedniejAktywnosci);
				startActivity(intent);
						
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		// The DniTygodnia variant returns to dish editing with day and meal reset to 0. Any other
		// value, including the empty default, returns to the chosen-ingredients list of the
		// current meal.
		if(nazwaPoprzedniejAktywnosci.equals("DniTygodnia")) //jeśli używana jest w wariancie bez posiłków (tylko wybieranie składników do potraw z ekranu dnia tygodnia - w tym wypadku potrawaID też muszą być ustawione) 
		{
			Intent intent = new Intent(Kategorie.this, UtworzPotrawe.class);
			intent.putExtra("dzienID", "0");
        	intent.putExtra("posilekID", "0");
        	intent.putExtra("potrawaID", "" + potrawaID);
        	intent.putExtra("poprzedniaAktywnosc", "DniTygodnia");
			startActivity(intent);
	        finish();
		}
		else //jeśli używana jest w wariancie normalnym
		{
			Intent intent = new Intent(Kategorie.this, ListaWybranychSkladnikow.class);
			intent.putExtra("dzienID", "" + dzienID);
			intent.putExtra("posilekID", "" + posilekID);
			startActivity(intent);

	        finish();
		}
	}
	
	/**
	 * Expects blocks that start with a NAZWA: line, followed by lines with prefixes such as
	 * BIALKO: or KALORIE:. Each value line fills the entry of the most recent NAZWA line.
	 */
	void wczytajSkladniki() //wczytuje składniki z pliku produkty.txt do klasy Skladniki
    {    
			String z_pliku;
			
			try
			{
	    	    InputStream is = getResources().getAssets().open("produkty.txt");

	    	    if (is != null)
	    	    {
	    	        InputStreamReader inputreader = new InputStreamReader(is);
	    	        BufferedReader buffreader = new BufferedReader(inputreader);
	    	        String line = buffreader.readLine();
	    	        // The counter is raised before storing, so entries start at index 1. Value
	    	        // lines that come before the first NAZWA line write to index 0.
	    	        int licznik = 0;
	    	        
	    		    while(line != null)
	    		    {
	    		    	if(line.startsWith("NAZWA:"))
	    		    	{
	    		    		licznik++;
	    		    		// Skips the six-character prefix and one more character, so a line is
	    		    		// expected as "NAZWA: key" with a single separator. The other prefixes
	    		    		// use the same prefix length plus one.
	    		    		z_pliku = line.substring(7);
	    		    		Skladniki.nazwa[licznik] = z_pliku;
	    		    		int resID = getResId(Skladniki.nazwa[licznik], String.class);
	    		    		// The file holds a string-resource name rather than display text; the
	    		    		// localized text replaces it here.
	    		    		Skladniki.nazwa[licznik] = getResources().getString(resID);
	    		    	}
	    		    	if(line.startsWith("BIALKO:")) Skladniki.bialko[licznik] = Float.parseFloat(line.substring(8));
	    		    	if(line.startsWith("WEGLE:")) Skladniki.wegle[licznik] = Float.parseFloat(line.substring(7));
	    		    	if(line.startsWith("TLUSZCZE:")) Skladniki.tluszcz[licznik] = Float.parseFloat(line.substring(10));
	    		    	if(line.startsWith("KALORIE:")) Skladniki.kal[licznik] = Integer.parseInt(line.substring(9));
	    		    	if(line.startsWith("KATEOGORIA:")) Skladniki.kategor[licznik] = (byte)Integer.parseInt(line.substring(12));
	    		        
	    		        line = buffreader.readLine();
	    		    }
	    		    buffreader.close();
	    		    
	    		    // Records how many NAZWA entries were read. This is also the highest filled
	    		    // index.
	    		    Skladniki.ilosc = licznik;
	    	    }
			}
			catch(Exception e)
			{
				// On any exception the method just returns: entries parsed so far stay in the
				// arrays and Skladniki.ilosc is left unchanged.
				e.getMessage(); //jeśli nastąpi błąd
			}
    }
	
    /**
     * Looks the name up among this package's string resources. getIdentifier returns 0 when no
     * resource matches; -1 comes back only if the lookup itself throws.
     */
    public int getResId(String variableName, Class<?> c) //metoda znajdująca identyfikator zasobu z danymi składników, na potrzeby tłumaczeń
    { 
   	 int idRaw = -1;
		 try {
			 idRaw = getResources().getIdentifier(variableName, "string", getPackageName());
		 } catch (Exception e) {
			 e.printStackTrace();
			 idRaw = -1;           
		 }
		 
		 return idRaw; 
    }
    
    /**
     * Every launch from this screen, including both list and search navigation, uses the fade
     * animation pair.
     */
    @Override
	public void startActivity(Intent intent)
    {
        super.startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
