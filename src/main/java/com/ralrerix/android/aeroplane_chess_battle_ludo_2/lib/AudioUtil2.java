/*
 * Plays short interface sounds through a SoundPool at a level matching the current music-stream
 * volume. Only the click sound is registered, under key 20, which maps to the id that
 * SoundPool.load returns. release frees the pool, and playSound must not be used after it for a
 * registered key.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;

import java.util.HashMap;

public class AudioUtil2 {
    public boolean isPlayingBackgroundMusic=false;
    private SoundPool soundPool;
    private HashMap<Integer,Integer> soundPoolMap;
     private Context context;
     
     public AudioUtil2(Context context){
         this.context=context;
         initSound();
     }
     
     private void initSound(){
         // Allows up to three sounds to play at the same time on the music stream.
         soundPool= new SoundPool(3,AudioManager.STREAM_MUSIC,100);
         soundPoolMap=new HashMap<Integer,Integer>();
         
         soundPoolMap.put(20,soundPool.load(context, R.raw.click1, 1));
         
     }
     
     public void playClickSound(){
         playSound(20);
     }
     
     public void playSound(int soundId){
         AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
         float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
         float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         // Scales playback by the user's music volume: a current level of 6 out of a maximum of 15
         // gives 0.4 for both channels.
         float volume = streamVolumeCurrent / streamVolumeMax;
         // Map the sound key to the id returned by SoundPool.load
         Integer loadedId = soundPoolMap.get(soundId);
         // Unknown keys are ignored without a sound.
         if (loadedId == null) {
             return;
         }
         // Plays once with no loop, at priority 1 and normal speed 1f. SoundPool loads samples
         // asynchronously, so a play made right after construction may be silent.
         soundPool.play(loadedId, volume, volume, 1, 0, 1f);
       
     }
     
     public void release(){
         if(soundPool!=null){
             soundPool.release();
             soundPool=null;
         }
        
     }
}
