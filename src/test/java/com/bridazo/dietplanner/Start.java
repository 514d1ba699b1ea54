/*
 * Launches the app's entry activity under Robolectric and follows each hand-off until a screen
 * stays open. It then prints every visible text of that screen and saves a picture of it. The loop
 * and the output share only the final activity, and the native graphics mode is what lets draw
 * produce real pixels for the PNG.
 */
package com.bridazo.dietplanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, under Robolectric: the MAIN/LAUNCHER activity, then each
 * activity it hands over to while it finishes at once. Prints the screen that stays and writes
 * target/start.png. Run by name: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity;
		// Builds the activity named by the current intent; if setup finished it and it started
		// another, that one is built next. A finishing activity that started nothing ends the loop
		// and is the one reported.
		do {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null);

		View ekran = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		wypiszTeksty(ekran);
		Bitmap obraz = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
		ekran.draw(new Canvas(obraz));
		// FileOutputStream does not create the target directory, so it must already exist.
		try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
			// PNG is lossless, so the quality of 100 has no effect.
			obraz.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void wypiszTeksty(View v) {
		// An invisible or gone view is skipped along with all its children, since they cannot show
		// either.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wypiszTeksty(((ViewGroup) v).getChildAt(i));
	}
}
