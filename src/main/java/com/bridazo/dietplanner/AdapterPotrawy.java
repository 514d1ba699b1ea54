/*
 * Lists the saved dishes with their protein, carbohydrate, fat and calorie values, and lets the
 * user delete or edit one. Dishes live in the "USTAWIENIA" preferences under 1-based keys such as
 * "potrawa"+n, and row i stands for dish i+1. Deleting a dish clears its slot and closes the gap
 * in the numbered dish list. It then walks every meal of every day to drop references to the dish
 * and renumber later ones, since a dish appears in a meal as ingredient number 500 plus its dish
 * number. Editing passes the day, meal and dish numbers to UtworzPotrawe and closes the hosting
 * activity, which must be a DodajPotrawy.
 */
package com.bridazo.dietplanner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterPotrawy extends BaseAdapter
{
    private Context ctx;
	private Resources res;
	/**
	 * Day and meal the list was opened for; they are only passed on to the edit screen.
	 */
	private int dzienID;
	private int posilekID;
    private ArrayList<String> data;
	private SharedPreferences settings;
	/**
	 * One editor is shared by every write here; apply() updates the in-memory preferences at once,
	 * so the shifting loops read back the values they have just written.
	 */
	private SharedPreferences.Editor editor;
	private OstatnioUzywane ostatnioUzywane;

    public AdapterPotrawy(Context ctx,ArrayList<String> imported_data, int posilekID, int dzienID) {
        super();
        this.ctx=ctx;
        data=imported_data;
        this.posilekID=posilekID;
        this.dzienID=dzienID;
        res= ctx.getResources();
        settings = this.ctx.getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();
		ostatnioUzywane = new OstatnioUzywane();
    }


    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public Object getItem(int arg0) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         
        ViewHolderPattern view_holder;
          
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   	
			view_holder = new ViewHolderPattern();
    		convertView = inflater.inflate(R.layout.tekst_dwa_przyc, parent, false);
			view_holder.guzik=(Button) convertView.findViewById(R.id.button2);
			// Non-focusable buttons leave the row itself clickable while still handling their own
			// clicks.
			view_holder.guzik.setFocusable(false);
			view_holder.guzik.setClickable(true);
			view_holder.guzikEdyt=(Button) convertView.findViewById(R.id.button1);
			view_holder.guzikEdyt.setFocusable(false);
			view_holder.guzikEdyt.setClickable(true);
            convertView.setTag(view_holder);
            view_holder.tekst_w_layoucie = (TextView) convertView.findViewById(R.id.textView1);

	        view_holder.dane1=	(TextView) convertView.findViewById(R.id.dane1);
		 	view_holder.dane2=	(TextView) convertView.findViewById(R.id.dane2);
		 	view_holder.dane3=	(TextView) convertView.findViewById(R.id.dane3);
		 	view_holder.dane4=	(TextView) convertView.findViewById(R.id.dane4);
            convertView.setTag(view_holder);
             
        }
        else{
            view_holder = (ViewHolderPattern) convertView.getTag();
        }


		view_holder.tekst_w_layoucie.setText(data.get(position));

	    // Values are read from preferences by dish number position+1, not from data, so they show
	    // what is stored.
	    view_holder.dane1.setText(res.getString(R.string.bialko_skr)+settings.getFloat("potrawaBial"+(position+1), 0));
 	    view_holder.dane2.setText(res.getString(R.string.wegle_skr)+settings.getFloat("potrawaWegl"+(position+1), 0));
  	    view_holder.dane3.setText(res.getString(R.string.tluszcze_skr)+settings.getFloat("potrawaTlusz"+(position+1), 0));
	    view_holder.dane4.setText(res.getString(R.string.kcal_d)+settings.getInt("potrawaKal"+(position+1), 0));
		

		view_holder.guzik.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
   				// The dish data is shifted before the meals are renumbered, and the in-memory list
   				// is trimmed last so its positions keep matching the preference numbering.
   				int id=position+1;
				editor.putString("potrawa"+id, "");
				editor.putInt("potrawaKal"+id, 0);

				editor.putFloat("potrawaBial"+id, 0);
				editor.putFloat("potrawaWegl"+id, 0);
				editor.putFloat("potrawaTlusz"+id, 0);

				// apply() exists from API 9; older devices use the synchronous commit().
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
					editor.commit();
				}
				else{
					editor.apply();
				}

				// Dishes use ingredient numbers from 501 up, so deleting dish 3 removes entry 503.
				ostatnioUzywane.usunPozycje(id+500,settings);
				przesunZapisListyPotraw(id);
				usunSkasowanaPotraweZPosilkow(id);
				data.remove(position);
		        notifyDataSetChanged();
			}

			// Walks slots 1, 2, ... of each of the 6 meals of each of the 7 days until a stored 0
			// ends the list. A slot holding the deleted dish is closed by shifting the rest down,
			// and licznik stays put so the entry shifted in is checked next. Example: deleting
			// dish 3 turns a meal [510, 503, 507, 0] into [509, 506, 0].
			private void usunSkasowanaPotraweZPosilkow(int id){
				int numerUsunietegoSkladnika=500+id;
				for(int dzienID=1; dzienID<=7; dzienID++) {  //dla kazdego dnia
					for(int posilekID=1; posilekID<=6; posilekID++) {
						int licznik=1;
						int skladnikID;

						do{
							skladnikID=settings.getInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+licznik, 0);

							if(skladnikID==numerUsunietegoSkladnika) {
								editor.putInt("dzien" + dzienID + "posilek" + posilekID + "skladnik" + skladnikID, 0);
								przesunZapisWybranychSkladnikow(dzienID, posilekID, licznik);
							}
							else{
								// later dishes move one number down, as their data did
								if(skladnikID>numerUsunietegoSkladnika && skladnikID<=1000)
									editor.putInt("dzien"+dzienID+"posilek"+posilekID+"skladnik"+licznik, skladnikID-1);
								licznik++;
							}
						}while(skladnikID!=0);

						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
							editor.commit();
						}
						else{
							editor.apply();
						}
					}
				}
				ostatnioUzywane.przenumeruj(numerUsunietegoSkladnika, 1000, settings);

				((DodajPotrawy) ctx).liczWszystkieSumy();
			}
		});

		view_holder.guzikEdyt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Numbers travel as strings, and position+1 is the dish's key number.
				Intent intent = new Intent(ctx,UtworzPotrawe.class);
				intent.putExtra("dzienID", ""+dzienID);
				intent.putExtra("posilekID", ""+posilekID);
				intent.putExtra("potrawaID", ""+(position+1));
				((DodajPotrawy)ctx).startActivity(intent);
				((DodajPotrawy) ctx).finish();
			}
		});

        return convertView;
    }


	/**
	 * Closes the gap at slot id of one meal by copying each following slot's number and weight one
	 * place down. The 0 that ends the list is copied too, so it becomes the new end. Example:
	 * [510, 503, 507, 0] with id 2 becomes [510, 507, 0].
	 */
	private void przesunZapisWybranychSkladnikow(int dzienID, int posilekID, int id){
		int licznik=id;
		int kolejny;

		do {
			kolejny = settings.getInt("dzien" + dzienID + "posilek" + posilekID + "skladnik" + (licznik+1), 0);
			editor.putInt("dzien" + dzienID + "posilek" + posilekID + "skladnik" + licznik, kolejny);

			int waga = settings.getInt("dzien" + dzienID + "posilek" + posilekID + "skladnik" + (licznik+1) + "waga", 0);
			editor.putInt("dzien" + dzienID + "posilek" + posilekID + "skladnik" + licznik + "waga", waga);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				editor.commit();
			} else {
				editor.apply();
			}
			licznik++;
		}while (kolejny!=0);

	}


	/**
	 * Same shift for the dish list, with each dish's ingredients. The empty name copied last marks
	 * the new end, so the list must have no gaps.
	 */
	private void przesunZapisListyPotraw(int id){
		int licznik=id;

		while(true) {
			String potrawaNazwa=settings.getString("potrawa" + (licznik+1), "");
			editor.putString("potrawa" + licznik, potrawaNazwa);
			editor.putInt("potrawaKal" + licznik, settings.getInt("potrawaKal" + (licznik + 1), 0));
			editor.putFloat("potrawaBial" + licznik, settings.getFloat("potrawaBial" + (licznik + 1), 0));
			editor.putFloat("potrawaWegl" + licznik, settings.getFloat("potrawaWegl" + (licznik + 1), 0));
			editor.putFloat("potrawaTlusz" + licznik, settings.getFloat("potrawaTlusz" + (licznik + 1), 0));
			// the ingredients move with the dish, and what is left of this slot's own list is cleared
			int k = 0, sklad, stary;
			// Runs while either the source or this slot still has an ingredient at k, so a longer
			// old list is overwritten with zeros. Example: this slot had 3 ingredients and the
			// next dish has 1; k=1 copies it, k=2 and k=3 write 0, and k=4 finds both empty and
			// stops.
			do {
				k++;
				stary = settings.getInt("potrawa" + licznik + "sklad" + k, 0);
				sklad = settings.getInt("potrawa" + (licznik + 1) + "sklad" + k, 0);
				editor.putInt("potrawa" + licznik + "sklad" + k, sklad);
				editor.putInt("potrawa" + licznik + "sklad" + k + "waga", settings.getInt("potrawa" + (licznik + 1) + "sklad" + k + "waga", 0));
			} while (sklad != 0 || stary != 0);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				editor.commit();
			} else {
				editor.apply();
			}

			// Stops once the empty name past the last dish has been copied. Example: with dishes 1
			// to 3, deleting 2 copies 3 into 2, then empty slot 4 into 3.
			if(potrawaNazwa.equals(""))
				break;

			licznik++;
		}

	}



    /**
     * Kept in each row's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolderPattern {
		public Button guzikEdyt;
		public Button guzik;
		TextView tekst_w_layoucie;
		TextView dane1;
		TextView dane2;
		TextView dane3;
		TextView dane4;
    }   

}
