/*
 * Shows the home and arcade high-score tables, and lets the user clear them or go back. On
 * opening, two Curtain views slide, unless the intent's WITHOUT_CURTAINS extra is true or the
 * saved-game notice is shown instead. Going back slides them again before the activity finishes.
 * The blockInput flag gates all input: it starts true, animateCurtains sets it, and
 * animationFinished clears it after an opening slide or finishes the activity after a back press.
 * animationFinished runs when EventHandler receives MSG_ANIMATION_FINISHED, and the back key, back
 * button and touch-down events all reach processClick.
 */
package com.rendabex.dragonslair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class SDLScoresActivity extends DLActivity implements SDLConstants 
{
	/**
	 * Intent extra key; when its value is true the opening curtain slide is skipped.
	 */
	public static String WITHOUT_CURTAINS = "SCORES_WITHOUT_CURTAINS";

	/**
	 * Given only to the left curtain in animateCurtains, so a slide of the pair reports its end
	 * through this one handler.
	 */
	final EventHandler callbackHandler = new EventHandler();
	int height;
	int width;
	int halfwidth;
    
	Class myTarget;
	Class [] paramTypes = {int.class, int.class};
	Method overrideTransition = null;
	Context instance = null;
	
	View btnInvis = null;
	View backButton = null;
	View btnClear = null;
	
	Curtain leftCurtain = null;
	Curtain rightCurtain = null;
	
	GameSettings gameSettings = null;
	
	 /** Called when the activity is first created. */
    @Override
     protected void onCreate(Bundle savedInstanceState) 
     {
	    super.onCreate(savedInstanceState);
	    
	    height = getIntent().getIntExtra("availableHeight", -1);
	    width = getIntent().getIntExtra("availableWidth", -1);
	    halfwidth = width / 2;
	    
	    setContentView(R.layout.l_high_scores);
	    
	    if( instance == null )
    		instance = this;
	    
	    backButton = findViewById(R.id.btnScoreBack);
        backButton.setOnClickListener(clickListener);
        backButton.setOnTouchListener(touchListener);
        // Listeners are attached now, but the buttons stay non-clickable until the opening slide
        // ends or is skipped.
        backButton.setClickable(false);
        
        btnClear = findViewById(R.id.btnClearScores);
        btnClear.setOnClickListener(clickListener);
        btnClear.setOnTouchListener(touchListener);
        btnClear.setClickable(false);
        
        gameSettings = new GameSettings(this);
       
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, playOpenAnimation keeps its default of true; a missing key reads
        // as false, which also means the curtains animate.
        if (bundle != null)
        	playOpenAnimation = !bundle.getBoolean(WITHOUT_CURTAINS);
        
        initScoreScreen();
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
   
	    Log.d("SCORES", "activity created at " + System.currentTimeMillis());
        
		if( instance == null )
			instance = this;

		try
		{
			myTarget = Class.forName( "android.app.Activity" );
			overrideTransition = myTarget.getDeclaredMethod( "overridePendingTransition", paramTypes );
			try
			{
				overrideTransition.invoke( instance, 0, 0 );
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		leftCurtain = new Curtain(this, null, halfwidth, 0, R.drawable.leftscroll, Curtain.LEFT_CURTAIN, width, height);
		rightCurtain = new Curtain(this, null, halfwidth, width, R.drawable.rightscroll, Curtain.RIGHT_CURTAIN, width, height);
        // The saved-game notice replaces the opening slide, and input opens at once; the buttons'
        // clickable flags stay false in this branch, but their touch listener reaches processClick
        // because blockInput is now false.
        if (gameSettings.isGameSaved() && GameSettings.needShowSavedDialog)
        {
        	showGameSavedDialog();
        	blockInput = false;
        }
        else
        {
			if (playOpenAnimation)
			{
				animateCurtains();
				playOpenAnimation = false;
				// Marks this slide as the opening one, so animationFinished knows to enable the
				// buttons.
				openingCurtains = true;
			}
			else
			{
				blockInput = false;
				backButton.setClickable(true);
		        btnClear.setClickable(true);
			}
        }
     }
    
    @SuppressWarnings("boxing")
	private void initScoreScreen()
    {
        // Also called from clearScores, so the settings are reloaded and both tables redrawn after
        // clearing.
        gameSettings = new GameSettings(this);
        if (gameSettings.getCompatibilityOn()) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // One array of ten score views, reused for the arcade table below.
        TextView[] scoreText = new TextView[10];
        int score;
        ScoreList scoreList = gameSettings.getHomeScores();
        // Sorted first, so indexes 0 to 9 fill the rows in order.
        scoreList.sortScoreList();
        ((TextView) findViewById(R.id.homeName1)).setText(scoreList.getName(0));
        ((TextView) findViewById(R.id.homeName2)).setText(scoreList.getName(1));
        ((TextView) findViewById(R.id.homeName3)).setText(scoreList.getName(2));
        ((TextView) findViewById(R.id.homeName4)).setText(scoreList.getName(3));
        ((TextView) findViewById(R.id.homeName5)).setText(scoreList.getName(4));
        ((TextView) findViewById(R.id.homeName6)).setText(scoreList.getName(5));
        ((TextView) findViewById(R.id.homeName7)).setText(scoreList.getName(6));
        ((TextView) findViewById(R.id.homeName8)).setText(scoreList.getName(7));
        ((TextView) findViewById(R.id.homeName9)).setText(scoreList.getName(8));
        ((TextView) findViewById(R.id.homeName10)).setText(scoreList.getName(9));
        scoreText[0] = (TextView) findViewById(R.id.homeScore1);
        scoreText[1] = (TextView) findViewById(R.id.homeScore2);
        scoreText[2] = (TextView) findViewById(R.id.homeScore3);
        scoreText[3] = (TextView) findViewById(R.id.homeScore4);
        scoreText[4] = (TextView) findViewById(R.id.homeScore5);
        scoreText[5] = (TextView) findViewById(R.id.homeScore6);
        scoreText[6] = (TextView) findViewById(R.id.homeScore7);
        scoreText[7] = (TextView) findViewById(R.id.homeScore8);
        scoreText[8] = (TextView) findViewById(R.id.homeScore9);
        scoreText[9] = (TextView) findViewById(R.id.homeScore10);
        
        for (int i = 0; i < 10; i++)
        {
            score = scoreList.getScore(i);
            // A negative score leaves the row's score cell empty.
            if (score < 0)
                scoreText[i].setText("");
            else
            {
                String scoreString = "" + score;
                // Scores of ten or more digits lose their last three digits and gain "K". For
                // example, 1234567890 is shown as "1234567K".
                if (score > 999999999)
                {
                    scoreString = scoreString.substring(0, scoreString.length() - 3) + "K";
                }
                scoreText[i].setText(scoreString);
            }
        }
        
        scoreList = gameSettings.getArcadeScores();
        scoreList.sortScoreList();
        ((TextView) findViewById(R.id.arcadeName1)).setText(scoreList.getName(0));
        ((TextView) findViewById(R.id.arcadeName2)).setText(scoreList.getName(1));
        ((TextView) findViewById(R.id.arcadeName3)).setText(scoreList.getName(2));
        ((TextView) findViewById(R.id.arcadeName4)).setText(scoreList.getName(3));
        ((TextView) findViewById(R.id.arcadeName5)).setText(scoreList.getName(4));
        ((TextView) findViewById(R.id.arcadeName6)).setText(scoreList.getName(5));
        ((TextView) findViewById(R.id.arcadeName7)).setText(scoreList.getName(6));
        ((TextView) findViewById(R.id.arcadeName8)).setText(scoreList.getName(7));
        ((TextView) findViewById(R.id.arcadeName9)).setText(scoreList.getName(8));
        ((TextView) findViewById(R.id.arcadeName10)).setText(scoreList.getName(9));
        scoreText[0] = (TextView) findViewById(R.id.arcadeScore1);
        scoreText[1] = (TextView) findViewById(R.id.arcadeScore2);
        scoreText[2] = (TextView) findViewById(R.id.arcadeScore3);
        scoreText[3] = (TextView) findViewById(R.id.arcadeScore4);
        scoreText[4] = (TextView) findViewById(R.id.arcadeScore5);
        scoreText[5] = (TextView) findViewById(R.id.arcadeScore6);
        scoreText[6] = (TextView) findViewById(R.id.arcadeScore7);
        scoreText[7] = (TextView) findViewById(R.id.arcadeScore8);
        scoreText[8] = (TextView) findViewById(R.id.arcadeScore9);
        scoreText[9] = (TextView) findViewById(R.id.arcadeScore10);

        for (int i = 0; i < 10; i++)
        {
            score = scoreList.getScore(i);
            if (score < 0)
                scoreText[i].setText("");
            else
            {
                String scoreString = "" + score;
                // Same ten-digit shortening as the home table.
                if (score > 999999999)
                {
                    scoreString = scoreString.substring(0, scoreString.length() - 3) + "K";
                }
                scoreText[i].setText(scoreString);
            }
        }
    }

	@Override
    public boolean onSearchRequested() 
    {
    	return false;
	}
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
    	boolean result = false;
    	
       	if( Build.VERSION.SDK_INT < 10000 )
        {
    		// Only the first back-key press acts, through onBackPressed; repeats and other keys
    		// return false.
    		if( keyCode == KeyEvent.KEYCODE_BACK )
    		{
    			if( event.getRepeatCount() == 0 )
                {
    				onBackPressed();
    				result = true;
                }
    		}
        }
       	
        return result;
    }
    
    @Override
    public void onBackPressed()
    {
		// Ignored while any slide is running; otherwise the back button path starts the closing
		// slide, and the main layout is redrawn.
		if (!blockInput)
		{
	        processClick( backButton );
	        View main = findViewById(R.id.RelativeMainLayout);
	        main.invalidate();
		}
    }
    
    private void closeAnimation()
    {
        // Curtains are reset to positions from which slide closes them. The finish happens
        // later, in animationFinished.
        leftCurtain.setTranslation(0, halfwidth);
        rightCurtain.setTranslation(width, halfwidth);
    	animateCurtains();
    }
    
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            processClick( v );
        }
    };
    
    View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        public boolean onTouch( View v, MotionEvent event )
        {
            // Touch-down runs processClick, whose false return lets the view still see that down
            // event; every other action returns true and is consumed, so a touch acts once, on the
            // down.
            return event.getAction() == MotionEvent.ACTION_DOWN ? processClick( v ) : true;
        }
    };
    
    private View lastClickedView = null;
    private boolean playOpenAnimation = true;
    boolean blockInput = true;
    boolean openingCurtains = false;
    /**
     * Always returns false. It records the view so animationFinished can tell that the slide it
     * ends was started by the back button. While blockInput is set, every click is ignored.
     */
    private boolean processClick( View v )
    {
        if (!blockInput)
        {
            lastClickedView = v;
            if( v == backButton )
            {
            	closeAnimation();
                return false;
            }
            if (v == btnClear)
            {
            	showClearDialog();
            }
        }
        return false;
    }
    
    private void animateCurtains()
    {
    	// Input stays blocked for the whole slide, until animationFinished clears it.
    	blockInput = true;
        leftCurtain.setCallbackHandler(callbackHandler);
        leftCurtain.slide();
        rightCurtain.slide();
    }
    
	/**
	 * After the opening slide this enables input and the buttons. After a slide started by the
	 * back button it finishes the activity, with blockInput left true so nothing is handled in
	 * between.
	 */
	public void animationFinished()
	{
		if (openingCurtains)
		{
			openingCurtains = false;
			blockInput = false;
	        backButton.setClickable(true);
	        btnClear.setClickable(true);
		}
		if (lastClickedView == backButton)
		{
        	AudioPlayer.disablePause();
			finish();
			try
	    	{
	    		overrideTransition.invoke( instance, 0, 0 );
	    	} 
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
		}
	}
	  
    /**
     * Built with the default constructor as a field of the activity, so its messages are handled
     * on the main thread.
     */
    class EventHandler extends Handler
    {
    	@Override
        public void handleMessage(Message msg)
        {
    	    Bundle data = msg.getData();

    	    // The curtains report the end of their animation here
    	    if(data.getBoolean(MSG_ANIMATION_FINISHED))
    	    {
            	animationFinished();
    	    }
        }
        
        /**
         * Replaces any pending message 0 with one sent after delayMillis; it carries no data, so
         * handleMessage reads false for MSG_ANIMATION_FINISHED and does nothing.
         */
        public void sleep(long delayMillis)
        {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    };
    
    private void showClearDialog() {
    	AlertDialog alert;
    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so only Yes, which clears, or No closes it.
        alertBuilder.setMessage(R.string.highscore_clear_text)
            .setCancelable(false)
            .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int id) 
                {
                	clearScores();
                }
            })
            .setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int id) 
                {
                     dialog.cancel();
                }
            });
        alert = alertBuilder.create();
        alert.setTitle(R.string.highscore_clear_title);
        alert.show();
    }
    
    private void clearScores()
    {
    	// Stored scores are cleared first, so the redraw shows the emptied tables.
    	gameSettings.clearScores();
    	initScoreScreen();
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
	}

	private void showGameSavedDialog() 
	{
		// The static flag is cleared before showing, so later openings skip the notice until the
		// flag is set true again.
		if (GameSettings.needShowSavedDialog)
		{
			GameSettings.needShowSavedDialog = false;
	    	AlertDialog alert;
	    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
	        alertBuilder.setMessage(R.string.game_in_progress_text)
	            .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog, int id) 
	                {
	                     dialog.cancel();
	                }
	            });
	        alert = alertBuilder.create();
	        alert.setTitle(R.string.game_in_progress_title);
	        alert.show();
		}
	}
}
