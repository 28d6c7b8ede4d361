/*
 * Launches GameActivity under Robolectric and plays it by taps. newGame fills the extras the start
 * page sends. launch waits until the engine shows a GameScene; the other helpers need that,
 * because they read its camera and game fields. Taps go from scene to camera coordinates in
 * tapScene, then from camera units to view pixels in touch, which sends one MotionEvent to the
 * render view. run moves the main looper's clock forward so timed moves and turn changes proceed.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;

import java.time.Duration;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts GameActivity as StartMenuActivity does and drives it through its game view. */
final class GameTestSupport {

	/** Seats in the options page's order red, yellow, blue, green: "H", "A" or "N". */
	static Intent newGame(String red, String yellow, String blue, String green, int difficulty, int takeOffIndex) {
		Intent intent = new Intent(TestSupport.context(), GameActivity.class);
		intent.putExtra("PLAYER_RED", red);
		intent.putExtra("PLAYER_YELLOW", yellow);
		intent.putExtra("PLAYER_BLUE", blue);
		intent.putExtra("PLAYER_GREEN", green);
		intent.putExtra("DIFFICULTY", difficulty);
		intent.putExtra("CONTINUE_GAME", false);
		intent.putExtra("TAKE_OFF_NUM", takeOffIndex);
		return intent;
	}

	/** Creates and resumes the game, then waits until its board has loaded. */
	static ActivityController<GameActivity> launch(Intent intent) throws InterruptedException {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		long start = System.currentTimeMillis();
		// Polls for at most 20 seconds of wall-clock time. Each pass sleeps so loading threads can
		// work, then runs what they posted to the main looper.
		while (!(controller.get().getEngine().getScene() instanceof GameScene)) {
			if (System.currentTimeMillis() - start > 20000) {
				throw new AssertionError("The board did not load");
			}
			Thread.sleep(10);
			TestSupport.idle();
		}
		return controller;
	}

	/** Lets the game run for the given seconds of its own time. */
	static void run(double seconds) {
		// The cast truncates to whole milliseconds: 2.5 s gives 2500 ms, and 0.0009 s gives 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A tap on the board at scene coordinates, through the camera. */
	static void tapScene(GameActivity activity, float sceneX, float sceneY) {
		ZoomCamera camera = activity.getEngine().getCamera();
		// With the camera's left edge at 100 and a zoom factor of 2, scene x 150 becomes camera x
		// (150 - 100) * 2 = 100.
		tapHud(activity, (sceneX - camera.getMinX()) * camera.getZoomFactor(), (sceneY - camera.getMinY()) * camera.getZoomFactor());
	}

	static void tapLand(GameActivity activity, int landIndex) {
		Land land = activity.gameUtil.getLandUtil().getLandAt(landIndex);
		tapScene(activity, land.x, land.y);
	}

	/** A tap at camera coordinates, where the HUD (dice, player, menu) lies. */
	static void tapHud(GameActivity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** The bottom dice, centred under the board. */
	static void tapDice(GameActivity activity) {
		float boardWidth = activity.getEngine().getCamera().getWidth();
		// This takes the board as boardWidth tall below topHeight, so the tap lands 40 units under
		// the board, halfway across.
		tapHud(activity, boardWidth / 2, boardWidth + activity.gameUtil.topHeight + 40);
	}

	/** A touch at camera coordinates, x and y for each finger; the action may carry a finger's index. */
	static void touch(GameActivity activity, int action, float... xy) {
		View view = activity.findViewById(R.id.game_rendersurfaceview);
		ZoomCamera camera = activity.getEngine().getCamera();
		// An odd-length array drops its last value, since the finger count is half the length
		// rounded down.
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Converts camera units to view pixels: with a 480-wide camera and a 960-pixel view,
			// camera x 100 becomes pixel 200.
			coords[i].x = xy[2 * i] * view.getWidth() / camera.getWidth();
			coords[i].y = xy[2 * i + 1] * view.getHeight() / camera.getHeight();
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// The event comes from a shared pool and goes back to it once dispatch is done.
		event.recycle();
	}
}
