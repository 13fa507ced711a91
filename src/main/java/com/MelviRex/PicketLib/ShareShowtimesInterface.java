/*
 * Contract for hosts of ShareMenuFragment, which asks them for their share intent.
 */
package com.MelviRex.PicketLib;

import android.content.Intent;

public interface ShareShowtimesInterface {
	public Intent getShareIntent();
}
