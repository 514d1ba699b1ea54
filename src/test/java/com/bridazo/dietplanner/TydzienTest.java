/*
 * Tests the week list, the daily meal choice, a day's meal totals against goals, and a meal's item
 * list with weight edits and removal, all through helpers of Ekran. Each test seeds stored
 * preferences under per-day and per-meal keys, opens a screen, and checks the rows it draws, the
 * keys it writes back and the intent each button or row starts. The worked totals show that values
 * are summed before being cut to whole numbers, and that switched-off meals are left out of the
 * day.
 */
package com.bridazo.dietplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The week list, the meal choice, a day's meals and a meal's items. */
public class TydzienTest extends Ekran {

	/**
	 * Stores an own ingredient in slot 1 with values per 100 g (400 kcal, protein 5, carbs 60, fat
	 * 15); it is used as item id 1 below.
	 */
	void wlasnyBaton() {
		ustawienia.edit().putString("skladnik1", "Baton").putInt("skladnikKal1", 400).putFloat("skladnikBial1", 5)
				.putFloat("skladnikWegl1", 60).putFloat("skladnikTlusz1", 15).putInt("skladnikKateg1", 10).commit();
	}

	@Test
	public void tydzienPokazujeDniZKaloriamiIPrzyciski() {
		uzytkownik(100, 100, 100, 2000);
		// Day 1 meals 1 and 2 hold 300 and 200 kcal, but meal 2 is off, so the row shows 300; day
		// 2 is marked as set up, and dish slot 1 is taken.
		ustawienia.edit().putInt("dzien1posilek1sumaKal", 300).putInt("dzien1posilek2sumaKal", 200)
				.putBoolean("dzien1posilek2", false).putBoolean("dzien2posilek0", true)
				.putString("potrawa1", "Owsianka").commit();
		DniTygodnia dni = otworz(intent(DniTygodnia.class));
		assertEquals(7, lista(dni).getCount());
		assertEquals("Poniedziałek", tekst(wiersz(dni, 0), R.id.dane1));
		assertEquals("300 kcal", tekst(wiersz(dni, 0), R.id.dane2));
		assertEquals("Niedziela", tekst(wiersz(dni, 6), R.id.dane1));

		// Day 1 has no set-up mark, so its click goes to the meal choice; day 2 has one, so it
		// opens its meal list.
		klikWiersz(dni, 0);
		Intent dalej = nastepna(dni);
		assertEquals(WybierzPosilki.class.getName(), dalej.getComponent().getClassName());
		assertEquals("1", dalej.getStringExtra("dzienID"));
		klikWiersz(dni, 1);
		dalej = nastepna(dni);
		assertEquals(ListaPosilkow.class.getName(), dalej.getComponent().getClassName());
		assertEquals("2", dalej.getStringExtra("dzienID"));

		klik(dni, R.id.imageButton1);
		assertEquals(Profil.class.getName(), nastepna(dni).getComponent().getClassName());
		klik(dni, R.id.imageButton2);
		dalej = nastepna(dni);
		assertEquals(UtworzSkladnik.class.getName(), dalej.getComponent().getClassName());
		assertEquals("0", dalej.getStringExtra("kategID"));
		// Dish slot 1 is filled, so a new dish gets id 2.
		klik(dni, R.id.imageButton3);
		dalej = nastepna(dni);
		assertEquals(UtworzPotrawe.class.getName(), dalej.getComponent().getClassName());
		assertEquals("2", dalej.getStringExtra("potrawaID"));
		klik(dni, R.id.imageButton4);
		assertEquals(Info.class.getName(), nastepna(dni).getComponent().getClassName());
	}

	@Test
	public void wyborPosilkowZapisujeIZostawiaJeden() {
		// Opening the choice marks the day as set up and starts with all six meals on.
		WybierzPosilki wybor = otworz(intent(WybierzPosilki.class, "dzienID", "3"));
		assertTrue(ustawienia.getBoolean("dzien3posilek0", false));
		for (int i = 1; i <= 6; i++) assertTrue(((CheckBox) wybor.findViewById(wybor.getResources()
				.getIdentifier("checkBox" + i, "id", wybor.getPackageName()))).isChecked());
		klik(wybor, R.id.checkBox2);
		assertFalse(ustawienia.getBoolean("dzien3posilek2", true));
		klik(wybor, R.id.checkBox2);
		assertTrue(ustawienia.getBoolean("dzien3posilek2", false));
		for (int id : new int[] {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5}) klik(wybor, id);
		// With boxes 1 to 5 off, the sixth cannot be unchecked, so one meal always remains.
		klik(wybor, R.id.checkBox6);
		assertTrue(((CheckBox) wybor.findViewById(R.id.checkBox6)).isChecked());
		assertFalse(ustawienia.getBoolean("dzien3posilek5", true));

		klik(wybor, R.id.button1);
		Intent dalej = nastepna(wybor);
		assertEquals(ListaPosilkow.class.getName(), dalej.getComponent().getClassName());
		assertEquals("3", dalej.getStringExtra("dzienID"));
	}

	@Test
	public void posilkiDniaZSumamiICelami() {
		uzytkownik(100, 200, 50, 700);
		wlasnyBaton();
		wPosilku(2, 1, 1001, 200); // 200 g of rye bread: 518 kcal, B 17, W 96.6, T 6.6
		wPosilku(2, 2, 1001, 100);
		wPosilku(2, 3, 1, 50); // 50 g of the own bar: 200 kcal, B 2.5, W 30, T 7.5
		// Meal 2 is switched off; its 259 kcal stays stored but is left out of the day.
		ustawienia.edit().putBoolean("dzien2posilek2", false).commit();

		ListaPosilkow posilki = otworz(intent(ListaPosilkow.class, "dzienID", "2"));
		// Six meals minus the one switched off gives five rows, so row 1 is meal 3, Obiad.
		assertEquals(5, lista(posilki).getCount());
		assertEquals("Śniadanie", tekst(wiersz(posilki, 0), R.id.textView1));
		assertEquals("Obiad", tekst(wiersz(posilki, 1), R.id.textView1));
		assertEquals("Kcal: 518", tekst(wiersz(posilki, 0), R.id.dane4));
		assertEquals("W: 96", tekst(wiersz(posilki, 0), R.id.dane2));
		assertEquals("Kcal: 200", tekst(wiersz(posilki, 1), R.id.dane4));
		// 518 + 200 = 718 kcal; protein 17 + 2.5 = 19.5 shows as 19.
		assertEquals("Kcal: 718", tekst(posilki, R.id.dane4_dnia));
		assertEquals("B: 19", tekst(posilki, R.id.dane1_dnia));
		assertEquals("Kcal: 700", tekst(posilki, R.id.dane4_cel));
		// 718 is over the goal of 700, so it shows red; protein at 19 shows dark green.
		assertEquals(Color.RED, ((TextView) posilki.findViewById(R.id.dane4_cel)).getCurrentTextColor());
		assertEquals(Color.rgb(0, 100, 0), ((TextView) posilki.findViewById(R.id.dane1_cel)).getCurrentTextColor());
		// 718 / 700 is 102.57 percent, cut to 102.0.
		assertEquals("kcal (102.0%)", tekst(posilki, R.id.kalProc));
		assertEquals(259, ustawienia.getInt("dzien2posilek2sumaKal", 0)); // stored, though not counted

		klikWiersz(posilki, 1);
		Intent dalej = nastepna(posilki);
		assertEquals(ListaWybranychSkladnikow.class.getName(), dalej.getComponent().getClassName());
		assertEquals("3", dalej.getStringExtra("posilekID"));
		klik(posilki, R.id.button1);
		assertEquals(WybierzPosilki.class.getName(), nastepna(posilki).getComponent().getClassName());
		((Spinner) posilki.findViewById(R.id.spinner1)).setSelection(4);
		idle();
		dalej = nastepna(posilki);
		assertEquals(ListaPosilkow.class.getName(), dalej.getComponent().getClassName());
		assertEquals("5", dalej.getStringExtra("dzienID"));
	}

	@Test
	public void skladnikiPosilkuZWagaSumamiIUsuwaniem() {
		uzytkownik(100, 100, 100, 2000);
		wlasnyBaton();
		ustawienia.edit().putString("potrawa1", "Owsianka").putInt("potrawaKal1", 350).putFloat("potrawaBial1", 12.5f)
				.putFloat("potrawaWegl1", 50).putFloat("potrawaTlusz1", 9).commit();
		// Pairs of item id and weight: the rye bread at 150 g, the own bar at 250 g, and dish 501
		// with weight 0.
		wPosilku(1, 1, 1001, 150, 1, 250, 501, 0);
		Intent intent = intent(ListaWybranychSkladnikow.class, "dzienID", "1", "posilekID", "1");
		ActivityController<? extends Activity> kontroler = kontroler(intent).setup();
		ListaWybranychSkladnikow skladniki = (ListaWybranychSkladnikow) kontroler.get();
		assertEquals("Poniedziałek / Śniadanie", tekst(skladniki, R.id.textView1));
		assertEquals("Chleb żytni (150g)", tekst(wiersz(skladniki, 0), R.id.textView1));
		assertEquals("Kcal: 388", tekst(wiersz(skladniki, 0), R.id.dane4)); // 388.5 truncated
		assertEquals("B: 12", tekst(wiersz(skladniki, 0), R.id.dane1));
		assertEquals("Baton (250g)", tekst(wiersz(skladniki, 1), R.id.textView1));
		assertEquals("Kcal: 1000", tekst(wiersz(skladniki, 1), R.id.dane4));
		assertEquals("Owsianka", tekst(wiersz(skladniki, 2), R.id.textView1));
		assertEquals("Kcal: 350", tekst(wiersz(skladniki, 2), R.id.dane4)); // a dish is not scaled
		assertEquals("Kcal: 1738", tekst(skladniki, R.id.dane4_pos));
		// Protein 12.75 + 12.5 + 12.5 = 37.75 is cut to 37, whereas rows cut one by one would give
		// 36, so totals add unrounded values.
		assertEquals("B: 37", tekst(skladniki, R.id.dane1_pos));
		assertEquals("Kcal: 1738", tekst(skladniki, R.id.dane4_dnia));

		klikWiersz(skladniki, 2);
		// A dish row opens no weight dialog.
		assertNull(ShadowDialog.getLatestDialog());
		klikWiersz(skladniki, 0);
		assertEquals("150", tekst(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.editwaga));
		// A weight of 0 is refused with a toast, and the stored 150 stays.
		podajWage("0");
		assertEquals("Wypełnij wszystkie pola", ShadowToast.getTextOfLatestToast());
		assertEquals(150, ustawienia.getInt("dzien1posilek1skladnik1waga", 0));
		podajWage("200");
		assertEquals(200, ustawienia.getInt("dzien1posilek1skladnik1waga", 0));
		skladniki = (ListaWybranychSkladnikow) kontroler.get(); // the dialog's OK recreates the screen
		assertEquals("Kcal (93.0%)", tekst(skladniki, R.id.kalProc)); // 518 + 1000 + 350 of 2000
		// 1868 of 2000 is 93.4 percent; the label shows 93.0 and the bar 93.
		assertEquals(93, ((ProgressBar) skladniki.findViewById(R.id.progressBar1)).getProgress());

		skladniki = otworz(intent);
		wiersz(skladniki, 1).findViewById(R.id.button1).performClick();
		// Removing item 2 moves the dish up into slot 2 and clears slot 3 to 0.
		assertEquals(2, lista(skladniki).getCount());
		assertEquals(501, ustawienia.getInt("dzien1posilek1skladnik2", 0));
		assertEquals(0, ustawienia.getInt("dzien1posilek1skladnik3", -1));
		assertEquals("Kcal: 868", tekst(skladniki, R.id.dane4_pos)); // 518 + 350
	}
}
