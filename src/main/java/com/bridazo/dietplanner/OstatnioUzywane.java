/*
 * Shows the recently used foods as a list and adds a tapped one to the meal picked by the day and
 * meal ids passed in as string extras. The recent list lives in the USTAWIENIA preferences as
 * slots ostatnioUzywane1 to 20 holding item ids, with matching ostatnioUzywaneWaga slots for the
 * last weight. When a row is tapped, the item is written into the first free slot of the meal. It
 * is then removed from the recent list, every entry is shifted down one and the item goes back
 * into slot 1, before ListaWybranychSkladnikow opens. The public helpers take the preferences as a
 * parameter and open their own editor, so they work on the separate instance created with new in
 * onCreate.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class OstatnioUzywane extends Activity{

	private Resources res;
	private Context context;
	
	private OstatnioUzywane ostatnioUzywane;

	private int posilekID;
	private int dzienID;
	
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	
    /**
     * Capacity of the recent list; an entry pushed past this slot is dropped by
     * zrobMiejsceNaNowaPozycje.
     */
    final byte MAX_POZ = 20; //Maks. liczba prod/potraw
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		res = getResources();
		context = this;
		ostatnioUzywane = new OstatnioUzywane();
		
		Bundle bundle = getIntent().getExtras();
		// Both ids arrive as strings, the same form onBackPressed and the click handler use when
		// they send them back.
		posilekID = Integer.parseInt(bundle.getString("posilekID"));
		dzienID = Integer.parseInt(bundle.getString("dzienID"));
			
		setContentView(R.layout.lista_dodaj);
		
		settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		// The click handlers queue their puts on this editor and apply them together.
		editor = settings.edit();
		
		ArrayList<String> elementy_listy = new ArrayList<String>();
		
		int licznik = 1;
		int skladnikID;

		// Reads slots from 1 upward until the first empty one (value 0). The id range picks where
		// the name comes from: above 1000 is a built-in ingredient, 501 to 1000 a saved dish, 1 to
		// 500 an own product. Example: 1003 reads Skladniki.nazwa[3] and 502 reads potrawa2.
		do{
			skladnikID = settings.getInt("ostatnioUzywane"+licznik, 0);
			if(skladnikID != 0){
				if(skladnikID > 1000) //skladniki
					elementy_listy.add(Skladniki.nazwa[skladnikID-1000]);
				else if(skladnikID > 500) //Potrawy
					elementy_listy.add(settings.getString("potrawa"+(skladnikID-500), "Brak danych dla potrawy!"));
				else //produkty
					elementy_listy.add(settings.getString("skladnik"+skladnikID, "Brak danych dla produktu!"));
			}
			
			licznik++;
		}while(skladnikID != 0);
	
		ListView rozbudowana_lista = (ListView) findViewById(R.id.listView1);
		
		Adapter adapter_listy = new Adapter(OstatnioUzywane.this, elementy_listy, posilekID, dzienID,0,0);
		rozbudowana_lista.setAdapter(adapter_listy);
		
		rozbudowana_lista.setOnItemClickListener(new OnItemClickListener() {

			private Dialog dialog;

			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// Slots are 1-based and the list was filled from slot 1 with no gaps, so row 0 is
				// slot 1.
				final int poz = position+1;
				
				final int skladnikID = settings.getInt("ostatnioUzywane"+poz, 0); 

				// Found once, before the dialog, so both the weight path and the dish path fill
				// the same meal slot.
				final int wolnySkladnikID = sprawdzWolnySkladnk();
				
				final Intent intent = new Intent(OstatnioUzywane.this, ListaWybranychSkladnikow.class);
				intent.putExtra("dzienID", ""+dzienID);
				intent.putExtra("posilekID", ""+posilekID);
				
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dialog.setContentView(R.layout.podaj_wage);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				
				final EditText edit = (EditText) dialog.findViewById(R.id.editwaga);
				// Prefills the weight last used for this entry, or 0 if none was stored.
				edit.setText(""+settings.getInt("ostatnioUzywaneWaga"+poz, 0));
				edit.setSelectAllOnFocus(true);
				
				final Button ok = (Button) dialog.findViewById(R.id.guzik);
				ok.setEnabled(true);
				ok.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						String pole1 = edit.getText().toString();
										
						// Only a non-empty, non-zero weight is accepted; otherwise a toast is
						// shown and the dialog stays open.
						if(pole1.trim().length() > 0 && Integer.parseInt(pole1) != 0){
		
							
							// The order matters. Removing every copy of the id first closes its
							// gaps. Shifting then copies slot 1 into slot 2 and drops slot 20.
							// Finally slot 1 is overwritten with the id. Example: [A,B,C] with A
							// clicked gives [B,C], then [B,B,C], then [A,B,C].
							editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+wolnySkladnikID, skladnikID);
							
							ostatnioUzywane.usunPozycje(skladnikID, settings);
							ostatnioUzywane.zrobMiejsceNaNowaPozycje(settings);
							editor.putInt("ostatnioUzywane1", skladnikID);
							editor.putInt("ostatnioUzywaneWaga1", Integer.parseInt(pole1));
							
							editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+wolnySkladnikID+"waga", Integer.parseInt(pole1));
							
							// apply does not exist before Gingerbread, so commit is used there.
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
								editor.commit();					    	
							else 
								editor.apply();

							startActivity(intent);
							
							dialog.dismiss();
							((Activity) context).finish();
						}
						else
							pokazKomunikatOpustychPolach();
					}

					// Restarts this screen with recreate on Honeycomb and later, or else by
					// finishing and starting its own intent again.
					private void restartActivity() {
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							  recreate();
							} else {
							  Intent intent = getIntent();
							  finish();
							  startActivity(intent);
							}
						
					}
					private void pokazKomunikatOpustychPolach()
					{
						//Pokaz toast, ze wszystkie pola musza byc wypelnione
						Toast.makeText(getApplicationContext(),			 
							    res.getString(R.string.puste_pola),
							    Toast.LENGTH_SHORT)
							    .show();
					}

				});
				
				// Dish IDs, 501 to 1000, are added with no weight dialog and no weight key.
				if(skladnikID <= 500 || skladnikID > 1000){
					dialog.show();
				}
				else{
					// Same bookkeeping as the weight path; here this activity is left open after
					// the list screen starts.
					editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+wolnySkladnikID, skladnikID);
					
					ostatnioUzywane.usunPozycje(skladnikID, settings);
					ostatnioUzywane.zrobMiejsceNaNowaPozycje(settings);
					editor.putInt("ostatnioUzywane1", skladnikID);
					
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
						editor.commit();					    	
					else 
						editor.apply();

					startActivity(intent);
				}
				}
	
		});	
		//znikniecie przycisku w layoucie
		final TextView text = (TextView) findViewById(R.id.textView1);
		text.setText(R.string.dodaj_ostatnie);
		
		final Button guzik = (Button) findViewById(R.id.button1);
		guzik.setVisibility(View.GONE);
	}
	/**
	 * Back reopens the meal list for the same day and meal rather than just closing this screen.
	 */
	@Override
    public void onBackPressed() {
	      
		    Intent intent = new Intent(OstatnioUzywane.this, ListaWybranychSkladnikow.class);
		    intent.putExtra("dzienID", ""+dzienID);
			intent.putExtra("posilekID", ""+posilekID);
			startActivity(intent);
			finish();
	      }
	@Override
	public void startActivity(Intent intent) {
	    super.startActivity(intent);
	    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

	    }
	
	/**
	 * Returns the 1-based index of the first empty recent slot. The loop only ends through the
	 * break, so the result is never 0. Example: slots 1 and 2 filled gives 3.
	 */
	int sprawdzWolnyOstatnioUzywany(SharedPreferences settings){
		
		int licznik = 1;
		int skladnikID;
		int wolny=0;
		//szukaj wolnego miejsca na liscie ostatnio uzywanych
		do {
			
			skladnikID = settings.getInt("ostatnioUzywane"+licznik, 0);
			
			if (skladnikID == 0)
			{
				wolny=licznik;
				break;
			}
			licznik++;
		}
		while (skladnikID != 0);
		
		return wolny;
	}
	
	public void usunPozycje(final int id, SharedPreferences settings){
		//jesli znajdzie dane id, usuwa wybrana pozycje w bazie, przesuwajac pozniejsze pozycje "w góre"

		editor = settings.edit();

		// After a match the later entries move up one, and poz is lowered so the same slot is
		// checked again, since the next entry now sits there and may also equal id. This works
		// because apply updates the in-memory values that getInt reads at once. Example: [A,B,A,C]
		// without A becomes [B,A,C], then [B,C].
		for(int poz=1; poz<=MAX_POZ; poz++){
			if(settings.getInt("ostatnioUzywane"+poz, 0) == id){
				
				for(int pozycja = poz; pozycja <= MAX_POZ; pozycja++) //przesuwanie pozycji w góre o 1
				{
					// For the last slot this reads slot 21, which this class never writes, so it
					// yields 0 and empties slot 20.
					final int skladnikID = settings.getInt("ostatnioUzywane"+(pozycja+1), 0);
					editor.putInt("ostatnioUzywane"+pozycja, skladnikID);
					
					final int waga = settings.getInt("ostatnioUzywaneWaga"+(pozycja+1), 0);
					editor.putInt("ostatnioUzywaneWaga"+pozycja, waga);
				}
				poz--;
				
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					editor.commit();					    	
				else 
					editor.apply();
			}
		}
	}
	/**
	 * After an own product or a dish is deleted, the later ids up to gorny move one number down,
	 * as their data did.
	 */
	public void przenumeruj(final int id, final int gorny, SharedPreferences settings){

		editor = settings.edit();

		for(int poz=1; poz<=MAX_POZ; poz++){
			final int skladnikID = settings.getInt("ostatnioUzywane"+poz, 0);
			// Example: with id 3 and gorny 500, a stored 5 becomes 4 while 600 is left alone. An
			// entry equal to id itself is not changed here.
			if(skladnikID > id && skladnikID <= gorny)
				editor.putInt("ostatnioUzywane"+poz, skladnikID-1);
		}
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();
	}
	public void zrobMiejsceNaNowaPozycje(SharedPreferences settings){

		editor = settings.edit();

		// Walks downward so that each slot is read before the step below overwrites it. Slot 20's
		// old value is lost, and slot 1 keeps a copy until the caller overwrites it.
		for(int poz = MAX_POZ-1; poz >= 1; poz--){ //MAX_POZ-1 = ostatnia pozycja w bazie przed maxymalna
			final int skladnikID = settings.getInt("ostatnioUzywane"+poz, 0);
			editor.putInt("ostatnioUzywane"+(poz+1), skladnikID);
			
			final int waga = settings.getInt("ostatnioUzywaneWaga"+poz, 0);
			editor.putInt("ostatnioUzywaneWaga"+(poz+1), waga);
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				editor.commit();					    	
			else 
				editor.apply();
		}
	}
	/**
	 * Finds the first free slot of the current day and meal in the same way
	 * sprawdzWolnyOstatnioUzywany does, but over the dzien, posilek and skladnik keys.
	 */
	private int sprawdzWolnySkladnk(){
		
		int licznik = 1;
		int skladnikID;
		int wolny=0;
		//szukaj wolnego miejsca w aktualnym dniu i posilku
		do {
			
			skladnikID = settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+licznik, 0);
			
			if (skladnikID == 0)
			{
				wolny=licznik;
				break;
			}
			licznik++;
		}
		while (skladnikID != 0);
		
		return wolny;
	}

}
