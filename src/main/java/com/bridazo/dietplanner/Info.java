package com.bridazo.dietplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Welcome/info screen. Pressing OK stores the "zatwierdzoneInfo" flag in USTAWIENIA and moves on
 * to DniTygodnia.
 */
public class Info extends Activity
{
	private boolean zatwierdzoneWczesniej;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.okno_informacyjne);
        
        settings = getSharedPreferences("USTAWIENIA", Context.MODE_PRIVATE);
        editor = settings.edit();
        
		// Read once when the screen opens. The OK handler writes true but never updates this
		// field, so the back button reflects the state from before this visit.
		zatwierdzoneWczesniej = settings.getBoolean("zatwierdzoneInfo", false);
		
		Button ok = (Button) findViewById(R.id.button1);
		ok.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						editor.putBoolean("zatwierdzoneInfo", true); //to prawda, jeśli użytkownik kiedykolwiek potwierdził okno
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) editor.commit(); //w starszych Androidach zapis synchroniczny przez commit()
						else editor.apply(); //apply() zapisuje w tle, zmiany są widoczne od razu
						
						Intent intent = new Intent(Info.this, DniTygodnia.class);
						intent.putExtra("dzienID", "0");
						intent.putExtra("posilekID", "0");
						startActivity(intent);
						finish(); //po zatwierdzeniu użytkownik przechodzi do dni tygodnia, a dane zatwierdzające są zapisywane w ustawieniach
					}
				});
    }
    
    /**
     * Back leads to DniTygodnia only if the info was confirmed on an earlier visit; otherwise it
     * just closes the app screen.
     */
    @Override
	public void onBackPressed()
	{
        if(zatwierdzoneWczesniej) //czyli jeśli użytkownik kiedykolwiek zatwierdził okno
        {
        	Intent intent = new Intent(Info.this, DniTygodnia.class);
    		intent.putExtra("dzienID", "0");
    		intent.putExtra("posilekID", "0");
    		startActivity(intent);
        }
        
        finish();
	}
    
    /**
     * Every navigation from this screen goes through here, so each one gets the fade transition.
     */
    @Override
	public void startActivity(Intent intent)
    {
        super.startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
