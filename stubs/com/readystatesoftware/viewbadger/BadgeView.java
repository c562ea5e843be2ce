// Stand-in for android-viewbadger's com.readystatesoftware.viewbadger.BadgeView (not served): the app
// only declares a field of it and calls none of its members, so it is a plain TextView here.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}
}
