package com.game.WMX_Bos.scene;

/**
 * The level being played; saved as settings field 3.
 */
public class GameProgress{
	public static int currentLevel;

	public static void select(int level){
		currentLevel=level;
	}

	/**
	 * Brings a loaded level outside the 90 levels back to level 3, the start level that
	 * SaveManager.resetDefaults sets.
	 */
	public static void reset(){
		if(currentLevel<0||currentLevel>=90)
			currentLevel=3;
	}
}
