/*
 * Animates one aeroplane-chess piece as a sprite that moves from land to land on the board, and
 * works out where a roll would take it. A move starts in tryToMove, takeOff or crashed, each of
 * which calls newStep to aim a physics-driven leg at one land. onManagedUpdate detects the arrival
 * each frame and chains the next leg (another step, a flight, a jump or a flight gate) or finishes
 * in movementEnded. getNextLandIndex picks each walking step and, on the final step of a roll,
 * arms the jump and flight flags that decide those chained legs. The gameUtil moving-plane count
 * goes up once per started move and down once in movementEnded. getLandIndexAfterMoving previews a
 * roll without moving, and saveData and restorePlaneData persist the motion state under matching
 * keys.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

import android.content.SharedPreferences;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.LandUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlaneUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * This is an entity class, used to show on game map
 */
public class Plane extends AnimatedSprite {
	private GameUtil gameUtil;
	private PlaneUtil planeUtil;
	private LandUtil landUtil;
	private PlayerUtil playerUtil;
	
	/**
	 * Registered in the constructor, so each frame it turns the acceleration and velocity set
	 * through the guarded setters below into position changes.
	 */
	private PhysicsHandler physicsHandler = new PhysicsHandler(this);
	/**
	 * Walking speed is unitWidth * 1.7, jumping is twice that and flying three times; newStep
	 * picks one as currentVelocty.
	 */
	private float movingVelocity;
	private float jumpingVelocity;
	private float flyingVelocity;
	
	private float planeStackOffset;// Used to separate planes if more than 1 plane on one land
	
	/**
	 * region variables to hold planes XML config data
	 */
	public int colour;
	public int homeLandIndex = -1;
	public int landIndex = 0;
	public boolean hasReachedDestination;
	public boolean hasTakenOff;
	public boolean isBackwarding;
	public boolean isGoingBackHome;
	public boolean isMoving = false;
	
	private boolean hasTakenOthersHome;
	/**
	 * Pending follow-up legs: when a leg ends with stepsLeft at 0, onManagedUpdate starts a flight
	 * if willFly is set, otherwise a jump if willJump is set; newStep clears each when it starts
	 * that leg.
	 */
	private boolean willJump = false;
	private boolean willFly = false;
	/**
	 * Mode of the leg in progress: chooses the speed and acceleration factor in newStep, the
	 * velocity cap in onManagedUpdate, and whether rotatePlane uses the travel angle or the
	 * per-land heading table.
	 */
	private boolean isJumping = false;
	private boolean isFlying = false;
	/**
	 * True from newStep until a velocity component reaches its cap, after which the plane coasts
	 * at constant velocity.
	 */
	private boolean isAccelerating = false;
	/**
	 * Legs left in the current move; onManagedUpdate decrements it on each arrival, and
	 * getNextLandIndex only arms jumps and flights when it is 1, the final step.
	 */
	private int stepsLeft = 0;
	
	/**
	 * Land the current leg is heading to; copied into landIndex on arrival.
	 */
	private int targetLandIndex;
	public float targetX;
	public float targetY;
	private float drawOffset;// Offset between the land centre and the drawing position of the plane
	/**
	 * endregion
	 */
	
	private float oriX;
	/**
	 * oriX and oriY record the sprite position at the start of the current leg, so onManagedUpdate
	 * can tell when the plane has passed the target on both axes.
	 */
	private float oriY;
	/**
	 * Speed of the current leg, used to cap the velocity in onManagedUpdate.
	 */
	private float currentVelocty;
	/**
	 * Sprite heading in degrees: the travel angle plus or minus 90, as computed in newStep.
	 */
	private float movingAngle = 0;
	private float movRadians = 0;
	private float cosMovAngle = 0;
	private float sinMovAngle = 0;
	
	public int stepsCanMove = 0;// Used to count the total steps one plane can move
	public int eatenPlaneCount = 0;// Used to count how much planes will be eaten if player select this plane
	/**
	 * stepsCanMove, eatenPlaneCount and willReachDestination are all filled by
	 * getLandIndexAfterMoving and describe the predicted result of a roll.
	 */
	public boolean willReachDestination = false;
	
	public int score = 0;
	
	private Entity planeLayer;
	
	/**
	 * Puts the plane on its home land, which is the given land index, and reads board sizes from
	 * gameUtil; the land must exist in landUtil.
	 */
	public Plane(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			Entity pLayer, GameUtil _gameUtil, int _colour, int _landIndex) {
		super(pX, pY, pTiledTextureRegion);
		
		registerUpdateHandler(physicsHandler);
		
		planeLayer = pLayer;
		gameUtil = _gameUtil;
		colour = _colour;
		landIndex = _landIndex;
		homeLandIndex = _landIndex;// Backup. It's used to set xml config file data, will not changed
		hasReachedDestination = false;
		hasTakenOff = false;
		isBackwarding = false;
		isGoingBackHome = false;
		hasTakenOthersHome = false;
		
		planeUtil = gameUtil.getPlaneUtil();
		landUtil = gameUtil.getLandUtil();
		playerUtil = gameUtil.getPlayerUtil();
		
		Land land = landUtil.getLandAt(_landIndex);
		targetX = land.x;
		targetY = land.y;
		movingVelocity = gameUtil.unitWidth * 1.7f;
		jumpingVelocity = movingVelocity * 2;
		flyingVelocity = movingVelocity * 3;
		planeStackOffset = gameUtil.planeStackOffset;
		drawOffset = gameUtil.planeOffset;
		
		// The sprite is drawn drawOffset up and left of the land centre, so the plane image is
		// centred on the land.
		setPosition(targetX - drawOffset, land.y - drawOffset);
	}
	
	/**
	 * @param _oldDestinationIndex
	 * @param _tempDestinationIndex
	 */
	private void aboutToFly(int _oldDestinationIndex, int _tempDestinationIndex) {
		if(!willBringOthersHome(_oldDestinationIndex)) {// Check if the plane will bring others home if jumps to this position
			if(!isJumping && !willBringOthersHome(_tempDestinationIndex)) {// It needs to jump to flying line end position, check if it will bring others home of that position
				isJumping = true;
				willJump = true;
			}
			
			isFlying = true;
			willFly = true;
		}
	}
	
	/**
	 * Only the first plane on the land is checked: if its colour differs, every plane on that land
	 * is counted as an opponent, otherwise 0.
	 */
	private int bringOthersHomeCount(int _destinationIndex) {
		ArrayList<Plane> planeList = landUtil.getPlanesOnLand(_destinationIndex);
		if(planeList != null && planeList.size() > 0) {
			Plane p = planeList.get(0);
			if(p.colour != this.colour) {
				return planeList.size();
			}
		}
		
		return 0;
	}
	
	/**
	 * Sends every opposing plane on the current land home through crashed and returns whether any
	 * were found. The current player's eatenPlaneList and the victim's crashedByOthersList grow by
	 * the count, both indexed by this plane's colour; the victim is the colour of the last
	 * opposing plane in the list.
	 */
	private boolean checkCrashing() {
		ArrayList<Plane> planeList = landUtil.getPlanesOnLand(landIndex);
		if(planeList != null && !planeList.isEmpty()) {
			int crashedColour = 0;
			int crashedPlanesCount = 0;
			boolean isCrashed = false;
			int size = planeList.size();
			for(int i = 0; i < size; i++) {
				Plane p = planeList.get(i);
				if(p.colour != this.colour) {
					crashedPlanesCount++;
					crashedColour = p.colour;
					p.crashed(false);
					
					isCrashed = true;
				}
			}
			
			if(isCrashed) {
				Player player = playerUtil.getCurrentPlayer();
				player.eatenPlaneList[colour] += crashedPlanesCount;
				player = playerUtil.getPlayerByColour(crashedColour);
				player.crashedByOthersList[colour] += crashedPlanesCount;
			}
			
			return isCrashed;
		} else {
			return false;
		}
	}
	
	/**
	 * After flying, check if the plane will crash another plane in landing line
	 */
	private void checkCrashingInLandingLine() {
		ArrayList<Plane> planeList = getPlanesCrashedInLandingLane();
		if(planeList != null && !planeList.isEmpty()) {
			Player player = playerUtil.getCurrentPlayer();
			player.eatenPlaneList[colour] += planeList.size();
			player = playerUtil.getPlayerByColour(planeList.get(0).colour);
			player.crashedByOthersList[colour] += planeList.size();
			
			isJumping = true;
			willJump = false;
			hasTakenOthersHome = true;
			
			playerUtil.crashedPlanes = planeList;
			
			gameUtil.sendDelayCrashedInLandingLineMessage();
		}
	}
	
	/**
	 * Runs when a jump lands on the colour's flight gate; it flies on to the flight end unless the
	 * gate holds an opponent, in which case the move ends there.
	 */
	private void checkFlightPointAfterJumping() {
		if(!isBringingOthersHome()) {
			int newLandIndex = getIndexAfterFlying();
			// Arrival decrements stepsLeft, so 1 makes the flight count as one final leg that then
			// ends the move.
			stepsLeft = 1;// Set 1 to mark the plane is taking off, not change this value will stuck
			willFly = true; 
			newStep(newLandIndex);
		} else {
			movementEnded();
		}
	}
	
	/**
	 * Shifts the sprite diagonally by (count - 1) * planeStackOffset on both axes, e.g. the third
	 * plane on a land with an offset of 4 moves 8 right and 8 down.
	 */
	private void checkPlaneStacking() {
		ArrayList<Plane> planeList = landUtil.getPlanesOnLand(landIndex);
		if(planeList != null && planeList.size() > 1) {
			float newStackOffset = (planeList.size() - 1) * planeStackOffset;
			float newX = getX() + newStackOffset;
			float newY = getY() + newStackOffset;
			
			setPosition(newX, newY);
		}
	}
	
	/**
	 * When a destination passes 51 coming from the ring, colours other than 1 wrap round the ring,
	 * e.g. 53 → 1. Colour 1 skips 2 ahead instead, e.g. 53 → 55.
	 */
	private int getConvertedDestination(int oldIndex, int destinationIndex) {
		if(destinationIndex > 51) {
			if(oldIndex <= 51) {
				if(colour != 1) {
					destinationIndex -= 52;
				} else {
					destinationIndex += 2;
				}
			}
		}
		
		return destinationIndex;
	}
	
	/**
	 * @return Index of land after flying
	 */
	private int getIndexAfterFlying() {
		int newIndex = 0;
		
		switch(colour) {
		case 0:
			newIndex = 16;
			break;
		case 1:
			newIndex = 29;
			break;
		case 2:
			newIndex = 42;
			break;
		case 3:
			newIndex = 3;
			break;
		}
		
		return newIndex;
	}
	
	/**
	 * @param oldIndex Index of land before jumping
	 * @return Index of land after jumping
	 */
	private int getIndexAfterJumping(int oldIndex) {
		// Jumps move 4 lands around the 52-land ring, wrapping past 51: from 49, 53 is over 51, so
		// the result is 49 - 48 = 1.
		int newIndex = oldIndex + 4;
		if(newIndex > 51) {
			newIndex = oldIndex - 48;
		}
		
		return newIndex;
	}
	
	private ArrayList<Plane> getPlanesCrashedInLandingLane() {
		ArrayList<Plane> planeList = null;
		
		switch(colour) {
		case 0:
			planeList = landUtil.getPlanesOnLand(60);
			break;
		case 1:
			planeList = landUtil.getPlanesOnLand(66);
			break;
		case 2:
			planeList = landUtil.getPlanesOnLand(72);
			break;
		case 3:
			planeList = landUtil.getPlanesOnLand(54);
			break;
		}
		
		return planeList;
	}
	
	/**
	 * True when at least two planes share the current land and either of the first two has another
	 * colour; a lone plane gives false.
	 */
	private boolean isBringingOthersHome() {
		ArrayList<Plane> planeList = landUtil.getPlanesOnLand(landIndex);
		if(planeList == null || planeList.size() <= 1) {
			return false;
		}
		
		Plane p;
		p = planeList.get(0);
		if(p.colour != this.colour) {
			return true;
		}
		
		p = planeList.get(1);
		if(p.colour != this.colour) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Ends a move. Reaching the destination starts a flight back home instead, and the count is
	 * not decremented until that flight arrives. Otherwise opponents here are crashed, or the
	 * sprite is offset if it shares the land with its own planes. Arrival home resets the flight
	 * flags and, after a win, lets the player check for a finish and shows tile 1.
	 */
	private void movementEnded() {
		if(!isGoingBackHome) {
			if(checkHasDestinationReached()) {// Move to home
				hasReachedDestination = true;
				stepsLeft = 1;
				isFlying = true;
				isGoingBackHome = true;
				newStep(homeLandIndex);
				
				gameUtil.playSound(5); // play a win sound
			} else {
				isFlying = false;
				isJumping = false;
				
				if(checkCrashing()) {// Check if crashed other player's planes
					gameUtil.playSound(4);// Play a crash sound
					gameUtil.playExplosionAnimation(targetX, targetY);// Play an explosion animation
				} else {
					checkPlaneStacking();// Check if position overwrites other planes
					
					if(hasTakenOthersHome) {
						hasTakenOthersHome = false;
					}
				}
				// Matches the increment made when this move started in tryToMove or takeOff.
				gameUtil.updateMovingPlaneCount(-1);// Update all moving planes counts
				isMoving = false;
			}
		} else { // Reached home
			hasTakenOff = false;
			isGoingBackHome = false;
			isJumping = false;
			isFlying = false;
			if(hasReachedDestination) {// Only update once when he wins
				Player player = gameUtil.getPlayerUtil().getCurrentPlayer();
				if(player != null) {
					player.checkIsFinished();
				}
				
				setCurrentTileIndex(1);
			}
			// Matches the increment in crashed, or the one from the move that reached the
			// destination.
			gameUtil.updateMovingPlaneCount(-1);// Update all moving planes counts
			isMoving = false;
		}
		
		rotatePlane();
	}
	
	/**
	 * Starts one leg towards the given land, or towards the next land on the track when given -1.
	 * The acceleration points along the line from the current position to the target.
	 */
	private void newStep(int _nextLandIndex) {
		oriX = getX();
		oriY = getY();
		// -1 means moving to the next land on the track
		if(_nextLandIndex == -1) {
			targetLandIndex = getNextLandIndex(landIndex);
		} else {
			targetLandIndex = _nextLandIndex;
		}
		
		Land land = landUtil.getLandAt(targetLandIndex);
		targetX = land.x - drawOffset;
		targetY = land.y - drawOffset;
		
		// For a vertical leg the slope is infinite and atan gives ±90 degrees, e.g. straight down
		// gives angle 90, cosine 0 and sine 1, so the acceleration points along +y.
		float slope = (targetY - oriY) / (targetX - oriX);
		movingAngle = (float)Math.toDegrees(Math.atan(slope));
		
		movRadians = (float)(movingAngle * (Math.PI / 180));
		cosMovAngle = (float)Math.cos(movRadians);// cosine
		sinMovAngle = (float)Math.sin(movRadians);// sine
		// atan only gives angles between -90 and 90, so legs heading left flip both components to
		// point the right way.
		if(targetX < oriX) {
			cosMovAngle = cosMovAngle * -1;
			sinMovAngle = sinMovAngle * -1;
		}
		
		if(targetX >= oriX) {
			movingAngle = movingAngle + 90;
		} else {
			movingAngle = movingAngle - 90;
		}
		
		if(isFlying) {
			currentVelocty = flyingVelocity;
			// Walking uses 10 times its speed as acceleration and jumps and flights use 7 times,
			// so every leg reaches its cap in a fraction of a second.
			setAcceleration(currentVelocty * cosMovAngle * 7, currentVelocty * sinMovAngle * 7);
		} else if(isJumping) {
			currentVelocty = jumpingVelocity;
			setAcceleration(currentVelocty * cosMovAngle * 7, currentVelocty * sinMovAngle * 7);
		} else {
			currentVelocty = movingVelocity;
			setAcceleration(currentVelocty * cosMovAngle * 10, currentVelocty * sinMovAngle * 10);
		}
		isAccelerating = true;
		
		// Sound follows the leg type: an ordinary step, the start of a flight (which also checks
		// the landing lane) or the start of a jump.
		if(_nextLandIndex == -1) {
			gameUtil.playSound(1);// Play a moving sound
		} else if(willFly) {
			gameUtil.playSound(3);
			willFly = false;
			checkCrashingInLandingLine();// While jumping to the line end position, check if crashing into another plane
		} else if(willJump) {
			gameUtil.playSound(9);
			willJump = false;
		}
		
		rotatePlane();
		// Marks the plane as moving only after the leg is set up; onManagedUpdate does nothing
		// until isMoving is true.
		playerUtil.setPlaneZIndexes(planeLayer, this);
		
		isMoving = true;			
		planeUtil.isPlaneMoving = true;
	}
	
	/**
	 * While jumping or flying the sprite keeps the travel heading from newStep. When walking, the
	 * heading comes from the land index, with fixed headings for lands 81, 91 and 86. Corner lands
	 * 10, 23, 36 and 49 turn the colour whose lane entrance comes next (2, 3, 0 and 1
	 * respectively) a different way from the others.
	 */
	private void rotatePlane() {
		float rotatingAngle = movingAngle;

		if(!isJumping && !isFlying) {
			switch(landIndex) {
				case 81:
					rotatingAngle = 90;
					break;
				case 91:
					rotatingAngle = -90;
					break;
				case 86:
					rotatingAngle = 180;
					break;
				case 10:
					if(colour == 2) {
						rotatingAngle = 90;
					} else {
						rotatingAngle = 0;
					}
					break;
				case 23:
					if(colour == 3) {
						rotatingAngle = 180;
					} else {
						rotatingAngle = 90;
					}
					break;
				case 36:
					if(colour == 0) {
						rotatingAngle = -90;
					} else {
						rotatingAngle = 180;
					}
					break;
				case 49:
					if(colour != 1) {
						rotatingAngle = -90;
					} else {
						rotatingAngle = 0;
					}
					break;
				default:
					if(landIndex > 2 && landIndex < 7 ||
						landIndex > 38 && landIndex < 43 || 
						landIndex > 45 && landIndex < 52 && landIndex != 49 ||
						landIndex > 69 && landIndex < 76) {
						rotatingAngle = -90;
					} else if(landIndex > 12 && landIndex < 17 ||
						landIndex > 19 && landIndex < 26 && landIndex != 23 ||
						landIndex > 29 && landIndex < 33 ||
						landIndex > 57 && landIndex < 64) {
						rotatingAngle = 90;
					} else if(landIndex > 25 && landIndex < 30 ||
						landIndex > 32 && landIndex < 39 && landIndex != 36 ||
						landIndex > 42 && landIndex < 46 ||
						landIndex > 63 && landIndex < 70) {
						rotatingAngle = 180;
					} else {
						rotatingAngle = 0;
					}
					break;
			}
		}
		
		setRotation(rotatingAngle);
	}
	
	private boolean willBringOthersHome(int _destinationIndex) {
		int tempCount = bringOthersHomeCount(_destinationIndex);
		if(tempCount > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Check on current index
	 * 
	 * @return Whether has reached the destination
	 */
	public boolean checkHasDestinationReached() {
		// -1 makes the private overload test the current landIndex.
		return checkHasDestinationReached(-1);
	}
	
	@Override
	public boolean contains(float X, float Y) {
		// Touch hits are tested against the land the plane stands on, not against the sprite
		// bounds.
		return isOnTouch(X, Y);
	}
	
	/**
	 * Sends the plane straight home as a single flying leg; the argument is not read. The moving
	 * count goes up here and comes back down when the plane reaches home in movementEnded.
	 */
	public void crashed(boolean isBringingOthersHome) {
		isGoingBackHome = true;
		isFlying = true;
		stepsLeft = 1;
		isJumping = false;
		gameUtil.updateMovingPlaneCount(1);// Update all moving planes counts
		
		newStep(homeLandIndex);
	}
	
	public float getAccelerationX() {
		return physicsHandler.getAccelerationX();
	}
	
	public float getAccelerationY() {
		return physicsHandler.getAccelerationY();
	}
	
	public Land getHomeLand() {
		return landUtil.getLandAt(homeLandIndex);
	}
	
	/**
	 * Predicts, without moving, the land a roll of the given steps would reach, and fills
	 * stepsCanMove (steps plus 4 per colour jump and 12 for a flight), eatenPlaneCount and
	 * willReachDestination. A plane that has not taken off reports stepsCanMove of 0.
	 */
	public int getLandIndexAfterMoving(int steps) {
		int tempEatenCount = 0;
		int tempIndex = landIndex;
		stepsCanMove = steps;
		eatenPlaneCount = 0;
		willReachDestination = false;
		
		// As in getNextLandIndex, a step onto the colour's lane entrance lands on the first land of
		// its home lane instead, and the lane ends 5 lands later.
		int[] laneEntrances = {37, 50, 11, 24};
		int[] laneStarts = {70, 52, 58, 64};
		int destinationIndex = laneStarts[colour] + 5;
		
		tempIndex += steps;
		// Steps past the destination bounce back, e.g. colour 1 from 55 with a 4: 57, then 55.
		if(landIndex > 51 && landIndex < 76 && tempIndex > destinationIndex) {
			tempIndex = destinationIndex * 2 - tempIndex;
		}
		// Beyond 76 the plane is leaving its takeoff land, and each colour maps to its first ring
		// land as in getNextLandIndex, e.g. colour 1 from 76 with a 1 gives 77 - 77 = 0.
		if(tempIndex > 76) {
			switch(colour) {
			case 0:
				tempIndex -= 53;
				break;
			case 1:
				tempIndex -= 77;
				break;
			case 2:
				tempIndex -= 69;
				break;
			case 3:
				tempIndex -= 61;
				break;
			}
		} else {
			tempIndex = getConvertedDestination(landIndex, tempIndex);
		}
		// A roll reaching the lane entrance turns into the home lane, e.g. colour 2 from 9 with a
		// 4: 10, then 58, 59 and 60.
		int stepsToLane = (laneEntrances[colour] - landIndex + 52) % 52;
		if(landIndex <= 51 && stepsToLane > 0 && stepsToLane <= steps) {
			tempIndex = laneStarts[colour] + steps - stepsToLane;
		}
		
		// Jump and flight only apply when the predicted land holds no opponent; isYourColourGate
		// stops a second colour jump after a flight that hit the landing lane or followed a colour
		// jump.
		boolean isFlyingGate = false;
		boolean isYourColourGate = false;
		int tempCount = bringOthersHomeCount(tempIndex);
		if(tempCount < 1) {
			// Flight gates 4, 17, 30 and 43 are left out here, so a gate roll flies rather than
			// jumps.
			if(landUtil.getLandColourAt(tempIndex) == this.colour && tempIndex != 4 && tempIndex != 17
				&& tempIndex != 30 && tempIndex != 43 && !willBringOthersHome(tempIndex)) {
				// If colour are same, means your plane may jump 1 step
				stepsCanMove += 4;
				isYourColourGate = true;
				tempIndex = getConvertedDestination(tempIndex, tempIndex + 4);
			}
			
			// Colour 0 landing on gate 4 with no opponent predicts land 16, with steps + 12 in
			// stepsCanMove, and counts any planes in its landing lane as eaten.
			if(tempIndex == 4 && colour == 0 || tempIndex == 17 && colour == 1 ||
				tempIndex == 30 && colour == 2 || tempIndex == 43 && colour == 3) {
				if(!willBringOthersHome(tempIndex)) {
					tempIndex = getIndexAfterFlying();
					stepsCanMove += 12;
					isFlyingGate = true;
					ArrayList<Plane> planeList = getPlanesCrashedInLandingLane();
					if(planeList != null && !planeList.isEmpty()) {
						tempEatenCount += planeList.size();
						isYourColourGate = true;// It is not reach your color gate, it is fly to landing line end
					}
				}
			}
			
			tempCount = bringOthersHomeCount(tempIndex);// Check when your plane reach new position after top two choices
			if(isFlyingGate && !isYourColourGate
				&& landUtil.getLandColourAt(tempIndex) == this.colour && tempCount < 1) {// If colour are same, means your plane may jump 1 step!
				stepsCanMove += 4;
				
				tempIndex = getConvertedDestination(tempIndex, tempIndex + 4);
			}
		}
		
		// tempCount here is either the opponent count at the final land or, when the first check
		// found opponents, the count at the unconverted roll target.
		if(tempCount > 0) {
			tempEatenCount += tempCount;
		}
		eatenPlaneCount = tempEatenCount;
		
		willReachDestination = checkHasDestinationReached(tempIndex);
		if(!hasTakenOff) {
			stepsCanMove = 0;
		}
		
		return tempIndex;
	}
	
	/**
	 * Returns the land one step away, forwards or backwards while bouncing, and updates
	 * isBackwarding. On the final step it can arm a jump or flight through the flags. Colour 1
	 * never wraps at 51 because it turns into its lane at 50.
	 */
	public int getNextLandIndex(int currentIndex) {
		int nextIndex = currentIndex + 1;
		if(isBackwarding) {
			nextIndex = currentIndex - 1;
		}
		
		if(colour != 1) {
			if(currentIndex == 51) {
				nextIndex = 0;
			}
		}
		
		// Leaving a takeoff land: colour 0 from 91 reaches 92 - 53 = 39, colour 2 from 81 reaches
		// 13 and colour 3 from 86 reaches 26.
		if(nextIndex > 76) {
			if(colour == 0) {
				nextIndex -= 53;
			} else if(colour == 1) {
				nextIndex -= 77;
			} else if(colour == 2) {
				nextIndex -= 69;
			} else if(colour == 3) {
				nextIndex -= 61;
			}
		} else {// Going past the destination turns the plane back
			// Home lanes are 70–75 for colour 0, 52–57 for colour 1, 58–63 for colour 2 and 64–69
			// for colour 3. Stepping one past the last land turns the plane back two lands and
			// walks backwards from then on.
			if(colour == 1 && nextIndex == 58) {
				isBackwarding = true;
				return 56;
			} else if(colour == 2 && nextIndex == 64) {
				isBackwarding = true;
				return 62;
			} else if(colour == 3 && nextIndex == 70) {
				isBackwarding = true;
				return 68;
			} else if(colour == 0 && nextIndex == 76) {
				isBackwarding = true;
				return 74;
			} else if(colour == 1 && nextIndex == 50) {
				return 52;
			} else if(colour == 2 && nextIndex == 11) {
				return 58;
			} else if(colour == 3 && nextIndex == 24) {
				return 64;
			} else if(colour == 0 && nextIndex == 37) {
				return 70;
			} else if(colour != 1 && nextIndex > 51 && currentIndex <= 51) {
				nextIndex -= 52;
			} else if(stepsLeft == 1 && nextIndex == 4 && colour == 0) {
				aboutToFly(nextIndex, 16);
			} else if(stepsLeft == 1 && nextIndex == 17 && colour == 1) {
				aboutToFly(nextIndex, 29);
			} else if(stepsLeft == 1 && nextIndex == 30 && colour == 2) {
				aboutToFly(nextIndex, 42);
			} else if(stepsLeft == 1 && nextIndex == 43 && colour == 3) {
				aboutToFly(nextIndex, 3);
			} else if(!isJumping && stepsLeft == 1 && landUtil.getLandColourAt(nextIndex) == this.colour
					&& !willBringOthersHome(nextIndex)) { // If colour are same, means your plane may jump 1 step!
				isJumping = true;
				willJump = true;
			}
			
		}
		
		return nextIndex;
	}
	
	public float getVelocityX() {
		return physicsHandler.getVelocityX();
	}
	
	public float getVelocityY() {
		return physicsHandler.getVelocityY();
	}
	
	/**
	 * A square hit box 2 * planeRadius wide, centred on the current land.
	 */
	public boolean isOnTouch(float X, float Y) {
		float radius = gameUtil.planeRadius;
		Land land = landUtil.getLandAt(landIndex);
		float centerX = land.x;// It's the center of a plane image 
		float centerY = land.y;
		
		return X > centerX - radius && X < centerX + radius &&  Y > centerY - radius && Y < centerY + radius;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if(!planeUtil.isPlaneMoving && !playerUtil.isCurrentPlayerAI() &&
					colour == playerUtil.getCurrentPlayerColour()) {
				planeUtil.currentPlane = this;// Know whose plane you have selected
				
				gameUtil.move();
			}
		}
		
		return true;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Each frame while moving: stop accelerating at the speed cap, detect arrival, chain the
		// next leg, then follow the plane with the camera.
		if(isMoving) {
			if(isAccelerating) {
				// Each axis is capped separately: 1.8 times the leg speed when walking, 1.3 times
				// when jumping or flying.
				if((!isJumping && !isFlying) &&
					(Math.abs(getVelocityX()) >= currentVelocty * 1.8f ||
					Math.abs(getVelocityY()) >= currentVelocty * 1.8f)) {
					setAcceleration(0, 0);
					isAccelerating = false;
				} else if((isJumping || isFlying) &&
					(Math.abs(getVelocityX()) >= currentVelocty * 1.3f ||
					Math.abs(getVelocityY()) >= currentVelocty * 1.3f)) {
					setAcceleration(0, 0);
					isAccelerating = false;
				}
			}
			
			// Arrival means the sprite is at or past the target on both axes relative to the leg
			// start, so a frame that overshoots still counts and the plane is snapped back onto
			// the target.
			if((oriX <= targetX && getX() >= targetX || oriX >= targetX && getX() <= targetX) &&
				(oriY <= targetY && getY() >= targetY || oriY >= targetY && getY() <= targetY)) {
				setAcceleration(0, 0);
				setVelocity(0, 0);
				setPosition(targetX, targetY);
				
				stepsLeft--;
				int oldTargetLandIndex = this.targetLandIndex;
				this.landIndex = targetLandIndex;
				if(stepsLeft > 0) {
					newStep(-1);
				} else {
					if(willFly) {
						stepsLeft = 1; // Means this plane will strike continuously to 按顺时针方向飞
						int newFlightLandIndex = getIndexAfterFlying();
						this.targetLandIndex = newFlightLandIndex;
						newStep(newFlightLandIndex);
					} else if(willJump) {
						stepsLeft = 1;// Means this plane will jump continuously
						int newJumpingLandIndex = getIndexAfterJumping(oldTargetLandIndex);
						this.targetLandIndex = newJumpingLandIndex;
						newStep(newJumpingLandIndex);
					} else if(oldTargetLandIndex == 4 && colour == 0 || oldTargetLandIndex == 17 && colour == 1 ||
						oldTargetLandIndex == 30 && colour == 2 || oldTargetLandIndex == 43 && colour == 3) {
						checkFlightPointAfterJumping();
					} else {
						movementEnded();
					}
				}
			}
			
			if(gameUtil.getZoomFactor() > 1.0f) {
				if(!isGoingBackHome || hasReachedDestination) {// No zoom while going back home, unless the destination is reached
					gameUtil.zoomToPlane(this);
				}
			}
		}

		// Calling the superclass lets the registered physics handler and the sprite animation
		// update.
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	/**
	 * Plane steps to win
	 * 
	 * @return Steps count
	 */
	public int restStepsToWin() {
		int stepCount = 0;
		int tempIndex = landIndex + 1;
		
		if(tempIndex >= 77) {
			return 56;// Not on the track yet, all steps are left
		}
		
		switch(colour) {
		case 0:
			if(tempIndex >= 40 && tempIndex <= 52) {
				stepCount = landIndex - 38;
			} else if(landIndex >= 0 && landIndex <= 37) {
				stepCount = landIndex + 14;
			} else if(landIndex >= 70 && landIndex <= 75) {
				stepCount = landIndex - 19;
			} else {
				return 0;
			}
			break;
		case 1:
			if(tempIndex >= 1 && tempIndex <= 50) {
				stepCount = tempIndex;
			} else if(tempIndex >= 53 && tempIndex <= 57) {
				stepCount = landIndex - 1;
			} else {
				return 0;
			}
			break;
		case 2:
			if(tempIndex >= 14 && tempIndex <= 52) {
				stepCount = landIndex - 12;
			} else if(landIndex >= 0 && landIndex <= 11) {
				stepCount = landIndex + 40;
			} else if(landIndex >= 58 && landIndex <= 63) {
				stepCount = landIndex - 7;
			} else {
				return 0;
			}
			break;
		case 3:
			if(tempIndex >= 27 && tempIndex <= 52) {
				stepCount = landIndex - 25;
			} else if(landIndex >= 0 && landIndex <= 24) {
				stepCount = landIndex + 27;
			} else if(landIndex >= 64 && landIndex <= 69) {
				stepCount = landIndex - 13;
			} else {
				return 0;
			}
			break;
		default:
			return 0;
		}
		
		stepCount = 56 - stepCount;
		
		return stepCount;
	}
	
	/**
	 * Reads back the fields written by saveData; the keys, including their spelling, must stay
	 * identical in both methods. Position, velocity and acceleration go through the guarded
	 * setters, and the sprite tile and rotation are rebuilt from the restored flags.
	 */
	public void restorePlaneData(SharedPreferences _sharedPref, int _playerIndex, int _planeIndex) {
		landIndex = _sharedPref.getInt(CommonUtil.getPlanePrefKeyName("landIndex", _playerIndex, _planeIndex), 0);
		homeLandIndex = _sharedPref.getInt(CommonUtil.getPlanePrefKeyName("homeLandIndex", _playerIndex, _planeIndex), 0);
		hasReachedDestination = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("hasReachedDestination", _playerIndex, _planeIndex), false);
		hasTakenOff = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("hasTakenOff", _playerIndex, _planeIndex), false);
		isBackwarding = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("isBackwarding", _playerIndex, _planeIndex), false);
		isGoingBackHome = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("isGoingBackHome", _playerIndex, _planeIndex), false);
		isMoving = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("isMoving", _playerIndex, _planeIndex), false);
		willJump = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("willJump", _playerIndex, _planeIndex), false);
		willFly = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("willFly", _playerIndex, _planeIndex), false);
		isJumping = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("isJumping", _playerIndex, _planeIndex), false);
		isFlying = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("isFlying", _playerIndex, _planeIndex), false);
		isAccelerating = _sharedPref.getBoolean(CommonUtil.getPlanePrefKeyName("isAccelerating", _playerIndex, _planeIndex), false);
		
		stepsLeft = _sharedPref.getInt(CommonUtil.getPlanePrefKeyName("stepsLeft", _playerIndex, _planeIndex), 0);
		// A missing key leaves targetLandIndex unchanged.
		targetLandIndex = _sharedPref.getInt(CommonUtil.getPlanePrefKeyName("targetLandIndex", _playerIndex, _planeIndex), targetLandIndex);
		oriX = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("oriX", _playerIndex, _planeIndex), 0);
		oriY = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("oriY", _playerIndex, _planeIndex), 0);
		float tempX = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("x", _playerIndex, _planeIndex), 0);
		float tempY = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("y", _playerIndex, _planeIndex), 0);
		setPosition(tempX, tempY);
		targetX = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("targetX", _playerIndex, _planeIndex), 0);
		targetY = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("targetY", _playerIndex, _planeIndex), 0);
		currentVelocty = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("currentVelocty", _playerIndex, _planeIndex), 0);
		tempX = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("veclocityX", _playerIndex, _planeIndex), 0);
		tempY = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("veclocityY", _playerIndex, _planeIndex), 0);
		setVelocity(tempX, tempY);
		tempX = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("accelerationX", _playerIndex, _planeIndex), 0);
		tempY = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("accelerationY", _playerIndex, _planeIndex), 0);
		setAcceleration(tempX, tempY);
		movingAngle = _sharedPref.getFloat(CommonUtil.getPlanePrefKeyName("movingAngle", _playerIndex, _planeIndex), 0);
		
		if(hasReachedDestination) {// Reached destination
			setCurrentTileIndex(1);
		}
		rotatePlane();
	}
	
	/**
	 * Writes the plane's land, flags, leg geometry and physics state so a move can resume mid-leg
	 * after restorePlaneData.
	 */
	public void saveData(SharedPreferences.Editor _editor, int _playerIndex, int _planeIndex) {
		_editor.putInt(CommonUtil.getPlanePrefKeyName("landIndex", _playerIndex, _planeIndex), landIndex);
		_editor.putInt(CommonUtil.getPlanePrefKeyName("homeLandIndex", _playerIndex, _planeIndex), homeLandIndex);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("hasReachedDestination", _playerIndex, _planeIndex), hasReachedDestination);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("hasTakenOff", _playerIndex, _planeIndex), hasTakenOff);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("isBackwarding", _playerIndex, _planeIndex), isBackwarding);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("isGoingBackHome", _playerIndex, _planeIndex), isGoingBackHome);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("hasTakenOthersHome", _playerIndex, _planeIndex), hasTakenOthersHome);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("isMoving", _playerIndex, _planeIndex), isMoving);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("willJump", _playerIndex, _planeIndex), willJump);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("willFly", _playerIndex, _planeIndex), willFly);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("isJumping", _playerIndex, _planeIndex), isJumping);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("isFlying", _playerIndex, _planeIndex), isFlying);
		_editor.putBoolean(CommonUtil.getPlanePrefKeyName("isAccelerating", _playerIndex, _planeIndex), isAccelerating);

		_editor.putInt(CommonUtil.getPlanePrefKeyName("stepsLeft", _playerIndex, _planeIndex), stepsLeft);
		_editor.putInt(CommonUtil.getPlanePrefKeyName("targetLandIndex", _playerIndex, _planeIndex), targetLandIndex);
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("oriX", _playerIndex, _planeIndex), oriX);
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("oriY", _playerIndex, _planeIndex), oriY);
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("x", _playerIndex, _planeIndex), getX());
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("y", _playerIndex, _planeIndex), getY());
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("targetX", _playerIndex, _planeIndex), targetX);
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("targetY", _playerIndex, _planeIndex), targetY);
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("currentVelocty", _playerIndex, _planeIndex), currentVelocty);
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("veclocityX", _playerIndex, _planeIndex), getVelocityX());
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("veclocityY", _playerIndex, _planeIndex), getVelocityY());
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("accelerationX", _playerIndex, _planeIndex), getAccelerationX());
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("accelerationY", _playerIndex, _planeIndex), getAccelerationY());
		_editor.putFloat(CommonUtil.getPlanePrefKeyName("movingAngle", _playerIndex, _planeIndex), movingAngle);
	}
	
	/**
	 * Skips the physics handler call when the values are unchanged; setVelocity below does the
	 * same.
	 */
	public void setAcceleration(float _x, float _y) {
		if(physicsHandler.getAccelerationX() == _x && physicsHandler.getAccelerationY() == _y) {
			return;
		}
		
		physicsHandler.setAcceleration(_x, _y);
	}
	
	public void setVelocity(float _x, float _y) {
		if(physicsHandler.getVelocityX() == _x && physicsHandler.getVelocityY() == _y) {
			return;
		}
		
		physicsHandler.setVelocity(_x, _y);
	}
	
	/**
	 * Places the plane directly on a land as already taken off, with no animation, sound or change
	 * to the moving count.
	 */
	public void startAt(int _landIndex) {
		landIndex = _landIndex;
		Land land = landUtil.getLandAt(_landIndex);
		setPosition(land.x - drawOffset, land.y - drawOffset);
		targetX = land.x - drawOffset;
		targetY = land.y - drawOffset;
		
		hasTakenOff = true;
		rotatePlane();
	}
	
	/**
	 * Take off plane
	 */
	public void takeOff() {
		// Takeoff lands: colour 0 goes to 91, 1 to 76, 2 to 81 and 3 to 86.
		switch(colour) {
			case 0:
				targetLandIndex = 91;
				break;
			case 1:
				targetLandIndex = 76;
				break;
			case 2:
				targetLandIndex = 81;
				break;
			case 3:
				targetLandIndex = 86;
				break;
			}
		
		isJumping = true;// Plane will jump
		gameUtil.playSound(0);// Play take off sound
		gameUtil.updateMovingPlaneCount(1);// Update all moving planes counts
		newStep(targetLandIndex);
		// Set after newStep, which does not read stepsLeft when given an explicit land, so the
		// takeoff is one leg that ends the move on arrival.
		stepsLeft = 1;// Means the plane is taking off
		hasTakenOff = true;
	}
	
	/**
	 * Try to move the plane after random value show
	 * 
	 * @param _stepsCount Steps the plane to move
	 */
	public void tryToMove(int _stepsCount) {
		// Clears any jump, flight, homeward or backward state left from the previous move before
		// the first step.
		stepsLeft = _stepsCount;
		
		willJump = false;
		willFly = false;
		isJumping = false;
		isFlying = false;
		isGoingBackHome = false;
		isBackwarding = false;
		// Update all moving planes counts
		gameUtil.updateMovingPlaneCount(1);
		
		newStep(-1);// Do the moving
	}
	
	/**
	 * Check on given index
	 * 
	 * @param _nextLandIndex Index to check, a negative value means the current index
	 * @return Whether has reached the destination
	 */
	private boolean checkHasDestinationReached(int _nextLandIndex) {
		int landIndex_ = -1;
		
		if(_nextLandIndex >= 0) {
			landIndex_ = _nextLandIndex;
		} else {
			landIndex_ = landIndex;
		}
		
		switch(colour) {
		case 0:
			if(landIndex_ == 75) {
				return true;
			}
			break;
		case 1:
			if(landIndex_ == 57) {
				return true;
			}
			break;
		case 2:
			if(landIndex_ == 63) {
				return true;
			}
			break;
		case 3:
			if(landIndex_ == 69) {
				return true;
			}
			break;
		}
		
		return false;
	}
	
}
