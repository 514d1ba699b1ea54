package com.bridazo.dietplanner;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Arrays are filled from index 1 and index 0 stays unused, so valid entries are 1..ilosc and at
 * most 1099 lines fit.
 */
public class Skladniki {

	public static String [] nazwa = new String [1100]; // tablica nazw wszystkich składników
	public static float [] bialko = new float[1100];	//tablica białek
	public static float [] wegle = new float [1100];	//t. węglowodanów
	public static float [] tluszcz = new float [1100];	//t. tłuszczów
	public static int [] kal = new int[1100];			//t. kalorii
	public static byte [] kategor = new byte[1100];		//kategoria składnika
	public static int ilosc;			//liczba składników
	public static void wczytajSkladniki(Context context)
	{

	InputStream is;
		 try {
		    is = context.getResources().getAssets().open("gotowe_produkty.txt");

		    if (is != null) {
		        InputStreamReader inputreader = new InputStreamReader(is);
		        BufferedReader buffreader = new BufferedReader(inputreader);
		        String line;
		        line = buffreader.readLine();
		        String[] datavalue;
		        int resID;
		        int licznik = 0;
		        // Each line holds six tab-separated fields: resource name, kcal, protein, fat,
		        // carbohydrates and category. A shorter line throws and ends loading.
		        while (( line != null))
		        {	datavalue = line.split("\t");
		            licznik++;
		            nazwa[licznik]=datavalue[0];
		            //tu konwertujemy nazwę składnika na id, aby móc potem pobrać z res/String nazwę wersji lokalnej
		            resID = getResId(nazwa[licznik], String.class,context);
		            //teraz nazwa[i] zawiera jego wersje lokalną
		            nazwa[licznik]=context.getResources().getString(resID);
		            kal[licznik]=Integer.parseInt(datavalue[1]);
		            bialko[licznik]=Float.parseFloat(datavalue[2]);
		            tluszcz[licznik]=Float.parseFloat(datavalue[3]);
		            wegle[licznik]=Float.parseFloat(datavalue[4]);
		            kategor[licznik]=(byte)Integer.parseInt(datavalue[5]);
		            line = buffreader.readLine();
		        }
		        buffreader.close();
		    // Reached only if every line parsed; after any exception ilosc keeps its previous
		    // value.
		    ilosc=licznik;
		    }} catch (Exception e) {
		    
			e.getMessage();
			

		    }
		}  

	/* konwersja string-> id, potrzebna do pobrania nazwy składnika w res/String
	   istotne zwłaszcza gdy nazwy ze źródła gotowego_produktu są w języku angielskim, ale
	  potrowa ma być wyświetlana np. po polsku. Aby to osiągnąć (niezależnie od używanej wersji językowej),
	  nazwę wypisujemy tylko po pobraniu id nazwy w wersji lokalnej - np. z res/values-pl/strings 
	*/
    public static int getResId(String variableName, Class<?> c,Context co) {
    	  
    	    // -1 is returned only when getIdentifier throws; a missing name gives 0.
    	    int resId=-1;

    	    try {
    	        resId = co.getResources().getIdentifier(variableName, "string", co.getPackageName());
    	    } catch (Exception e) {
    	        e.printStackTrace();
    	    }
    	    return resId;
    	}
	
	public static int wezIlosc(){
		return ilosc;
	}
	

		
}
