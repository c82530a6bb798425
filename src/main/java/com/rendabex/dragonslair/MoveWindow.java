package com.rendabex.dragonslair;

/**
 * One timed input window in a scene: a tick range, the points it awards, the movie played for each
 * input, and optional alternate-move rules.
 */
public class MoveWindow
{
	int tickStart = 0, tickEnd = 0;

	long points = 0;

	String upMovie = null, rightMovie = null, leftMovie = null, downMovie = null, buttonMovie = null, noneMovie = null;
	
	/**
	 * -1 means no correct move has been set.
	 */
	int correctMove = -1;
	
	/**
	 * A second accepted move. The constructor never sets it, so it stays -1 unless assigned
	 * directly.
	 */
	int correctMove2 = -1;
	
	// An alternate move is either before-window points or a replacement move for a correct move
	int alternateMove = -1;
	
	// Whether or not the alternate move is an oops (reverses the sequence)
	boolean reversingScene = false;
	
	// How far ahead to jump when you hit the alternate condition (if it is not a reversing scene)
	int alternateMoveSubIndex = -1;
	
	// How many points to take off for the alternate move/condition
	int alternateMovePoints = -1;
	
	// How many moves (including the alternate) to skip after the end of this one
	int alternateMoveSkipNextMoveCount = 0;
	
	/**
	 * The movie arguments come in the order up, down, left, right, which differs from the field
	 * order. Match this order when adding call sites.
	 */
	public MoveWindow(int mFromTicks, int mToTicks, long mPoints, String mUpMovie, String mDownMovie, String mLeftMovie, String mRightMovie, String mButtonMovie, String mNoneMovie, int mCorrectMove)
	{
		tickStart = mFromTicks;
		tickEnd = mToTicks;

		points = mPoints;
		
		upMovie = mUpMovie;
		rightMovie = mRightMovie;
		leftMovie = mLeftMovie;
		downMovie = mDownMovie;
		buttonMovie = mButtonMovie;
		noneMovie = mNoneMovie;
		
		correctMove = mCorrectMove;
	}
	
	void SetAlternateMove(int _alternateMove)
	{
		alternateMove = _alternateMove;
	}
	
	void SetAlternateMoveSubIndex(int _alternateMoveSubIndex)
	{
		alternateMoveSubIndex = _alternateMoveSubIndex;
	}

	void SetAlternateMovePoints(int _alternateMovePoints)
	{
		alternateMovePoints = _alternateMovePoints;
	}

	void SetAlternateMoveSkipNextMoveCount(int _alternateMoveSkipNextMoveCount)
	{
		alternateMoveSkipNextMoveCount = _alternateMoveSkipNextMoveCount;
	}
	
	public String[] GetAllMovies()
	{
		// Returned order is up, down, left, right, button, none. Callers index into this array, so
		// keep the order fixed.
		return new String[] { upMovie, downMovie, leftMovie, rightMovie, buttonMovie, noneMovie };
	}
}
