/*
 * Shows the web page named by the URL intent extra in a WebView that sits behind the layout's
 * controls, with curtains that slide open on every resume and closed before leaving. blockInput
 * gates the back button and the back key: animateCurtains sets it, and animationFinished, reached
 * through EventHandler on a MSG_ANIMATION_FINISHED message, clears it after an opening slide.
 * Pressing back starts the closing slide, and the activity finishes only when that slide ends.
 * Page loading progress is reported to the activity's progress indicator.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

public class SDLBrowserActivity extends Activity implements SDLConstants {
	
	private static final String TAG = "OtherGamesActivity";
	int height;
	int width;
	int halfwidth;
	
	final EventHandler callbackHandler = new EventHandler();
	
	WebView browser = null;
	ViewGroup parent = null;
	
	Class myTarget;
	Class [] paramTypes = {int.class, int.class};
	Method overrideTransition = null;
	Activity instance = null;
	View btnInvis = null; 
	View btnBack = null;
	String url = "";
	
	Curtain leftCurtain = null;
	Curtain rightCurtain = null;
	GameSettings gameSettings = null;
	
	boolean blockInput = true;
	/**
	 * Starts true because onResume always begins with an opening slide.
	 */
	boolean openingCurtains = true;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        // Each value is -1 when its extra is missing, and halfwidth is width / 2, so a width of
        // 800 gives 400.
        height = getIntent().getIntExtra("availableHeight",-1);
    	width = getIntent().getIntExtra("availableWidth", -1);
    	halfwidth = width / 2;
    	
        setContentView(R.layout.l_browse);
        
        gameSettings = new GameSettings(this);
        
        if (gameSettings.getCompatibilityOn()){
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);    		    		    		
    	}else{
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);				    	
    	}
        
        url = this.getIntent().getExtras().getString("URL");        
                
        btnInvis = findViewById(R.id.btnNoFocus);
        btnInvis.setOnFocusChangeListener(focusListener);                
        
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnTouchListener(touchListener);
		btnBack.setOnClickListener(clickListener);
		btnBack.setClickable(false);        
       	    	        
		parent = (ViewGroup)findViewById(R.id.RelativeMainLayout);    	    		
    	
    	browser = new WebView(this);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Index 0 makes the WebView the first child of the layout, so it is drawn beneath the back
        // button and the other views.
        parent.addView(browser, 0, params);
         	  	
        browser.getSettings().setJavaScriptEnabled(true);
   	    // JavaScript runs, but pages cannot open windows on their own and multiple windows are
   	    // off, so content stays in this one view.
   	    browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
   	    browser.getSettings().setSupportMultipleWindows(false);
   	    browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
   	    browser.getSettings().setLoadsImagesAutomatically(true);
   	    browser.setWebChromeClient(new WebChromeClient(){
   	    	
   	       public void onProgressChanged(WebView view, int progress) {
   	    	      
   	    	  // WebView reports progress from 0 to 100, while Activity.setProgress takes 0 to
   	    	  // 10000, so 45 becomes 4500.
   	    	  SDLBrowserActivity.this.setProgress(progress * 100);
   	       }
   	    });    
   	      	     	    
   	    leftCurtain = new Curtain(this, null, halfwidth, 0, R.drawable.leftscroll, Curtain.LEFT_CURTAIN, width, height);        
        rightCurtain = new Curtain(this, null, halfwidth, width, R.drawable.rightscroll, Curtain.RIGHT_CURTAIN, width, height);    
                          
        browser.setWebViewClient(new WebViewClient() {
                  	    	    
   	       @Override
   	       public boolean shouldOverrideUrlLoading(WebView view, String url) {    	    	      
   	    	      
   	                // Loading the link in the same view and returning true keeps navigation inside
   	                // this WebView instead of handing it to another app.
   	                view.loadUrl(url);
   	                return true;
   	       }
   	     
   	       @Override
   	       public void onReceivedError(WebView view, int errorCode, String description,
   			String failingUrl) {
   	      }   	        	    
      });
      
      // An empty URL leaves the view without a page.
      if (!"".equals(url)) browser.loadUrl(url); 
      
      if (instance == null) instance = this;
      
      try {
  		myTarget = Class.forName("android.app.Activity");
  		// Calling the reflected overridePendingTransition with 0, 0 turns off the system enter
  		// animation; any failure is only printed.
  		overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
  		overrideTransition.invoke(instance, 0, 0);
  		
  	  }catch (Exception e){
  			e.printStackTrace();
  	  }
      
    }	
	
	@Override
	protected void onResume() {				
		
		super.onResume();
		leftCurtain.setCallbackHandler(callbackHandler);
		// Runs on every resume, so returning to this screen replays the opening curtain animation
		// from the closed position, and its end unblocks input again.
		leftCurtain.setTranslation(halfwidth, 0);
		rightCurtain.setTranslation(halfwidth, width);
		openingCurtains = true;
		animateCurtains();
	}		
	
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {      	
	      	// Once btnInvis loses focus, it is made unfocusable and disabled, so it cannot take
	      	// focus back.
	      	if (v==btnInvis && hasFocus == false){
	      		btnInvis.setFocusable(false);
	      		btnInvis.setEnabled(false);
	      	}	      	
		}		
	};	
	
private void animateCurtains()
{
	// Input stays blocked until the slide ends. Only the left curtain gets the handler, so the
	// completion message is expected from it.
	blockInput = true;
	leftCurtain.setCallbackHandler(callbackHandler);
	leftCurtain.slide();			
	rightCurtain.slide();
}		
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;		
		
		// Back is consumed every time, even while input is blocked, so the system never finishes
		// the activity in the middle of a slide. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			if (!blockInput){
				processClick(btnBack);
				View main = findViewById(R.id.RelativeMainLayout);
				main.invalidate();
			}
			result = true;
	    }
		return result;
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {            
        	
        	// The press runs processClick at once. Every later action of the gesture is consumed,
        	// which keeps the view's own touch handling from seeing the release.
        	if(event.getAction() == MotionEvent.ACTION_DOWN){        		
        		return processClick(v);
        	}else{
        		return true;
        	}
        	         
        }
	};
	
	View.OnClickListener clickListener = new View.OnClickListener(){
   
	  	public void onClick(View v)
	  	{
	      	processClick(v);	      	
	  	}
	};
	
    private void closeAnimation(){
		// Resets the curtains to their edge and centre values (left 0 and halfwidth, right width
		// and halfwidth), the reverse of the pairs onResume sets, and then slides them.
		leftCurtain.setTranslation(0,halfwidth);
		rightCurtain.setTranslation(width, halfwidth);
		animateCurtains();
	}
    
    @Override
	public boolean onSearchRequested () {
	    return false;
	}		    
    	
	private View lastClickedView = null;
	/**
	 * Remembers the view so that animationFinished can tell a back-button close from an opening
	 * slide. It returns false in every case.
	 */
	public boolean processClick(View v){
		if (blockInput) return false;
		
		lastClickedView = v;
		
    	if (v==btnBack){
    		
    		closeAnimation();
    	}      
    	return false;
    }    
    
    public void animationFinished(){
    	
    	// After an opening slide, input and the back button are enabled. After the closing slide
    	// started by btnBack, the activity finishes with the system exit animation turned off.
    	if (openingCurtains){
			openingCurtains = false;
			blockInput = false;
			btnBack.setClickable(true);
		}
    	
    	if (lastClickedView == btnBack){    		
    		finish();
    		try {
    			overrideTransition.invoke(instance, 0, 0);
    		}catch (Exception e){e.printStackTrace();}
    	}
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
		 * Keeps at most one delayed what-0 message queued. That message carries no data, so
		 * handleMessage ignores it.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		
	};	
	

}
