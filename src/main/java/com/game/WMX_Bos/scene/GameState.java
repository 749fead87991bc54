/*
 * Static progress tables: five rows, each with a limit and a count, and 150 entries, each with a
 * best score, three badges and a completed flag.
 */
package com.game.WMX_Bos.scene;

public class GameState{
	public static final int rowLimits[]=new int[5],rowScores[]=new int[5],bestScores[]=new int[150];
	public static final boolean starBadges[]=new boolean[150],noDeathBadges[]=new boolean[150],scoreBadges[]=new boolean[150],completed[]=new boolean[150];

	public static final void resetAll(){
		int i;
		for(i=0;i<5;i++){
			rowLimits[i]=0;
			rowScores[i]=0;
		}
		// Only row 0 starts with a limit, 1.
		rowLimits[0]=1;

		for(i=0;i<150;i++){
			completed[i]=false;
			bestScores[i]=0;
			starBadges[i]=false;
			noDeathBadges[i]=false;
			scoreBadges[i]=false;
		}
	}

	/**
	 * Each of the first three rows covers 30 consecutive entries of completed, so only entries 0..89
	 * count.
	 */
	public static final void countRows(){
		int x=0;
		for(int i=0;i<3;i++){
			rowScores[i]=0;
			for(int n=0;n<30;n++){
				if(completed[x])
					rowScores[i]++;
				x++;
			}
			// Example: 12 completed entries with limit 5 give 5.
			if(rowScores[i]>rowLimits[i])
				rowScores[i]=rowLimits[i];
			if(rowScores[i]>30)
				rowScores[i]=30;
		}
	}
}
