/*
 * Checks that four screens each carry a banner view through a full lifecycle. It also drives the
 * rating prompt on the week screen through its launch-count, waiting-time and answer rules. Each
 * run of uruchom seeds the stored launch count, opens the week screen and returns whatever dialog
 * it showed, so later steps see the preferences that earlier answers left behind.
 */
package com.bridazo.dietplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The banner screens and the rating prompt. */
public class ReklamyIOcenaTest extends Ekran {

	@Test
	public void ekranyZBaneremPrzechodzaCalyCykl() {
		uzytkownik(100, 100, 100, 2000);
		for (Intent intent : new Intent[] {intent(DniTygodnia.class), intent(WybierzPosilki.class, "dzienID", "1"),
				intent(SzukajProduktu.class, "dzienID", "1", "posilekID", "1", "kategID", "0"), intent(Profil.class)}) {
			ActivityController<?> kontroler = kontroler(intent).setup();
			assertTrue(kontroler.get().findViewById(R.id.adView) instanceof AdView);
			// Pausing, stopping and destroying after setup runs each screen's teardown as well as
			// its start-up.
			kontroler.pause().stop().destroy();
		}
	}

	DniTygodnia dni;

	/**
	 * Returns null when opening the screen shows no dialog; the reset keeps a dialog from an
	 * earlier run from being returned.
	 */
	AlertDialog uruchom(int wczesniejszeUruchomienia) {
		ustawienia.edit().putInt("ocenaUruchomienia", wczesniejszeUruchomienia).commit();
		ShadowAlertDialog.reset();
		dni = otworz(intent(DniTygodnia.class));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void odpowiedz(AlertDialog dialog, int przycisk) {
		dialog.getButton(przycisk).performClick();
		idle();
	}

	@Test
	public void ocenaPoKilkuUruchomieniachIOdpowiedzi() {
		uzytkownik(100, 100, 100, 2000);
		assertNull(uruchom(0));
		assertNull(uruchom(4)); // not yet three days
		// Moves the first launch four days back, so from here on only the stored count decides.
		ustawienia.edit().putLong("ocenaPierwszeUruchomienie", System.currentTimeMillis() - 4 * 24 * 3600000L).commit();
		assertNull(uruchom(3));

		// The neutral answer sets the count back to 0, so a fresh start at 0 is not asked.
		odpowiedz(uruchom(4), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(0, ustawienia.getInt("ocenaUruchomienia", -1));
		assertNull(uruchom(0));

		odpowiedz(uruchom(4), AlertDialog.BUTTON_POSITIVE);
		Intent sklep = nastepna(dni);
		assertEquals(Intent.ACTION_VIEW, sklep.getAction());
		assertEquals("market://details?id=com.bridazo.dietplanner", sklep.getDataString());
		// After the positive answer, even a count of 10 does not bring the prompt back.
		assertNull(uruchom(10));

		// Clearing the flag lets the prompt return so the negative answer can be tested.
		ustawienia.edit().putBoolean("ocenaNiePytaj", false).commit();
		odpowiedz(uruchom(4), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ustawienia.getBoolean("ocenaNiePytaj", false));
		assertNull(uruchom(10));
		assertFalse(dni.isFinishing());
	}
}
