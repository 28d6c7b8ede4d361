/*
 * Loads ten AndEngine sound effects from the "mfx/" asset folder into a fixed array and plays them
 * by index. The meaning of each index is fixed by the load order in initSound, so callers and that
 * order must stay in step.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.util.Debug;

public class AudioUtil {
    private Sound[] sounds;
	public AudioUtil(SoundManager soundEngine,Context context){
        initSound(soundEngine, context);
	}
	
	private void initSound(SoundManager soundEngine,Context context){
		//Common sound
		SoundFactory.setAssetBasePath("mfx/");
		
        sounds=new Sound[10];
	    // A failed load jumps to the catch block, so that slot and every slot after it stay null.
	    try {

			sounds[0]=SoundFactory.createSoundFromAsset(soundEngine, context,"plane_up.ogg" );
			sounds[1]=SoundFactory.createSoundFromAsset(soundEngine, context,"move_short3.ogg" );
			sounds[2]=SoundFactory.createSoundFromAsset(soundEngine, context,"dice.ogg" );
			sounds[3]=SoundFactory.createSoundFromAsset(soundEngine, context,"fly_across.ogg" );
			sounds[4]=SoundFactory.createSoundFromAsset(soundEngine, context,"plane_fall.ogg" );
			sounds[5]=SoundFactory.createSoundFromAsset(soundEngine, context,"win_fly_back_home.ogg" );
			sounds[6]=SoundFactory.createSoundFromAsset(soundEngine, context,"rolled_6.ogg" );
			sounds[7]=SoundFactory.createSoundFromAsset(soundEngine, context,"rolled_3_6s.ogg" );
			sounds[8]=SoundFactory.createSoundFromAsset(soundEngine, context,"win_cheer.ogg" );
			sounds[9]=SoundFactory.createSoundFromAsset(soundEngine, context,"jump4.ogg" );
			   
		} catch (IOException e) {
             Debug.d("Error", e);
		}
	}
	
	public void playSound(int index){
		// index must be 0 to 9 and its sound must have loaded; otherwise this throws.
		sounds[index].play();
	}
}
