package com.rendabex.dragonslair;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Process-wide cache so every curtain shares the same two drawables.
 */
public class CurtainBitmaps
{
	private static CurtainBitmaps instance = null;
	private static Context ctx = null;
	private static Drawable leftscroll, rightscroll;

	protected CurtainBitmaps()
	{

	}

	public static CurtainBitmaps getInstance( Context context )
	{
		// The context is only used on the first call; later contexts are stored but the drawables
		// are never reloaded. The application's context is kept, so no activity stays reachable.
		ctx = context.getApplicationContext();
		if ( instance == null )
		{
			instance = new CurtainBitmaps();
			leftscroll = ctx.getResources()
					.getDrawable( R.drawable.leftscroll );
			rightscroll = ctx.getResources().getDrawable( R.drawable.rightscroll );
		}
		return instance;
	}

	public static Drawable getLeftScroll()
	{
		return leftscroll;
	}

	public static Drawable getRightScroll()
	{
		return rightscroll;
	}

}
