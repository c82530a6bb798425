/*
 * Keeps a high-score table of at most LIST_SIZE name/score pairs. addScore appends until the list
 * is full, then replaces the lowest entry only when the new score is higher. Entries stay in
 * insertion order until sortScoreList rebuilds the list in descending order. padToFull fills empty
 * slots with ("", -1). getScore and getName return the same sentinels for an index past the end.
 */
package com.rendabex.dragonslair;

import java.util.ArrayList;

public class ScoreList
{
	public static final int LIST_SIZE = 10;
	
	private class ScorePair
	{
		private String _name = null;
		private int _score = -1;
		
		public ScorePair(String name, int score)
		{
			_name = name;
			_score = score;
		}
		
		public String getName()
		{
			return _name;
		}
		
		public int getScore()
		{
			return _score;
		}
	}
	
	ArrayList<ScorePair> scores = null;
	
	public ScoreList()
	{
		scores = new ArrayList<ScorePair>();
	}
	
	public void addScore(String name, int score)
	{
		if (scores.size() < LIST_SIZE)
		{
			scores.add(new ScorePair(name, score)); // Append if there is room
		}
		else
		{
			ScorePair lowestScorePair = getLowestScore();
			// The comparison is strict: if the lowest stored score is 50, adding 50 changes
			// nothing, while adding 51 replaces it.
			if (lowestScorePair.getScore()< score)
			{
				scores.remove(getScoreIndex(lowestScorePair));
				// The new entry goes at the end, so the list is unsorted until sortScoreList runs.
				scores.add(new ScorePair(name, score)); // Replace the lowest score
			}
		}
	}
	
	private ScorePair getLowestScore()
	{
		ScorePair lowestPair = null;
		
		int length = scores.size();
	  
		if (scores != null && length >= 1)
		{
			lowestPair = scores.get(0);
		  
			for (int i = 0; i < length; i++)
			{
				ScorePair curPair = scores.get(i);
				// Strict comparison keeps the earliest entry when several share the lowest score.
				if (curPair.getScore()< lowestPair.getScore())
					lowestPair = curPair;
			}
		}
		
		return lowestPair;
	}

	private ScorePair getHighestScore()
	{
		ScorePair highestPair = null;
		
		int length = scores.size();
	  
		if (scores != null && length >= 1)
		{
			highestPair = scores.get(0);
		  
			for (int i = 0; i < length; i++)
			{
				ScorePair curPair = scores.get(i);
				if (curPair.getScore() > highestPair.getScore())
					highestPair = curPair;
			}
		}
		
		return highestPair;
	}
	
	private int getScoreIndex(ScorePair pair)
	{
		int index = -1;
		
		int length = scores.size();
	  
		if (scores != null && length >= 1)
		{
			for (int i = 0; i < length; i++)
			{
				ScorePair curPair = scores.get(i);
				// Matches on both the score and the same name reference, returning the first match
				// or -1. A pair taken from this list therefore always finds its own position.
				if (curPair.getScore() == pair.getScore() && curPair.getName() == pair.getName())
				{
					index = i;
					break;
				}
			}
		}
		
		return index;
	}

	private ScorePair getPairByScore(int score)
	{
		ScorePair targetPair = null;
		
		int length = scores.size();
	  
		if (scores != null && length >= 1)
		{
			for (int i = 0; i < length; i++)
			{
				ScorePair curPair = scores.get(i);
				// Returns the first pair with this score, or null if there is none.
				if (curPair.getScore()== score)
				{
					targetPair = curPair;
					break;
				}
			}
		}
		
		return targetPair;
	}

	private ScorePair getPairByName(String name)
	{
		ScorePair targetPair = null;
		
		int length = scores.size();
	  
		if (scores != null && length >= 1)
		{
			for (int i = 0; i < length; i++)
			{
				ScorePair curPair = scores.get(i);
				// Compares name references, not string contents, and returns the first match or
				// null.
				if (curPair.getName() == name)
				{
					targetPair = curPair;
					break;
				}
			}
		}
		
		return targetPair;
	}

	
	public void sortScoreList() // repeatedly moves the highest remaining score into a new list
	{
		int length = scores.size();
		
		if (scores != null && length >= 2)
		{
			ArrayList<ScorePair> newOrderList = new ArrayList<ScorePair>();
			for (int i = 0; i < length; i++)
			{
				// Each pass copies the highest remaining pair and removes the original, so after
				// length passes the old list is empty. For example, [30, 70, 50] becomes [70, 50,
				// 30], and ties keep their list order.
				ScorePair curPair = getHighestScore();
				newOrderList.add(new ScorePair(curPair.getName(),curPair.getScore()));
				scores.remove(getScoreIndex(curPair));
			}
			scores = newOrderList;
		}
	}

	public int getScore(int index)
	{
		// Any index at or past the end returns -1, the same value as a padded slot.
		if (getSize() <= index)
			return -1;
		
		return scores.get(index).getScore();
	}

	public String getName(int index)
	{
		if (getSize() <= index)
			return "";
		
		return scores.get(index).getName();
	}

	public int getSize()
	{
		return scores.size();
	}

	public void padToFull()
	{
		// Placeholder entries count toward size, so addScore treats a padded list as full.
		while (scores.size() < LIST_SIZE)
			scores.add(new ScorePair("", -1));
	}
}
