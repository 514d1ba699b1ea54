/*
 * Checks the product screens through the preferences they write: meal slots, the recent list
 * (ostatnioUzywaneN with ostatnioUzywaneWagaN), own products (skladnikN and its fields) and dish
 * ingredients. In stored ids an own product is its number, a dish is 500 plus its number, and a
 * built-in product is 1000 plus its index in Skladniki, so 1007 is Ser żółty. The helpers seed own
 * products the way UtworzSkladnik stores them, build product-list intents for day 1 meal 2, and
 * wait for the search filter. The deletion tests check that removing an own product renumbers the
 * later ones everywhere and recomputes meal sums.
 */
package com.bridazo.dietplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding products by category, by search and from the recent list; own products. */
public class ProduktyTest extends Ekran {

	/**
	 * Day 1, meal 2 is the target of most tests here.
	 */
	private static final String[] POSILEK = {"dzienID", "1", "posilekID", "2"};

	/** Saves an own product under the first free number, as UtworzSkladnik does. */
	int wlasny(String nazwa, int kcal, int kategoria) {
		// The loop stops at the first number whose name is empty.
		int nr = 1;
		while (!ustawienia.getString("skladnik" + nr, "").equals("")) nr++;
		// Protein, carbs and fat are fixed at 1, 2 and 3; only the name, kcal and category vary.
		ustawienia.edit().putString("skladnik" + nr, nazwa).putInt("skladnikKal" + nr, kcal)
				.putFloat("skladnikBial" + nr, 1).putFloat("skladnikWegl" + nr, 2).putFloat("skladnikTlusz" + nr, 3)
				.putInt("skladnikKateg" + nr, kategoria).commit();
		return nr;
	}

	Intent produkty(String kategID, String... reszta) {
		Intent intent = intent(DodajSkladnik.class, POSILEK);
		intent.putExtra("kategID", kategID);
		for (int i = 0; i < reszta.length; i += 2) intent.putExtra(reszta[i], reszta[i + 1]);
		return intent;
	}

	/** Types into the search field and waits for the filter, which runs on its own thread. */
	static void szukaj(SzukajProduktu szukaj, String tekst, int ile) throws InterruptedException {
		wpisz(szukaj, R.id.inputSearch, tekst);
		// Waits up to 400 rounds of 5 ms for the row count; the assertion message is the typed
		// text, so a failure names its query.
		for (int i = 0; i < 400 && lista(szukaj).getAdapter().getCount() != ile; i++) {
			Thread.sleep(5);
			idle();
		}
		assertEquals(tekst, ile, lista(szukaj).getAdapter().getCount());
	}

	@Test
	public void dodanieZKategoriiPoReklamie() throws Exception {
		uzytkownik(100, 100, 100, 2000);
		ListaWybranychSkladnikow posilek = otworz(intent(ListaWybranychSkladnikow.class, POSILEK));
		// button1 on a meal opens the category list with the same day and meal.
		klik(posilek, R.id.button1);
		Intent dalej = nastepna(posilek);
		assertEquals(Kategorie.class.getName(), dalej.getComponent().getClassName());
		assertEquals("2", dalej.getStringExtra("posilekID"));

		Kategorie kategorie = otworz(dalej);
		assertEquals("Wybierz kategorię", tekst(kategorie, R.id.textView1));
		// Row positions map to kategID minus one: row 2 sends "3", so the last row, Własne, is
		// category 14.
		assertEquals(14, lista(kategorie).getCount());
		assertEquals("Własne", ((TextView) wiersz(kategorie, 13)).getText().toString());
		klikWiersz(kategorie, 2);
		dalej = nastepna(kategorie);
		assertEquals("3", dalej.getStringExtra("kategID"));

		DodajSkladnik produkty = otworzProdukty(dalej);
		assertEquals("Nabiał:", tekst(produkty, R.id.textView1));
		assertNull(wiersz(produkty, 0).findViewById(R.id.textView1)); // bread is not dairy
		// Rows follow the built-in indexes minus one, so row 6 is index 7 and is stored below as
		// 1007.
		assertEquals("Ser żółty", tekst(wiersz(produkty, 6), R.id.textView1));
		assertEquals("Kcal: 356", tekst(wiersz(produkty, 6), R.id.dane4));
		klikWiersz(produkty, 6);
		// An empty weight is refused with a toast, and the latest dialog is used again for the
		// next try.
		podajWage("");
		assertEquals("Wypełnij wszystkie pola", ShadowToast.getTextOfLatestToast());
		podajWage("50");
		// The pick also goes to the top of the recent list together with its weight.
		assertEquals(1007, ustawienia.getInt("dzien1posilek2skladnik1", 0));
		assertEquals(50, ustawienia.getInt("dzien1posilek2skladnik1waga", 0));
		assertEquals(1007, ustawienia.getInt("ostatnioUzywane1", 0));
		assertEquals(50, ustawienia.getInt("ostatnioUzywaneWaga1", 0));
		assertEquals(ListaWybranychSkladnikow.class.getName(), nastepna(produkty).getComponent().getClassName());
	}

	@Test
	public void wyszukanyProduktIdzieDoPosilkuLubPotrawy() throws Exception {
		Kategorie kategorie = otworz(intent(Kategorie.class, POSILEK));
		// The search button passes kategID "0" and opens SzukajProduktu.
		klik(kategorie, R.id.imageButton1);
		Intent dalej = nastepna(kategorie);
		assertEquals("0", dalej.getStringExtra("kategID"));
		SzukajProduktu szukaj = otworz(dalej);
		szukaj(szukaj, "zolty", 1);
		assertEquals("Ser żółty", tekst(wiersz(szukaj, 0), R.id.textView1));
		klikWiersz(szukaj, 0);
		podajWage("80");
		assertEquals(1007, ustawienia.getInt("dzien1posilek2skladnik1", 0));
		assertEquals(80, ustawienia.getInt("dzien1posilek2skladnik1waga", 0));
		assertEquals(ListaWybranychSkladnikow.class.getName(), nastepna(szukaj).getComponent().getClassName());

		// With a potrawaID the pick goes into the dish's ingredients, and the screen returns to
		// UtworzPotrawe with the incoming poprzedniaAktywnosc.
		szukaj = otworz(intent(SzukajProduktu.class, "dzienID", "0", "posilekID", "0", "kategID", "0",
				"potrawaID", "1", "poprzedniaAktywnosc", "DniTygodnia"));
		// With no query the list shows the built-ins in order, so row 0 is id 1001.
		klikWiersz(szukaj, 0);
		podajWage("120");
		assertEquals(1001, ustawienia.getInt("potrawa1sklad1", 0));
		assertEquals(120, ustawienia.getInt("potrawa1sklad1waga", 0));
		assertEquals(1001, ustawienia.getInt("ostatnioUzywane1", 0)); // on top of the meal's pick
		assertEquals(120, ustawienia.getInt("ostatnioUzywaneWaga1", 0));
		assertEquals(1007, ustawienia.getInt("ostatnioUzywane2", 0));
		assertEquals(80, ustawienia.getInt("ostatnioUzywaneWaga2", 0));
		dalej = nastepna(szukaj);
		assertEquals(UtworzPotrawe.class.getName(), dalej.getComponent().getClassName());
		assertEquals("DniTygodnia", dalej.getStringExtra("poprzedniaAktywnosc"));
	}

	@Test
	public void wyszukiwanieBezOgonkowOdPoczatkuKazdegoSlowa() throws Exception {
		// The assertions show the search ignoring case and Polish diacritics and matching only at
		// the start of a word.
		SzukajProduktu szukaj = otworz(intent(SzukajProduktu.class, "dzienID", "1", "posilekID", "1", "kategID", "0"));
		szukaj(szukaj, "żół", 1);
		szukaj(szukaj, "LOSOS", 1);
		assertEquals("Łosoś", tekst(wiersz(szukaj, 0), R.id.textView1));
		szukaj(szukaj, "oliwek", 1); // the third word of "Oliwa z oliwek"
		// "liwa" only appears inside a word, so nothing matches.
		szukaj(szukaj, "liwa", 0);
		szukaj(szukaj, "ch", 2);
		// An empty query lists all 34 built-in products.
		szukaj(szukaj, "", 34);
	}

	@Test
	public void nowyProduktWlasnyWKategoriiIWlasnych() throws Exception {
		DodajSkladnik produkty = otworzProdukty(produkty("3"));
		klik(produkty, R.id.button1);
		UtworzSkladnik nowy = otworz(nastepna(produkty));
		// From category 3 the spinner starts at position 2, one below the kategID.
		assertEquals(2, ((Spinner) nowy.findViewById(R.id.spinner1)).getSelectedItemPosition());
		wpisz(nowy, R.id.editText1, "Kefir");
		wpisz(nowy, R.id.editText3, "3.4");
		wpisz(nowy, R.id.editText4, "4.7");
		wpisz(nowy, R.id.editText5, "2");
		klik(nowy, R.id.button1);
		// The kcal field, editText2, is still empty, so saving is refused and the screen stays
		// open.
		assertEquals("Wypełnij wszystkie pola", ShadowToast.getTextOfLatestToast());
		assertFalse(nowy.isFinishing());
		wpisz(nowy, R.id.editText2, "51");
		klik(nowy, R.id.button1);
		assertEquals("Kefir", ustawienia.getString("skladnik1", ""));
		assertEquals(51, ustawienia.getInt("skladnikKal1", 0));
		assertEquals(3.4f, ustawienia.getFloat("skladnikBial1", 0), 0);
		// Spinner position 2 is stored as category 3, the same as the kategID.
		assertEquals(3, ustawienia.getInt("skladnikKateg1", 0));
		Intent dalej = nastepna(nowy);
		assertEquals("3", dalej.getStringExtra("kategID"));

		produkty = otworzProdukty(dalej);
		// The category list has 34 built-in rows plus one per own product, so Kefir is at row 34.
		assertEquals(35, lista(produkty).getCount());
		assertEquals("Kefir", tekst(wiersz(produkty, 34), R.id.textView1));
		// Category 14 lists only own products, whatever category they are stored under.
		produkty = otworzProdukty(produkty("14"));
		assertEquals(1, lista(produkty).getCount());
		assertEquals("Kefir", tekst(wiersz(produkty, 0), R.id.textView1));
		assertEquals("Kcal: 51", tekst(wiersz(produkty, 0), R.id.dane4));
		assertEquals("B: 3.4", tekst(wiersz(produkty, 0), R.id.dane1));
	}

	@Test
	public void usuniecieWlasnegoZKategoriiZamykaLukeWszedzie() throws Exception {
		// Own products are 1, 2 and 3. The meals reference Kefir (1) and Chipsy (3), the dish
		// holds Kefir and Baton, and the recent list holds 1, 1001 and 3.
		wlasny("Kefir", 51, 3);
		wlasny("Baton", 400, 10);
		wlasny("Chipsy", 536, 10);
		wPosilku(1, 1, 1, 200, 1001, 100);
		wPosilku(3, 2, 1, 100);
		wPosilku(2, 1, 3, 50, 501, 0);
		ustawienia.edit().putInt("ostatnioUzywane1", 1).putInt("ostatnioUzywane2", 1001).putInt("ostatnioUzywane3", 3)
				.putString("potrawa1", "Owsianka").putInt("potrawaKal1", 350).putInt("potrawa1sklad1", 1)
				.putInt("potrawa1sklad2", 2).commit();

		DodajSkladnik produkty = otworzProdukty(produkty("3"));
		// Row 34 is Kefir, the first own row after the 34 built-ins, and its button1 deletes it.
		wiersz(produkty, 34).findViewById(R.id.button1).performClick();
		// The rows shift as well, and Baton, category 10, now sits at row 34 as a type-0 row like
		// the other products outside this category.
		assertEquals(0, lista(produkty).getAdapter().getItemViewType(34)); // Baton, not of this category
		assertEquals("Baton", ustawienia.getString("skladnik1", ""));
		assertEquals(400, ustawienia.getInt("skladnikKal1", 0));
		assertEquals(10, ustawienia.getInt("skladnikKateg1", 0));
		assertEquals("Chipsy", ustawienia.getString("skladnik2", ""));
		assertEquals("", ustawienia.getString("skladnik3", ""));
		// Kefir's slot in day 1 meal 1 is dropped and 1001 moves up; day 3 meal 2 held only Kefir,
		// so its sum becomes 0.
		assertEquals(1001, ustawienia.getInt("dzien1posilek1skladnik1", 0));
		assertEquals(0, ustawienia.getInt("dzien1posilek1skladnik2", 0));
		assertEquals(0, ustawienia.getInt("dzien3posilek2skladnik1", 0));
		// 259 is 1001 at 100 g; Kefir's 200 g no longer counts.
		assertEquals(259, ustawienia.getInt("dzien1posilek1sumaKal", 0));
		assertEquals(0, ustawienia.getInt("dzien3posilek2sumaKal", -1));
		assertEquals(2, ustawienia.getInt("dzien2posilek1skladnik1", 0)); // Chipsy, now number 2
		assertEquals(618, ustawienia.getInt("dzien2posilek1sumaKal", 0)); // 268 + the dish's 350
		// Kefir leaves the dish, and Baton, renumbered from 2 to 1, takes its slot.
		assertEquals(1, ustawienia.getInt("potrawa1sklad1", 0));
		assertEquals(0, ustawienia.getInt("potrawa1sklad2", -1));
		// The recent list loses 1 and renumbers 3 to 2, so 1, 1001, 3 becomes 1001, 2.
		assertEquals(1001, ustawienia.getInt("ostatnioUzywane1", 0));
		assertEquals(2, ustawienia.getInt("ostatnioUzywane2", 0));
		// That is 34 built-ins plus the two own products that are left.
		assertEquals(36, lista(produkty).getAdapter().getCount());
	}

	@Test
	public void wlasneZaIlosciaGotowychPokazujeIUsuwaTenJeden() throws Exception {
		// These are 36 own products, two more than the 34 built-ins, all in category 1, with 100 +
		// i kcal so the rows can be told apart.
		for (int i = 1; i <= 36; i++) wlasny("P" + i, 100 + i, 1);
		DodajSkladnik produkty = otworzProdukty(produkty("14"));
		assertEquals(36, lista(produkty).getCount());
		assertEquals("Kcal: 101", tekst(wiersz(produkty, 0), R.id.dane4));
		assertEquals("Kcal: 136", tekst(wiersz(produkty, 35), R.id.dane4));
		wiersz(produkty, 35).findViewById(R.id.button1).performClick();
		// Deleting the last one leaves numbers 1 to 35 in place and clears number 36.
		assertEquals(35, lista(produkty).getCount());
		assertEquals("P2", ustawienia.getString("skladnik2", ""));
		assertEquals("P35", ustawienia.getString("skladnik35", ""));
		assertEquals("", ustawienia.getString("skladnik36", ""));
	}

	@Test
	public void usuniecieWlasnegoZWyszukiwaniaPrzeliczaSumy() throws Exception {
		wlasny("Baton", 400, 10);
		wlasny("Chipsy", 536, 10);
		// Day 2 meal 4 holds 1001 at 100 g, Baton at 50 g and Owsianka, so the sum is 809 = 259 +
		// 200 + 350.
		wPosilku(2, 4, 1001, 100, 1, 50, 501, 0);
		ustawienia.edit().putInt("dzien2posilek4sumaKal", 809).putString("potrawa1", "Owsianka").putInt("potrawaKal1", 350).commit();
		SzukajProduktu szukaj = otworz(intent(SzukajProduktu.class, "dzienID", "1", "posilekID", "1", "kategID", "0"));
		szukaj(szukaj, "bat", 1);
		assertEquals("Baton", tekst(wiersz(szukaj, 0), R.id.textView1));
		wiersz(szukaj, 0).findViewById(R.id.button1).performClick();
		assertEquals(0, lista(szukaj).getCount());
		assertEquals("Chipsy", ustawienia.getString("skladnik1", ""));
		// Baton's slot is removed, so Owsianka moves from slot 3 to slot 2.
		assertEquals(501, ustawienia.getInt("dzien2posilek4skladnik2", 0));
		assertEquals(609, ustawienia.getInt("dzien2posilek4sumaKal", 0)); // 259 + the dish's 350
		// Chipsy, now number 1, appears after the 34 built-ins.
		szukaj(szukaj, "", 35);
		assertEquals("Chipsy", tekst(wiersz(szukaj, 34), R.id.textView1));
		assertEquals("Kcal: 536", tekst(wiersz(szukaj, 34), R.id.dane4));
	}

	@Test
	public void ostatnioUzywaneDodajaProduktZWagaAPotraweOdRazu() {
		wlasny("Baton", 400, 10);
		// The recent list holds Ser żółty with a saved weight of 120, then Owsianka, then own
		// product Baton.
		ustawienia.edit().putString("potrawa1", "Owsianka").putInt("ostatnioUzywane1", 1007).putInt("ostatnioUzywaneWaga1", 120)
				.putInt("ostatnioUzywane2", 501).putInt("ostatnioUzywane3", 1).commit();
		Intent intent = intent(OstatnioUzywane.class, POSILEK);
		OstatnioUzywane ostatnie = otworz(intent);
		assertEquals("Ostatnio używane", tekst(ostatnie, R.id.textView1));
		assertEquals(View.GONE, widok(ostatnie, R.id.button1).getVisibility());
		// The rows follow the recent order and mix a built-in, a dish and an own product.
		assertEquals(3, lista(ostatnie).getCount());
		assertEquals("Ser żółty", tekst(wiersz(ostatnie, 0), R.id.textView1));
		assertEquals("Kcal: 356", tekst(wiersz(ostatnie, 0), R.id.dane4));
		assertEquals("Owsianka", tekst(wiersz(ostatnie, 1), R.id.textView1));
		assertEquals("Kcal: 400", tekst(wiersz(ostatnie, 2), R.id.dane4));

		klikWiersz(ostatnie, 0);
		// The weight dialog starts from the stored recent weight, and the new weight replaces it.
		assertEquals("120", tekst(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.editwaga));
		podajWage("60");
		assertEquals(1007, ustawienia.getInt("dzien1posilek2skladnik1", 0));
		assertEquals(60, ustawienia.getInt("dzien1posilek2skladnik1waga", 0));
		assertEquals(60, ustawienia.getInt("ostatnioUzywaneWaga1", 0));
		assertEquals(ListaWybranychSkladnikow.class.getName(), nastepna(ostatnie).getComponent().getClassName());

		ostatnie = otworz(intent);
		// A dish row is added at once, with no weight dialog, and moves to the top; the entries
		// above its old place shift down with their weights.
		klikWiersz(ostatnie, 1);
		assertEquals(501, ustawienia.getInt("dzien1posilek2skladnik2", 0));
		assertEquals(501, ustawienia.getInt("ostatnioUzywane1", 0));
		assertEquals(1007, ustawienia.getInt("ostatnioUzywane2", 0));
		assertEquals(60, ustawienia.getInt("ostatnioUzywaneWaga2", 0));
		assertEquals(1, ustawienia.getInt("ostatnioUzywane3", 0));
		assertEquals(ListaWybranychSkladnikow.class.getName(), nastepna(ostatnie).getComponent().getClassName());
		klikWiersz(otworz(intent), 0); // the dish, now on top, again
		// Picking the top entry again leaves the order unchanged.
		assertEquals(1007, ustawienia.getInt("ostatnioUzywane2", 0));
	}

	@Test
	public void ostatnioUzywaneNaGorzeBezPowtorzenDoDwudziestu() throws Exception {
		SharedPreferences.Editor edytor = ustawienia.edit();
		// A full list of 20 entries, ids 1001 to 1020 with weights 1 to 20.
		for (int i = 1; i <= 20; i++) edytor.putInt("ostatnioUzywane" + i, 1000 + i).putInt("ostatnioUzywaneWaga" + i, i);
		edytor.commit();
		DodajSkladnik produkty = otworzProdukty(produkty("4"));
		klikWiersz(produkty, 9); // chicken breast, id 1010, from the middle of the list
		podajWage("90");
		// The picked id moves to the top with the new weight; entries above its old place shift
		// down one, and those below stay put.
		assertEquals(1010, ustawienia.getInt("ostatnioUzywane1", 0));
		assertEquals(90, ustawienia.getInt("ostatnioUzywaneWaga1", 0));
		assertEquals(1001, ustawienia.getInt("ostatnioUzywane2", 0));
		assertEquals(1, ustawienia.getInt("ostatnioUzywaneWaga2", 0));
		assertEquals(1009, ustawienia.getInt("ostatnioUzywane10", 0));
		assertEquals(1011, ustawienia.getInt("ostatnioUzywane11", 0));
		assertEquals(1020, ustawienia.getInt("ostatnioUzywane20", 0));

		produkty = otworzProdukty(produkty("4"));
		klikWiersz(produkty, 9); // the top one again
		podajWage("70");
		// Picking the top entry again only updates its weight.
		assertEquals(1010, ustawienia.getInt("ostatnioUzywane1", 0));
		assertEquals(70, ustawienia.getInt("ostatnioUzywaneWaga1", 0));
		assertEquals(1001, ustawienia.getInt("ostatnioUzywane2", 0));
		assertEquals(1020, ustawienia.getInt("ostatnioUzywane20", 0));

		produkty = otworzProdukty(produkty("7"));
		klikWiersz(produkty, 20); // cucumber, id 1021, not in the list: the last one drops
		podajWage("30");
		// A new id is pushed on top, the rest shift down and 1020 falls off, so the list stays at
		// 20 entries.
		assertEquals(1021, ustawienia.getInt("ostatnioUzywane1", 0));
		assertEquals(1010, ustawienia.getInt("ostatnioUzywane2", 0));
		assertEquals(1019, ustawienia.getInt("ostatnioUzywane20", 0));
		assertEquals(0, ustawienia.getInt("ostatnioUzywane21", 0));
	}

	@Test
	public void gotoweProduktyWczytujaSieZPliku() {
		// With the count set to zero, reading 34 after DniTygodnia opens shows that opening the
		// screen loaded the table.
		Skladniki.ilosc = 0;
		uzytkownik(100, 100, 100, 2000);
		otworz(intent(DniTygodnia.class));
		assertEquals(34, Skladniki.ilosc);
		// The arrays count from 1: index 7 is Ser żółty, and index 34, the last, is Miód.
		assertEquals("Ser żółty", Skladniki.nazwa[7]);
		assertEquals(356, Skladniki.kal[7]);
		assertEquals(24.9f, Skladniki.bialko[7], 0);
		assertEquals(27.4f, Skladniki.tluszcz[7], 0);
		assertEquals(2.2f, Skladniki.wegle[7], 0);
		assertEquals(3, Skladniki.kategor[7]);
		assertEquals("Miód", Skladniki.nazwa[34]);
		assertEquals(13, Skladniki.kategor[34]);
	}
}
