/*
 * Runs the board game screen on AndEngine. onLoadEngine sizes a portrait ZoomCamera from the
 * device width, and onLoadScene returns a loading scene while GameScene resources load through a
 * callback; allResourcesLoaded then swaps in the game scene and starts the current turn. Touch,
 * pinch, scroll and accelerometer callbacks drive camera zoom, panning and shake-to-roll, and each
 * of them waits on isAllResourcesLoaded. Game logic posts integer codes to uiHandler, which
 * dispatches turn changes, toasts, crashes and game end back into this activity. Turn state is
 * shared through canRollingDice, zoomFactor and the gameUtil, playerUtil and planeUtil objects,
 * and gameUtil is read in allResourcesLoaded without being assigned in this class.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.IAsyncCallback;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AsyncTaskLoader;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlaneUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector.IPinchZoomDetectorListener;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity implements IOnSceneTouchListener,
		IScrollDetectorListener, IPinchZoomDetectorListener, IAccelerometerListener {
	/**
	 * Screen size classes in ascending order; asset and texture choices compare against
	 * RES_XLARGE_800 with "<" to pick the small or the large variant.
	 */
	public static final int			RES_QVGA		= 0;
	public static final int			RES_HVGA		= 1;
	public static final int			RES_WVGA		= 2;
	public static final int			RES_XLARGE_800	= 3;
	/**
	 * Logical camera size in scene units. onLoadEngine may change both before the camera is built,
	 * and the scroll bounds and zoom-out re-centring use them afterwards.
	 */
	private int						cameraWidth		= 480;
	private int						cameraHeight	= 800;
	/**
	 * Scene units the camera centre moves per axis on each step of zoomToPlayer; one step runs
	 * every zoomSleepInterval ms.
	 */
	private final float				cameraMoveSpeed	= 15;
	private GameScene				gameScene;
	private ZoomCamera				camera;
	/**
	 * Mirrors the camera zoom. A pinch ends clamped to 1.0..2.5, and a double tap toggles between
	 * 1.0 and 2.0. onScroll divides drag distances by it, so panning tracks the finger at any
	 * zoom.
	 */
	public float					zoomFactor		= 1.0f;
	private Texture					loadingTexture;
	private TextureRegion			loadingTextureRegion;
	private float					displaceX		= 0;
	private float					displaceY		= 0;
	private SurfaceScrollDetector	scrollDetector;
	private PinchZoomDetector		pinchZoomDetector;
	/**
	 * The detector reports zoom relative to the start of the gesture, so it is multiplied by the
	 * camera zoom saved here when the pinch begins.
	 */
	private float					pinchZoomStartedCameraZoomFactor;
	/**
	 * -1 means no first tap is pending. Otherwise it holds the time of the last lone ACTION_DOWN,
	 * which checkDoubleTap compares against.
	 */
	private long					lastTouchTime	= -1;
	/**
	 * Milliseconds slept between the steps of each zoom or pan animation.
	 */
	private final int				zoomSleepInterval	= 30;
	private PlayerUtil				playerUtil;
	private PlaneUtil				planeUtil;
	private Random					ran;
	private AnimatedSprite			diceSprite;
	public GameUtil					gameUtil;
	public boolean					show2Dices		= true;
	/**
	 * Nine dice faces, each 0..5, shown in turn during a roll; only the last one is the value
	 * reported to playerUtil.
	 */
	private int[]					rollIndexes		= new int[9];
	/**
	 * Cleared when a roll plays and set again by resetDice. While it is false, rollDice does
	 * nothing, so a tap and a shake cannot both roll in one turn.
	 */
	public boolean					canRollingDice	= true;
	/**
	 * Cleared by goToRankingPage so a finished game is not written again when onStop runs.
	 */
	public boolean					shouldSave		= true;
	public GameDataHelper			gameDataHelper;
	public int						screenType		= RES_WVGA;
	/**
	 * Time of the last accelerometer sample that was used. allResourcesLoaded sets it one second
	 * ahead, so shakes are ignored for about 1.1 s after loading.
	 */
	private long					lastShakeTime	= 0;
	/**
	 * Components of the previous sample. They start at 0, and a roll needs all three above 0, so
	 * the first sample can never trigger a roll.
	 */
	private float					lastShakeX;
	private float					lastShakeY;
	private float					lastShakeZ		= 0;
	public Handler					uiHandler;
	private boolean					isAllResourcesLoaded	= false;
	private boolean					isTablet				= false;
	private boolean					showAds					= true;
	private AdsUtil					adsUtil;
	private AdView					bannerAdView;
	private RelativeLayout			rlBanner;
	/**
	 * Height divided by width, replaced in onLoadEngine and passed to GameScene.
	 */
	private float					screenRatio				= 1.54f;

	@Override
	public Engine onLoadEngine() {
		// Example: a 1080x2340 device has ratio 2.1667 and width >= 800, so the camera becomes 800
		// wide and (int)(800 * 2.1667) = 1733 high instead of 1232. A 720-wide device falls to
		// RES_WVGA and keeps 480x800.
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int deviceWidth = dm.widthPixels;
		final int deviceHeight = dm.heightPixels;

		screenRatio = (float) deviceHeight / (float) deviceWidth;

		isAllResourcesLoaded = false;

		// Brackets use the pixel width alone. Widths 241..320 are RES_HVGA, and 321..799 keep the
		// default 480-wide camera.
		if (deviceWidth <= 240) {
			screenType = RES_QVGA;
			cameraHeight = 640;
		} else if (deviceWidth <= 320) {
			screenType = RES_HVGA;
			cameraHeight = 720;
		} else if (deviceWidth >= 800) {
			screenType = RES_XLARGE_800;
			cameraWidth = 800;
			cameraHeight = 1232;
			// Only screens taller than 1.8:1 stretch the camera height; shorter ones keep 1232 and
			// are scaled to fit by the ratio policy.
			if (screenRatio > 1.8f) {
				cameraHeight = (int) (cameraWidth * screenRatio);
			}
		} else {
			screenType = RES_WVGA;
		}

		camera = new ZoomCamera(0, 0, cameraWidth, cameraHeight);

		// RatioResolutionPolicy scales the render surface to keep the camera aspect ratio instead
		// of stretching it to the screen.
		final EngineOptions engineOptions = new EngineOptions(
				true,
				ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(cameraWidth, cameraHeight),
				camera);
		engineOptions.setNeedsSound(true);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();

		final Engine engine = new Engine(engineOptions);

		// The multi-touch controller is installed only where it is reported supported; if the
		// check throws, the engine keeps its default touch controller.
		try {
			if (MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
			// If device don't support multi-touch
		}

		return engine;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

	@Override
	public void onLoadResources() {
		// AndEngine textures here use power-of-two sizes; the large layouts need the wider texture
		// for the 800-wide loading image.
		TextureRegionFactory.setAssetBasePath("gfx/");
		if (screenType < RES_XLARGE_800) {
			loadingTexture = new Texture(512, 128, TextureOptions.NEAREST);
		} else {
			loadingTexture = new Texture(1024, 256, TextureOptions.NEAREST);
		}

		loadingTextureRegion = TextureRegionFactory.createFromAsset(loadingTexture,
				this,
				getLoadingScreenImageName(),
				0,
				0);

		mEngine.getTextureManager().loadTexture(loadingTexture);

		// The sensor starts before loading finishes, but onAccelerometerChanged ignores samples
		// until isAllResourcesLoaded is set.
		this.enableAccelerometerSensor(this);
	}

	@Override
	public Scene onLoadScene() {
		// A one-layer scene; the loading sprite goes on that single layer.
		final Scene loadingScene = new Scene(1);
		loadingScene.setBackground(new ColorBackground(0.5882f, 0.7529f, 0.9176f));

		// Vertically offsets a 120-unit band to the middle; for example, an 800-high camera places
		// it at y = 340.
		final Sprite loadingSprite = new Sprite(0,
				(cameraHeight - 120) / 2,
				loadingTextureRegion);
		loadingScene.getLastChild().attachChild(loadingSprite);

		this.scrollDetector = new SurfaceScrollDetector(this);
		// Pinch zoom is created only with distinct multi-touch; when it is null, onSceneTouchEvent
		// falls back to scrolling and double tap alone.
		if (MultiTouch.isSupportedDistinct()) {
			try {
				pinchZoomDetector = new PinchZoomDetector(this);
			} catch (final MultiTouchException e) {
				pinchZoomDetector = null;
			}
		} else {
			pinchZoomDetector = null;
		}

		// The game scene is built now, but its resources are loaded by the callback below. Until
		// onComplete runs, the engine keeps showing the loading scene returned at the end.
		this.gameScene = new GameScene(3, mEngine, this, cameraWidth, screenRatio);
		gameScene.setBackground(new ColorBackground(0.5882f, 0.7529f, 0.9176f));

		// Load all resources on separate thread
		final IAsyncCallback loadResourcesCallback = new IAsyncCallback() {
			public void workToDo() {
				GameActivity.this.gameScene.onLoadResources();
			}

			public void onComplete() {
				GameActivity.this.gameScene.onLoadScene(camera);
				allResourcesLoaded(loadingScene);
			}
		};
		new AsyncTaskLoader().execute(loadResourcesCallback);

		return loadingScene;
	}

	/**
	 * Called only once when load all resources (including texture, position, etc) is complete
	 */
	private void allResourcesLoaded(Scene loadingScene) {
		// Set first so that touch, scroll and accelerometer handlers start acting from this point
		// on.
		isAllResourcesLoaded = true;
		mEngine.setScene(this.gameScene);

		if (loadingScene != null) {
			loadingScene.detachChildren();

			// The loading texture is no longer shown once the game scene is set, so it is
			// unloaded; nulling it stops a second unload.
			if (loadingTexture != null) {
				mEngine.getTextureManager().unloadTexture(loadingTexture);
				loadingTexture = null;
			}
		}

		// Get Util classes
		playerUtil = gameUtil.getPlayerUtil();
		planeUtil = gameUtil.getPlaneUtil();
		adsUtil = AdsUtil.getInstance(this);

		// Init variables for each players
		if (playerUtil != null) {
			// Each player's saved view starts at the default camera centre, which zoomToPlayer
			// later animates to when that player's turn comes.
			ArrayList<Player> players = playerUtil.players;
			if (players != null) {
				for (Player player : players) {
					player.camCenterX = camera.getCenterX();
					player.camCenterY = camera.getCenterY();
				}
			}
		}

		// rollDice draws its first face from this Random, so no roll can run before this line.
		ran = new Random();

		// Check if current player is AI and auto roll, and it's not moving plane now
		if (playerUtil.isCurrentPlayerAI()) {
			// A restored game may resume mid-turn with canRollingDice false. For an AI player, the
			// roll flag is reset and the AI rolls only if none of its planes is moving. Otherwise
			// nothing starts here.
			if (canRollingDice) {
				rollDice();
			} else {
				Player currentPlayer = playerUtil.getCurrentPlayer();
				if (currentPlayer != null) {
					ArrayList<Plane> planes = currentPlayer.planes;
					boolean isPlaneMoving = false;
					for (Plane plane : planes) {
						if (plane != null && plane.isMoving) {
							isPlaneMoving = true;
						}
					}

					if (!isPlaneMoving) {
						canRollingDice = true;
						rollDice();
					}
				}
			}
		} else {
			// A human player is prompted by highlighting the dice instead of rolling
			// automatically.
			gameUtil.highlightDice(true);
		}

		lastShakeTime = System.currentTimeMillis() + 1000;
	}

	private void autoMove() {
		playerUtil.getCurrentPlayer().autoMove();
	}

	private void threeConsecutiveSix() {
		gameScene.threeConsecutiveSix();
	}

	private void bonusRoll() {
		gameScene.bonusRoll();
	}

	private void selectCorrectPlane() {
		Toast.makeText(
				this,
				this.getString(R.string.msg_select_correct_plane),
				Toast.LENGTH_SHORT).show();
	}

	private void planeNotYetTakeoff() {
		Toast.makeText(
				this,
				this.getString(R.string.msg_plane_not_takeoff) + " " + playerUtil.getTakeOffString(),
				Toast.LENGTH_SHORT).show();
	}

	private void planeReachedDestination() {
		Toast.makeText(
				this,
				this.getString(R.string.msg_plane_reached_destination),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles code 302. playerUtil fills crashedPlanes before posting, and the list must hold at
	 * least one plane because get(0) is read. One explosion plays at the first plane, and every
	 * listed plane is reset.
	 */
	private void planeCrashedInLandingLane() {
		ArrayList<Plane> crashedPlanes = playerUtil.crashedPlanes;

		gameUtil.playSound(4);

		// Show explosion animation on the first plane only
		Plane firstPlane = crashedPlanes.get(0);
		gameUtil.playExplosionAnimation(firstPlane.getX(), firstPlane.getY());

		// Reset all crashed planes
		for (Plane plane : crashedPlanes) {
			plane.crashed(false);
		}
	}

	/**
	 * Handles code 301 by handing the turn change to playerUtil; code 100 instead goes to this
	 * class's movementEnded.
	 */
	private void delayChangePlayer() {
		playerUtil.movementEnded();
	}

	/**
	 * The bundle carries PLAYER_COLOUR. If finishing this player ends the game, the ranking flow
	 * starts directly; otherwise a win dialog is shown for that colour. A null bundle is ignored.
	 */
	private void userFinished(Bundle data) {
		if (data != null) {
			if (gameUtil.isGameEnded()) {
				gameEnded();
			} else {
				int colour = data.getInt("PLAYER_COLOUR");

				WinDialog winDialog = new WinDialog(GameActivity.this, R.style.WinDialogTheme, GameActivity.this, gameUtil, colour);
				winDialog.show();
			}
		}
	}

	/**
	 * When all but one player have finished, the remaining one is appended last. For example, with
	 * four players and three finished, the fourth is added. Played-times stats then record whether
	 * the first finisher is human.
	 */
	private void gameEnded() {
		ArrayList<Player> finishedPlayers = playerUtil.finishedPlayers;
		if (finishedPlayers != null && !finishedPlayers.isEmpty()) {
			// Get the last player
			if (finishedPlayers.size() + 1 == playerUtil.players.size()) {
				for (Player player : playerUtil.players) {
					if (!finishedPlayers.contains(player)) {
						finishedPlayers.add(player);
						break;
					}
				}
			}

			CommonUtil.updatePlayedTimes(getBaseContext(), finishedPlayers.get(0).isHuman);
		}

		goToRankingPageWithInterstital();
	}

	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent) {
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			pinchZoomStartedCameraZoomFactor = camera.getZoomFactor();
		}
	}

	/**
	 * The live zoom is left unclamped while the fingers move; limits are applied only in
	 * onPinchZoomFinished.
	 */
	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			camera.setZoomFactor(pinchZoomStartedCameraZoomFactor * pZoomFactor);
		}
	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent,
			float pZoomFactor) {
		// Example: a pinch started at 2.0 with factor 1.5 gives 3.0, clamped to 2.5; a factor of
		// 0.4 gives 0.8, raised to 1.0.
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			this.zoomFactor = pinchZoomStartedCameraZoomFactor * pZoomFactor;

			if (this.zoomFactor > 2.5f) {
				this.zoomFactor = 2.5f;
			} else if (this.zoomFactor < 1.0f) {
				this.zoomFactor = 1.0f;
			}

			camera.setZoomFactor(this.zoomFactor);
		}
	}

	/**
	 * While a pinch is active, scrolling is disabled and only re-enabled on the next ACTION_DOWN,
	 * so a finger left over from a pinch does not pan. The event is always consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			if (pinchZoomDetector != null) {
				pinchZoomDetector.onTouchEvent(pSceneTouchEvent);

				if (pinchZoomDetector.isZooming()) {
					scrollDetector.setEnabled(false);
				} else {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						scrollDetector.setEnabled(true);
					}
					scrollDetector.onTouchEvent(pSceneTouchEvent);
					checkDoubleTap(pSceneTouchEvent);
				}
			} else {
				scrollDetector.onTouchEvent(pSceneTouchEvent);
				checkDoubleTap(pSceneTouchEvent);
			}
		}

		return true;
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
		if (isAllResourcesLoaded) {
			// Dividing by zoom converts screen distance to scene distance; at zoom 2, a 40-pixel
			// drag moves the camera 20 units.
			this.displaceX = pDistanceX / zoomFactor;
			this.displaceY = pDistanceY / zoomFactor;

			// A step that would push a view edge past 0 or past the camera size is dropped
			// entirely for that axis rather than shortened.
			if (camera.getMinX() - displaceX < 0 && displaceX > 0) {
				displaceX = 0;
			} else if (camera.getMaxX() - displaceX > cameraWidth && displaceX < 0) {
				displaceX = 0;
			}
			if (camera.getMinY() - displaceY < 0 && displaceY > 0) {
				displaceY = 0;
			} else if (camera.getMaxY() - displaceY > cameraHeight && displaceY < 0) {
				displaceY = 0;
			}

			camera.offsetCenter(-displaceX, -displaceY);
		}
	}

	/**
	 * A second ACTION_DOWN within 250 ms counts as a double tap. Resetting lastTouchTime to -1
	 * makes a third tap start a new pair. Each zoom step sleeps in the calling thread, so this
	 * returns only after the animation, which takes about ten steps of 30 ms.
	 */
	private void checkDoubleTap(TouchEvent pTouchEvent) {
		if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();

			if (currentTime - lastTouchTime < 250) {
				lastTouchTime = -1;

				if (zoomFactor > 1.0f) {
					// Zoom out in one step

					// Change camera centre
					camera.setCenter(cameraWidth / 2, cameraHeight / 2);
					try {
						while (zoomFactor > 1.0f) {
							// Zoom all the way out
							zoomFactor -= 0.1;
							if (zoomFactor < 1.0f) {
								zoomFactor = 1.0f;
							}
							camera.setZoomFactor(zoomFactor);

							Thread.sleep(zoomSleepInterval);
						}
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// Zoom in in one step

					// Change camera centre
					camera.setCenter(pTouchEvent.getX(), pTouchEvent.getY());
					try {
						while (zoomFactor < 2.0f) {
							// Zoom all the way in
							zoomFactor += 0.1;
							if (zoomFactor > 2.0f) {
								zoomFactor = 2.0f;
							}
							camera.setZoomFactor(zoomFactor);

							Thread.sleep(zoomSleepInterval);
						}
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				lastTouchTime = currentTime;
			}
		}
	}

	public void onPauseDialogClosed() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Android Lifecycle
	 */
	@Override
	public void onStop() {
		super.onStop();
		saveGameState();
		System.gc();
	}

	public void saveGameState() {
		if (shouldSave) {
			// The helper is created on first save and reused afterwards.
			if (gameDataHelper == null) {
				gameDataHelper = new GameDataHelper();
			}

			gameDataHelper.saveGameData(this, gameUtil);
		}
	}

	/**
	 * Android Lifecycle
	 */
	@Override
	public void onDestroy() {
		// bannerAdView stays null when ads are removed or the view is absent, so each lifecycle
		// forward checks it first.
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Android Lifecycle
	 */
	@Override
	protected void onPause() {
		if (bannerAdView != null) {
			bannerAdView.pause();
		}
		super.onPause();
	}

	/**
	 * Android Lifecycle
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAdView != null) {
			bannerAdView.resume();
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Menu and back are both consumed and open the pause dialog, so back never closes the game
		// directly from here.
		switch (pKeyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				showPauseDialog();
				return true;
		}

		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public void onLoadComplete() {
		// adsUtil may already be set by allResourcesLoaded; either way this activity is registered
		// with it before deciding on banners.
		isTablet = this.getResources().getBoolean(R.bool.isTablet);

		if (adsUtil == null) {
			adsUtil = AdsUtil.getInstance(this);
		}
		adsUtil.setGameActivity(this);

		showAds = !adsUtil.removedAds;

		if (!adsUtil.removedAds) {
			loadBannerAds();
		}
	}

	private void loadBannerAds() {
		// If the layout has no view with this id, the ad load is skipped and bannerAdView stays
		// null.
		bannerAdView = (AdView) findViewById(R.id.rl_banner);

		if (bannerAdView != null) {
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// Start loading the ad in the background.
			bannerAdView.loadAd(adRequest);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initUIHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Movement ended
					case 100:
						movementEnded();
						break;

					// User Finished
					case 102:
						userFinished(msg.getData());
						break;

					// All players finished
					case 103:
						gameEnded();
						break;

					// Move plane now
					case 105:
						gameUtil.moveNow();
						break;

					// Three consecutive six
					case 110:
						threeConsecutiveSix();
						break;

					// Bonus roll
					case 111:
						bonusRoll();
						break;

					// Select Correct Plane
					case 120:
						selectCorrectPlane();
						break;

					// Plane cannot takeoff
					case 121:
						planeNotYetTakeoff();
						break;

					// Plane reached destination
					case 122:
						planeReachedDestination();
						break;

					// Auto Move for plane
					case 300:
						autoMove();
						break;

					// Change player after movement
					case 301:
						delayChangePlayer();
						break;

					case 302:
						planeCrashedInLandingLane();
						break;

					default:
						break;
				}
			}
		};
	}

	private void movementEnded() {
		// The outgoing player's zoom and centre are saved before changePlayer, so zoomToPlayer can
		// restore the incoming player's own view. resetDice must come before rollDice, since
		// rollDice needs canRollingDice to be true.
		this.playerUtil.saveZoomInfo(camera.getZoomFactor(),
				camera.getCenterX(),
				camera.getCenterY());

		this.playerUtil.changePlayer();
		this.resetDice();
		zoomToPlayer(this.playerUtil.getCurrentPlayer());

		if (this.playerUtil.isCurrentPlayerAI()) {
			this.rollDice();
		} else {
			planeUtil.isPlaneMoving = false;
			gameUtil.highlightDice(true);
		}
	}

	public void reZoomAndMove() {
		// When zoomed in, the camera animates out first. The move is then posted as code 105 with
		// a 300 ms delay, so gameUtil.moveNow runs from the handler rather than inline.
		if (zoomFactor > 1.0f) {
			// Zoom all the way out before moving
			camera.setCenter(cameraWidth / 2, cameraHeight / 2);
			try {
				while (zoomFactor > 1.0f) {
					zoomFactor -= 0.1;
					if (zoomFactor < 1.0f) {
						zoomFactor = 1.0f;
					}
					camera.setZoomFactor(zoomFactor);

					Thread.sleep(zoomSleepInterval);
				}
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}

			Message message = uiHandler.obtainMessage();
			message.what = 105;
			uiHandler.sendMessageDelayed(message, 300);
		} else {
			gameUtil.moveNow();
		}
	}

	/**
	 * Returns the first finisher, or null when no one has finished.
	 */
	public Player getWinner() {
		ArrayList<Player> finishedPlayers = playerUtil.finishedPlayers;
		if (finishedPlayers != null && !finishedPlayers.isEmpty()) {
			return finishedPlayers.get(0);
		}

		return null;
	}

	@Override
	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	public void rollDice() {
		if (canRollingDice) {
			// The unsigned shift clears the sign bit, so the remainder is always 0..5 and seeds
			// the chain of faces.
			int previousIndex = (ran.nextInt() >>> 1) % 6;

			for (int i = 0; i < rollIndexes.length; i++) {
				rollIndexes[i] = gameUtil.getARandomIndex(previousIndex);
				previousIndex = rollIndexes[i];
			}

			// If bonus times is 2, the difficulty is below 3 and current player is not AI, then
			// check if the last rolled result is 6
			// If it is, get another index
			if (playerUtil.bonusTimes == 2
					&& rollIndexes[rollIndexes.length - 1] == 5 // -1 for index
					&& gameUtil.difficulty < 3
					&& !playerUtil.isCurrentPlayerAI()) {
				// The replacement face is drawn with the eighth face as its previous index, the
				// same way as the rest of the chain.
				rollIndexes[rollIndexes.length - 1] = gameUtil.getARandomIndex(rollIndexes[rollIndexes.length - 2]);
			}

			gameUtil.playSound(2);
			// run() is called directly, so the nine frames play in the calling thread for about 9
			// x 45 = 405 ms before the result is reported.
			Runnable r = new Runnable() {
				@Override
				public void run() {
					canRollingDice = false;

					for (int i = 0; i < rollIndexes.length; i++) {
						// Frame 0 is the face resetDice shows between rolls, so face index 0..5
						// maps to frames 1..6.
						diceSprite.setCurrentTileIndex(rollIndexes[i] + 1); // +1 for frame index

						try {
							Thread.sleep(45);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reports the rolled value as 1..6.
					playerUtil.rolled(rollIndexes[rollIndexes.length - 1] + 1); // +1 for frame index

					gameUtil.highlightDice(false);
				}
			};

			r.run();
		}
	}

	/**
	 * Reopens rolling for the next turn, puts the dice back on frame 0 and sets rolledNumber to
	 * -1.
	 */
	public void resetDice() {
		canRollingDice = true;
		diceSprite.setCurrentTileIndex(0);
		gameUtil.rolledNumber = -1;
	}

	public void setDiceSprites(AnimatedSprite diceSprite) {
		this.diceSprite = diceSprite;
	}

	public void updatePlayerImage(int colour) {
		gameScene.updatePlayerSprites(colour, show2Dices);
	}

	/**
	 * Turning two-dice mode on also refreshes the player sprites for the current colour; turning
	 * it off only updates the top sprites.
	 */
	public void updateShow2Dices(boolean isSet2Dices) {
		this.show2Dices = isSet2Dices;

		if (isSet2Dices) {
			gameScene.updateTopSprites(true);
			updatePlayerImage(gameUtil.currentPlayerColour);
		} else {
			gameScene.updateTopSprites(false);
		}
	}

	public void showPauseDialog() {
		PauseDialog pauseDialog = new PauseDialog(GameActivity.this,
				R.style.PauseDialogTheme,
				GameActivity.this,
				gameUtil,
				bannerAdView,
				adsUtil);
		pauseDialog.show();
	}

	/**
	 * Only recentres on the plane; the zoom factor is left unchanged.
	 */
	public void zoomToPlane(Plane plane) {
		camera.setCenter(plane.getX(), plane.getY());
	}

	/**
	 * Animates the camera to the player's saved centre and zoom. Each step moves each axis up to
	 * 15 units and changes zoom by 0.06, then sleeps 30 ms. For example, x from 240 to 300 takes
	 * four steps. The loop ends once the centre matches and the zoom is clamped to the target.
	 * Nothing happens when autoZoomOut is set or the player is null.
	 */
	private void zoomToPlayer(Player player) {
		if (gameUtil.autoZoomOut || player == null) {
			return;
		}

		float toCenterX = player.camCenterX;
		float toCenterY = player.camCenterY;
		float toZoomFactor = player.zoomFactor;

		float fromCenterX = camera.getCenterX();
		float fromCenterY = camera.getCenterY();

		// The direction is fixed once here; when a step overshoots, zoom snaps to the target and
		// returns to 0, which lets the loop stop.
		int zoom = 0; // Zoom in or out

		if (zoomFactor < toZoomFactor) {
			zoom = 1; // Zoom in
		} else if (zoomFactor > toZoomFactor) {
			zoom = -1; // Zoom out
		}

		while (fromCenterX != toCenterX || fromCenterY != toCenterY || zoom != 0) {
			boolean toZoom = false;

			// Move RIGHT
			if (toCenterX > fromCenterX) {
				fromCenterX += cameraMoveSpeed;
				if (fromCenterX >= toCenterX) {
					fromCenterX = toCenterX;
				}
				toZoom = true;
			}
			// Move LEFT
			else if (toCenterX < fromCenterX) {
				fromCenterX -= cameraMoveSpeed;
				if (fromCenterX <= toCenterX) {
					fromCenterX = toCenterX;
				}
				toZoom = true;
			}
			// Move DOWN
			if (toCenterY > fromCenterY) {
				fromCenterY += cameraMoveSpeed;
				if (fromCenterY >= toCenterY) {
					fromCenterY = toCenterY;
				}
				toZoom = true;
			}
			// Move UP
			else if (toCenterY < fromCenterY) {
				fromCenterY -= cameraMoveSpeed;
				if (fromCenterY <= toCenterY) {
					fromCenterY = toCenterY;
				}
				toZoom = true;
			}

			if (toZoom) {
				camera.setCenter(fromCenterX, fromCenterY);
			}

			if (zoom == 1) {
				zoomFactor += 0.06;

				if (zoomFactor > toZoomFactor) {
					zoomFactor = toZoomFactor;
					zoom = 0;
				}
				camera.setZoomFactor(zoomFactor);
			} else if (zoom == -1) {
				zoomFactor -= 0.06;

				if (zoomFactor < toZoomFactor) {
					zoomFactor = toZoomFactor;
					zoom = 0;
				}
				camera.setZoomFactor(zoomFactor);
			}

			try {
				Thread.sleep(zoomSleepInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		if (isAllResourcesLoaded) {
			long currentTime = System.currentTimeMillis();
			long previousShakeTime = lastShakeTime;

			// Samples closer than 100 ms to the last used one are skipped, and they do not update
			// the stored values.
			if (currentTime - previousShakeTime > 100) {
				lastShakeTime = currentTime;

				float newShakeX = pAccelerometerData.getX();
				float newShakeY = pAccelerometerData.getY();
				float newShakeZ = pAccelerometerData.getZ();

				// Sums the change of all three axes, divides it by the elapsed milliseconds and
				// scales it by 10000. Example: a change of 9 over 100 ms gives 900, which is above
				// 800 and triggers a roll.
				float speed = Math.abs(newShakeX + newShakeY + newShakeZ - lastShakeX - lastShakeY - lastShakeZ) / (currentTime - previousShakeTime) * 10000;

				// Only human turns can shake-roll; rollDice still refuses when canRollingDice is
				// false.
				if (speed > 800 && lastShakeX > 0 && lastShakeY > 0 && lastShakeZ > 0 && !playerUtil.isCurrentPlayerAI()) {
					rollDice();
				}

				lastShakeX = newShakeX;
				lastShakeY = newShakeY;
				lastShakeZ = newShakeZ;
			}
		}
	}

	public void checkZooming() {
		// When zoom is switched off in settings, the view snaps back to full size at the board
		// centre.
		if (!gameUtil.enableZoom && zoomFactor > 1.0f) {
			zoomFactor = 1.0f;
			camera.setCenter(cameraWidth / 2, cameraHeight / 2);
			camera.setZoomFactor(zoomFactor);
		}
	}

	/**
	 * Continues to the ranking page once the interstitial is dismissed.
	 */
	public void onInterstitalDismissed() {
		goToRankingPage();
	}

	public void goToRankingPageWithInterstital() {
		// With ads removed or no cached interstitial, the ranking page opens at once; otherwise it
		// is opened from onInterstitalDismissed.
		if (adsUtil.removedAds) {
			goToRankingPage();
		} else {
			if (adsUtil.hasCachedInterstitial()) {
				// Show Interstitial
				adsUtil.showInterstitialAds(GameActivity.this);
			} else {
				goToRankingPage();
			}
		}
	}

	private void goToRankingPage() {
		// The ranking page opens only if someone has finished, but the activity always stops
		// saving and finishes.
		ArrayList<Player> finishedPlayers = playerUtil.finishedPlayers;
		if (finishedPlayers != null && !finishedPlayers.isEmpty()) {
			Intent intent = new Intent(this, RankingActivity.class);
			intent.putExtra("PLAYER_COLOUR_LIST", getWinnerList());
			startActivity(intent);
		}

		shouldSave = false;

		finish();
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		// Converts pixels to density-independent width; for example, 1080 px at density 2.625
		// gives 411.
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
	}

	/**
	 * Colours in finishing order, first place first; null when the finished list is null.
	 */
	public ArrayList<Integer> getWinnerList() {
		ArrayList<Player> finishedPlayers = playerUtil.finishedPlayers;

		if (finishedPlayers != null) {
			ArrayList<Integer> winners = new ArrayList<Integer>();

			for (Player player : finishedPlayers) {
				winners.add(player.colour);
			}

			return winners;
		}

		return null;
	}

	private String getLoadingScreenImageName() {
		Locale locale = Locale.getDefault();

		// Exact equality means only those two full locales match; another Chinese region falls to
		// the default image.
		if (locale.equals(Locale.TRADITIONAL_CHINESE)
				|| locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			if (screenType < RES_XLARGE_800) {
				return "loading_screen_cht.png";
			} else {
				return "loading_screen_800_cht.png";
			}
		} else {
			if (screenType < RES_XLARGE_800) {
				return "loading_screen.png";
			} else {
				return "loading_screen_800.png";
			}
		}
	}
}
