/*
 * Tests the first-start routing and the Profil screen through the preferences they write. The
 * asserted goals follow the Mifflin-St Jeor formula, with +5 for a man and −161 otherwise. That
 * result is multiplied by an activity factor, 200 kcal per pace step is added (180 in pounds), and
 * the total is truncated to a whole number. Macro goals are the chosen share of kcal divided by 4
 * for protein and carbs and by 9 for fat. The tests expect each change to be stored as soon as a
 * field or control changes, not only when the save button is pressed.
 */
package com.bridazo.dietplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** First start, the profile and the goal computed from it. */
public class ProfilTest extends Ekran {

	private Profil profil(String waga, String wzrost, String wiek) {
		// Opened as if from DniTygodnia, so saving and going back both lead there.
		Profil profil = otworz(intent(Profil.class, "poprzedniaAktywnosc", "DniTygodnia"));
		wpisz(profil, R.id.editText1, waga);
		wpisz(profil, R.id.editText2, wzrost);
		wpisz(profil, R.id.editText3, wiek);
		return profil;
	}

	@Test
	public void pierwszyStartProwadziPrzezInfoDoProfilu() {
		String pakiet = RuntimeEnvironment.getApplication().getPackageName();
		// The launcher intent opens DniTygodnia, which finishes at once and sends a user who has
		// not confirmed Info to Info.
		Activity dni = otworz(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pakiet));
		assertTrue(dni.isFinishing());
		Intent doInfo = nastepna(dni);
		assertEquals(Info.class.getName(), doInfo.getComponent().getClassName());

		Info info = otworz(doInfo);
		// Going back from Info before confirming just closes it and starts nothing.
		info.onBackPressed();
		assertTrue(info.isFinishing());
		assertNull(nastepna(info));

		info = otworz(doInfo);
		klik(info, R.id.button1);
		assertTrue(ustawienia.getBoolean("zatwierdzoneInfo", false));
		dni = otworz(nastepna(info));
		// With Info confirmed but no profile, DniTygodnia moves on to Profil.
		Intent doProfilu = nastepna(dni);
		assertEquals(Profil.class.getName(), doProfilu.getComponent().getClassName());
		assertEquals("DniTygodnia", doProfilu.getStringExtra("poprzedniaAktywnosc"));

		info = otworz(doInfo);
		// Once Info is confirmed, going back from it leads to DniTygodnia.
		info.onBackPressed();
		assertEquals(DniTygodnia.class.getName(), nastepna(info).getComponent().getClassName());
	}

	@Test
	public void profilDajeCelIZapisujeSie() {
		Profil profil = profil("70", "180", "30");
		// radio1 selects a man, +5 in the formula; without it the formula uses −161, as in the
		// other tests.
		klik(profil, R.id.radio1);
		klik(profil, R.id.button1);
		// Mifflin-St Jeor for a man: 9.99*70 + 6.25*180 - 4.92*30 + 5 = 1681.7, times 1.1
		assertEquals(1849, ustawienia.getInt("celK", 0));
		// The macros come from 1849.87 kcal: 25% / 4 = 115.6 gives 115, 45% / 4 = 208.1 gives 208,
		// and 30% / 9 = 61.7 gives 61.
		assertEquals(115, ustawienia.getInt("celB", 0));
		assertEquals(208, ustawienia.getInt("celW", 0));
		assertEquals(61, ustawienia.getInt("celT", 0));
		assertEquals("1849 kcal dziennie", tekst(profil, R.id.textZalecaneKal));
		// The share is shown with one decimal, with the grams on the line below.
		assertEquals("(25.0%)\n115 g", tekst(profil, R.id.dane1_cel));
		assertTrue(ustawienia.getBoolean("profilWypelniony", false));
		assertEquals(DniTygodnia.class.getName(), nastepna(profil).getComponent().getClassName());
	}

	@Test
	public void pierwszaZmianaPoOtwarciuSieLiczy() {
		klik(profil("95", "183", "45"), R.id.button1);
		assertEquals(1881, ustawienia.getInt("celK", 0)); // (949.05 + 1143.75 - 221.4 - 161) * 1.1
		Profil profil = otworz(intent(Profil.class, "poprzedniaAktywnosc", "DniTygodnia"));
		// Typing alone stores the age and recomputes the goal: the extra year takes off another
		// 4.92, and 1705.48 × 1.1 gives 1876.
		wpisz(profil, R.id.editText3, "46");
		assertEquals(46, ustawienia.getInt("profilWiek", 0));
		assertEquals("1876 kcal dziennie", tekst(profil, R.id.textZalecaneKal));
		// Going back also leads to DniTygodnia and keeps the typed age.
		profil.onBackPressed();
		assertEquals(DniTygodnia.class.getName(), nastepna(profil).getComponent().getClassName());
		assertEquals(46, ustawienia.getInt("profilWiek", 0));
	}

	@Test
	public void pustePolePokazujeKomunikatIZostaje() {
		Profil profil = profil("70", "180", "");
		klik(profil, R.id.button1);
		assertEquals("Wypełnij wszystkie pola", ShadowToast.getTextOfLatestToast());
		assertFalse(profil.isFinishing());
		assertFalse(ustawienia.getBoolean("profilWypelniony", true));
		// With a field empty, the goal text shows a question mark in place of a number.
		assertEquals("? kcal dziennie", tekst(profil, R.id.textZalecaneKal));
	}

	@Test
	public void celZalezyOdPlciAktywnosciITempa() {
		Profil profil = profil("70", "180", "30");
		klik(profil, R.id.radio0);
		// radio0 switches to −161 at once: 1515.7 × 1.1 = 1667.27 gives 1667.
		assertEquals(1667, ustawienia.getInt("celK", 0)); // (1676.7 - 161) * 1.1
		klik(profil, R.id.radio1);
		((Spinner) profil.findViewById(R.id.spinner1)).setSelection(3);
		// Spinner position 3, set just above, is the 1.55 activity factor.
		klik(profil, R.id.button1);
		assertEquals(2606, ustawienia.getInt("celK", 0)); // 1681.7 * 1.55
		((SeekBar) profil.findViewById(R.id.seekBar1)).setProgress(15);
		// Progress 15 is stored as pace 5, shown as 1.0 kg a week, and adds 5 × 200 kcal.
		assertEquals("1.0 kg/tydz.", tekst(profil, R.id.textJakSzybko));
		assertEquals(3606, ustawienia.getInt("celK", 0)); // 5 steps of 200 kcal
		assertEquals(5, ustawienia.getInt("profilJakSzybko", 0));
	}

	@Test
	public void jednostkiPrzeliczajaPokazaneWartosci() {
		Profil profil = profil("61", "173", "30");
		((SeekBar) profil.findViewById(R.id.seekBar1)).setProgress(15);
		// radio3 switches to pounds and inches: 61 × 2.2 = 134.2 shows as 134, and 173 × 0.39 =
		// 67.47 shows as 67.
		klik(profil, R.id.radio3);
		assertEquals("Waga (lbs)", tekst(profil, R.id.textView2));
		assertEquals("Wzrost (in)", tekst(profil, R.id.textView3));
		assertEquals("134", tekst(profil, R.id.editText1));
		assertEquals("67", tekst(profil, R.id.editText2));
		assertEquals("2.0 lbs/tydz.", tekst(profil, R.id.textJakSzybko));
		// stored in kg and cm, rounded: 134 / 2.2 = 60.9, 67 / 0.39 = 171.8
		assertEquals(61, ustawienia.getInt("profilWaga", 0));
		assertEquals(172, ustawienia.getInt("profilWzrost", 0));
		assertFalse(ustawienia.getBoolean("profilJednostki", true));
		// a pace step is 180 kcal in lbs: (609.4 + 1075 - 147.6 - 161) * 1.1 + 900
		assertEquals(2413, ustawienia.getInt("celK", 0));

		wpisz(profil, R.id.editText1, "180");
		// 180 lbs is stored at once as 180 / 2.2 = 81.8, rounded to 82.
		assertEquals(82, ustawienia.getInt("profilWaga", 0));
		klik(profil, R.id.radio2);
		assertEquals("Waga (kg)", tekst(profil, R.id.textView2));
		assertEquals("82", tekst(profil, R.id.editText1));
		assertEquals("172", tekst(profil, R.id.editText2));
		assertEquals("1.0 kg/tydz.", tekst(profil, R.id.textJakSzybko));
		klik(profil, R.id.radio3);
		// Reopened in pounds, the stored 82 kg shows as 180 (82 × 2.2 = 180.4), and the stored
		// height stays 172.
		profil = otworz(intent(Profil.class, "poprzedniaAktywnosc", "DniTygodnia"));
		assertEquals("180", tekst(profil, R.id.editText1));
		assertEquals(172, ustawienia.getInt("profilWzrost", 0));
	}

	@Test
	public void proporcjeSumujaSieDoStu() {
		Profil profil = profil("70", "180", "30");
		klik(profil, R.id.imageButton1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View okno = dialog.findViewById(android.R.id.content);
		assertEquals("25", tekst(okno, R.id.edit1));
		assertEquals("45", tekst(okno, R.id.edit2));
		assertEquals("30", tekst(okno, R.id.edit3));

		// typed, then rescaled: the middle field takes the missing point or gives up the extra one
		String[][] przypadki = { { "30", "50", "40", "25", "42", "33" }, { "30", "30", "20", "38", "37", "25" },
				{ "10", "10", "60", "13", "12", "75" }, { "1", "1", "1", "33", "34", "33" } };
		// Rounding is half up: 30/30/20 scales to 37.5/37.5/25, which rounds to 38/38/25 for a
		// total of 101, so the middle field gives back one point.
		for (String[] p : przypadki) {
			wpisz(okno, R.id.edit1, p[0]);
			wpisz(okno, R.id.edit2, p[1]);
			wpisz(okno, R.id.edit3, p[2]);
			// The first click only rescales and keeps the dialog open; the second click, on values
			// that sum to 100, saves celW% and closes it.
			dialog.findViewById(R.id.guzik2).performClick();
			assertTrue(dialog.isShowing());
			assertEquals(p[3] + "/" + p[4] + "/" + p[5],
					tekst(okno, R.id.edit1) + "/" + tekst(okno, R.id.edit2) + "/" + tekst(okno, R.id.edit3));
			dialog.findViewById(R.id.guzik2).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(Integer.parseInt(p[4]), ustawienia.getInt("celW%", 0));
			klik(profil, R.id.imageButton1);
			dialog = ShadowDialog.getLatestDialog();
			okno = dialog.findViewById(android.R.id.content);
		}

		wpisz(okno, R.id.edit1, "30");
		wpisz(okno, R.id.edit2, "40");
		wpisz(okno, R.id.edit3, "30");
		// Values that already sum to 100 are saved on the first click and mark the split as the
		// user's own.
		dialog.findViewById(R.id.guzik2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(30, ustawienia.getInt("celB%", 0));
		assertTrue(ustawienia.getBoolean("celWlasne%", false));
		assertEquals(125, ustawienia.getInt("celB", 0)); // 30% of 1667.3 kcal / 4

		klik(profil, R.id.imageButton1);
		dialog = ShadowDialog.getLatestDialog();
		// guzik1 restores 25/45/30 and clears the own-split flag.
		dialog.findViewById(R.id.guzik1).performClick();
		assertEquals("25", tekst(dialog.findViewById(android.R.id.content), R.id.edit1));
		assertFalse(ustawienia.getBoolean("celWlasne%", true));
	}

	@Test
	public void celPonizejPodstawowejPrzemianyOstrzega() {
		Profil profil = profil("70", "180", "30");
		klik(profil, R.id.radio1);
		View wykrzyknik = profil.findViewById(R.id.wykrzyknik);
		assertEquals(View.INVISIBLE, wykrzyknik.getVisibility());
		((SeekBar) profil.findViewById(R.id.seekBar1)).setProgress(5);
		// Progress 5 lowers the goal below the man's basal rate of 1681.7, which the warning shows
		// truncated as 1681, and the exclamation mark becomes visible.
		assertEquals(View.VISIBLE, wykrzyknik.getVisibility());
		klik(profil, R.id.wykrzyknik);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Twój cel jest niższy niż podstawowa przemiana materii, która wynosi 1681 kcal. "
				+ "Tak mało kalorii może szkodzić zdrowiu.", tekst(dialog.findViewById(android.R.id.content), R.id.tekst));
		dialog.findViewById(R.id.guzik).performClick();
		assertFalse(dialog.isShowing());
	}
}
