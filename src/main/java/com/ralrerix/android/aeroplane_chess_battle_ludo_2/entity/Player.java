/*
 * Holds one side of the game: its colour, whether a human plays it, its planes and its finished
 * flag. For computer turns, autoMove asks getSuitablePlaneToMove for a plane, puts it in
 * planeUtil.currentPlane and calls gameUtil.move(). That choice depends on gameUtil.difficulty and
 * gameUtil.rolledNumber, and on difficulty 3 also on the other players' planes in
 * playerUtil.players. checkIsFinished records the player in playerUtil.finishedPlayers once four
 * planes have arrived. saveData and setPlayerData store and rebuild the player in
 * SharedPreferences under keys ending in playerIndex.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlaneUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Player {

	public int colour;
	public boolean isHuman,isFinished;
	public ArrayList<Plane> planes;
	private GameActivity gameActivity;
	private Random ran;
	public int rolled6Count=0;
	public int[] eatenPlaneList={0,0,0,0};
	public int[] crashedByOthersList={0,0,0,0};
	private GameUtil gameUtil;
	private PlaneUtil planeUtil;
	private PlayerUtil playerUtil;
	public float zoomFactor=1.0f,camCenterX=0.0f,camCenterY=0.0f;

	/**
	 * gameUtil is dereferenced at once to cache the plane and player utilities, so it must not be
	 * null. The planes list starts empty and is filled later by addPlane or setPlayerData.
	 */
	public Player(GameActivity gameActivity,GameUtil gameUtil,int colour, boolean isHuman) {
		this.colour = colour;
		this.isHuman = isHuman;
		this.gameActivity = gameActivity;
		this.isFinished=false;
		this.planes = new ArrayList<Plane>();
		this.gameUtil=gameUtil;
		this.planeUtil=this.gameUtil.getPlaneUtil();
		this.playerUtil=this.gameUtil.getPlayerUtil();
		this.ran=new Random();

	}
	
	/**
	 * Position defaults to 0,0 when no key is stored. The rest of the plane's state is then read
	 * by restorePlaneData under the same playerIndex and planeIndex.
	 */
	private Plane getRestoredPlane(SharedPreferences p,TiledTextureRegion textureRegion,Entity plane_layer,GameUtil game_util,int colour,int planeType,int playerIndex,int planeIndex){
		float x=p.getFloat(CommonUtil.getPlanePrefKeyName("x", playerIndex, planeIndex),0.0f);
		float y=p.getFloat(CommonUtil.getPlanePrefKeyName("y", playerIndex, planeIndex),0.0f);
		Plane plane=new Plane(x,y,textureRegion,plane_layer,game_util,colour,planeType);
		plane.restorePlaneData(p, playerIndex, planeIndex);
		return plane;
	}

	/**
	 * Returns null when no plane qualifies. In the scored path a plane wins only with a score
	 * above 0. Because the comparison is strict, a tie keeps the plane that comes first in list
	 * order.
	 */
	private Plane getSuitablePlaneToMove(){

		int difficulty=gameUtil.difficulty;
		if(difficulty==1){

			// Easy: take off whenever possible, otherwise move a random flying plane
			if(this.playerUtil.isTakeOffNumber(this.gameUtil.rolledNumber)){
				for(Plane plane:this.planes){
					if(!plane.hasTakenOff&&!plane.hasReachedDestination){
						return plane;
					}
				}		  
			}

			ArrayList<Plane> loopPlanes=new ArrayList<Plane>();
			for(Plane plane:this.planes){
				if(plane.hasTakenOff&&!plane.hasReachedDestination){
					loopPlanes.add(plane);
				}
			}

			if(!loopPlanes.isEmpty()){
				return loopPlanes.get(this.ran.nextInt(loopPlanes.size()));
			}
			else{

				return null;

			}

		}

		// Medium and hard: score every plane and pick the highest
		for(Plane plane:this.planes){
			// The return value is dropped. The fields read on the next lines are taken from the
			// plane right after this call, for the current roll.
			plane.getLandIndexAfterMoving(this.gameUtil.rolledNumber);
			int stepsCanMove=plane.stepsCanMove;
			boolean willReachDestination=plane.willReachDestination;
			int eatenPlaneCount=plane.eatenPlaneCount;
			// score lives on the Plane between turns, so it is reset here before each evaluation.
			plane.score=0;

			if(plane.hasTakenOff&&!plane.hasReachedDestination){
				plane.score=5;
				// A flying plane that will reach its destination scores 5+10=15 on difficulty 2,
				// or 5+20=25 on difficulty 3.
				if(willReachDestination){

					if(difficulty==2)
						plane.score+=10;
					else
						plane.score+=20;
				}
				// Eating two planes adds 4+4=8 on difficulty 2, or 20+10=30 otherwise.
				if(eatenPlaneCount>0){

					if(difficulty==2){
						if(eatenPlaneCount>0)
							plane.score+=4;
						if(eatenPlaneCount>1)
							plane.score+=4;
						if(eatenPlaneCount>2)
							plane.score+=4;
						if(eatenPlaneCount>3)
							plane.score+=4;

					}

					else {

						if(eatenPlaneCount>0)
							plane.score+=20;
						if(eatenPlaneCount>1)
							plane.score+=10;
						if(eatenPlaneCount>2)
							plane.score+=10;
						if(eatenPlaneCount>3)
							plane.score+=10;

					}

				}

				if(difficulty==2){

					if(stepsCanMove>=5)
						plane.score+=5;
				}
				else{
					if(stepsCanMove>=7&&stepsCanMove<=8)
						plane.score+=5;
					if(stepsCanMove>=9&&stepsCanMove<=10)
						plane.score+=10;
					if(stepsCanMove>10)
						plane.score+=20;
				}

				// This assigns rather than adds, so every earlier bonus is lost. A plane 4 steps
				// from home that will not arrive drops to 1, while a plane 3 steps away keeps its
				// score.
				if(!willReachDestination&&(plane.restStepsToWin()>=1&&plane.restStepsToWin()<=5)&&plane.restStepsToWin()!=3)
					plane.score=1;
				if(difficulty==3){

					if((plane.restStepsToWin()>=6&&plane.restStepsToWin()<=15))
						plane.score+=10;
					if(!willReachDestination&&plane.restStepsToWin()==3)
						plane.score+=10;
					// Planes 39 to 44 steps from home lose 3, but never fall below 1.
					if(plane.restStepsToWin()>=39&&plane.restStepsToWin()<=44){
						plane.score-=3;
						if(plane.score<=0)
							plane.score=1;
					}


					// Penalise moves that land just ahead of an opponent plane
					if(plane.landIndex<=51){

						for(Player player:this.playerUtil.players){
							if(player!=this){
								for(Plane targetPlane:player.planes){
									if(targetPlane.landIndex<52){
										if(plane.landIndex+1<targetPlane.landIndex+1){
											if((plane.landIndex+1+plane.stepsCanMove)>(targetPlane.landIndex+1)&&(plane.landIndex+1+plane.stepsCanMove)<=(targetPlane.landIndex+7)){
												plane.score-=3;
												if(plane.score<=0)
													plane.score=1;
											}

										}
										else{

											if((plane.landIndex+1+plane.stepsCanMove)>(targetPlane.landIndex+1+52)&&(plane.landIndex+1+plane.stepsCanMove)<=(targetPlane.landIndex+52+7)){
												plane.score-=3;
												if(plane.score<=0)
													plane.score=1;
											}
										}
									}
								}
							}
						}


					}

					// Reward planes with an opponent plane close behind them
					if(plane.landIndex<=51){

						for(Player player:this.playerUtil.players){
							if(player!=this){
								for(Plane targetPlane:player.planes){
									if(targetPlane.landIndex<52){
										// Example: a plane at 3 with a target at 50 gives
										// 4-51=-47, which becomes 4+52-51=5. That is within 6, so
										// the plane gains 13.
										int currentDistance=plane.landIndex+1-(targetPlane.landIndex+1);
										if(currentDistance<0)
											currentDistance=plane.landIndex+1+52-(targetPlane.landIndex+1);
										if(currentDistance<=6)
											plane.score+=13;
										if(currentDistance>6&&currentDistance<=9)
											plane.score+=2;
									}
								}
							}
						}


					}

				}

			}

			// A plane still waiting to take off scores 6 on a take-off roll, or 11 when the roll
			// is 2.
			if(this.playerUtil.isTakeOffNumber(this.gameUtil.rolledNumber)){
				if(!plane.hasTakenOff && !plane.hasReachedDestination){

					if(this.gameUtil.rolledNumber==2)
						plane.score+=5;
					plane.score+=6;
				}
			}
		}
		int maxScore=0;
		Plane winnerPlane=null;
		for(Plane plane:this.planes){

			// On any other roll, waiting planes are set to 0, so they can never beat maxScore,
			// which starts at 0.
			if(!this.playerUtil.isTakeOffNumber(this.gameUtil.rolledNumber)){
				if(!plane.hasTakenOff && !plane.hasReachedDestination)
					plane.score=0;
			}

			if(plane.score<0)
				plane.score=1;

			if(!plane.hasReachedDestination){
				if(plane.score>maxScore){

					maxScore=plane.score;
					winnerPlane=plane;

				}
			}
		}

		return winnerPlane;

	}

	public void addPlane(Plane plane){

		this.planes.add(plane);
	}

	/**
	 * When no plane is found nothing is moved. Passing the turn is left to the caller.
	 */
	public void autoMove(){

		
		Plane plane=getSuitablePlaneToMove();
		if(plane!=null){
			// The choice reaches gameUtil only through this shared planeUtil field, so it is set
			// before move() is called.
			this.planeUtil.currentPlane=plane;
			this.gameUtil.move();
		}
	}

	public boolean checkIsFinished(){

		// With a null or empty list the method returns false and leaves isFinished untouched.
		if(this.planes!=null&&!this.planes.isEmpty()){

			int count=0;
			for(Plane p:this.planes){

				if(!p.hasReachedDestination){
					this.isFinished=false;
				}
				else{

					count++;

				}
			}

			// Only when exactly four planes have arrived is the player added to finishedPlayers
			// and the bonus cleared.
			if(count==4){
				this.isFinished=true;
				this.playerUtil.hasBonus=false;
				this.playerUtil.finishedPlayers.add(this);
				this.gameUtil.checkIfGameEnded();
				// Returns true only if the whole game has ended. Otherwise a handler message
				// carrying the colour is sent, a sound plays and the method returns false.
				if(this.gameUtil.hasFinished){

					return true;
				}

				Bundle bundle=new Bundle();
				bundle.putInt("PLAYER_COLOUR",this.colour);
				this.gameUtil.sendMessageToHandler(bundle, 102);
				this.gameUtil.playSound(8);
			}

		}

		return false;

	}

	/**
	 * Planes still waiting to take off do not count, so a player whose only unfinished planes are
	 * waiting gets false.
	 */
	public boolean hasMovablePlane(){

		if(this.planes!=null&&!this.planes.isEmpty()){
			for(Plane plane:this.planes){
				if(!plane.hasReachedDestination&&plane.hasTakenOff){
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Keys end in playerIndex. planes.get(i) for i from 0 to 3 throws IndexOutOfBoundsException if
	 * fewer than four planes exist.
	 */
	public void saveData(SharedPreferences.Editor editor,int playerIndex){

		editor.putInt("PLAYER_COLOUR"+playerIndex,this.colour);
		editor.putBoolean("PLAYER_ISHUMAN"+playerIndex,this.isHuman);
		editor.putBoolean("PLAYER_ISFINISHED"+playerIndex,this.isFinished);

		for(int i=0;i<4;i++){

			Plane plane=this.planes.get(i);
			plane.saveData(editor,playerIndex,i);

		}		
	}

	/**
	 * Only isFinished is read back, so colour and isHuman keep their constructor values. The
	 * planes list is replaced by four restored planes, each added to the plane layer and
	 * registered for touch.
	 */
	public void setPlayerData(GameScene gameScene,TiledTextureRegion[][] planeTextureRegions,GameUtil game_util,SharedPreferences p,int playerIndex){

		this.isFinished=p.getBoolean("PLAYER_ISFINISHED"+playerIndex,false);
		this.planes=new ArrayList<Plane>();
		for(int j=0;j<4;j++){

			// planeTextureRegions is indexed by colour, so colour must be a valid first index. Child 2 of
			// the scene is used as the plane layer.
			Plane plane=getRestoredPlane(p,planeTextureRegions[this.colour][j], gameScene.getChild(GameScene.LAYER_PLANES), game_util, this.colour, 0, playerIndex,j);
			this.planes.add(plane);
			gameScene.getChild(GameScene.LAYER_PLANES).attachChild(plane);
			gameScene.registerTouchArea(plane);
		}	
	}

}
