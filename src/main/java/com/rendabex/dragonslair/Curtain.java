/*
 * Builds one sliding curtain image, left or right, sized to the display height and attached to the
 * activity's main layout, then moves it sideways when asked. The constructor places the view
 * off-screen to the left and sets a base offset for its side. slide starts a one-shot linear
 * translation relative to that base. When the animation ends, it clears the running flag and
 * notifies the current handler. The context must be an Activity, because the layout is looked up
 * through it.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Curtain extends ImageView implements
		Animation.AnimationListener, SDLConstants
{
	public static int LEFT_CURTAIN = 1;
	public static int RIGHT_CURTAIN = 2;
	private int from = -1;
	private int to = -1;
	private int duration = 500;
	Animation anim = null;
	private boolean isAnimationStarted = false;
	RelativeLayout.LayoutParams params = null;
	private int REAL_X = -1500;
	Handler callbackHandler = null;
	RelativeLayout curtains = null;
	Context ctx = null;
	private int displayWidth = 0;
	private int displayHeight = 0;

	public Curtain( Context context, Handler handler, int from, int to,
			int img, int curtainType, int dWidth, int dHeight )
	{
		super( context );
		this.from = from;
		this.to = to;
		this.displayWidth = dWidth;
		this.displayHeight = dHeight;
		ctx = context;
		callbackHandler = handler;
		Drawable bm;
		if ( curtainType == LEFT_CURTAIN )
		{
			bm = CurtainBitmaps.getInstance( context ).getLeftScroll();
		}
		else
		{
			bm = CurtainBitmaps.getInstance( context ).getRightScroll();
		}
		int h = bm.getIntrinsicHeight();
		int w = bm.getIntrinsicWidth();

		// Keeps the aspect ratio while fitting the height: a 400x800 drawable on a 480-high
		// display scales by 0.6 to 240x480.
		float scale = (float) dHeight / h;
		w = (int) (w * scale);
		h = (int) (h * scale);

		params = new RelativeLayout.LayoutParams( w, h );
		if ( curtainType == LEFT_CURTAIN )
		{
			// Both sides sit at leftMargin -w, and the base offset is 0 for the left curtain and w
			// for the right. With w 240, a slide from 0 starts the right curtain at 0 on screen
			// and the left one at -240.
			REAL_X = 0;
			params.leftMargin = -w;
		}
		else
		{
			REAL_X = w;
			params.leftMargin = -w;
		}

		this.setBackgroundDrawable( bm );
		params.topMargin = 0;
		this.setLayoutParams( params );
		curtains = (RelativeLayout) ((Activity) ctx)
				.findViewById( R.id.RelativeMainLayout );

		if ( curtains != null )
		{
			// Without the layout the view is never attached, and slide then does nothing.
			curtains.addView( this );
		}
	}

	/**
	 *	This setter is to change the handler to the new handler
	 *	@param handler Curtain Animation handler to set.
	 */
	public void setCallbackHandler( Handler handler )
	{
		callbackHandler = handler;
	}

	public void setTranslation( int from, int to )
	{
		// New values apply only at the next slide, which builds a fresh animation from them.
		this.from = from;
		this.to = to;
	}

	public void reverse()
	{
		// Valid only after slide has created anim; before that, anim is null.
		anim.setRepeatMode( Animation.REVERSE );
	}

	public void setDuration( int duration )
	{
		this.duration = duration;
	}

	public void slide()
	{
		// Calls made while an animation runs are ignored.
		if ( !isAnimationStarted )
		{
			if ( curtains != null )
			{
				anim = new TranslateAnimation( from + REAL_X, to + REAL_X,
						0, 0 );
				anim.setDuration( duration );
				anim.setRepeatCount( 0 );
				// fillAfter keeps the curtain at its end position once the animation finishes.
				anim.setFillAfter( true );
				anim.setAnimationListener( this );
				anim.setInterpolator( new LinearInterpolator() );
				isAnimationStarted = true;
				this.startAnimation( anim );
			}
		}
	}

	/**
	 *	Whether the animation is currently running.
	 *	@return true while the animation runs
	 */
	public boolean isAnimationStarted()
	{
		return isAnimationStarted;
	}

	@Override
	public void onAnimationEnd( Animation animation )
	{
		isAnimationStarted = false;
		if ( callbackHandler != null )
		{
			// The receiver checks the MSG_ANIMATION_FINISHED key in the message data.
			Message doneMsg = new Message();
			Bundle doneBundle = new Bundle();
			doneBundle.putBoolean( MSG_ANIMATION_FINISHED, true );
			doneMsg.setData( doneBundle );
			callbackHandler.sendMessage( doneMsg );
		}
	}

	@Override
	public void onAnimationRepeat( Animation animation )
	{

	}

	@Override
	public void onAnimationStart( Animation animation )
	{

	}

}
