package com.bridazo.dietplanner;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row per category name; Kategorie handles the clicks.
 */
public class AdapterKategorie extends ArrayAdapter<String> {

	public AdapterKategorie(Context ctx, String[] imported_data) {
		super(ctx, android.R.layout.simple_list_item_1, imported_data);
	}
}
