/*
 * Shows a screen whose image background changes to a random color every second, and loads a banner
 * ad only while the stored purchase flag is false. onCreate reads that flag through the preference
 * helpers and starts a Timer whose task posts each color change to the UI thread; onDestroy
 * cancels the timer. Back opens a dialog whose two buttons both finish the activity, and the
 * second button also stores "no_show" so later Back presses finish at once.
 */
package lanretec.apps.gtfixer;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
{
	public static final String PREF_FILE = "GTFPurchaseFile";
	public static final String PURCHASE_KEY = "gtfixer_purchase456";

	/**
	 * Assigned only when the purchase flag is false, so it stays null for purchasers.
	 */
	private AdView mAdView;
	private Timer timer;

	private RelativeLayout activity_mainRelativeLayout;
	private ImageView activity_mainImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		activity_mainRelativeLayout = findViewById(R.id.activity_mainRelativeLayout);
		activity_mainImageView = findViewById(R.id.activity_mainImageView);

		if(getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(!getPurchaseValueFromPref())
		{
			mAdView = findViewById(R.id.adView);
			@SuppressWarnings("deprecation") AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		timer = new Timer();
		// First run comes after 1000 ms, then every 1000 ms, on the Timer's own background thread.
		timer.schedule(new MyTimer(),1000,1000); //1 secs
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Stops further runs so no color change is posted after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	private SharedPreferences getPreferenceObject()
	{
		return getApplicationContext().getSharedPreferences(PREF_FILE, MODE_PRIVATE);
	}

	private boolean getPurchaseValueFromPref()
	{
		// A missing key reads as false, so ads load until the flag is stored as true.
		return getPreferenceObject().getBoolean(PURCHASE_KEY, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	//Allows up button in toolbar to function as back
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed()
	{
		AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
		alert_box.setTitle("Operation stopped");
		alert_box.setMessage("We recommend you restart your device after this operation");
		alert_box.setPositiveButton("Okay", new OkClickListener());
		alert_box.setNegativeButton("Don't show again", new DontShowClickListener());
		AlertDialog ad = alert_box.create();

		// The "show" file keeps its setting under the key "true"; a missing value reads as "show",
		// so the dialog appears until "Don't show again" is chosen.
		SharedPreferences prefs_show = getSharedPreferences("show",MODE_PRIVATE);
		String show = prefs_show.getString("true", "show");

		if(show.equals("show"))
		{
			ad.show();
		}
		else if (show.equals("no_show"))
		{
			this.finish();
		}
		else
			this.finish();
	}

	private class MyTimer extends TimerTask
	{
		@Override
		public void run()
		{
			// Views may only be changed on the UI thread, so the work is handed there.
			runOnUiThread(new ColorChangeTask());
		}

		class ColorChangeTask implements Runnable
		{
			@Override
			public void run()
			{
				Random rdm = new Random();
				// nextInt(256) gives 0 to 255, covering each full channel range.
				activity_mainImageView.setBackgroundColor(Color.rgb(rdm.nextInt(256),rdm.nextInt(256),rdm.nextInt(256)));
			}
		}
	}

	class OkClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			finish();
		}
	}

	class DontShowClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			SharedPreferences.Editor prefs_show = getSharedPreferences("show",MODE_PRIVATE).edit();
			// Writes the key that onBackPressed reads; apply saves asynchronously before finish.
			prefs_show.putString("true","no_show");
			prefs_show.apply();
			finish();
		}
	}
}
