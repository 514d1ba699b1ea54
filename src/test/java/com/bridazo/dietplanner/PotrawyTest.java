/*
 * Drives the dish screens end to end and checks the preferences they leave behind. Dishes live
 * under potrawaN keys with their totals and potrawaNsklad slots. In meals and in the recent list a
 * dish appears as 500 plus its number, as the asserted values show. The first test seeds two
 * dishes and checks that deleting one renumbers every reference. The second builds a dish through
 * the category screens and then edits its ingredients.
 */
package com.bridazo.dietplanner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saved dishes: choosing, editing, deleting and building one. */
public class PotrawyTest extends Ekran {

	@Test
	public void potrawyDoPosilkuEdycjaIUsuwanie() {
		// Meal 1 of day 1 holds Owsianka (501) and product 1001 at 100 g, day 2 meal 3 holds only
		// Owsianka, Owsianka has three ingredients and Sałatka has one.
		ustawienia.edit().putString("potrawa1", "Owsianka").putInt("potrawaKal1", 350).putFloat("potrawaBial1", 12.5f)
				.putString("potrawa2", "Sałatka").putInt("potrawaKal2", 120)
				.putInt("dzien1posilek1skladnik1", 501).putInt("dzien1posilek1skladnik2", 1001)
				.putInt("dzien1posilek1skladnik2waga", 100).putInt("dzien2posilek3skladnik1", 501)
				.putInt("potrawa1sklad1", 1001).putInt("potrawa1sklad2", 1002).putInt("potrawa1sklad3", 1003)
				.putInt("potrawa2sklad1", 1021).putInt("potrawa2sklad1waga", 100).commit();
		Intent intent = intent(DodajPotrawy.class, "dzienID", "4", "posilekID", "1");
		DodajPotrawy potrawy = otworz(intent);
		assertEquals(2, lista(potrawy).getCount());
		assertEquals("Owsianka", tekst(wiersz(potrawy, 0), R.id.textView1));
		assertEquals("B: 12.5", tekst(wiersz(potrawy, 0), R.id.dane1));
		assertEquals("Kcal: 350", tekst(wiersz(potrawy, 0), R.id.dane4));
		// Row 1 is Sałatka, so id 502 goes into the first slot of day 4 meal 1 and to the top of
		// the recent list.
		klikWiersz(potrawy, 1);
		assertEquals(502, ustawienia.getInt("dzien4posilek1skladnik1", 0));
		assertEquals(502, ustawienia.getInt("ostatnioUzywane1", 0));
		assertEquals(ListaWybranychSkladnikow.class.getName(), nastepna(potrawy).getComponent().getClassName());

		potrawy = otworz(intent);
		wiersz(potrawy, 0).findViewById(R.id.button1).performClick();
		Intent edycja = nastepna(potrawy);
		assertEquals(UtworzPotrawe.class.getName(), edycja.getComponent().getClassName());
		assertEquals("1", edycja.getStringExtra("potrawaID"));

		potrawy = otworz(intent);
		// Deleting Owsianka moves Sałatka to number 1 and clears number 2.
		wiersz(potrawy, 0).findViewById(R.id.button2).performClick();
		assertEquals(1, lista(potrawy).getAdapter().getCount());
		assertEquals("Sałatka", ustawienia.getString("potrawa1", ""));
		assertEquals(120, ustawienia.getInt("potrawaKal1", 0));
		assertEquals("", ustawienia.getString("potrawa2", "x"));
		// References to the deleted dish are dropped and the later slots move up: 1001 now sits in
		// slot 1, and the recomputed sum of 259 is its 100 g alone.
		assertEquals(1001, ustawienia.getInt("dzien1posilek1skladnik1", 0));
		assertEquals(0, ustawienia.getInt("dzien2posilek3skladnik1", -1));
		assertEquals(259, ustawienia.getInt("dzien1posilek1sumaKal", 0));
		assertEquals(1021, ustawienia.getInt("potrawa1sklad1", 0)); // Sałatka's products came with it
		assertEquals(100, ustawienia.getInt("potrawa1sklad1waga", 0));
		assertEquals(0, ustawienia.getInt("potrawa1sklad2", -1));
		assertEquals(0, ustawienia.getInt("potrawa1sklad3", -1)); // nothing of Owsianka's is left behind it
		assertEquals(0, ustawienia.getInt("potrawa2sklad1", -1));
		// The pick made above, 502, is now 501, and its meal sum is Sałatka's 120.
		assertEquals(501, ustawienia.getInt("dzien4posilek1skladnik1", 0));
		assertEquals(120, ustawienia.getInt("dzien4posilek1sumaKal", 0));
		assertEquals(501, ustawienia.getInt("ostatnioUzywane1", 0));
	}

	@Test
	public void nowaPotrawaZProduktamiZKategorii() throws Exception {
		// The goals and flags let DniTygodnia open without redirecting; Owsianka already holds
		// number 1, so the new dish becomes 2.
		uzytkownik(100, 100, 100, 2000);
		ustawienia.edit().putString("potrawa1", "Owsianka").commit();
		DniTygodnia dni = otworz(intent(DniTygodnia.class));
		klik(dni, R.id.imageButton3);
		UtworzPotrawe potrawa = otworz(nastepna(dni));
		wpisz(potrawa, R.id.editText1, "Kanapka");
		klik(potrawa, R.id.button1);
		assertEquals("Kanapka", ustawienia.getString("potrawa2", ""));
		Kategorie kategorie = otworz(nastepna(potrawa));
		klikWiersz(kategorie, 0);
		DodajSkladnik produkty = otworzProdukty(nastepna(kategorie));
		klikWiersz(produkty, 0);
		podajWage("100");
		// The first product list is reopened from its own intent to add a second item to the same
		// dish.
		produkty = otworzProdukty(produkty.getIntent());
		klikWiersz(produkty, 1);
		podajWage("50"); // wheat bread: 133 kcal
		Intent edycja = nastepna(produkty);
		assertEquals("2", edycja.getStringExtra("potrawaID"));

		potrawa = otworz(edycja);
		assertEquals("Kanapka", tekst(potrawa, R.id.editText1));
		assertEquals("Chleb żytni (100g)", tekst(wiersz(potrawa, 0), R.id.textView1));
		// 392 = 259 for 100 g of rye bread plus 133 for 50 g of wheat bread; the protein row shows
		// the 12.3 as 12.
		assertEquals("Kcal: 392", tekst(potrawa, R.id.dane4_pos));
		assertEquals(392, ustawienia.getInt("potrawaKal2", 0));
		assertEquals(12.3f, ustawienia.getFloat("potrawaBial2", 0), 0.01f); // 8.5 + half of 7.6
		assertEquals("B: 12", tekst(potrawa, R.id.dane1_pos));
		klikWiersz(potrawa, 0);
		// Tapping an ingredient opens the weight dialog filled with its current weight.
		assertEquals("100", tekst(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.editwaga));
		podajWage("200");
		assertEquals(200, ustawienia.getInt("potrawa2sklad1waga", 0));

		potrawa = otworz(edycja);
		// Doubling the rye bread gives 518 + 133 = 651.
		assertEquals(651, ustawienia.getInt("potrawaKal2", 0));
		// Removing the first ingredient moves the wheat bread up to slot 1 and leaves slot 2
		// empty.
		wiersz(potrawa, 0).findViewById(R.id.button1).performClick();
		assertEquals(1002, ustawienia.getInt("potrawa2sklad1", 0));
		assertEquals(50, ustawienia.getInt("potrawa2sklad1waga", 0));
		assertEquals(0, ustawienia.getInt("potrawa2sklad2", -1));
		assertEquals("Kcal: 133", tekst(potrawa, R.id.dane4_pos));
		klik(potrawa, R.id.button2);
		assertEquals("Dodano nową potrawę: Kanapka", ShadowToast.getTextOfLatestToast());
		assertEquals(DniTygodnia.class.getName(), nastepna(potrawa).getComponent().getClassName());
	}
}
