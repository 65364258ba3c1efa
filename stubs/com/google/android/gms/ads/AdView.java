// Stand-in for the ad service's banner (not rebuilt here): it fetches no ad; loadAd shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Here it extends TextView, whereas the Mobile Ads SDK's AdView is a ViewGroup.
 */
public class AdView extends TextView
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest)
	{
		// Ignores the request and renders synchronously, unlike the SDK's background load.
		setBackgroundColor(Color.YELLOW);
		setTextColor(Color.BLACK);
		setText("Ad");
	}
}
