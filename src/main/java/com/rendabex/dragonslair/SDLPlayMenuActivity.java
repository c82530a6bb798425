/*
 * Shows the play menu and starts GameActivity in a chosen mode, handing on the available height
 * and width it was launched with. Clicks and touch-up events on every button go through
 * processClick. It either finishes back out, resumes a saved game with mode -1, or calls
 * playGameMode with a mode number. When a saved game exists, playGameMode asks for confirmation
 * before deleting the saved sequence and starting the new mode. Each screen change, and onCreate
 * itself, invokes overridePendingTransition(0, 0) through a reflected Method to suppress the
 * transition animation.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SDLPlayMenuActivity extends DLActivity implements SDLConstants 
{
    private static final String TAG = "SDLPlayMenuActivity";
  
    View btnPlayHomeGame;
    View btnPlayArcadeGame;
    View btnPlayTutorial;
    View btnContinue;
    View btnInvis;
    View txtContinue;
    
    Class myTarget;
    /**
     * Parameter signature (int, int) used to look up overridePendingTransition by reflection.
     */
    Class [] paramTypes = {int.class, int.class};
    Method overrideTransition = null;
    /**
     * Receiver for every reflective invoke; set to this in onCreate.
     */
    Activity instance = null;
    
    int height;
    int width;
    int halfwidth;
    
    Intent playGameIntent;
    View backButton = null;
    View btnWatchGame = null;
    
    AlertDialog.Builder alertDialog = null;
    AlertDialog alert = null;
    
    GameSettings gameSettings = null;
    
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Both extras fall back to -1 when absent and are passed on unchanged to GameActivity
        // below.
        height = getIntent().getIntExtra("availableHeight", -1);
        width = getIntent().getIntExtra("availableWidth", -1);
        halfwidth = width / 2;
        
        setContentView(R.layout.l_playmenu);
        
        if( instance == null )
        	instance = this;
        
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(clickListener);
        backButton.setOnTouchListener(touchListener);
        
        btnPlayHomeGame = findViewById(R.id.btnHome);
        btnPlayHomeGame.setOnClickListener(clickListener);
        btnPlayHomeGame.setOnTouchListener(touchListener);
        
        btnPlayArcadeGame = findViewById(R.id.btnArcade);
        btnPlayArcadeGame.setOnClickListener(clickListener);
        btnPlayArcadeGame.setOnTouchListener(touchListener);

        btnPlayTutorial = findViewById(R.id.btnTutorial);
        btnPlayTutorial.setOnClickListener(clickListener);
        btnPlayTutorial.setOnTouchListener(touchListener);
        
        gameSettings = new GameSettings(this);
        // Compatibility mode shows the status bar; otherwise the window is fullscreen.
        if (gameSettings.getCompatibilityOn()) 
	        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else 
	        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without a saved game the continue button gets no listeners, so processClick never sees
        // it, and both it and its label lose their backgrounds.
        btnContinue = findViewById(R.id.btnContinue);
        if (gameSettings.isGameSaved())
        {
            btnContinue.setOnClickListener(clickListener);
            btnContinue.setOnTouchListener(touchListener);
        }
        else
        {
        	txtContinue = findViewById( R.id.txtContinue );
        	btnContinue.setBackgroundDrawable(null);
        	txtContinue.setBackgroundDrawable(null);
        }
        
        // btnWatchGame is looked up only after a finished game; otherwise it stays null and its
        // whole layout is hidden and disabled.
        if (gameSettings.isFinishedGame())
        {
            btnWatchGame = findViewById(R.id.btnWatchGame);
            btnWatchGame.setOnClickListener(clickListener);
            btnWatchGame.setOnTouchListener(touchListener);
        }
        else
        {
        	findViewById(R.id.watchGameLayout).setVisibility(View.INVISIBLE);
        	findViewById(R.id.watchGameLayout).setEnabled(false);
        }
        
        // The intent is built once and reused; its GAME_MODE extra is overwritten just before each
        // start.
        playGameIntent = new Intent(this, GameActivity.class);
        playGameIntent.putExtra("availableHeight", height);
        playGameIntent.putExtra("availableWidth", width);
        playGameIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		if( instance == null )
			instance = this;

		// If the lookup fails, overrideTransition stays null and every later invoke lands in its
		// catch block, which only prints the trace.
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
    }
    
    @Override
    public boolean onSearchRequested() 
    {
    	// Returning false ignores the search key on this screen.
    	return false;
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
            // Only ACTION_UP runs processClick; returning true for a handled button consumes the
            // up event, so the view's own click handling does not fire a second time for the same
            // touch.
            return event.getAction() == MotionEvent.ACTION_UP ? processClick( v ) : false;
        }
    };

    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
    	// Only the first press of the back key acts; auto-repeats while the key is held fall
    	// through and return false.
    	if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            if( event.getRepeatCount() == 0 )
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
                return true;
            }
        }
        return false;
    }

    private boolean dialogOpened = false;
    /**
     * Returns true when v is one of the menu buttons and false otherwise. Mode numbers passed on
     * as GAME_MODE are: arcade 1, home 2, watch 3, tutorial 4, and continue -1.
     */
    private boolean processClick( View v )
    {
        if( v == backButton )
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
            return true;
        }
        else if( v == btnPlayHomeGame )
        {
            Log.d("Menu", "start_PlayHomeGame");
            playGameMode(2);
        }
        else if( v == btnPlayArcadeGame )
        {
            Log.d("Menu", "start_PlayArcadeGame");
            playGameMode(1);
        }
        else if( v == btnPlayTutorial )
        {
            Log.d("Menu", "start_PlayTutorial");
            playGameMode(4);
        }
        else if (btnWatchGame != null && v == btnWatchGame)
        {
            Log.d("Menu", "start_WatchGame");
            playGameMode(3);
        }
        else if( v == btnContinue )
        {
            Log.d("Menu", "start_Continue");
            // Continue skips playGameMode, so no confirmation is asked and the saved sequence is
            // kept for GameActivity to resume.
            playGameIntent.putExtra(GameActivity.GAME_MODE, -1);
            startActivity(playGameIntent);    	
        	try
        	{
        		overrideTransition.invoke( instance, 0, 0 );
        	} 
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
            finish();
        }
        else
        {
            return false;
        }
        
        return true;
    }

    private void playGameMode(int gameMode)
    {
    	// While the confirmation dialog is open, further mode taps are ignored; both dialog
    	// buttons reset the flag, and the dialog is not cancelable, so one of them must be
    	// pressed.
    	if(!dialogOpened)
    	{
	        if (gameSettings.isGameSaved())
	        {
	        	dialogOpened = true;
	            alertDialog = new AlertDialog.Builder(this);
	            alertDialog.setMessage(R.string.confirm_new_game_text)
	                .setCancelable(false);
	                alertDialog.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() 
	                {
	                    public void onClick(DialogInterface dialog, int id) 
	                    {
	                    	dialogOpened = false;
	                        dialog.cancel();
	                    }
	                       
	                });
	                alertDialog.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() 
	                {
	                    public void onClick(DialogInterface dialog, int id) 
	                    {
	                    	dialogOpened = false;
	                        // The saved game is removed only on Yes; No leaves it and the menu as
	                        // they were.
	                        gameSettings.removeGameSequence();
	                        playGameIntent.putExtra(GameActivity.GAME_MODE, gameMode);
	                        startActivity(playGameIntent);
	                    	try
	                    	{
	                    		overrideTransition.invoke( instance, 0, 0 );
	                    	} 
	                    	catch (Exception e)
	                    	{
	                    		e.printStackTrace();
	                    	}
	                        // Finishing after startActivity removes the menu from the back stack,
	                        // so leaving the game does not return here.
	                        finish();
	                    }
	                });
	          alert = alertDialog.create();
	          alert.setTitle(R.string.confirm_new_game_title);
	          alert.show();
	        }
	        else
	        {
	            playGameIntent.putExtra(GameActivity.GAME_MODE, gameMode);
		        startActivity(playGameIntent);    	
	        	try
	        	{
	        		overrideTransition.invoke( instance, 0, 0 );
	        	} 
	        	catch (Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	            finish();
	        }
    	}
    }
}
