/*
 * Lets the user pick an ingredient from a searchable list and add it with a weight, either to a
 * meal of a day or, when a non-zero potrawaID arrives, to a dish. The list holds the built-in
 * ingredients from Skladniki followed by the user's own ingredients kept in the "USTAWIENIA"
 * preferences. A tapped row becomes a stored id: a built-in one is its Skladniki index plus 1000,
 * an own one is its own number. That id goes into the first empty numbered slot, the recently-used
 * list is updated, and the same ids are handed to the next screen.
 */
package com.bridazo.dietplanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class SzukajProduktu extends Activity {
	private ArrayList<String> elementy_listy;
	private EditText inputSearch;
	private int dzienID;
	private int posilekID;
	private int potrawaID;
	private int kategID;
	private Resources res;
	private Adapter adapter_listy;
	Context context;
	private String nazwaPoprzedniejAktywnosci="";
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private BanerReklamowy banerReklamowy;
	private OstatnioUzywane ostatnioUzywane;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		ostatnioUzywane = new OstatnioUzywane();
		res = getResources();
		Bundle bundle = getIntent().getExtras(); //pobieramy
		
		///////////odebrane z poprzedniej aktywności
		  
		posilekID=Integer.parseInt(bundle.getString("posilekID"));
		// Ids arrive as String extras and are parsed to ints; every Intent this class builds sends
		// them on the same way.
		dzienID=Integer.parseInt(bundle.getString("dzienID"));
		kategID=Integer.parseInt(bundle.getString("kategID"));
		// potrawaID stays 0 when no dish id is given; 0 sends a chosen ingredient to the day's
		// meal, any other value to that dish's slots.
		if(bundle.getString("potrawaID")!=null)
			  potrawaID=Integer.parseInt(bundle.getString("potrawaID"));
		else potrawaID=0;
		
		if(bundle.getString("poprzedniaAktywnosc")!=null)
		nazwaPoprzedniejAktywnosci=bundle.getString("poprzedniaAktywnosc");
		///////////////////////////////////////////////////////////////
		setContentView(R.layout.lista_szukaj);
		
		// Created here because onPause, onResume and onDestroy use its adView.
		banerReklamowy = new BanerReklamowy(this);
		banerReklamowy.wyswietl();
			

		// ładowanie masy składników z pamięci
		
		settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();
		
		// Order matters: built-in names take positions 0 to Skladniki.ilosc - 1 and own ones
		// follow, and the tap handler maps a position back to an id by this order.
		elementy_listy = new ArrayList<String>();
		elementy_listy=dodajSkladnikiZpliku(elementy_listy);
		
		// dodawanie składników własnych (skladnik1, skladnik2, ... aż do pierwszego pustego)
		int licznik=1; 
		String nazwaSklad;
		// Reads skladnik1, skladnik2, ... and stops at the first missing or empty name. With
		// skladnik1 and skladnik2 set and skladnik3 empty, two names are added, and a name after a
		// gap is never reached.
		do{
			        nazwaSklad=settings.getString("skladnik"+licznik,"");
					if(!nazwaSklad.equals(""))
					elementy_listy.add(nazwaSklad);
					licznik++;
					
		}while(!nazwaSklad.equals(""));
			
				
			

		final ListView rozbudowana_lista = (ListView) findViewById(R.id.listView1); //wskazanie id listy
		adapter_listy = new Adapter(this, elementy_listy, posilekID,dzienID,0,kategID); //stworzenie jej nowej instancji
		rozbudowana_lista.setAdapter(adapter_listy); //ustawienie adaptera
		rozbudowana_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {			//do obsługi kliknięć
			       private Dialog dialog;
					
				@Override
			    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
				   // The row index comes from adapter_listy.getItemId rather than pos, and the
				   // code below treats it as an index into elementy_listy as built in onCreate.
				   final int poz=(int) adapter_listy.getItemId(pos); // finalne, bo używane w przycisku ok dialog
						dialog = new Dialog(context);
				       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				       dialog.setContentView(R.layout.podaj_wage);
				       dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				       
				       final EditText edit = (EditText) dialog.findViewById(R.id.editwaga);
				       Button ok= (Button)dialog.findViewById(R.id.guzik);
			           ok.setEnabled(true);
			           ok.setOnClickListener(new View.OnClickListener() {	  
			           	@Override
			   		public void onClick(View v) {	
						String pole1=edit.getText().toString();
			           	// A weight is accepted only if the field is non-blank and parses to a
			           	// non-zero number; otherwise a toast shows and the dialog stays open.
			           	if(pole1.trim().length() > 0 && Integer.parseInt(pole1)!=0){
			           		Intent intent;
			           		int daj_id;
			           		if(potrawaID==0)
			           	   {	daj_id = sprawdzWolnySkladnk();  //sprawdza, które pole id jest wolne
			           	   // With Skladniki.ilosc = 800, position 4 is built-in ingredient 5 and
			           	   // is stored as 1005. Position 802 gives 802 + 1 - 800 = 3, the user's
			           	   // skladnik3. liczWszystkieSumy tells the two kinds apart by the 1000
			           	   // offset.
			           	   if(poz+1<=Skladniki.ilosc){
			           		editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+daj_id,poz + 1+1000);
			           		   
			           		// The editor's pending puts are not visible through settings until
			           		// apply below, so usunPozycje and zrobMiejsceNaNowaPozycje see the
			           		// recently-used list as stored before this tap.
			           		ostatnioUzywane.usunPozycje(poz+1001, settings);
			           		editor.putInt("ostatnioUzywane1", poz+1001);
			           		}   else
			           		   {				   			           	  
			           		editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+daj_id,poz + 1-Skladniki.ilosc);
			           		   ostatnioUzywane.usunPozycje(poz + 1-Skladniki.ilosc, settings);
				           		editor.putInt("ostatnioUzywane1", poz + 1-Skladniki.ilosc);
			           		   }
								// Called after usunPozycje and before ostatnioUzywane1 is
								// overwritten with the chosen id.
								ostatnioUzywane.zrobMiejsceNaNowaPozycje(settings);
			           		   
			           		// The weight is kept under the slot key plus "waga", which
			           		// liczWszystkieSumy reads alongside the id.
			           		editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+daj_id+"waga", Integer.parseInt(pole1));
		   		           	
		   		            editor.putInt("ostatnioUzywaneWaga1", Integer.parseInt(pole1));
		           		   	   
			           		// apply exists only from Gingerbread (API 9), so older systems fall
			           		// back to the blocking commit.
			           		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
			           			editor.commit();
			           		else editor.apply();
			           		intent=
			           			       new Intent(SzukajProduktu.this, ListaWybranychSkladnikow.class);
			           	   }
			           		else{	
			           		   // Dish branch: it uses the same id mapping and recently-used steps,
			           		   // but its slots are keyed "potrawa<id>sklad<n>" and the next screen
			           		   // is UtworzPotrawe.
			           		   daj_id=sprawdzWolnySkladnkPotrawy();
			           		   if(poz + 1<=Skladniki.ilosc){
			           			   editor.putInt("potrawa"+potrawaID+"sklad"+daj_id,poz+1+1000); 
			           			   ostatnioUzywane.usunPozycje(poz+1001, settings);
			           			   editor.putInt("ostatnioUzywane1", poz+1001);
			           		   }
			           		   else{
			           			   editor.putInt("potrawa"+potrawaID+"sklad"+daj_id,poz+1-Skladniki.ilosc); 
			           			   ostatnioUzywane.usunPozycje(poz + 1-Skladniki.ilosc, settings);
			           			   editor.putInt("ostatnioUzywane1", poz + 1-Skladniki.ilosc);
			           		   }
			           		   ostatnioUzywane.zrobMiejsceNaNowaPozycje(settings);
			           		   editor.putInt("ostatnioUzywaneWaga1", Integer.parseInt(pole1));
		   		   			           		   	   
		   		           	editor.putInt("potrawa"+potrawaID+"sklad"+daj_id+"waga", Integer.parseInt(pole1));
		   		           	
		   		           	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
		   		           		editor.commit();
		   		           	else editor.apply();
			           		   
			           		   intent = new Intent(SzukajProduktu.this, UtworzPotrawe.class);
			           		}
			           		
			           		// The ids are passed as Strings, matching how onCreate reads them.
			           		intent.putExtra("dzienID", ""+dzienID);
			           		intent.putExtra( "posilekID", ""+posilekID);
			           		intent.putExtra( "potrawaID", ""+potrawaID);
			         		intent.putExtra( "poprzedniaAktywnosc", nazwaPoprzedniejAktywnosci);
			         		startActivity(intent);
		   		            // Finishing the activity keeps back from the next screen from
		   		            // returning to this list.
		   		            dialog.dismiss(); //zamykanie okna do wpisania wagi
		   		            ((Activity)context).finish();		  		        

			           	}
		   		        else{
		   		           	pokazKomunikatOpustychPolach();
		   		        }
			           }
			           private void pokazKomunikatOpustychPolach() {
			      
		   	  				Toast.makeText(getApplicationContext(),res.getString(R.string.puste_pola),Toast.LENGTH_SHORT).show();
		   	       			
		   		} 
			          // Returns the first slot number n whose "potrawa<id>sklad<n>" value is 0 or
			          // missing; with slots 1 and 2 filled it returns 3. The loop leaves only
			          // through the break, so the result is at least 1.
			          private int sprawdzWolnySkladnkPotrawy() {
			   				  int licznik = 1;
			   				  int i=0;
			   				  int rozliczanaLiczba;
			   					   
			   				      do
			   				      {  	
			   				    	   rozliczanaLiczba=settings.getInt("potrawa"+potrawaID+"sklad"+licznik, 0);
			   							if(rozliczanaLiczba != 0)
			   								licznik++;
			   							else{	i=licznik;
										 break;
			   							}
			   								
			   							
			   				      }while(rozliczanaLiczba!=0);

			   			return i;	 
			   			}

			   }); 
			           
			       dialog.show();	
			       
			    }
			});
		
		
		// Opens UtworzSkladnik to define a new own ingredient, passing day, meal and category, and
		// closes this list.
		Button ok= (Button)findViewById(R.id.button1);
		ok.setText(res.getString(R.string.utworz));
		ok.setOnClickListener(new View.OnClickListener() {	   
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SzukajProduktu.this,UtworzSkladnik.class);
			
					intent.putExtra("dzienID", ""+dzienID);
		      		intent.putExtra( "posilekID", ""+posilekID);
		      		intent.putExtra( "kategID", ""+kategID);
			    	SzukajProduktu.this.startActivity(intent);
					finish();
			       
				}
			});        
				 

		 inputSearch = (EditText) findViewById(R.id.inputSearch);
					// obsluga tekstu tj. filtrowanie
					// szukanej frazy z listy - czyli już nie śledzimy kliknięć:)
					
		
	
		inputSearch.addTextChangedListener(new TextWatcher() {
			
					@Override
					public void onTextChanged(CharSequence cs, int arg1, int arg2,
							int arg3) {
						// filtrowaanie wyszukiwanych wyrazów
							adapter_listy.getFilter().filter(cs);
							adapter_listy.notifyDataSetChanged();
				
					
					}
					
				
					@Override
					
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
						
					}
					@Override
					public void afterTextChanged(Editable arg0) {
					}
				});
				
	}
	
	

	
	/**
	 * Copies names from index 1 to Skladniki.ilosc, because Skladniki fills its arrays starting at
	 * 1 and leaves index 0 unused.
	 */
	private ArrayList<String> dodajSkladnikiZpliku(ArrayList<String> elementy_listy) {
		
												
		for(int i=1; i<=Skladniki.ilosc; i++)
		   elementy_listy.add(Skladniki.nazwa[i]);								
														
		return elementy_listy;
	}
	


	/**
	 * Returns the string resource id for the name, or -1 if the lookup throws; getIdentifier
	 * itself returns 0 for an unknown name.
	 */
	public int getResId(String variableName, Class<?> c) {
		  
	    int resId=-1;

	    try {
	        resId = getResources().getIdentifier(variableName, "string", getPackageName());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return resId;
	}
	
	 /**
	  * Back returns to Kategorie with the current ids rather than to the previous screen, then
	  * closes this one.
	  */
	 @Override
	 	public void onBackPressed() {
	 	   	
	 	       Intent intent=
	 	    		   new Intent(SzukajProduktu.this, Kategorie.class);
	 	       intent.putExtra("dzienID", ""+dzienID);
		       intent.putExtra( "posilekID", ""+posilekID);
		       intent.putExtra( "potrawaID", ""+potrawaID);
		       intent.putExtra( "poprzedniaAktywnosc", nazwaPoprzedniejAktywnosci);
		       startActivity(intent);
		       finish();		  		        
	 		
	 	}

	 /**
	  * Same search as the dish version, over "dzien<d>posilek<m>skladnik<n>" keys: with slots 1 to
	  * 3 filled it returns 4.
	  */
	 private int sprawdzWolnySkladnk() {
		 
		  int licznik = 1;
		  int i=0;
		  int rozliczanaLiczba;
			   
		      do
		      {  	
		    	   rozliczanaLiczba=settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+licznik, 0);
					if(rozliczanaLiczba != 0)
						licznik++;
					else {	i=licznik;
					 break;
					}
						
					
		      }while(rozliczanaLiczba!=0);

	return i;	 
	}
	 
	 /**
	  * Recomputes totals for 7 days by 6 meals, walking each meal's slots until the first 0 id.
	  * Ids above 1000 are built-in and ids up to 500 are own ingredients; both are given per 100 g
	  * and scaled by weight, so 150 g at 200 kcal adds 300. Ids from 501 to 1000 are dishes, whose
	  * stored totals are added whole, ignoring weight.
	  */
	 void liczWszystkieSumy(){

		                 
		 
		 for(int dz=1; dz<=7; dz++)
		 {
		      for(int pos=1; pos<=6; pos++)
		      {
		   		   int licznik=1;
		   		   float waga;
		   		   int ktoryskladnik;
		   		   int sumakcal=0;
		   		   float sumab=0, sumaw=0,sumat=0;
		      		   
		      		   do
		      		   {	
		      			   ktoryskladnik=settings.getInt("dzien"+dz+"posilek"+pos+"skladnik"+licznik, 0);
		      				
		      				if(ktoryskladnik != 0)
		      				{
		      					waga=settings.getInt("dzien"+dz+"posilek"+pos+"skladnik"+licznik+"waga", 0);
		      					
		      					// id powyżej 1000 - składnik z pliku gotowych produktów
		      					if(ktoryskladnik>1000){
				      				
				      			  // Calories are truncated to int after each ingredient, while the
				      			  // other sums stay float until they are stored.
				      			  sumakcal=(int)(sumakcal+waga/100*Skladniki.kal[ktoryskladnik-1000]);
				      			  sumab+=waga/100*Skladniki.bialko[ktoryskladnik-1000];
				      			  sumaw+=waga/100*Skladniki.wegle[ktoryskladnik-1000];
				      			  sumat+=waga/100*Skladniki.tluszcz[ktoryskladnik-1000];}
		      					else if(ktoryskladnik>500){
		      					  sumakcal+=settings.getInt("potrawaKal"+(ktoryskladnik-500),0);
		      					  sumab+=settings.getFloat("potrawaBial"+(ktoryskladnik-500),0);
		      					  sumaw+=settings.getFloat("potrawaWegl"+(ktoryskladnik-500),0);
		      					  sumat+=settings.getFloat("potrawaTlusz"+(ktoryskladnik-500),0);
		      					}
		      					else
		      					{
			      		  			  sumakcal=(int)(sumakcal+waga/100*settings.getInt("skladnikKal"+ktoryskladnik,0));
		      					  sumab+=waga/100*settings.getFloat("skladnikBial"+ktoryskladnik,0);
		      					  sumaw+=waga/100*settings.getFloat("skladnikWegl"+ktoryskladnik,0);
		      					  sumat+=waga/100*settings.getFloat("skladnikTlusz"+ktoryskladnik,0);
		      					}
		      				}
		      				licznik++;
		      			   
		      		   }while(ktoryskladnik!=0);

		      						// Totals are saved as truncated ints, so 12.9 g of protein is
		      						// kept as 12.
		      						editor.putInt("dzien"+dz+"posilek"+pos+"sumaB",(int)sumab);
		      						editor.putInt("dzien"+dz+"posilek"+pos+"sumaW",(int)sumaw);
		      						editor.putInt("dzien"+dz+"posilek"+pos+"sumaT",(int)sumat); 
		      						editor.putInt("dzien"+dz+"posilek"+pos+"sumaKal",sumakcal); 
		      						// Marks the day under the key "dzien<d>posilek0"; it is
		      						// written once for each of its meals.
		      						editor.putBoolean("dzien"+dz+"posilek0", true);
		      				          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
		      							editor.commit();
		      						else editor.apply();
		 
		 }}
		  
		   
		};
		   
		/**
		 * Every activity start from this screen, including those above, uses the fade animations.
		 */
		@Override
			public void startActivity(Intent intent) {
				
			super.startActivity(intent);
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				}

		/**
		 * The banner ad is paused, resumed and destroyed along with the activity.
		 */
		@Override
		public void onPause() {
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
		      banerReklamowy.adView.destroy();
		      super.onDestroy();
		    }
			
}
