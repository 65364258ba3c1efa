// Stand-in for the log bridge of the IDE the app was written in (a host program, not rebuilt here): it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader
{
	public static void onContext(Context context, String ideId)
	{
	}
}
