package com.elmerex.video;

import android.content.Context;
import android.widget.AbsoluteLayout;

/**
 * The activity's root: the engine's view and the video view are placed in it by position.
 */
public class RootLayout extends AbsoluteLayout {

	public RootLayout(Context context) {
		super(context);
	}
}
