/*
 * Supplies the rows of several activities' list screens, choosing layout, texts and button action
 * by the runtime type of ctx. Row values come either from the static Skladniki arrays, for numbers
 * up to Skladniki.ilosc, or from numbered keys in the "USTAWIENIA" preferences such as
 * "skladnikKal3" or "dzien2posilek4skladnik1". A row button deletes an entry: it zeroes or shifts
 * the numbered keys down one place, removes the name from the lists, moves the pusty flags and
 * calls notifyDataSetChanged. The filter swaps data for a subset of mOriginalValues, and getItemId
 * and getView map a filtered row back to its unfiltered index.
 */
package com.bridazo.dietplanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter extends BaseAdapter implements Filterable {

	/**
	 * Rows currently shown. The constructor makes it the same object as mOriginalValues, so
	 * removing from data also removes from mOriginalValues until a non-empty filter has replaced
	 * it.
	 */
	ArrayList<String> data;
	/**
	 * Full unfiltered list. Filtering reads from it, and getItemId maps a shown row back to its
	 * index here.
	 */
	ArrayList<String> mOriginalValues; // Original Values
	private Context ctx;
	private int dzienID, posilekID, potrawaID, kategID;
	private SharedPreferences settings;
	private Resources res;
	private SharedPreferences.Editor editor;
	private LayoutInflater inflater;
	private String jezyk;
	/**
	 * One flag per list position, set in the constructor only for DodajSkladnik; on other screens
	 * every flag stays false. Positions must stay below 2000.
	 */
	boolean[] pusty = new boolean[2000];
	boolean[] wczytany = new boolean[2000];
	private OstatnioUzywane ostatnioUzywane;
 
	public Adapter(Context ctx, ArrayList<String> importeddata, int posilek_ID,
			int dzien_ID, int potrawa_ID, int kategoria) {

		this.ctx = ctx;
		data = importeddata;
		mOriginalValues = importeddata;
		posilekID = posilek_ID;
		dzienID = dzien_ID;
		potrawaID = potrawa_ID;
		kategID = kategoria;
		settings = this.ctx.getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		editor = settings.edit();
		res = ctx.getResources();
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		jezyk = Locale.getDefault().getLanguage();
		ostatnioUzywane = new OstatnioUzywane();
		
		
		// i is the zero-based position and i+1 the entry number. Numbers up to Skladniki.ilosc are
		// checked against Skladniki.kategor, later ones against the stored "skladnikKateg" +
		// (i+1-ilosc), and categories 0 and 14 keep every row. Example: with ilosc 300, i 302 and
		// kategID 5, ii is 3, and pusty[302] is false only if "skladnikKateg3" holds 5.
		if (this.ctx instanceof DodajSkladnik) {
			// sprawdzenie możliwości dodawania przy różnych warunkach
			for (int i = 0; i < getCount(); i++) {
				int ii = i + 1 - Skladniki.ilosc;
				if (((i + 1) <= Skladniki.ilosc)
						&& (Skladniki.kategor[i + 1] == kategID)) {
					pusty[i] = false;
				} else if (settings.getInt("skladnikKateg" + (ii), 0) == kategID) {
					pusty[i] = false;
				} else if ((kategID == 0) || (kategID == 14)) {
					pusty[i] = false;
				} else
					pusty[i] = true;
			}
		}
		
	}
	
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// indexOf compares with equals, so a shown row maps to the first unfiltered name equal to
		// it, or to -1 if the name is absent. With no filter the result is the position itself
		// unless an earlier duplicate exists.
		return mOriginalValues.indexOf(data.get(position));
	}
	
	@Override
	public int getViewTypeCount() {
	    return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 rows get the element_listy_pusty layout. Type 1 covers numbers up to
		// Skladniki.ilosc and type 2 the stored entries beyond it, matching the three view types
		// above.
		if (pusty[position])
	        return 0;
		// On the search screen the type follows the item's place in the unfiltered list.
		if (ctx instanceof SzukajProduktu)
			position = (int) getItemId(position);
		if ((position+1) <= Skladniki.ilosc)
			return 1;
		 else
		    return 2;
	}

	/**
	 * Holds references to the views of a list row so that they need not be
	 * looked up again when the row is reused.
	 */
	private class ViewHolderPattern {

		public Button guzik;
		TextView tekst_w_layoucie;
		TextView dane1, dane2, dane3, dane4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolderPattern view_holder;

		// A recycled row is reused only when it carries a holder tag. ListView hands back rows of
		// the same view type, so the layout fits.
		if (convertView == null || convertView.getTag() == null) {

			view_holder = new ViewHolderPattern();
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (ctx instanceof ListaPosilkow) {
				convertView = inflater.inflate(R.layout.element_listy2, parent,
						false);
			} else {
				if (ctx instanceof DodajSkladnik) {
					if ((getItemViewType(position) == 1))
						convertView = inflater.inflate(R.layout.element_listy2,
								parent, false);
					else if (getItemViewType(position) == 2)
						convertView = inflater.inflate(R.layout.element_listy,
								parent, false);
					else if (getItemViewType(position) == 0) {
						convertView = inflater.inflate(
								R.layout.element_listy_pusty, parent, false);
						pusty[position] = true;
					}
					// On category 14 this replaces whatever layout the type chose with
					// element_listy, for every row.
					if (kategID == 14) // jeżeli ostatnio uzywane
						convertView = inflater.inflate(
								R.layout.element_listy, parent, false);

				} else if (ctx instanceof SzukajProduktu) {
					if ((getItemViewType(position) == 1))
						convertView = inflater.inflate(R.layout.element_listy2,
								parent, false);
					else if (getItemViewType(position) == 2)
						convertView = inflater.inflate(R.layout.element_listy,
								parent, false);
				}

				else if (ctx instanceof OstatnioUzywane) {
					convertView = inflater.inflate(R.layout.element_listy2,
							parent, false);
				}

				else
					convertView = inflater.inflate(R.layout.element_listy,
							parent, false);

				// The button is looked up only for rows not marked pusty, and never on
				// ListaPosilkow. The click listener below is attached under the same two
				// conditions, so guzik is set there.
				if (!pusty[position]) {
					view_holder.guzik = (Button) convertView
							.findViewById(R.id.button1);

					view_holder.guzik.setFocusable(false);
					view_holder.guzik.setClickable(true);
				}
			}
			// For a pusty row the text fields stay null, except on OstatnioUzywane. The setTag
			// below still tags such a row, so it can be reused.
			if (!((pusty[position]) && !(ctx instanceof OstatnioUzywane))) // więc
																			// możemy
																			// ustawić
			{
				convertView.setTag(view_holder);
				view_holder.tekst_w_layoucie = (TextView) convertView
						.findViewById(R.id.textView1);
				view_holder.dane1 = (TextView) convertView
						.findViewById(R.id.dane1);
				view_holder.dane2 = (TextView) convertView
						.findViewById(R.id.dane2);

				view_holder.dane3 = (TextView) convertView
						.findViewById(R.id.dane3);

				view_holder.dane4 = (TextView) convertView
						.findViewById(R.id.dane4);
			}
			wczytany[position] = true;

			convertView.setTag(view_holder);

		} else {
			view_holder = (ViewHolderPattern) convertView.getTag();
		}


		
		if (ctx instanceof ListaPosilkow) {

			// The activity turns the row number into the id used in the "dzien…posilek…suma" keys;
			// a missing sum shows as 0.
			int posilekIDzPoz = ((ListaPosilkow) ctx)
					.znajdzPosilekID(position + 1);

			view_holder.tekst_w_layoucie.setText(data.get(position));
			view_holder.dane1.setText(res.getString(R.string.bialko_skr)
					+ settings.getInt("dzien" + dzienID + "posilek"
							+ posilekIDzPoz + "sumaB", 0));
			view_holder.dane2.setText(res.getString(R.string.wegle_skr)
					+ settings.getInt("dzien" + dzienID + "posilek"
							+ posilekIDzPoz + "sumaW", 0));

			view_holder.dane3.setText(res.getString(R.string.tluszcze_skr)
					+ settings.getInt("dzien" + dzienID + "posilek"
							+ posilekIDzPoz + "sumaT", 0));

			view_holder.dane4.setText(res.getString(R.string.kcal_d)
					+ settings.getInt("dzien" + dzienID + "posilek"
							+ posilekIDzPoz + "sumaKal", 0));
		}

		// && binds tighter than ||, so SzukajProduktu rows always enter. DodajSkladnik rows enter
		// only when they are not pusty and have a text field.
		if ((ctx instanceof DodajSkladnik) && !pusty[position]
				&& view_holder.tekst_w_layoucie != null
				|| (ctx instanceof SzukajProduktu)) {

			view_holder.tekst_w_layoucie.setText(data.get(position));
			// From here position is the unfiltered index, both for the lookups below and for the
			// pozycja captured by the listener. Example: if the filter shows only the name at
			// unfiltered index 7, row 0 reads Skladniki entry 8.
			if (ctx instanceof SzukajProduktu)
				position = mOriginalValues.indexOf(data.get(position));
			// Category 14 always takes the stored branch, even for small positions.
			if (position + 1 <= Skladniki.ilosc && kategID != 14) {
				view_holder.dane1.setText(res.getString(R.string.bialko_skr)
						+ Skladniki.bialko[position + 1]);
				view_holder.dane2.setText(res.getString(R.string.wegle_skr)
						+ Skladniki.wegle[position + 1]);

				view_holder.dane3.setText(res.getString(R.string.tluszcze_skr)
						+ Skladniki.tluszcz[position + 1]);

				view_holder.dane4.setText(res.getString(R.string.kcal_d)
						+ Skladniki.kal[position + 1]);
			} else {
				// Example with Skladniki.ilosc 300: position 304 gives ii 5 and keys such as
				// "skladnikBial5". On category 14, position 4 also gives ii 5, so rows there map
				// straight to stored entries.
				int ii = (kategID == 14) ? position + 1 : (position + 1) - Skladniki.ilosc;
				view_holder.dane1.setText(res.getString(R.string.bialko_skr)
						+ settings.getFloat(("skladnikBial" + ii), 0));
				view_holder.dane2.setText(res.getString(R.string.wegle_skr)
						+ settings.getFloat(("skladnikWegl" + ii), 0));

				view_holder.dane3.setText(res.getString(R.string.tluszcze_skr)
						+ settings.getFloat(("skladnikTlusz" + ii), 0));

				view_holder.dane4.setText(res.getString(R.string.kcal_d)
						+ settings.getInt(("skladnikKal" + ii), 0));
			}
		}
		if (ctx instanceof ListaWybranychSkladnikow
				|| (ctx instanceof OstatnioUzywane)) {

			int NrSkladnika;
			float Waga;
			
			if (ctx instanceof ListaWybranychSkladnikow) {
			NrSkladnika = settings.getInt("dzien" + dzienID + "posilek"
					+ posilekID + "skladnik" + (position + 1), 0);
			// The weight is stored as an int and widened to float, so Waga / 100 keeps its
			// fraction.
			Waga = settings.getInt("dzien" + dzienID + "posilek" + posilekID
					+ "skladnik" + (position + 1) + "waga", 0);
			}
			else
			{
				// Rows here store only a number and use a fixed weight of 100, so their values
				// appear unscaled.
				NrSkladnika = settings.getInt("ostatnioUzywane" + (position + 1), 0);
				Waga = 100;
			}

			String nazwa = data.get(position);

			// Numbers 501 to 1000 and all OstatnioUzywane rows show the bare name. Other rows
			// append the weight, as in "name (150g)".
			if (((NrSkladnika > 500) && (NrSkladnika <= 1000)) || ctx instanceof OstatnioUzywane) {

				view_holder.tekst_w_layoucie.setText(nazwa);
			} else {
				view_holder.tekst_w_layoucie.setText(nazwa + " (" + (int) Waga
						+ "g" + ")");
			}
			// Numbers above 1000 index the Skladniki arrays after 1000 is subtracted, and the
			// values are scaled by Waga/100 and truncated. Example: 1003 with Waga 150 shows
			// (int)(1.5 × Skladniki.bialko[3]).
			if (NrSkladnika > 1000) // skladnik z bazy Skladniki
			{
				view_holder.dane1
						.setText(res.getString(R.string.bialko_skr)
								+ (int) ((Waga / 100) * Skladniki.bialko[(NrSkladnika - 1000)]));

				view_holder.dane2.setText(res.getString(R.string.wegle_skr)
						+ (int) ((Waga / 100) * Skladniki.wegle[(NrSkladnika - 1000)]));

				view_holder.dane3
						.setText(res.getString(R.string.tluszcze_skr)
								+ (int) ((Waga / 100) * Skladniki.tluszcz[(NrSkladnika - 1000)]));

				view_holder.dane4.setText(res.getString(R.string.kcal_d)
						+ (int) ((Waga / 100) * Skladniki.kal[(NrSkladnika - 1000)]));
			} else if (NrSkladnika > 500) // potrawa
			{
				// Numbers 501 to 1000 name a stored potrawa, whose totals are shown as stored,
				// without scaling by Waga. Numbers up to 500, and 0, fall to the last branch.
				NrSkladnika = NrSkladnika - 500;
				view_holder.dane1.setText(res.getString(R.string.bialko_skr)
						+ (int) (settings.getFloat(("potrawaBial" + (NrSkladnika)),
								0)));

				view_holder.dane2.setText(res.getString(R.string.wegle_skr)
						+ (int) (settings.getFloat(("potrawaWegl" + (NrSkladnika)),
								0)));

				view_holder.dane3.setText(res.getString(R.string.tluszcze_skr)
						+ (int) (settings.getFloat(("potrawaTlusz" + (NrSkladnika)),
								0)));

				view_holder.dane4.setText(res.getString(R.string.kcal_d)
						+ settings.getInt(("potrawaKal" + (NrSkladnika)), 0));
			} else // po prostu skladnik
			{
				view_holder.dane1.setText(res.getString(R.string.bialko_skr)
						+ (int) ((Waga / 100)
								* settings.getFloat(("skladnikBial" + (NrSkladnika)), 0)));

				view_holder.dane2.setText(res.getString(R.string.wegle_skr)
						+ (int) ((Waga / 100)
								* settings.getFloat(("skladnikWegl" + (NrSkladnika)), 0)));

				view_holder.dane3.setText(res.getString(R.string.tluszcze_skr)
						+ (int) ((Waga / 100)
								* settings.getFloat(("skladnikTlusz" + (NrSkladnika)), 0)));

				view_holder.dane4.setText(res.getString(R.string.kcal_d)
						+ (int) ((Waga / 100) * settings.getInt(("skladnikKal" + (NrSkladnika)),
								0)));
			}
		}
		// Uses the same numbering, but with only two cases: above 1000 reads Skladniki, anything
		// else reads the stored entry keys.
		if (ctx instanceof UtworzPotrawe) {
			int NrSkladnika;
			float Waga;
			NrSkladnika = settings.getInt("potrawa" + potrawaID + "sklad"
					+ (position + 1), 0);
			Waga = settings.getInt("potrawa" + potrawaID + "sklad"
					+ (position + 1) + "waga", 0);

			String nazwa = data.get(position);
			view_holder.tekst_w_layoucie.setText(nazwa + " (" + (int) Waga
					+ "g" + ")");
			if (NrSkladnika > 1000) // skladnik z bazy Skladniki
			{
				view_holder.dane1
						.setText(res.getString(R.string.bialko_skr)
								+ (int) ((Waga / 100) * Skladniki.bialko[(NrSkladnika - 1000)]));
				view_holder.dane2.setText(res.getString(R.string.wegle_skr)
						+ (int) ((Waga / 100) * Skladniki.wegle[(NrSkladnika - 1000)]));
				view_holder.dane3
						.setText(res.getString(R.string.tluszcze_skr)
								+ (int) ((Waga / 100) * Skladniki.tluszcz[(NrSkladnika - 1000)]));
				view_holder.dane4.setText(res.getString(R.string.kcal_d)
						+ (int) ((Waga / 100) * Skladniki.kal[(NrSkladnika - 1000)]));
			} else
			// po prostu skladnik
			{
				// The first three values are not cast, so they show with fractions, while kcal is
				// truncated to int.
				view_holder.dane1.setText(res.getString(R.string.bialko_skr)
						+ ((Waga / 100.0f) * settings.getFloat(
								("skladnikBial" + (NrSkladnika)), 0)));

				view_holder.dane2.setText(res.getString(R.string.wegle_skr)
						+ ((Waga / 100.0f) * settings.getFloat(
								("skladnikWegl" + (NrSkladnika)), 0)));

				view_holder.dane3.setText(res.getString(R.string.tluszcze_skr)
						+ ((Waga / 100.0f) * settings.getFloat(
								("skladnikTlusz" + (NrSkladnika)), 0)));

				view_holder.dane4.setText(res.getString(R.string.kcal_d)
						+ (int) ((Waga / 100) * settings.getInt(
								("skladnikKal" + (NrSkladnika)), 0)));
			}
		}

		// Copied into a final local because the anonymous listener captures it. On SzukajProduktu
		// it already holds the unfiltered index.
		final int pozycja = position;
		if (!(ctx instanceof ListaPosilkow) && pusty[position] == false) {
			view_holder.guzik.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int NrPos = pozycja + 1;
					if (ctx instanceof ListaWybranychSkladnikow) {
						
						// The slot is zeroed and saved, then the shift below copies every later
						// slot and weight down one place.
						editor.putInt("dzien" + dzienID + "posilek" + posilekID
								+ "skladnik" + NrPos, 0);
						editor.putInt("dzien" + dzienID + "posilek" + posilekID
								+ "skladnik" + NrPos + "waga", 0);//usunieto z listy

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
							editor.commit();
						} else {
							editor.apply();
						}
						// Runs after the keys are written, so the three activity methods called
						// below read the shortened meal.
						przesunZapisWybranychSkladnikow(dzienID, posilekID,
								NrPos);
						data.remove(pozycja);
						
						notifyDataSetChanged();
						
						((ListaWybranychSkladnikow) ctx).liczSumePosilku();
						((ListaWybranychSkladnikow) ctx).liczSumeDnia();
						((ListaWybranychSkladnikow) ctx).wypelnijCel();
					}
					if (ctx instanceof UtworzPotrawe) {
												
						editor.putInt("potrawa" + potrawaID + "sklad" + NrPos,
								0);
						editor.putInt("potrawa" + potrawaID + "sklad" + NrPos
								+ "waga", 0);//usunieto z listy

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
							editor.commit();
						} else {
							editor.apply();
						}
						
						// The same shift for the dish's ingredient slots, followed by removal of
						// the name from data and a call to the dish's sum method.
						przesunZapisProduktowWpotrawie(potrawaID, NrPos);
						
						data.remove(pozycja);
						notifyDataSetChanged();
						((UtworzPotrawe) ctx).liczSumePotrawy();
					}
					
					// Only stored entries, numbered above Skladniki.ilosc, can be deleted here,
					// and never on category 14, which has its own branch below. The keys are
					// shifted before the purge, because its renumbering of later references
					// matches entries that have already moved down.
					if (((ctx instanceof DodajSkladnik) || (ctx instanceof SzukajProduktu))
							&& (NrPos > Skladniki.ilosc) && (kategID != 14)) {
						
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
							editor.commit();
						} else {
							editor.apply();
						}
						// usun skladnik z bazy
						ostatnioUzywane.usunPozycje(NrPos-Skladniki.ilosc,settings);						
						
						przesunZapisListySkladnikow(dzienID, posilekID, NrPos);
						// usun skladnik ze wszystkich wybranych skladnikow
						usunSkasowanySkladnikZPosilkow(NrPos);
												
						// pozycja is the unfiltered index; a filtered list loses the same name
						String nazwa = mOriginalValues.remove(pozycja);
						if (data != mOriginalValues) data.remove(nazwa);
						// the row flags move up with the rows
						System.arraycopy(pusty, pozycja + 1, pusty, pozycja, pusty.length - pozycja - 1);
						notifyDataSetChanged();
					}
					// Adds Skladniki.ilosc so that the helpers, which subtract it, get back the
					// row's own stored number. Example: with ilosc 300, row 0 gives NrPos 301,
					// then usunPozycje(1) and a shift starting at "skladnik1".
					if((ctx instanceof DodajSkladnik) && (kategID == 14)){ //kategorią ostatnio używane
						//wykonujemy co powyżej
							NrPos += Skladniki.ilosc;
							
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
								editor.commit();
							} else {
								editor.apply();
							}
							ostatnioUzywane.usunPozycje(NrPos-Skladniki.ilosc,settings);						
							
							przesunZapisListySkladnikow(dzienID, posilekID, NrPos);
							
							usunSkasowanySkladnikZPosilkow(NrPos);
							data.remove(pozycja);
							System.arraycopy(pusty, pozycja + 1, pusty, pozycja, pusty.length - pozycja - 1);
							notifyDataSetChanged();
					}
				}

				// Same shift as przesunZapisWybranychSkladnikow, applied to the ingredient list of
				// dish potrawa.
				private void przesunZapisProduktowWpotrawie(int potrawa, int NrPos) {
					// Starts at NrPos and stops after copying a 0, so the end marker also moves
					// down one slot. Each step is applied inside the loop.
					int licznik = NrPos;
					int temp;
					do {
						temp = settings.getInt("potrawa" + potrawa
								+ "sklad" + (licznik + 1), 0); //sprawdzamy produkt
						editor.putInt("potrawa" + potrawa + "sklad"
								+ (licznik), temp); // przesuwamy
						int waga = settings.getInt("potrawa" + potrawa
								+ "sklad" + (licznik + 1) + "waga", 0); //sprawdzamy wagę produktu
						editor.putInt("potrawa" + potrawa + "sklad"
								+ (licznik) + "waga", waga); // przesuwamy
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
							editor.commit();
						} else {
							editor.apply();
						}
						licznik++;
					} while (temp != 0); //dopóżki nie natrafimy na produkt 0 = koniec listy
					
				}

				// Removes every use of the deleted user ingredient from all 7 days and 6 meals and
				// from the dishes, renumbers the later ones, then recomputes the sums.
				private void usunSkasowanySkladnikZPosilkow(int NrPos) {
					//przechodzimy po posiłkach z zawartością ID usuniętego produktu
					int NrUsuSkladn = NrPos - Skladniki.ilosc;
					// NrUsuSkladn is the deleted entry's own number, stored in meals as is.
					// References above 1000 (Skladniki) and 501 to 1000 (potrawa) are never equal
					// to it.
					for (int dzien = 1; dzien <= 7; dzien++) // przechodzimy po
																// wszystkich
																// dniach
					{
						for (int posilek = 1; posilek <= 6; posilek++) // przechodzimy
																		// po
																		// wszystkich
																		// posiłkach
						{
							
							int licznik = 1;
							int temp;
							do {
								temp = settings.getInt("dzien"
										+ dzien + "posilek"
										+ posilek + "skladnik"
										+ (licznik), 0);
								// On a match the slot is shifted out and licznik stays, because
								// the next entry now sits in the same slot. apply writes to the
								// in-memory values at once, so the next getInt sees it. Example:
								// deleting 3 from slots holding 2, 3, 5, 1004 leaves 2, 4, 1004.
								if (temp == NrUsuSkladn) // znalezlismy
															// usuwany ze
															// skladnik
								{
									przesunZapisWybranychSkladnikow(dzien, posilek, licznik);									
								}
								else
								{
									// later own ingredients move one number down, as their data did
									if (temp > NrUsuSkladn && temp <= 500)
										editor.putInt("dzien" + dzien + "posilek" + posilek + "skladnik" + licznik, temp - 1);
									licznik++; //zwiekszamy licznik
								}
							} while (temp != 0); //szukamy dopóki posilek sie nie skończy
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
								editor.commit();
							} else {
								editor.apply();
							}
						}
					}
					// the same in each dish's ingredients and in the recently used list
					for (int potrawa = 1; !settings.getString("potrawa" + potrawa, "").equals(""); potrawa++) {
						// Dishes are numbered from 1, and the scan stops at the first "potrawa"+n
						// name that is missing or empty.
						int licznik = 1;
						int temp;
						do {
							temp = settings.getInt("potrawa" + potrawa + "sklad" + licznik, 0);
							if (temp == NrUsuSkladn) {
								przesunZapisProduktowWpotrawie(potrawa, licznik);
							} else {
								if (temp > NrUsuSkladn && temp <= 500)
									editor.putInt("potrawa" + potrawa + "sklad" + licznik, temp - 1);
								licznik++;
							}
						} while (temp != 0);
					}
					// Receives the deleted number and the same bound of 500 used for the meal and
					// dish references.
					ostatnioUzywane.przenumeruj(NrUsuSkladn, 500, settings);
					// Saves the decrements put during the dish loop, which applies them only when
					// a shift ran.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
						editor.commit();
					} else {
						editor.apply();
					}
					// przelicz nowe wartości odswiezonego dnia
					if (ctx instanceof SzukajProduktu) ((SzukajProduktu) ctx).liczWszystkieSumy();
					else ((DodajSkladnik) ctx).liczWszystkieSumy();
				}
			});
		}

		return convertView;
	}

	/**
	 * Closes the gap at slot NrPos of one meal by copying each later slot and its weight down
	 * until a 0, the end marker, has been copied. Example: slots holding 1005, 12, 1020, 0 with
	 * NrPos 2 end with 1020 in slot 2 and 0 in slot 3.
	 */
	private void przesunZapisWybranychSkladnikow(int dzien, int posilek,
			int NrPos) {
		int licznik = NrPos;
		int temp;
		do {
			temp = settings.getInt("dzien" + dzien + "posilek" + posilek
					+ "skladnik" + (licznik + 1), 0); //sprawdzamy produkt
			editor.putInt("dzien" + dzien + "posilek" + posilek + "skladnik"
					+ (licznik), temp); // przesuwamy
			int waga = settings.getInt("dzien" + dzien + "posilek" + posilek
					+ "skladnik" + (licznik + 1) + "waga", 0); //sprawdzamy wagę produktu
			editor.putInt("dzien" + dzien + "posilek" + posilek + "skladnik"
					+ (licznik) + "waga", waga); // przesuwamy
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				editor.commit();
			} else {
				editor.apply();
			}
			licznik++;
		} while (temp != 0); //dopóżki nie natrafimy na produkt 0 = koniec listy
		
	}

	/**
	 * Converts the list number to the stored entry number. It then copies name, kcal, the three
	 * floats and category from n+1 to n until an empty name has been copied. Example: with ilosc
	 * 300, NrPos 302 starts the copy at "skladnik2".
	 */
	private void przesunZapisListySkladnikow(int dzien, int posilek, int NrPos) {

		// przesun zapis skladnikow
		NrPos -= Skladniki.ilosc;
		String temp;
		int wartosc;
		do {
			temp = settings.getString("skladnik" + (NrPos + 1), ""); //sprawdzamy pozycję
			editor.putString("skladnik" + NrPos, temp); // przesuwamy
			
			wartosc = settings.getInt(("skladnikKal" + (NrPos + 1)), 0);
			editor.putInt("skladnikKal" + (NrPos), wartosc); // przesuwamy
			
			float wartoscF = settings.getFloat(
					("skladnikBial" + (NrPos + 1)), 0);
			editor.putFloat("skladnikBial" + (NrPos), wartoscF); // przesuwamy
			
			wartoscF = settings.getFloat(
					("skladnikWegl" + (NrPos + 1)), 0);
			editor.putFloat("skladnikWegl" + (NrPos), wartoscF); // przesuwamy
			
			wartoscF = settings.getFloat(
					("skladnikTlusz" + (NrPos + 1)), 0);
			editor.putFloat("skladnikTlusz" + (NrPos), wartoscF); // przesuwamy
			editor.putInt("skladnikKateg" + NrPos, settings.getInt("skladnikKateg" + (NrPos + 1), 0));
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				editor.commit();
			} else {
				editor.apply();
			}
			NrPos++;
		} while (!temp.equals("")); //wyszukujemy miejsca brak produktu za ostatnim dodanym
		

	}

	@Override
	public Filter getFilter() {
	
		// Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
		// data is replaced only on the UI thread.
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override 
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// For a non-empty query this is a new list, so later removals from data leave
				// mOriginalValues unchanged.
				data = (ArrayList<String>) results.values; // has the filtered values
				notifyDataSetChanged(); // notifies the data with new filtered values
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
				List<String> FilteredArrList = new ArrayList<String>();

				if (constraint == null || constraint.length() == 0) {

					// set the Original result to return  
					results.count = mOriginalValues.size();
					// Returning mOriginalValues itself makes data the same object again, which the
					// delete branch checks with !=.
					results.values = mOriginalValues;
				} else {
					// The query is lowercased and passed through BezOgonkow before NFD, as the names
					// are, so both sides compare alike.
					constraint = BezOgonkow(constraint.toString().toLowerCase());
	             	constraint = Normalizer.normalize(constraint.toString().toLowerCase(),Normalizer.Form.NFD);
					// Each name is stripped, NFD-normalized and lowercased before comparing. It
					// matches if the whole name, or any space-separated word of it, starts with
					// the query, and it is added at most once, in original order. Example: the
					// query "zol" keeps "Ser zolty" through its second word.
					for (int i = 0; i < mOriginalValues.size(); i++) {
						String data = mOriginalValues.get(i);
						data = BezOgonkow(data);
						data = Normalizer.normalize(data,Normalizer.Form.NFD);
						if (data.toLowerCase().startsWith(constraint.toString()))  {
							FilteredArrList.add(mOriginalValues.get(i));
						}
						else
						{
							String[] words = data.toLowerCase().split (" ");
							for (String word : words) {
							    if (word.startsWith (constraint.toString ())) {
							    	FilteredArrList.add(mOriginalValues.get(i));
									break;
							    			
							    }
							}
						}
					}

					// set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};               

		return filter;
	}
	
/**
 * Replaces eighteen non-ASCII letters, nine lower-case letters and their upper-case forms, with
 * plain ASCII letters of the same case. Every other character passes through unchanged.
 */
public static String BezOgonkow(String t) {
		
		//ZAMIANA NA USA
		t = t.replace("\u0105", "a");
		t = t.replace("\u0104", "A");
		t = t.replace("\u0119", "e");
		t = t.replace("\u0118", "E");
		t = t.replace("\u015b", "s");
		t = t.replace("\u015a", "S");
		t = t.replace("\u017c", "z");
		t = t.replace("\u017b", "Z");
		t = t.replace("\u0107", "c");
		t = t.replace("\u0106", "C");
		t = t.replace("\u017a", "z");
		t = t.replace("\u0179", "Z");
		t = t.replace("\u0144", "n");
		t = t.replace("\u0143", "N");
		t = t.replace("\u00f3", "o");
		t = t.replace("\u00d3", "O");
		t = t.replace("\u0142", "l");
		t = t.replace("\u0141", "L");
				
		return t;
		
	}
}
