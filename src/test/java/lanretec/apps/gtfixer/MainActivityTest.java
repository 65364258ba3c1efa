/*
 * Exercises MainActivity under Robolectric by starting it through the launcher intent. The tests
 * then check its views and up arrow, the image colour timer, ad loading gated on a stored purchase
 * flag, and the back-button dialog with what it writes to the "show" preferences file. The shared
 * helpers start the activity, open a preferences file, drain the main looper and press back. Timed
 * tests sleep in real time and then call idle, so posted work only runs at those points.
 */
package lanretec.apps.gtfixer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	// Starts the activity that the launcher intent resolves to, as Android's launcher does.
	static MainActivity start()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("lanretec.apps.gtfixer");
		// Fails the test if the manifest stops resolving the launcher intent to MainActivity, not
		// only if the activity breaks.
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// setup() drives the activity through create, start, post-create, resume and visible
		// before returning it.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static SharedPreferences prefs(String file)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	static void idle()
	{
		// Runs every task on the main looper that is due by now, including timer callbacks that
		// became due during Thread.sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsScreenWithUpArrow()
	{
		MainActivity activity = start();
		assertNotNull(activity.findViewById(R.id.activity_mainRelativeLayout));
		assertNotNull(activity.findViewById(R.id.activity_mainImageView));
		assertNotNull(activity.findViewById(R.id.adView));
		assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}

	@Test
	public void screenGetsANewColourEverySecond() throws InterruptedException
	{
		MainActivity activity = start();
		View image = activity.findViewById(R.id.activity_mainImageView);
		assertNull(image.getBackground());
		// 1500 ms covers the first one-second tick with margin, and idle then runs it.
		Thread.sleep(1500);
		idle();
		int first = ((ColorDrawable) image.getBackground()).getColor();
		Thread.sleep(1000);
		idle();
		int second = ((ColorDrawable) image.getBackground()).getColor();
		assertNotEquals(first, second);
		// After destroy, the next tick must not recolour, so the colour stays at second.
		activity.onDestroy();
		Thread.sleep(1500);
		idle();
		assertEquals(second, ((ColorDrawable) image.getBackground()).getColor());
	}

	@Test
	public void adLoadsUnlessPurchaseStored()
	{
		// The stub AdView shows "Ad" only when loadAd is called.
		assertEquals("Ad", ((TextView) start().findViewById(R.id.adView)).getText().toString());
		// commit writes synchronously, so the next start reads the flag.
		prefs(MainActivity.PREF_FILE).edit().putBoolean(MainActivity.PURCHASE_KEY, true).commit();
		assertEquals("", ((TextView) start().findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void upArrowClosesOtherItemsDoNot()
	{
		MainActivity activity = start();
		// clickMenuItem returns the result of onOptionsItemSelected, so false means the activity
		// left copy unhandled.
		assertFalse(shadowOf(activity).clickMenuItem(android.R.id.copy));
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	static AlertDialog pressBack(MainActivity activity)
	{
		// Clears earlier dialogs so that null means back showed none.
		ShadowAlertDialog.reset();
		activity.onBackPressed();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksUntilOkay()
	{
		MainActivity activity = start();
		AlertDialog dialog = pressBack(activity);
		assertEquals("Operation stopped", shadowOf(dialog).getTitle());
		assertEquals("We recommend you restart your device after this operation", shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Choosing OK stores nothing under the "true" key.
		assertFalse(prefs("show").contains("true"));
	}

	@Test
	public void backClosesAtOnceAfterDontShowAgainOrAnotherValue()
	{
		// The negative button writes "no_show" under the key "true".
		pressBack(start()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("no_show", prefs("show").getString("true", null));
		// Any stored value skips the dialog, not only "no_show".
		for(String value : new String[] {"no_show", "other"})
		{
			prefs("show").edit().putString("true", value).commit();
			MainActivity activity = start();
			assertNull(pressBack(activity));
			assertTrue(activity.isFinishing());
		}
	}
}
