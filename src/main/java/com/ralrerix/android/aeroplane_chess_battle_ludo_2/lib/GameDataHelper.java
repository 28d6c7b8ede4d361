/*
 * Saves and restores an unfinished game in the separate "LUDO_DATA_PREF" store. saveGameData sets
 * CAN_CONTINUE, hands the editor to GameUtil.saveData and then to each Player.saveData with its
 * list index, records PLAYER_COUNT, and commits once. restoreGameData reads the data back in the
 * same shape: GameUtil.restoreData first, then one Player rebuilt per index, then the list
 * installed into PlayerUtil before finished players are restored. canContinueGame and
 * voidContinueGame read and clear the flag that offers a resume.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameDataHelper {
	public static final String LUDO_DATA_PREFNAME = "LUDO_DATA_PREF";

	public static boolean canContinueGame(Context context){
		SharedPreferences appPrefs = context.getSharedPreferences(LUDO_DATA_PREFNAME, Context.MODE_PRIVATE);
		 return appPrefs.getBoolean("CAN_CONTINUE", false);
	}
	
	public static void voidContinueGame(Context context){
		SharedPreferences appPrefs = context.getSharedPreferences(LUDO_DATA_PREFNAME, Context.MODE_PRIVATE);
	    Editor prefsPrivateEditor = appPrefs.edit();
	    prefsPrivateEditor.putBoolean("CAN_CONTINUE", false);
	    prefsPrivateEditor.commit();
	}
	
	public void restoreGameData(GameActivity context, GameScene gameScene,TiledTextureRegion[][] planeTextureRegions,GameUtil gameUtil) {
		SharedPreferences appPrefs = context.getSharedPreferences(LUDO_DATA_PREFNAME, Context.MODE_PRIVATE);
        gameUtil.restoreData(appPrefs);

        // Missing values fall back to 2 players, and to colour 0 and a human player for each
        // index.
        int playerCount= appPrefs.getInt("PLAYER_COUNT", 2);
        Player player;
        ArrayList<Player> players=new ArrayList<>();
        for(int i=0;i<playerCount ;i++){
            player= new Player(context,gameUtil,appPrefs.getInt("PLAYER_COLOUR"+i,0),appPrefs.getBoolean("PLAYER_ISHUMAN"+i, true));
			player.setPlayerData(gameScene,planeTextureRegions,gameUtil,appPrefs,i);

            players.add(player);
        }

		PlayerUtil playerUtil = gameUtil.getPlayerUtil();
		playerUtil.players= players;
        // Runs only after the rebuilt list has replaced playerUtil.players.
        playerUtil.restoreFinsihedPlayers();
    }
	
	public void saveGameData(GameActivity context, GameUtil gameUtil){
		if(gameUtil!=null){
			SharedPreferences appPrefs = context.getSharedPreferences(LUDO_DATA_PREFNAME, Context.MODE_PRIVATE);
		    Editor prefsPrivateEditor = appPrefs.edit();
		    prefsPrivateEditor.putBoolean("CAN_CONTINUE", true);
		    
		    gameUtil.saveData(prefsPrivateEditor);
		    
		    ArrayList<Player> players = gameUtil.getPlayers();
		    // With a null or empty list, PLAYER_COUNT is not written, so a later restore uses the
		    // previously stored count, or 2.
		    if(players!=null && !players.isEmpty()){
		    	prefsPrivateEditor.putInt("PLAYER_COUNT", players.size());
		    	
		    	for(int i=0; i<players.size(); i++){
		    		players.get(i).saveData(prefsPrivateEditor,i);
		    	}
		    }
		    // One commit stores the flag, the game state and all players together.
		    prefsPrivateEditor.commit();
		}
	}
}
