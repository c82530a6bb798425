/*
 * Holds one scene's data: its type, intro and death movies, two sub-scene movies, an ordered list
 * of MoveWindow steps and a cursor into that list. A caller sets it up with InitWithMovie, and
 * optionally InitSubScenes and SetOffsetTicks. It then walks the moves with getCurrentMove and
 * getNextMove while recording completion and a play sequence. GetAllMovies gathers every movie
 * name that the scene and its moves refer to, with duplicates removed.
 */
package com.rendabex.dragonslair;

import java.util.ArrayList;

public class GameScene
{
	//	Control state constants
	static final int CONTROL_STATE_NOTHING = 1;
	static final int CONTROL_STATE_BUTTON = 2;
	static final int CONTROL_STATE_UP = 3;
	static final int CONTROL_STATE_DOWN = 4;
	static final int CONTROL_STATE_LEFT = 5;
	static final int CONTROL_STATE_RIGHT = 6;
	static final int CONTROL_STATE_UNUSED = 7;
	
	//	Scene type constants
	static final int INTRO_SCENE = 1;
	static final int INTRO_SCENE_HOME = 2;
	static final int TUTORIAL_SCENE = 3;
	static final int ROPE_SCENE = 4;
	static final int ROPE_SCENE_REVERSE = 5;
	static final int CLOSING_WALL_SCENE = 6;
	static final int FLYING_BARDING_SCENE = 7;
	static final int FLYING_BARDING_SCENE_REVERSE = 8;
	static final int DRINK_ME_SCENE = 9;
	static final int CRYPT_CREEPS_SCENE = 10;
	static final int CRYPT_CREEPS_SCENE_REVERSE = 11;
	static final int UNDERGROUND_RIVER_SCENE = 12;
	static final int FALLING_PLATFORM_SCENE = 13;
	static final int FALLING_PLATFORM_SCENE_REVERSE = 14;
	static final int FALLING_CEILING_SCENE = 15;
	static final int ROLLING_BALLS_SCENE = 16;
	static final int CAVES_AND_GEYSERS_SCENE = 17;
	static final int BLACK_KNIGHT_ON_HORSE_SCENE = 18;
	static final int SPINNING_BATONS_SCENE = 19;
	static final int SPINNING_BATONS_SCENE_REVERSE = 20;
	static final int LIZARD_KING_SCENE = 21;
	static final int SMITHEE_SCENE = 22;
	static final int SMITHEE_SCENE_REVERSE = 23;
	static final int HURRICANE_ROOM_SCENE = 24;
	static final int TENTACLE_SCENE = 25;
	static final int SNAKE_SCENE = 26;
	static final int CAULDRON_SCENE = 27;
	static final int FLATTENING_STAIRS_SCENE = 28;
	static final int GIDDY_GOON_SCENE = 29;
	static final int FIRE_ROOM_SCENE = 30;
	static final int POOL_OF_WATER_SCENE = 31;
	static final int POOL_OF_WATER_SCENE_REVERSE = 32;
	static final int CATWALK_SCENE = 33;
	static final int BLACK_KNIGHT_SCENE = 34;
	static final int BLACK_KNIGHT_SCENE_REVERSE = 35;
	static final int GIANT_BAT_SCENE = 36;
	static final int THRONE_ROOM_SCENE = 37;
	static final int TILTING_ROOM_SCENE = 38;
	static final int MUDMEN_SCENE = 39;
	static final int FALLING_PLATFORM_SCENE_LONG = 40;
	static final int FALLING_PLATFORM_SCENE_LONG_REVERSE = 41;
	static final int DRAGONS_LAIR_SCENE = 42;
	
	//	Scene correction offset value
	static final int SCENE_CORRECTION_OFFSET = 57;
	
	//	Type of this scene
	private int sceneType = -1;
	
	public int offsetTicks = 0;
	
	boolean alreadyPlayedScene = false;
	private boolean completedScene = false;
	/**
	 * Index of the current move, starting at 0; no method of this class resets it.
	 */
	int moveIndex = 0;
	int playSequence = 0;
	/**
	 * Stored by reference from InitWithMovie, so later changes the caller makes to that list show
	 * here; null means the scene has no moves.
	 */
	private ArrayList<MoveWindow> movements = null;
	private String initMovie = null;
	private String deathMovie = null;
	private String subScene1 = null;
	private String subScene2 = null;
	
	public void InitWithMovie( int sType, String sInitMovie, String sDeathMovie, ArrayList<MoveWindow> sMovements )
	{
		this.sceneType = sType;
		this.initMovie = sInitMovie;
		this.deathMovie = sDeathMovie;
		this.movements = sMovements;
	}
	
	public void SetOffsetTicks( int _offsetTicks )
	{
		offsetTicks = _offsetTicks;
	}
	
	public void InitSubScenes( String _subscene1, String _subScene2 )
	{
		this.subScene1 = _subscene1;
		this.subScene2 = _subScene2;
	}
	
	public void RemoveAllMoves()
	{
		// Afterwards getCurrentMove returns null and GetAllMovies lists only the scene's own
		// movies.
		movements = null;
	}
	
	public String GetMovieFileName()
	{
		return this.initMovie;
	}
	
	public String GetDeathMovieFileName()
	{
		return this.deathMovie;
	}
	
	public ArrayList<String> GetAllMovies()
	{
		ArrayList<String> fNames = new ArrayList<String>();
		
		// The intro movie is always the first entry, added even when null. Each later name is
		// added only if it is non-null and not yet listed, so init a, death a, sub-scene b yields
		// [a, b].
		fNames.add( initMovie );
		
		if( deathMovie != null )
		{
			if ( !fNames.contains( deathMovie ) )
				fNames.add( deathMovie );
		}
		if( subScene1 != null )
		{
			if ( !fNames.contains( subScene1 ) )
				fNames.add( subScene1 );
		}
		if( subScene2 != null )
		{
			if ( !fNames.contains( subScene2 ) )
				fNames.add( subScene2 );
		}
	
		if ( ( movements != null ) )
		{
			// Move movies follow the scene's own, in move order, with each move's array kept in
			// its own order.
			for ( MoveWindow move : movements )
			{
				String[] videos = move.GetAllMovies();
				for ( String vName : videos )
				{
					if ( vName != null )
						if ( !fNames.contains( vName ) )
							fNames.add( vName );
				}
			}
		}

		return fNames;
	}
	
	public void setCompletedScene()
	{
		completedScene = true;
	}
	
	/**
	 * The no-argument form only sets the flag; this one can also clear it.
	 */
	public void setCompletedScene( boolean isCompleted )
	{
		completedScene = isCompleted;
	}
	
	public void setPlaySequence( int playSeq )
	{
		playSequence = playSeq;
	}
	
	public boolean isSceneCompleted()
	{
		return completedScene;
	}
	
	public MoveWindow getCurrentMove()
	{
		if ( ( movements != null ) )
		{
			// Returns null once the cursor passes the last move, or when there are no moves.
			if ( moveIndex < movements.size() )
				return movements.get( moveIndex ); 			
		}
		return null;
	}
	
	public MoveWindow getNextMove()
	{
		// Advances before reading, so from index 0 this returns the second move. Past the end it
		// keeps returning null while the index keeps growing.
		moveIndex++;
		return getCurrentMove();
	}
	
	public int getSceneType() { return sceneType; }
	
	public void setInitMovie( String movieName )
	{
		// Replaces the name returned by GetMovieFileName and listed first by GetAllMovies.
		this.initMovie = movieName;
	}
}
