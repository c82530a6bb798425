/*
 * Shows an instructions screen where four buttons switch one TextView between gameplay, controls,
 * game modes and credits text, and a back button closes the screen. Curtains slide open on entry
 * and closed on exit. blockInput is set by animateCurtains and cleared by animationFinished after
 * the opening slide, and it gates every button and the back key. animationFinished is reached
 * through EventHandler when a MSG_ANIMATION_FINISHED message arrives, and it finishes the activity
 * after the closing slide started by the back button. A pending saved game shows a dialog in place
 * of the opening slide.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class SDLInstuctMenuActivity extends DLActivity implements SDLConstants {
	
	private static final String TAG = "SDLInstuctMenuActivity";
	
	int height;
	int width;
	int halfwidth;
	
	Class myTarget;
	Class [] paramTypes = {int.class, int.class};
	Method overrideTransition = null;
	Activity instance = null;
	View btnInvis = null;
	View backButton = null;
	View btnGameplay = null;
	View btnControls = null;
	View btnGameModes = null;
	View btnCredits = null;
	View instText = null;
	
	Curtain leftCurtain = null;
	Curtain rightCurtain = null;

	final EventHandler callbackHandler = new EventHandler();
	
	SurfaceView surface = null;
	SurfaceHolder holder = null;
	
	private boolean playOpenAnimation = true;
	boolean blockInput = true;
	boolean openingCurtains = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each value is -1 when its extra is missing, and halfwidth is width / 2, so a width of
		// 720 gives 360.
		height = getIntent().getIntExtra("availableHeight", -1);
		width = getIntent().getIntExtra("availableWidth", -1);
		halfwidth = width / 2;

		setContentView(R.layout.l_instructions);

		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(clickListener);
		backButton.setOnTouchListener(touchListener);
		// Every button starts unclickable; animationFinished makes all five clickable after the
		// opening slide.
		backButton.setClickable(false);
		
		btnGameplay = findViewById(R.id.btnGameplay);
		btnGameplay.setOnClickListener(clickListener);
		btnGameplay.setOnTouchListener(touchListener);
		btnGameplay.setClickable(false);
		
		btnControls = findViewById(R.id.btnControls);
		btnControls.setOnClickListener(clickListener);
		btnControls.setOnTouchListener(touchListener);
		btnControls.setClickable(false);
		
		btnGameModes = findViewById(R.id.btnGamemodes);
		btnGameModes.setOnClickListener(clickListener);
		btnGameModes.setOnTouchListener(touchListener);
		btnGameModes.setClickable(false);
		
		btnCredits = findViewById(R.id.btnCredits);
		btnCredits.setOnClickListener(clickListener);
		btnCredits.setOnTouchListener(touchListener);
		btnCredits.setClickable(false);
		
		instText =  findViewById(R.id.instructionTextView);		

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if (instance == null) instance = this;
		
		//suppress the default activity transition through reflection
		try {
			myTarget = Class.forName("android.app.Activity");
			overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
			// Passing 0, 0 turns off the system enter animation, leaving the curtains as the only
			// transition.
			overrideTransition.invoke(instance, 0, 0);
			
		}catch (Exception e){e.printStackTrace();}

		leftCurtain = new Curtain(this, null, halfwidth, 0, R.drawable.leftscroll, Curtain.LEFT_CURTAIN, width, height);        
        rightCurtain = new Curtain(this, null, halfwidth, width, R.drawable.rightscroll, Curtain.RIGHT_CURTAIN, width, height);               
        
        GameSettings gameSettings = new GameSettings(this);
                
        if (gameSettings.getCompatibilityOn()){
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);    		    		    		
    	}else{
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);				    	
    	}
        
        // This branch unblocks input before showing the dialog and skips the curtains, so
        // openingCurtains stays false and animationFinished is not reached from an opening slide.
        if (gameSettings.isGameSaved() && GameSettings.needShowSavedDialog){
        	blockInput = false;
        	showGameSavedDialog();
        }else if (playOpenAnimation){
        	animateCurtains();
        	playOpenAnimation = false;
			openingCurtains = true;
        }else{
        	blockInput = false;
        }
	}
	
	private void animateCurtains()
  	{
  		// Input is blocked until the slide ends. Only the left curtain receives the handler, so
  		// completion is expected from it.
  		blockInput = true;
  		leftCurtain.setCallbackHandler(callbackHandler);
  		leftCurtain.slide();
  		rightCurtain.slide();
  	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}	
	    
    private void closeAnimation(){
			// Puts the curtains back at their edge and centre values: left 0 and halfwidth, right
			// width and halfwidth, which is 0/360 and 720/360 on a 720-pixel width.
			leftCurtain.setTranslation(0,halfwidth);
			rightCurtain.setTranslation(width, halfwidth);
			animateCurtains();			
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(Build.VERSION.SDK_INT < 10000) {
			// A back press with no repeat goes to onBackPressed and is reported as handled even
			// while input is blocked, so the system does not finish the activity during a slide.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
				onBackPressed();
				result = true;
			}
	    }
		return result;
	}
	
	@Override
	public void onBackPressed() {
		if (!blockInput) {
			processClick(backButton);
			View main = findViewById(R.id.RelativeMainLayout);
			main.invalidate();
		}
	}
	
    View.OnClickListener clickListener = new View.OnClickListener(){
        
      	public void onClick(View v)
      	{
          	processClick(v);
      	}
    };
			

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {            	
            // The press runs processClick and returns false, so the view's own handling continues
            // and a later click runs processClick again. For the text buttons that only sets the
            // same text again; for back it is ignored, because blockInput is already set.
            if(event.getAction() == MotionEvent.ACTION_DOWN) return processClick(v);
            return false;
        }
    };
    
  private View lastClickedView = null;  
  /**
   * Records the view so that animationFinished can tell whether back started the closing slide. It
   * returns false in every case, so touches are never consumed.
   */
  private boolean processClick(View v){
  	if (blockInput) return false;        	
  	lastClickedView = v;
  	
  	if (v==backButton){
  		closeAnimation();      		
  	}else if (v==btnGameplay){
  		((TextView)instText).setText(R.string.instruct_gameplay);
  	}else if (v==btnControls){
  		((TextView)instText).setText(R.string.instruct_controls);
  	}else if (v==btnGameModes){
  		((TextView)instText).setText(R.string.instruct_game_modes);
  	}else if (v==btnCredits){
  		((TextView)instText).setText(R.string.instruct_credits);
  	}
  	
  	return false;
  }    	
    
    public void animationFinished(){
    	// After the opening slide, input and all five buttons are enabled, and the last clicked
    	// view is logged.
    	if (openingCurtains){
			openingCurtains = false;
			blockInput = false;
			backButton.setClickable(true);
			btnGameplay.setClickable(true);
			btnControls.setClickable(true);
			btnGameModes.setClickable(true);
			btnCredits.setClickable(true);
			Log.d(TAG,"curtains opened, allowing clicks, lastClickedView:"+lastClickedView);
		}
    	
    	if (lastClickedView == backButton){
    		
    		AudioPlayer.disablePause();

    		finish();
    		try {
    			overrideTransition.invoke(instance, 0, 0);
    		}catch (Exception e){e.printStackTrace();}
    	}
    }
    
private void showGameSavedDialog(){
    	
    	// The flag is cleared before the dialog shows, so a later pass through onCreate takes the
    	// curtain branch unless the flag is set again.
    	GameSettings.needShowSavedDialog = false;
      	final 
      	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
    	alt_bld.setMessage(R.string.game_in_progress_text).setNeutralButton(R.string.button_ok,
    			new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.cancel();    	    		
    		}
    	});

    	AlertDialog alert = alt_bld.create();    	
    	alert.setTitle(R.string.game_in_progress_title);

    	alert.show();
    			
    }
	
    class EventHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			
			Bundle data = msg.getData();
			
			if (data.getBoolean(MSG_ANIMATION_FINISHED)){
				animationFinished();
			}
		}
		/**
		 * Keeps at most one delayed what-0 message queued by removing any pending one first. Such
		 * a message has no data, so handleMessage ignores it.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		
	
	};
	

}
