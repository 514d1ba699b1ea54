/*
 * Shows the seven day names in a list, each with that day's total kilocalories read from the
 * "USTAWIENIA" preferences. The constructor adds up, for each day, the stored totals of meals 1 to
 * 6 whose on/off flag is set. getView pairs row position p with day p+1. Totals are fixed when the
 * adapter is built, so changed values show only in a new adapter.
 */
package com.bridazo.dietplanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Adapter2 extends BaseAdapter
{
    private Context ctx;
    private String[] data;
    private Resources res;
	private SharedPreferences settings;
	/**
	 * Indexed by day number 1 to 7 and read at position+1, so slot 0 stays unused and more than
	 * nine rows would run past the array.
	 */
	private int[] sumaKal=new int[10];

    public Adapter2(Context ctx,String[] imported_data) {
        super();
        this.ctx=ctx;
        data=imported_data;
        res= ctx.getResources();
        settings = this.ctx.getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);

        for(int i=1; i<=7; i++) {  //dla kazdego dnia
            sumaKal[i]=0;

            for(int j=1; j<=6; j++) {  //dla kazdego posilku
                // A meal counts unless its flag is stored as false, and a missing flag counts as
                // on. Example: meals of 500, 200 and 300 kcal with meal 2 switched off give 800.
                if( settings.getBoolean("dzien"+i+"posilek"+j, true)) {
                    sumaKal[i]+=settings.getInt("dzien"+i+"posilek"+j+"sumaKal", 0);
                }
            }
        }


    }


    @Override
    public int getCount() {
        return data.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
         
        ViewHolderPattern view_holder;
          
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   
            convertView = inflater.inflate(R.layout.element_listy3, parent, false);
             
            view_holder = new ViewHolderPattern();
            view_holder.tekst_w_layoucie = (TextView) convertView.findViewById(R.id.dane1);
            view_holder.kal=	(TextView) convertView.findViewById(R.id.dane2);
            convertView.setTag(view_holder);
             
        }else{
            view_holder = (ViewHolderPattern) convertView.getTag();
        }
         

        view_holder.tekst_w_layoucie.setText(data[position]);
	    // Row 0 shows day 1, matching the 1-based keys summed in the constructor.
	    view_holder.kal.setText(sumaKal[position+1]+" "+res.getString(R.string.kcal));
		
         
        return convertView;
    }
     

    private class ViewHolderPattern {
		TextView tekst_w_layoucie;
		TextView kal;
    }   

}
