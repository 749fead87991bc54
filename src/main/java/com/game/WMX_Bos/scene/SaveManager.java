/*
 * Saves and loads progress in one settings file. The file holds a block of 20 ints, the first set
 * to 1 and the next six holding two audio switches, the level and three number settings. Five row
 * limits follow, then 150 records of a best score and four flags. loadFile falls back to defaults
 * and writes a new file when the file is missing or a read fails.
 */
package com.game.WMX_Bos.scene;

import com.game.WMX_Bos.core.SettingsFile;
import com.dalretec.gbd.Core;

import java.io.DataInputStream;
import java.io.IOException;

public class SaveManager{
	public static final void resetDefaults(){
		GameState.resetAll();
		GameProgress.currentLevel=3;
	}

	public static boolean loadFromStream(DataInputStream in) throws IOException{
		int i;
		int fields[]=new int[20];

		// loadFile already read the first int, so 19 more fill fields 1..19 and stay in step with
		// the 20 written.
		for(i=0;i<19;i++)
			fields[i+1]=in.readInt();

		Core.audio.setPoolEnabled(fields[1]==1);
		Core.audio.setMediaEnabled(fields[2]==1);

		GameProgress.currentLevel=fields[3];

		GameProgress.reset();

		NumberRenderer.returning=fields[4]==1;

		NumberRenderer.value=fields[5];

		NumberRenderer.unlockedBonus=fields[6]==1;

		for(i=0;i<5;i++){
			GameState.rowLimits[i]=in.readInt();
			if(GameState.rowLimits[i]<0)
				GameState.rowLimits[i]=0;
			// Rows 1 and 2 are repaired against the row before them. A locked row after a limit
			// above 10 becomes 1, and an unlocked row after a locked one unlocks that row with 1;
			// for example, limits 15,0 become 15,1.
			if(i>0&&i<3)
				if(GameState.rowLimits[i]==0&&GameState.rowLimits[i-1]>10)
					GameState.rowLimits[i]=1;
				else if(GameState.rowLimits[i]>0&&GameState.rowLimits[i-1]<=0)
					GameState.rowLimits[i-1]=1;
		}

		if(GameState.rowLimits[0]<1)
			GameState.rowLimits[0]=1;

		for(i=0;i<150;i++){
			GameState.bestScores[i]=in.readInt();
			GameState.starBadges[i]=in.readBoolean();
			GameState.noDeathBadges[i]=in.readBoolean();
			GameState.scoreBadges[i]=in.readBoolean();
			GameState.completed[i]=in.readBoolean();
		}

		// Row counts are rebuilt from the loaded flags rather than stored.
		GameState.countRows();
		return true;
	}

	public static void saveToFile(){
		int i;
		int fields[]=new int[20];

		fields[0]=1;
		fields[1]=Core.audio.isPoolEnabled()?1:0;
		fields[2]=Core.audio.isMediaEnabled()?1:0;
		fields[3]=GameProgress.currentLevel;
		fields[4]=NumberRenderer.returning?1:0;
		fields[5]=NumberRenderer.value;
		fields[6]=NumberRenderer.unlockedBonus?1:0;

		SettingsFile s=new SettingsFile();
		if(s.openWrite(Core.context,"Skateboard.ini")){
			// The first write error stops the whole save.
			try{
				for(i=0;i<20;i++)
					s.output.writeInt(fields[i]);
				for(i=0;i<5;i++)
					s.output.writeInt(GameState.rowLimits[i]);
				for(i=0;i<150;i++){
					s.output.writeInt(GameState.bestScores[i]);
					s.output.writeBoolean(GameState.starBadges[i]);
					s.output.writeBoolean(GameState.noDeathBadges[i]);
					s.output.writeBoolean(GameState.scoreBadges[i]);
					s.output.writeBoolean(GameState.completed[i]);
				}
			}
			catch(IOException e){
				e.printStackTrace();
			}
			// The writer is closed even after a write error.
			s.closeWriter();
		}
	}

	public static void loadFile(){
		SettingsFile s=new SettingsFile();
		if(s.openRead(Core.context,"Skateboard.ini")){
			try{
				SettingsFile.input.readInt();
				loadFromStream(SettingsFile.input);
			}
			catch(IOException e){
				e.printStackTrace();
				// Progress read before the error is replaced by defaults, and the file is
				// rewritten.
				resetDefaults();
				saveToFile();
			}
			s.closeReader();
		}
		else{
			resetDefaults();
			saveToFile();
		}
	}
}
