/*
 * Runs the options screen: it reads stored settings into fields, shows the matching selector
 * images and toggle covers, and plays an opening curtain slide while input stays blocked. Taps go
 * through processClick, which cycles the lives and controls choices, flips the four toggles with
 * sliding OptionsCurtain covers, and writes each change to GameSettings straight away. Back or the
 * back button starts the curtains again. When a message reaches EventHandler, animationFinished
 * either unblocks input (after opening) or finishes the activity with no transition (after back).
 * blockInput, openingCurtains and lastClickedView carry this state between those calls.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

public class SDLOptionsActivity extends DLActivity implements SDLConstants {
	
	private static final String TAG = "SDLOptionsActivity";
	
	/**
	 * Set from the intent extras in onCreate. halfwidth is width/2 in integer division, e.g. 1280
	 * gives 640, and a missing extra (-1) gives 0.
	 */
	int halfwidth, height, width;
	
	Class myTarget;
	/**
	 * Signature of overridePendingTransition(int, int), used for the reflective lookup in
	 * onCreate.
	 */
	Class[] paramTypes = new Class[] {Integer.TYPE, Integer.TYPE};
	/**
	 * Stays null if the reflective lookup fails. Every later invoke sits in a catch that prints
	 * the stack trace.
	 */
	Method overrideTransition = null;
	/**
	 * This activity, used as the receiver of the reflective overridePendingTransition calls.
	 */
	Activity instance = null;
	
	Curtain leftCurtain = null;
	Curtain rightCurtain = null;
	
	final EventHandler callbackHandler = new EventHandler();
	
	
	View btnInvis = null;
	View backButton = null;
	View btnLeftArrowLives = null;
	View btnRightArrowLives = null;
	View btnLeftArrowControls = null;
	View btnRightArrowControls = null;
	View btnToggleLeft = null;
	View btnToggleBeep = null;
	View btnToggleGuide = null;
	View btnToggleFullScreen = null;
	
	/**
	 * Each holds the cover view on the side that matches the stored setting. The opposite side's
	 * background is cleared in onCreate.
	 */
	View toggleLeftCover = null;
	View toggleBeepCover = null;
	View toggleGuideCover = null;
	View toggleFullScreenCover = null;
	
	/**
	 * Created lazily on the first tap of each toggle, because they need the cover's on-screen
	 * position and width.
	 */
	OptionsCurtain toggleLeftCurtain = null;
	OptionsCurtain toggleBeepCurtain = null;
	OptionsCurtain toggleGuideCurtain = null;
	OptionsCurtain toggleFullScreenCurtain = null;
	
	/**
	 * Working copies of the stored settings. They are updated from each toggle's result and then
	 * saved.
	 */
	boolean leftHandedOn=false;
	boolean moveBeepsOn=false;
	boolean moveGuideOn=false;
	boolean compatibilityOn=false;
	
	GameSettings gameSettings = null;
	
	Context ctx = null;
	
	/* Whether the opening curtain animation still has to be played in onCreate. */
	private boolean playOpenAnimation = true;
	
	int[] coords2 = new int[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Both default to -1 when the launching intent does not supply them.
		height = getIntent().getIntExtra("availableHeight", -1);
		width = getIntent().getIntExtra("availableWidth", -1);
		halfwidth = width/2;
		setContentView(R.layout.l_options);
		
		if(ctx==null)
			ctx = this;
		
		gameSettings = new GameSettings(this);
		
		GameSettings.LivesCount l = gameSettings.getLivesCount();
		GameSettings.ControlsType c = gameSettings.getControlsType();
		leftHandedOn = gameSettings.getLeftHanded();
		moveBeepsOn = gameSettings.getMoveBeepsEnabled();
		moveGuideOn = gameSettings.getShowMoveHints();
		compatibilityOn = gameSettings.getCompatibilityOn();
		
		// Compatibility mode turns full screen off, so the status bar stays visible.
		if (compatibilityOn) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
			
		// Any value other than Three or Five falls to the infinite image.
		if( l == GameSettings.LivesCount.LivesCountThree )
			findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_three_en);
		else if( l == GameSettings.LivesCount.LivesCountFive )
			findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_five_en);
		else
			findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_infinite_en);
		
		if( c == GameSettings.ControlsType.Small )
			findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_small_en);
		else if( c == GameSettings.ControlsType.Medium )
			findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_medium_en);
		else
			findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_large_en);
		
		// When a setting is on, the cover is drawn on the right and the left one is blanked. When
		// it is off, the cover is drawn on the left. The same pattern repeats for the other three
		// toggles.
		if( leftHandedOn ) {
			findViewById(R.id.toggleBaseLeftCoverLeft).setBackgroundDrawable(null);
			toggleLeftCover = findViewById(R.id.toggleBaseLeftCoverRight);
		}
		else {
			findViewById(R.id.toggleBaseLeftCoverRight).setBackgroundDrawable(null);
			toggleLeftCover = findViewById(R.id.toggleBaseLeftCoverLeft);
		}
			
		
		if( moveBeepsOn ) {
			findViewById(R.id.toggleBaseBeepCoverLeft).setBackgroundDrawable(null);
			toggleBeepCover = findViewById(R.id.toggleBaseBeepCoverRight);
		}
		else {
			findViewById(R.id.toggleBaseBeepCoverRight).setBackgroundDrawable(null); 
			toggleBeepCover = findViewById(R.id.toggleBaseBeepCoverLeft);
		}
		
		if( moveGuideOn ) {
			findViewById(R.id.toggleBaseGuideCoverLeft).setBackgroundDrawable(null); 
			toggleGuideCover = findViewById(R.id.toggleBaseGuideCoverRight);
		}
		else {
			findViewById(R.id.toggleBaseGuideCoverRight).setBackgroundDrawable(null);
			toggleGuideCover = findViewById(R.id.toggleBaseGuideCoverLeft);
		}
		
		if( compatibilityOn ) {
			findViewById(R.id.toggleBaseFullScreenCoverLeft).setBackgroundDrawable(null); 
			toggleFullScreenCover = findViewById(R.id.toggleBaseFullScreenCoverRight);
		}
		else {
			findViewById(R.id.toggleBaseFullScreenCoverRight).setBackgroundDrawable(null); 
			toggleFullScreenCover = findViewById(R.id.toggleBaseFullScreenCoverLeft);
		}
		
		//--------EVENT HANDLING-----
		
		backButton=findViewById(R.id.btnBack);
		// Clicks stay disabled until animationFinished enables them after the opening slide. The
		// touch listener still fires, but processClick drops input while blockInput is true.
		backButton.setOnClickListener(clickListener);
		backButton.setOnTouchListener(touchListener);
		backButton.setClickable(false);
		
		btnLeftArrowLives=findViewById(R.id.btnLArrowLives);
		btnLeftArrowLives.setOnClickListener(clickListener);
		btnLeftArrowLives.setOnTouchListener(touchListener);
		btnLeftArrowLives.setClickable(false);
		
		btnRightArrowLives=findViewById(R.id.btnRArrowLives);
		btnRightArrowLives.setOnClickListener(clickListener);
		btnRightArrowLives.setOnTouchListener(touchListener);
		btnRightArrowLives.setClickable(false);
		
		btnLeftArrowControls=findViewById(R.id.btnLArrowControls);
		btnLeftArrowControls.setOnClickListener(clickListener);
		btnLeftArrowControls.setOnTouchListener(touchListener);
		btnLeftArrowControls.setClickable(false);
		
		btnRightArrowControls=findViewById(R.id.btnRArrowControls);
		btnRightArrowControls.setOnClickListener(clickListener);
		btnRightArrowControls.setOnTouchListener(touchListener);
		btnRightArrowControls.setClickable(false);
		
		btnToggleLeft = findViewById(R.id.toggleBaseLeft);
		btnToggleLeft.setOnClickListener(clickListener);
		btnToggleLeft.setOnTouchListener(touchListener);
		btnToggleLeft.setClickable(false);
				
		btnToggleBeep = findViewById(R.id.toggleBaseBeep);
		btnToggleBeep.setOnClickListener(clickListener);
		btnToggleBeep.setOnTouchListener(touchListener);
		btnToggleBeep.setClickable(false);
		
		btnToggleGuide = findViewById(R.id.toggleBaseGuide);
		btnToggleGuide.setOnClickListener(clickListener);
		btnToggleGuide.setOnTouchListener(touchListener);
		btnToggleGuide.setClickable(false);
		
		btnToggleFullScreen = findViewById(R.id.toggleBaseFullScreen);
		btnToggleFullScreen.setOnClickListener(clickListener);
		btnToggleFullScreen.setOnTouchListener(touchListener);
		btnToggleFullScreen.setClickable(false);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if( instance==null )
			instance=this;
		
		// Looks up overridePendingTransition by reflection and calls it with 0, 0, so the activity
		// opens without the window's transition animation.
		try {
			myTarget = Class.forName("android.app.Activity");
			overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
			overrideTransition.invoke(instance, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both curtains are built from the screen size passed in the intent: the left scroll image
		// with 0, and the right scroll image with width.
		leftCurtain = new Curtain(this, null, halfwidth, 0, R.drawable.leftscroll,
				Curtain.LEFT_CURTAIN, width, height);
		rightCurtain = new Curtain(this, null, halfwidth, width, R.drawable.rightscroll,
				Curtain.RIGHT_CURTAIN, width, height);
		
		// With a saved game and the static flag set, the dialog is shown and input is unblocked at
		// once, so no curtain slide plays. openingCurtains stays false, so clicks remain disabled
		// and taps reach processClick through the touch listener only.
		if( gameSettings.isGameSaved() && GameSettings.needShowSavedDialog ) {
			blockInput = false;
			showGameSavedDialog();
		} else {
			if (playOpenAnimation) {
				animateCurtains();		
				playOpenAnimation = false;
				// Marks this slide as the opening one, so animationFinished unblocks input instead
				// of finishing.
				openingCurtains = true;
			}
			else			
				blockInput = false;
		}
			
	}
	
	/**
	 * Shows the message with an OK button that closes the dialog and finishes the activity, again
	 * suppressing the exit transition.
	 */
	private void showDialogExit(String dialogText) {
	 	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	 	alt_bld.setMessage(dialogText)
	 			.setNeutralButton( this.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
	 				public void onClick(DialogInterface dialog, int id) {
		 				dialog.cancel();
		 				finish();
		 				try {
				 	    	overrideTransition.invoke(instance, 0, 0);
				 		} catch (Exception e) {
				 			e.printStackTrace();
				 		}	 						
	            	}
	        	});
	 	AlertDialog alert = alt_bld.create();
	 	alert.setTitle( this.getResources().getString(R.string.download_error_dialog_title) );
	 	alert.show();	
 	}
	
	@Override
    public boolean onSearchRequested() {
		// Returning false keeps the search key from opening the search UI here.
		return false;
	}
	
	/**
	 * Input is blocked before sliding starts. Only the left curtain gets the handler that leads to
	 * animationFinished, and both curtains are started together.
	 */
	private void animateCurtains()
	{
		blockInput = true;
		leftCurtain.setCallbackHandler( callbackHandler );
		leftCurtain.slide();
		rightCurtain.slide();
	}
	
	/**
	 * Gives each curtain new translation values before sliding again: (0, halfwidth) for the left
	 * and (width, halfwidth) for the right, e.g. (0, 640) and (1280, 640) for width 1280. Because
	 * openingCurtains is false by now, animationFinished will finish the activity.
	 */
	private void closeAnimation() {
		leftCurtain.setTranslation( 0, halfwidth );
		rightCurtain.setTranslation( width, halfwidth );
		animateCurtains();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle the back button
		// SDK_INT never reaches 10000, so back-key handling always applies. Repeated key events
		// are ignored so that holding back does not trigger it more than once.
		if ( Build.VERSION.SDK_INT < 10000 ) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getRepeatCount() == 0) {
				onBackPressed();
				return true;
			}
		}
		
		return false;
	}
	
	@Override
    public void onBackPressed() {
    	// Ignored while a slide runs. Otherwise it behaves exactly like tapping the on-screen back
    	// button.
    	if ( !blockInput ) {
	    	processClick(backButton);
	       	
	    	View main = findViewById(R.id.RelativeMainLayout);
	    	main.invalidate();
    	}
    }
	
	/**
	 * Starts true, so nothing reacts until the opening slide ends or the saved-game path clears
	 * it.
	 */
	boolean blockInput = true;
    boolean openingCurtains = false;
    /**
     * Set on ACTION_DOWN after the touch has already been handled. The click that may follow sees
     * it and skips processClick, so one tap acts only once; the flag is then reset.
     */
    boolean touchOccured = false;
    /**
     * Runs only when no touch was handled for this view first, e.g. for clicks without a preceding
     * ACTION_DOWN.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
    	public void onClick(View v) {    		
    		if( touchOccured == false ) {
    			processClick(v);	
    		}
    		
    		touchOccured = false;
		}
	};
	
    View.OnTouchListener touchListener = new View.OnTouchListener() {
	    public boolean onTouch(View v, MotionEvent event) {
	    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    		touchOccured = true;
	    		// processClick always returns false, so the touch is not consumed and the view
	    		// keeps its default handling.
	    		return processClick(v);
	    	} else {
	    		return false;
	    	}
	    }
	};
	
	/**
	 * Read by animationFinished to tell whether the slide that just ended was started by back.
	 */
	private View lastClickedView=null;
	
	/**
	 * Dispatches on the view's identity and always returns false. A tap while input is blocked
	 * does nothing and is not recorded.
	 */
	private boolean processClick(View v) {
		
		if( blockInput ) return false;
		
		lastClickedView = v;
		
		if( v==backButton ) {				
			closeAnimation();
		} else if( v==btnLeftArrowLives ) {
			// Left arrow steps Five → Three → Infinite → Five. Any value that is neither Infinite
			// nor Three becomes Three.
			if( gameSettings.getLivesCount() == GameSettings.LivesCount.LivesCountInfinite ) {
				gameSettings.setLivesCount(GameSettings.LivesCount.LivesCountFive);
				findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_five_en);
			} else if( gameSettings.getLivesCount() == GameSettings.LivesCount.LivesCountThree ) {
				gameSettings.setLivesCount(GameSettings.LivesCount.LivesCountInfinite);
				findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_infinite_en);
			} else {
				gameSettings.setLivesCount(GameSettings.LivesCount.LivesCountThree);
				findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_three_en);
			}	
		} else if( v==btnRightArrowLives ) {
			// Right arrow steps Three → Five → Infinite → Three, the reverse of the left arrow.
			if( gameSettings.getLivesCount() == GameSettings.LivesCount.LivesCountThree ) {
				gameSettings.setLivesCount(GameSettings.LivesCount.LivesCountFive);
				findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_five_en);
			} else if( gameSettings.getLivesCount() == GameSettings.LivesCount.LivesCountFive ) {
				gameSettings.setLivesCount(GameSettings.LivesCount.LivesCountInfinite);
				findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_infinite_en);
			} else {
				gameSettings.setLivesCount(GameSettings.LivesCount.LivesCountThree);
				findViewById(R.id.livesTypeSelector).setBackgroundResource(R.drawable.lives_three_en);
			}
		} else if( v==btnLeftArrowControls ) {
			// Left arrow steps Large → Medium → Small → Large.
			if( gameSettings.getControlsType() == GameSettings.ControlsType.Large ) {
				gameSettings.setControlsType(GameSettings.ControlsType.Medium);
				findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_medium_en);
			} else if( gameSettings.getControlsType() == GameSettings.ControlsType.Medium ) {
				gameSettings.setControlsType(GameSettings.ControlsType.Small);
				findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_small_en);
			} else {
				gameSettings.setControlsType(GameSettings.ControlsType.Large);
				findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_large_en);
			}
		} else if( v==btnRightArrowControls ) {
			// Right arrow steps Small → Medium → Large → Small. Medium takes the else branch and
			// becomes Large.
			if( gameSettings.getControlsType() == GameSettings.ControlsType.Small ) {
				gameSettings.setControlsType(GameSettings.ControlsType.Medium);
				findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_medium_en);
			} else if( gameSettings.getControlsType() == GameSettings.ControlsType.Large ) {
				gameSettings.setControlsType(GameSettings.ControlsType.Small);
				findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_small_en);
			} else {
				gameSettings.setControlsType(GameSettings.ControlsType.Large);
				findViewById(R.id.controlsTypeSelector).setBackgroundResource(R.drawable.controls_large_en);
			}
		} else if( v==btnToggleLeft ) {
			// The overlay's y is the cover's screen y minus the topLeftCorner view's screen y, and
			// its slide distance is the cover's width. Blanking the static cover afterwards leaves
			// only the moving overlay visible.
			if( toggleLeftCurtain == null ) {
				int[] coords2 = new int[2];
				int[] topleft = new int[2];
				findViewById(R.id.topLeftCorner).getLocationOnScreen(topleft);
				toggleLeftCover.getLocationOnScreen(coords2);
				toggleLeftCurtain = new OptionsCurtain(ctx, coords2[0], coords2[1]-topleft[1], toggleLeftCover.getWidth(), 
						R.drawable.toggle_cover, leftHandedOn);
				
				toggleLeftCover.setBackgroundDrawable(null);
			}
			
			// toggle() ignores a press while the cover still slides, so the setting keeps matching
			// the cover.
			leftHandedOn = toggleLeftCurtain.toggle();
			gameSettings.setLeftHanded(leftHandedOn);
		} else if( v==btnToggleBeep ) {
			if( toggleBeepCurtain == null ) {
				int[] coords2 = new int[2];
				int[] topleft = new int[2];
				findViewById(R.id.topLeftCorner).getLocationOnScreen(topleft);
				toggleBeepCover.getLocationOnScreen(coords2);
				toggleBeepCurtain = new OptionsCurtain(ctx, coords2[0], coords2[1]-topleft[1], toggleBeepCover.getWidth(), 
						R.drawable.toggle_cover, moveBeepsOn);
				
				toggleBeepCover.setBackgroundDrawable(null);
			}
			
			moveBeepsOn = toggleBeepCurtain.toggle();
			gameSettings.setMoveBeepsEnabled(moveBeepsOn);
		}else if( v==btnToggleGuide ) {
			if( toggleGuideCurtain == null ) {
				int[] coords2 = new int[2];
				int[] topleft = new int[2];
				findViewById(R.id.topLeftCorner).getLocationOnScreen(topleft);
				toggleGuideCover.getLocationOnScreen(coords2);
				toggleGuideCurtain = new OptionsCurtain(ctx, coords2[0], coords2[1]-topleft[1], toggleGuideCover.getWidth(), 
						R.drawable.toggle_cover, moveGuideOn);
				
				toggleGuideCover.setBackgroundDrawable(null);
			}
			
			moveGuideOn = toggleGuideCurtain.toggle();
			gameSettings.setShowMoveHints(moveGuideOn);
		} else if( v==btnToggleFullScreen ) {
			if( toggleFullScreenCurtain == null ) {
				int[] coords2 = new int[2];
				int[] topleft = new int[2];
				findViewById(R.id.topLeftCorner).getLocationOnScreen(topleft);
				toggleFullScreenCover.getLocationOnScreen(coords2);
				toggleFullScreenCurtain = new OptionsCurtain(ctx, coords2[0], coords2[1]-topleft[1], toggleFullScreenCover.getWidth(), 
						R.drawable.toggle_cover, compatibilityOn);
				
				toggleFullScreenCover.setBackgroundDrawable(null);
			}
			
			compatibilityOn = toggleFullScreenCurtain.toggle();
			gameSettings.setCompatibility(compatibilityOn);
		}
		
		return false;		
	}
    
    /**
     * Called from EventHandler when a slide ends.
     */
    public void animationFinished() {
		// After the opening slide, input and clicks are enabled. lastClickedView is normally still
		// null here, so the activity does not finish.
		if( openingCurtains ) {
			openingCurtains = false;
			blockInput = false;
			
			backButton.setClickable(true);
			btnLeftArrowLives.setClickable(true);
			btnRightArrowLives.setClickable(true);
			btnLeftArrowControls.setClickable(true);
			btnRightArrowControls.setClickable(true);
			btnToggleLeft.setClickable(true);
			btnToggleBeep.setClickable(true);
			btnToggleGuide.setClickable(true);
			btnToggleFullScreen.setClickable(true);
			
			Log.d(TAG, "curtains opened, allowing clicks, lastClickedView:" + lastClickedView);
		}
		
		// After a back-triggered slide, the activity finishes without a transition. blockInput is
		// still true from animateCurtains, so no more input is handled.
		if( lastClickedView == backButton ) {
			AudioPlayer.disablePause();
			
			finish();
			try {
		    	overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * An ImageView overlay added to coverCurtainLayout. It slides horizontally by one cover width
	 * to show a toggle's state. Its layout position stays at baseX, and the on/off offset comes
	 * from the fill-after translation.
	 */
	private static class OptionsCurtain extends ImageView implements Animation.AnimationListener  {
		private int baseX = -1;
		private int baseY = -1;
		private int from = -1;
		private int to = -1;
		private int duration = 200;
		
		Animation anim = null;
		private boolean isAnimationStarted = false;
		RelativeLayout.LayoutParams params = null;
		boolean isOn = false;
		RelativeLayout curtains = null;
		Context ctx = null;
		Bitmap pic = null;
		
		private int DELTA = 0;
		
		
		/**
		 * w sets the slide distance. If the toggle starts on, baseX and to sit one width left of
		 * bx. E.g. bx 300 and w 80 give from 300, to 220, baseX 220, and the first slide moves
		 * from +80 back to 0. If it starts off, baseX is 300 and to is 380.
		 */
		public OptionsCurtain(Context context, int bx, int by, int w, int img, boolean ison) {
			super(context);
			
			DELTA = w;
			
			baseY = by;
			
			isOn = ison; 
			
			from = bx;
			if( isOn ) {
				to = bx-DELTA;
				baseX = bx-DELTA;
			} else {
				to = DELTA+bx;
				baseX = bx;
			}
						
			ctx = context;
			setImageResource(img);
			// The decoded bitmap only supplies the width and height for the layout params, here
			// and after each slide.
			pic = BitmapFactory.decodeResource(context.getResources(), img);
			params = new RelativeLayout.LayoutParams(pic.getWidth(), pic.getHeight());
			params.leftMargin = baseX;
			params.topMargin = baseY;
			
			setLayoutParams(params);
			curtains = (RelativeLayout)((Activity)ctx).findViewById(R.id.coverCurtainLayout);
			curtains.addView( this, params );
			
		}
		
		/**
		 * Replaces the slide endpoints. The direction used by the next slide follows from their
		 * order.
		 */
		public void setTranslation(int from, int to) {
			this.from = from;
			this.to = to;
		}
		
		public void setDuration(int duration) {
			this.duration = duration;
		}
		
		/**
		 * Returns the current state even when the tap was ignored. slide then does nothing because
		 * a slide is running.
		 */
		public boolean toggle() {
			// A tap while the cover still slides is ignored, like the animation, so the state
			// keeps matching the cover.
			if( isAnimationStarted == false )
				isOn = !isOn;
			slide();
			
			return isOn;
		}
		
		public void slide()
		{					
			// Offsets are relative to the layout position baseX. Moving right animates 0 →
			// to-from; moving left animates from-to → 0. Both end on the correct side because
			// baseX is the left position.
			if( isAnimationStarted == false ) {
				if( to > from ) {
					anim = new TranslateAnimation(0, to-from, 0, 0);		
				} else {
					anim = new TranslateAnimation(from-to, 0, 0, 0);
				}
				anim.setFillAfter(true);
				anim.setDuration(duration);
				anim.setRepeatCount(0);
				anim.setAnimationListener(this);
				isAnimationStarted=true;
				startAnimation(anim);
			}
		}
		
		public boolean isAnimationStarted() {
			return isAnimationStarted;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {}
		    
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		/**
		 * Swaps from and to so the next slide goes back the other way. The layout params are reset
		 * at baseX and the translation is kept by fill-after. Clearing the flag lets the next
		 * toggle through.
		 */
		@Override
	    public void onAnimationEnd(Animation animation) {
			params = new RelativeLayout.LayoutParams(pic.getWidth(), pic.getHeight());
			int tx = to;
			to = from;
			from = tx;
			params.leftMargin = baseX;
			params.topMargin = baseY;
			isAnimationStarted = false;
			setLayoutParams(params);
		}
	}
	
	/**
	 * Bridges the curtain's messages to animationFinished. It uses the looper of the thread that
	 * builds the activity.
	 */
	class EventHandler extends Handler 
	{
		public void handleMessage(Message msg) 
		{
		    // Only messages whose data bundle holds MSG_ANIMATION_FINISHED as true do anything.
		    if( msg.getData().getBoolean(MSG_ANIMATION_FINISHED) )
		    	animationFinished();
		}
	
		/**
		 * Drops pending what-0 messages and posts a new one after the delay. Those messages carry
		 * no data, so handleMessage sees false and ignores them.
		 */
		public void sleep(long delayMillis) 
		{
		    this.removeMessages(0);		
		    sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	
	private void showGameSavedDialog() {
		// Clearing the static flag first stops the dialog from appearing on later visits in the
		// same process until something sets the flag again.
		GameSettings.needShowSavedDialog = false;
	 	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	 	alt_bld.setMessage(R.string.game_in_progress_text)
	 			.setNeutralButton(this.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
	 				public void onClick(DialogInterface dialog, int id) {
		 				dialog.cancel();	
	            	}
	        	});
	 	AlertDialog alert = alt_bld.create();
	 	alert.setTitle(R.string.game_in_progress_title);
	 	alert.show();	
 	}
	
}
