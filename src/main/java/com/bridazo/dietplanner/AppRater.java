/*
 * Counts launches in the USTAWIENIA preferences and, once both thresholds are met, shows a rating
 * dialog whose three buttons share one listener. The counter is saved before the thresholds are
 * checked, and the listener either resets it or sets the flag that ends all asking.
 */
package com.bridazo.dietplanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches and keeps the date of the first in USTAWIENIA. After ILE_URUCHOMIEN
 * launches over at least ILE_DNI days it asks for a rating, until the user rates or declines.
 */
public class AppRater {

	private final static int ILE_DNI = 3;
	private final static int ILE_URUCHOMIEN = 5;

	public static void app_launched(final Context context) {
		SharedPreferences settings = context.getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
		if (settings.getBoolean("ocenaNiePytaj", false)) return;

		final SharedPreferences.Editor editor = settings.edit();
		int uruchomienia = settings.getInt("ocenaUruchomienia", 0) + 1;
		editor.putInt("ocenaUruchomienia", uruchomienia);
		long pierwsze = settings.getLong("ocenaPierwszeUruchomienie", 0);
		// A missing key reads as zero, so zero marks the first launch; its time is stored once and
		// is not changed later.
		if (pierwsze == 0) {
			pierwsze = System.currentTimeMillis();
			editor.putLong("ocenaPierwszeUruchomienie", pierwsze);
		}
		editor.apply();

		// Example: the fifth launch two days after the first still returns, since three days are
		// 259,200,000 ms.
		if (uruchomienia < ILE_URUCHOMIEN || System.currentTimeMillis() < pierwsze + ILE_DNI * 24 * 3600000L) return;

		DialogInterface.OnClickListener odpowiedz = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The first-launch time stays, so after "later" the dialog comes back after five
				// more launches.
				if (which == DialogInterface.BUTTON_NEUTRAL) {
					// "later" starts the count again
					editor.putInt("ocenaUruchomienia", 0);
				} else {
					editor.putBoolean("ocenaNiePytaj", true);
				}
				editor.apply();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
			}
		};
		new AlertDialog.Builder(context)
				.setTitle(R.string.ocen_tytul)
				.setMessage(R.string.ocen_tekst)
				.setPositiveButton(R.string.ocen, odpowiedz)
				.setNeutralButton(R.string.pozniej, odpowiedz)
				.setNegativeButton(R.string.nie_dziekuje, odpowiedz)
				.show();
	}
}
