/*
 * Base class for the Robolectric screen tests. Before each test it points ustawienia at the
 * USTAWIENIA preferences and loads the built-in products. Its helpers seed preferences, start
 * activities from intents, and read or drive their views. Helpers that trigger work end by idling
 * the main looper, so posted callbacks and started activities are in place for the next assertion.
 * List rows are built through the list's adapter, not taken from the screen.
 */
package com.bridazo.dietplanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the app's screens as the app does and reads them back; shared by the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Ekran {

	SharedPreferences ustawienia;

	@Before
	public void przygotuj() {
		// Mode 0 is MODE_PRIVATE, and the file name is the one AppRater opens.
		ustawienia = RuntimeEnvironment.getApplication().getSharedPreferences("USTAWIENIA", 0);
		Skladniki.wczytajSkladniki(RuntimeEnvironment.getApplication());
	}

	/** A user who confirmed Info and filled the profile, with the given daily goals. */
	void uzytkownik(int celB, int celW, int celT, int celK) {
		ustawienia.edit().putBoolean("zatwierdzoneInfo", true).putBoolean("profilWypelniony", true)
				.putInt("celB", celB).putInt("celW", celW).putInt("celT", celT).putInt("celK", celK).commit();
	}

	/** Puts items (id, weight, id, weight...) into a meal from slot 1 on, as the product screens do. */
	void wPosilku(int dzien, int posilek, int... idIWaga) {
		SharedPreferences.Editor edytor = ustawienia.edit();
		for (int i = 0; i < idIWaga.length; i += 2) {
			// Slots count from 1: the pair at indexes 0 and 1 goes to skladnik1, the pair at 2 and
			// 3 to skladnik2.
			String klucz = "dzien" + dzien + "posilek" + posilek + "skladnik" + (i / 2 + 1);
			edytor.putInt(klucz, idIWaga[i]).putInt(klucz + "waga", idIWaga[i + 1]);
		}
		edytor.commit();
	}

	static Intent intent(Class<?> klasa, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), klasa);
		// Extras come as name/value pairs, all of them strings.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T otworz(Intent intent) {
		// setup() runs create, start, postCreate, resume and visible; the cast to T is unchecked,
		// so a wrong type fails at the caller.
		return (T) kontroler(intent).setup().get();
	}

	static ActivityController<? extends Activity> kontroler(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded fails the test instead of needing a throws clause on
			// every caller.
			throw new AssertionError(e);
		}
	}

	/** Opens a product list and waits for its loading thread, as the loading dialog does. */
	static DodajSkladnik otworzProdukty(Intent intent) throws InterruptedException {
		// Only create runs at first, so the loading dialog is up; the loop sleeps 5 ms and idles
		// the looper until the dialog is gone, and then the rest of the lifecycle runs.
		ActivityController<? extends Activity> kontroler = kontroler(intent).create();
		while (ShadowDialog.getLatestDialog().isShowing()) {
			Thread.sleep(5);
			idle();
		}
		return (DodajSkladnik) kontroler.start().postCreate(null).resume().visible().get();
	}

	static Intent nastepna(Activity activity) {
		// Idling first lets a posted startActivity happen; the shadow hands out each started
		// intent once and returns null when none is left.
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen's own view with that id; list rows, which reuse the ids, are skipped. */
	static View widok(View widok, int id) {
		if (widok.getId() == id) return widok;
		// AdapterView children are not searched, so a row's textView1 or button1 never hides the
		// screen's own; the search is depth-first and stops at the first match.
		if (widok instanceof ViewGroup && !(widok instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) widok).getChildCount(); i++) {
				View znaleziony = widok(((ViewGroup) widok).getChildAt(i), id);
				if (znaleziony != null) return znaleziony;
			}
		return null;
	}

	static View widok(Activity activity, int id) {
		return widok(activity.getWindow().getDecorView(), id);
	}

	static void klik(Activity activity, int id) {
		widok(activity, id).performClick();
		idle();
	}

	static ListView lista(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	static View wiersz(Activity activity, int pozycja) {
		ListView lista = lista(activity);
		// A null convertView makes the adapter build a new row on each call, not the one shown on
		// screen.
		return lista.getAdapter().getView(pozycja, null, lista);
	}

	static void klikWiersz(Activity activity, int pozycja) {
		ListView lista = lista(activity);
		lista.performItemClick(wiersz(activity, pozycja), pozycja, lista.getItemIdAtPosition(pozycja));
		idle();
	}

	static String tekst(View widok, int id) {
		return ((TextView) widok(widok, id)).getText().toString();
	}

	static String tekst(Activity activity, int id) {
		return tekst(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Unlike the Activity overload below, this does not idle the looper.
	 */
	static void wpisz(View widok, int id, String tekst) {
		((EditText) widok(widok, id)).setText(tekst);
	}

	static void wpisz(Activity activity, int id, String tekst) {
		wpisz(activity.getWindow().getDecorView(), id, tekst);
		idle();
	}

	/** Types a weight into the open weight dialog and confirms it. */
	static void podajWage(String waga) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		wpisz(dialog.findViewById(android.R.id.content), R.id.editwaga, waga);
		dialog.findViewById(R.id.guzik).performClick();
		idle();
	}
}
