/*
 * Shows an about screen whose text carries the installed version name, framed by two curtain views
 * that slide open on entry and closed on exit. Input is gated by blockInput: animateCurtains sets
 * it, and animationFinished, reached through EventHandler when a message carrying
 * MSG_ANIMATION_FINISHED arrives, clears it after the opening slide. A back press or back-button
 * touch runs processClick, which records the view and starts the closing slide, and the activity
 * finishes only when that slide reports its end. When a saved game is pending, a dialog takes the
 * place of the opening slide and input is allowed at once.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class SDLAboutActivity extends DLActivity implements SDLConstants {
	
	/**
	 * Screen size comes from the caller's intent extras, and each value is -1 when its extra is
	 * missing. halfwidth is width / 2, so a width of 800 gives 400, and a missing width gives 0.
	 */
	int height;
	int width;
	int halfwidth;
	View btnInvis = null;
	View backButton = null;
	GameSettings gameSettings = null;
	
	Class myTarget;
	Class [] paramTypes = {int.class, int.class};
	Method overrideTransition = null;
	Activity instance = null;
	Curtain leftCurtain = null;
	Curtain rightCurtain = null;
	/**
	 * Receives the curtain's completion message on the main thread and passes it on to
	 * animationFinished.
	 */
	final EventHandler callbackHandler = new EventHandler();
	boolean isOptedOut = false;
	
	private boolean playOpenAnimation= true;
	/**
	 * True while a curtain slide runs; processClick and onBackPressed ignore input while it holds.
	 */
	boolean blockInput = true;
	/**
	 * Marks the running slide as the opening one, so animationFinished unblocks input rather than
	 * treating the slide as a close.
	 */
	boolean openingCurtains = false;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		height = getIntent().getIntExtra("availableHeight", -1);
		width = getIntent().getIntExtra("availableWidth", -1);
		halfwidth = width / 2;
		
		setContentView(R.layout.l_about);	
		
		backButton = findViewById(R.id.btnAboutBack);
		backButton.setOnClickListener(clickListener);
		backButton.setOnTouchListener(touchListener);
		// Stays unclickable until the opening animation finishes (animationFinished turns it on)
		// or the saved-game dialog takes the animation's place.
		backButton.setClickable(false);
		
		PackageInfo pInf = null;
		try{
			// If the package lookup fails, pInf stays null and the text below falls back to a
			// fixed version string.
			pInf = getApplicationContext().getPackageManager().getPackageInfo("com.rendabex.dragonslair", 0);
		}catch(Exception e){
			//don't care
		}
		
		String aText = getString(R.string.about_static_text);
		
		if (pInf != null){
			// The about text holds a ##version## marker, which is replaced by the installed
			// versionName.
			aText = aText.replace("##version##", pInf.versionName);
		}else{
			aText = aText.replace("##version##", "1.0.0");
		}		
		
		TextView aboutStaticText = (TextView)findViewById(R.id.aboutStaticTextView);
		aboutStaticText.append(aText);
		// LinkMovementMethod makes links in the appended text respond to taps.
		aboutStaticText.setMovementMethod(LinkMovementMethod.getInstance());
		
		gameSettings = new GameSettings(this);
		
		// Compatibility mode keeps the status bar; otherwise the window goes fullscreen.
		if (gameSettings.getCompatibilityOn()){
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);    		    		    		
    	}else{
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);				    	
    	}
		
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if (instance == null) instance = this;            			           	
        try {
    		myTarget = Class.forName("android.app.Activity");                
			// overridePendingTransition is found by reflection on Activity and called with 0, 0,
			// which turns off the system enter animation so the curtains are the only transition.
			// Any failure is only printed.
			overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
			overrideTransition.invoke(instance, 0, 0);
		}catch (Exception e){
			e.printStackTrace();
		}
                
        leftCurtain = new Curtain(this, null, halfwidth, 0, R.drawable.leftscroll, Curtain.LEFT_CURTAIN, width, height);        
        rightCurtain = new Curtain(this, null, halfwidth, width, R.drawable.rightscroll, Curtain.RIGHT_CURTAIN, width, height);    
        
        // showGameSavedDialog clears needShowSavedDialog, so a later pass through onCreate skips
        // this branch unless the flag is set again. Here input is allowed at once and the curtains
        // do not slide.
        if (gameSettings.isGameSaved()  && GameSettings.needShowSavedDialog){
        	showGameSavedDialog();
        	blockInput = false;
        	backButton.setClickable(true);
        }else if (playOpenAnimation){
        	animateCurtains();
        	playOpenAnimation = false;
			openingCurtains = true;
		}else{
        	blockInput = false;
        }
	}
		
	@Override
	public boolean onSearchRequested () {
	    return false;
	}	
	
	public void animateCurtains()
  	{
  		// Only the left curtain is given the handler, so the completion message is expected from
  		// it alone.
  		blockInput = true;
  		leftCurtain.setCallbackHandler(callbackHandler);
  		leftCurtain.slide();
  		rightCurtain.slide();
  	}	
	
	private void closeAnimation(){
    		// Puts the curtains back at their edge and centre values before sliding: left 0 and
    		// halfwidth, right width and halfwidth. On an 800-pixel width these are 0/400 and
    		// 800/400.
    		leftCurtain.setTranslation(0,halfwidth);
    		rightCurtain.setTranslation(width, halfwidth);
    		
    		animateCurtains();    		
    	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A back press with no repeat goes to onBackPressed and is always reported as handled, so
		// the system does not finish the activity while a slide blocks input.
		if(Build.VERSION.SDK_INT < 10000) {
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
	        	       
    View.OnClickListener clickListener = new View.OnClickListener()
    {
      public void onClick(View v)
      {      	      	      	      
      	processClick(v);
      }
    };
    
    
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {            	
            // Only the touch release runs processClick. It returns false, so the button still
            // performs its own click. That second processClick call is ignored because
            // closeAnimation has already set blockInput.
            if(event.getAction() == MotionEvent.ACTION_UP) return processClick(v);
            return false;
        }
    };
    
    private View lastClickedView = null;
    /**
     * Records the view so that animationFinished can tell whether the back button started the
     * closing slide. It returns false in every case, so touches are never consumed here.
     */
    private boolean processClick(View v){
    	if (blockInput) return false;    
    	lastClickedView = v;
    	
		if (v == backButton){
			closeAnimation();
    	}
		return false;
    }    
    
    /**
     * Called when a slide ends. After the opening slide it enables input and the back button.
     * After a closing slide started by the back button, it finishes the activity and turns off the
     * system exit animation through the reflected method.
     */
    public void animationFinished(){
    	if (openingCurtains){
			openingCurtains = false;
			blockInput = false;
			backButton.setClickable(true);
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
    	
    	// The flag is cleared before the dialog shows, so the dialog is not shown again unless the
    	// flag is reset.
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
		 * a message carries no data, so handleMessage does nothing with it.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		
	
	};
	
}
