/*
 * Builds the in-game scene for a four-colour plane board game. It loads textures sized for the
 * activity's screen type and language, then lays out the square board, a bottom HUD strip (dice,
 * current-player badge, menu button) and, on larger screens, a second copy of those controls
 * rotated 180 degrees at the top. Calls must run in this order: the constructor, then
 * onLoadResources, which creates every texture region, then onLoadScene, which builds sprites from
 * those regions, starts or restores the game through GameUtil and sets the HUD on the camera. The
 * GameUtil instance and many sprites and layout values are shared with the activity and with
 * GameUtil. During play, bonusRoll, threeConsecutiveSix, updatePlayerSprites and updateTopSprites
 * show, hide or animate those sprites.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.widget.Toast;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.EntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends Scene {

	/**
	 * Assigned 1.5 in onLoadScene before any create method runs; every pixel offset in those
	 * methods is multiplied by it.
	 */
	private float dpiRatio;
	/**
	 * HUD child indexes for the three layers built in onLoadScene; children draw in index order,
	 * so dice glow (1) sits behind the dice and badges (2) and above the HUD backgrounds (0).
	 */
	public static final int HUD_LAYER_BG = 0;
	public static final int HUD_LAYER_DICE_GLOW = 1;
	public static final int HUD_LAYER_DICE = 2;
	public static final int LAYER_PLANES = 2;
	/**
	 * Scene child indexes: the board goes on layer 0, and explosion and plane-glow sprites go on
	 * layer 1 so they draw over it.
	 */
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_EXPLOSION = 1;
	private Sprite msgBonusRollSprite, msg36RolledSprite;
	/**
	 * Holds the most recently built message animation; getMessageShapeModifier replaces it on
	 * every call.
	 */
	private SequenceEntityModifier msgShapeModifier = null;
	private Sprite background, backgroundTop, hudBgBottomSprite, playerSprites[], 
			playerSpritesTop[], audioSprite, audioSpriteTop;
	private AnimatedSprite explosionSprite, diceSprite, diceSpriteTop, diceGlowSprite, diceGlowSpriteTop, 
		planeGlowSprites[];
	
	private Texture backgroundTexture, backgroundTopTexture, hudBgBottomTexture, audioTexture, explosionTexture, diceTexture, diceGlowTexture,
			planeGlowTextures[], msgBonusRollTexture, msg36RolledTexture;
	private TextureRegion backgroundTextureRegion, backgroundTopTextureRegion, hudBgBottomTextureRegion, audioTextureRegion, 
			playerTextureRegions[], msgBonusRollTextureRegion, msg36RolledTextureRegion;
	private TiledTextureRegion diceTextureRegion, explosionTextureRegion, diceGlowTextureRegion, planeGlowTextureRegions[];
	private Texture playerTextures[];
	// -----------------------------------------------------------------------------------------------------
	private GameActivity gameActivity;
	private Engine gameEngine;
	private HUD hud;
	private Texture planeTextures[];
	private TiledTextureRegion[][] planeTextureRegions;
	private PlayerUtil playerUtil;
	
	/**
	 * Used as the side length of the square board; the HUD strip begins at topHeight +
	 * screenWidth.
	 */
	private int screenWidth = 480;
	/**
	 * Pixels above the board, set in onLoadScene from the screen type plus the wide-screen offset.
	 */
	private int topHeight = 0;
	private float screenRatio = 1.54f;
	/**
	 * Extra top offset for wide screens, scaled by dpiRatio: 70 * 1.5 = 105 pixels added to the
	 * top controls.
	 */
	private float topHUDPadding = 70f;
	private boolean isWideScreen = false;
	
	/**
	 * Created with the scene and passed to the activity both here and again in onLoadScene, so
	 * both sides share one instance.
	 */
	private GameUtil gameUtil = new GameUtil();
	/**
	 * Chosen once in the constructor; selects localized background and message image names.
	 */
	private Locale currentLoacle;
	
	/**
	 * Stores the engine, activity and screen metrics, and picks the locale used for image names
	 * before onLoadResources runs.
	 */
	public GameScene(int pLayerCount, Engine pEngine, GameActivity pActivity, int screenWidth, float screenRatio) {
		super(pLayerCount);
		
		gameEngine = pEngine;
		gameActivity = pActivity;
		this.screenWidth = screenWidth;
		this.screenRatio = screenRatio;
		gameActivity.gameUtil = gameUtil;
		
		// Aspect ratios above 1.8 count as wide: the default 1.54 does not, but 2.0 does, and that
		// shifts the layout down by 120 pixels plus the top padding.
		if(screenRatio > 1.8f)
			isWideScreen = true;
		System.out.println("-- screenRatio: " + screenRatio);
		System.out.println("-- isWideScreen: " + isWideScreen);
		
		// A saved LANGUAGE of "TC" gives traditional Chinese and "SC" gives simplified Chinese;
		// any other non-empty value gives English, and an empty or missing value falls back to the
		// device default locale.
		SharedPreferences preferences = gameActivity.getSharedPreferences("LUDO_PREF", Context.MODE_PRIVATE);
		String _currentLocale = preferences.getString("LANGUAGE", "");
		if(!_currentLocale.equals("")) {
			if(_currentLocale.equals("TC"))
				currentLoacle = Locale.TRADITIONAL_CHINESE;
			else if(_currentLocale.equals("SC"))
				currentLoacle = Locale.SIMPLIFIED_CHINESE;
			else
				currentLoacle = Locale.ENGLISH;
		} else {
			currentLoacle = Locale.getDefault();
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	
	public void bonusRoll() {
		// Shows the bonus-roll banner with a freshly built animation, or falls back to a short
		// Toast when the modifier could not be built.
		SequenceEntityModifier messageShapeModifier = getMessageShapeModifier();		
		if (messageShapeModifier != null) {
			// Both banners sit at the same position, so the three-sixes banner is hidden first to
			// keep them from overlapping.
			if(msg36RolledSprite.isVisible())
				msg36RolledSprite.setVisible(false);
			// Made visible before the animation starts, because the modifier's finish listener
			// hides the sprite again after about 3 seconds.
			msgBonusRollSprite.setVisible(true);
			msgBonusRollSprite.registerEntityModifier(messageShapeModifier);
		} else {
			Toast.makeText(gameActivity, gameActivity.getString(R.string.msg_bonus_roll), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Creates every texture and region that onLoadScene needs, then loads them all through the
	 * engine's texture manager. Texture sizes are powers of two, and each screen type below
	 * RES_XLARGE_800 gets the smaller atlases and image files.
	 */
	public void onLoadResources() {
		// All asset names below are relative to the gfx/ folder.
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		if(gameActivity.screenType < GameActivity.RES_XLARGE_800)
			backgroundTexture = new Texture(512, 1024, TextureOptions.BILINEAR);
		else
			backgroundTexture = new Texture(1024, 1024, TextureOptions.BILINEAR);
		// Background choice depends on both the locale and the screen type; see
		// getGameBackgroundFileName.
		String bgFileName = getGameBackgroundFileName();
		backgroundTextureRegion = TextureRegionFactory.createFromAsset(backgroundTexture, gameActivity, bgFileName, 0, 0);
		
		if(gameActivity.screenType < GameActivity.RES_XLARGE_800) {
			backgroundTopTexture = new Texture(512, 128, TextureOptions.BILINEAR);
			backgroundTopTextureRegion = TextureRegionFactory.createFromAsset(backgroundTopTexture, gameActivity, "game_bg_top.jpg", 0, 0);
		} else {
			backgroundTopTexture = new Texture(1024, 256, TextureOptions.BILINEAR);
			backgroundTopTextureRegion = TextureRegionFactory.createFromAsset(backgroundTopTexture, gameActivity, "game_bg_top_800.jpg", 0, 0);
		}
		
		// Sixteen plane regions, four for each colour. Within a colour, all four are cut as 2x1
		// tiles (two frames) from the same texture origin, so each plane gets its own
		// TiledTextureRegion object.
		planeTextures = new Texture[4];
		planeTextureRegions = new TiledTextureRegion[4][4];
		if(gameActivity.screenType < GameActivity.RES_XLARGE_800) {
			planeTextures[0] = new Texture(64, 32, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[0][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[0], gameActivity, "plane_green.png", 0, 0, 2, 1);
			}
			planeTextures[1] = new Texture(64, 32, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[1][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[1], gameActivity, "plane_red.png", 0, 0, 2, 1);
			}
			planeTextures[2] = new Texture(64, 32, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[2][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[2], gameActivity, "plane_yellow.png", 0, 0, 2, 1);
			}
			planeTextures[3] = new Texture(64, 32, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[3][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[3], gameActivity, "plane_blue.png", 0, 0, 2, 1);
			}
		} else {
			planeTextures[0] = new Texture(128, 64, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[0][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[0], gameActivity, "plane_green_800.png", 0, 0, 2, 1);
			}
			planeTextures[1] = new Texture(128, 64, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[1][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[1], gameActivity, "plane_red_800.png", 0, 0, 2, 1);
			}
			planeTextures[2] = new Texture(128, 64, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[2][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[2], gameActivity, "plane_yellow_800.png", 0, 0, 2, 1);
			}
			planeTextures[3] = new Texture(128, 64, TextureOptions.BILINEAR);
			for(int i=0; i<4; i++) {
				planeTextureRegions[3][i] = TextureRegionFactory.createTiledFromAsset(planeTextures[3], gameActivity, "plane_blue_800.png", 0, 0, 2, 1);
			}
		}
		
		if(gameActivity.screenType < GameActivity.RES_XLARGE_800) {
			hudBgBottomTexture = new Texture(512, 256, TextureOptions.BILINEAR);
			hudBgBottomTextureRegion = TextureRegionFactory.createFromAsset(hudBgBottomTexture, gameActivity, "hud_bg_bottom.jpg", 0, 0);
		} else {
			hudBgBottomTexture = new Texture(1024, 512, TextureOptions.BILINEAR);
			hudBgBottomTextureRegion = TextureRegionFactory.createFromAsset(hudBgBottomTexture, gameActivity, "hud_bg_bottom_800.jpg", 0, 0);
		}
		
		// Seven dice frames laid out in one row; createDice picks the frame from
		// gameUtil.rolledNumber.
		diceTexture = new Texture(1024, 128, TextureOptions.BILINEAR);
		diceTextureRegion = TextureRegionFactory.createTiledFromAsset(diceTexture, gameActivity, "dices.png", 0, 0, 7, 1);

		// Player
		playerTextures = new Texture[4];
		playerTextureRegions = new TextureRegion[4];
		// Player badges use one 128x128 texture per colour in green, red, yellow, blue order, the
		// same order as the plane textures.
		playerTextures[0] = new Texture(128, 128, TextureOptions.BILINEAR);
		playerTextureRegions[0] = TextureRegionFactory.createFromAsset(playerTextures[0], gameActivity, "plane_green_b.png", 0, 0);
		playerTextures[1] = new Texture(128, 128, TextureOptions.BILINEAR);
		playerTextureRegions[1] = TextureRegionFactory.createFromAsset(playerTextures[1], gameActivity, "plane_red_b.png", 0, 0);
		playerTextures[2] = new Texture(128, 128, TextureOptions.BILINEAR);
		playerTextureRegions[2] = TextureRegionFactory.createFromAsset(playerTextures[2], gameActivity, "plane_yellow_b.png", 0, 0);
		playerTextures[3] = new Texture(128, 128, TextureOptions.BILINEAR);
		playerTextureRegions[3] = TextureRegionFactory.createFromAsset(playerTextures[3], gameActivity, "plane_blue_b.png", 0, 0);

		// Here RES_XLARGE_800 itself takes the smaller explode.png; only types above it load
		// explode_800.png. onLoadScene scales the explosion by 1.5 from RES_XLARGE_800 upward.
		if(gameActivity.screenType <= GameActivity.RES_XLARGE_800) {
			explosionTexture = new Texture(512, 64, TextureOptions.BILINEAR);
			explosionTextureRegion = TextureRegionFactory.createTiledFromAsset(explosionTexture, gameActivity, "explode.png", 0, 0, 7, 1);
		} else {
			explosionTexture = new Texture(1024, 128, TextureOptions.BILINEAR);
			explosionTextureRegion = TextureRegionFactory.createTiledFromAsset(explosionTexture, gameActivity, "explode_800.png", 0, 0, 7, 1);
		}
		
		audioTexture = new Texture(256, 128, TextureOptions.BILINEAR);
		audioTextureRegion = TextureRegionFactory.createFromAsset(audioTexture, gameActivity, "menu.png", 0, 0);

		// The dice glow is a 7x4 grid, 28 frames, on a 2048x1024 texture.
		diceGlowTexture = new Texture(2048, 1024, TextureOptions.BILINEAR);
		diceGlowTextureRegion = TextureRegionFactory.createTiledFromAsset(diceGlowTexture, gameActivity, "dice_glow2.png", 0, 0, 7, 4); 
		

		planeGlowTextures = new Texture[4];
		planeGlowTextureRegions = new TiledTextureRegion[4];
		// One glow texture and region is created for each of the four colours, all from the same
		// image file.
		for(int i=0; i<4; i++) {
			if(gameActivity.screenType < GameActivity.RES_XLARGE_800) {
				planeGlowTextures[i] = new Texture(512, 64, TextureOptions.BILINEAR);
				planeGlowTextureRegions[i] = TextureRegionFactory.createTiledFromAsset(planeGlowTextures[i], gameActivity, "plane_glow.png", 0, 0, 7, 1);
			} else {
				planeGlowTextures[i] = new Texture(512, 128, TextureOptions.BILINEAR);
				planeGlowTextureRegions[i] = TextureRegionFactory.createTiledFromAsset(planeGlowTextures[i], gameActivity, "plane_glow_800.png", 0, 0, 7, 1);
			}
		}	

		// Message
		if(gameActivity.screenType < GameActivity.RES_XLARGE_800) {
			msgBonusRollTexture = new Texture(256, 32, TextureOptions.BILINEAR);
			// The image name carries a locale suffix; under traditional Chinese this loads
			// message_bonus_roll_cht.png.
			msgBonusRollTextureRegion = TextureRegionFactory.createFromAsset(msgBonusRollTexture, gameActivity, getImageFileNameAccLocale("message_bonus_roll", ".png"), 0, 0);
		} else {
			msgBonusRollTexture = new Texture(512, 64, TextureOptions.BILINEAR);
			msgBonusRollTextureRegion = TextureRegionFactory.createFromAsset(msgBonusRollTexture, gameActivity, getImageFileNameAccLocale("message_bonus_roll_800", ".png"), 0, 0);
		}
		
		if(gameActivity.screenType < GameActivity.RES_XLARGE_800) {
			msg36RolledTexture = new Texture(256, 32, TextureOptions.BILINEAR);
			msg36RolledTextureRegion = TextureRegionFactory.createFromAsset(msg36RolledTexture, gameActivity, getImageFileNameAccLocale("message_three_6s", ".png"), 0, 0);
		} else {
			msg36RolledTexture = new Texture(512, 64, TextureOptions.BILINEAR);
			msg36RolledTextureRegion = TextureRegionFactory.createFromAsset(msg36RolledTexture, gameActivity, getImageFileNameAccLocale("message_three_6s_800", ".png"), 0, 0);
		}
			
		TextureManager textureManager = gameEngine.getTextureManager();
		
		// Only textures listed here are loaded by the texture manager; a texture created above but
		// left out of this list would not be loaded.
		textureManager.loadTextures(new Texture[] {backgroundTexture, backgroundTopTexture, diceTexture, 
				planeTextures[0], planeTextures[1], planeTextures[2], planeTextures[3],
				playerTextures[0], playerTextures[1], playerTextures[2], playerTextures[3],
				explosionTexture, audioTexture, diceGlowTexture, hudBgBottomTexture, 
				planeGlowTextures[0], planeGlowTextures[1], planeGlowTextures[2], planeGlowTextures[3],
				msgBonusRollTexture, msg36RolledTexture});
	}
	
	/**
	 * Wires touch input to the activity and builds the three-layer HUD. It derives topHeight,
	 * starts a new game or restores a saved one through GameUtil, decides whether the top controls
	 * are shown, then creates all sprites and attaches the HUD to the camera.
	 */
	public void onLoadScene(ZoomCamera camera) {
		this.setOnSceneTouchListener(gameActivity);
		this.setTouchAreaBindingEnabled(true);
		
		hud = new HUD(3);

		// Wide screens push the board and the top background 120 pixels down, and the same offset
		// is added to topHeight.
		int wideScreenOffset = 0;
		if(isWideScreen) {
			wideScreenOffset = 120;
		}

		dpiRatio = 1.5f;
		background = new Sprite(0, wideScreenOffset, backgroundTextureRegion);
		backgroundTop = new Sprite(0, wideScreenOffset, backgroundTopTextureRegion);
		
		// The activity's UI handler must exist before it is copied into gameUtil.
		gameActivity.initUIHandler();
		gameUtil.uiHandler = gameActivity.uiHandler;
		gameUtil.topHeight = 0;
		gameActivity.gameUtil = gameUtil;
		// Pixels reserved above the board: QVGA 0, HVGA 17, RES_XLARGE_800 164, and any other type
		// 62 * 1.5 = 93; on a wide screen 93 becomes 213.
		if(gameActivity.screenType == GameActivity.RES_QVGA)
			topHeight = 0;
		else if(gameActivity.screenType == GameActivity.RES_HVGA)
			topHeight = 17;
		else if(gameActivity.screenType == GameActivity.RES_XLARGE_800)
			topHeight = 164;
		else
			topHeight = (int) (62 * dpiRatio);
		
		topHeight = topHeight + wideScreenOffset;
		// Must be set before the create methods below, which all position sprites from
		// gameUtil.topHeight.
		gameUtil.topHeight = topHeight;
		gameUtil.screenType = gameActivity.screenType;
		
		GameDataHelper gameDataHelper = new GameDataHelper();
		gameActivity.gameDataHelper = gameDataHelper;
		// Marks the game state for saving through the helper handed to the activity.
		gameActivity.shouldSave = true;
				
		// With no extras, initGame is not called here and isContinued stays false.
		BaseBundle extras = gameActivity.getIntent().getExtras();
		boolean isContinued = false;
		
		// The plane regions are handed to gameUtil before initGame runs.
		gameUtil.planeTextureRegions = planeTextureRegions;
		
		if (extras != null)
		{
			isContinued = extras.getBoolean("CONTINUE_GAME", false);
			// A continued game passes no names and a take-off number of 0, and supplies the data
			// helper; a new game passes names, difficulty and take-off number, and no helper.
			if(isContinued) {
				gameUtil.initGame(gameActivity, this, screenWidth, null, 0, gameDataHelper);
			} else {				
				String [] playerName = new String[4];
				playerName[0] = extras.getString("PLAYER_RED");
				playerName[1] = extras.getString("PLAYER_YELLOW");
				playerName[2] = extras.getString("PLAYER_BLUE");
				playerName[3] = extras.getString("PLAYER_GREEN");
				
				gameUtil.difficulty = extras.getInt("DIFFICULTY");
				int takeOffNumber = extras.getInt("TAKE_OFF_NUM");
							
				gameUtil.initGame(gameActivity, this, screenWidth, playerName, takeOffNumber, null);
			}
		}
		
		// Read after initGame so it reflects the game just started or restored.
		playerUtil = gameUtil.getPlayerUtil();
		
		// A restored game keeps its saved two-dice setting instead of recomputing it.
		if(isContinued) {
			gameActivity.show2Dices = gameUtil.show2Dices;
		} else {
			// The second (top) dice is only offered on larger screens with more than one human player
			if(gameActivity.screenType >= GameActivity.RES_WVGA) {
				int humanPlayerCount = playerUtil.getHumanPlayerCount();
				if(humanPlayerCount > 1)
					gameActivity.show2Dices = true;
				else
					gameActivity.show2Dices = false;
			} else {
				gameActivity.show2Dices = false;
			}
			gameUtil.show2Dices = gameActivity.show2Dices;
		}
		

		// With only one set of controls, the top background strip is hidden as well.
		if(!gameActivity.show2Dices) {
			backgroundTop.setVisible(false);
		}
		
		// createPlayerSprites must run before createDice, which reads rolledNumber, and its final
		// call asks the activity to show the current colour's badge; the explosion is created
		// after these.
		createHUDBG();
		createPlayerSprites();
		createDice();
		createDiceGlow();
		createPlaneGlow();
		
		// Starts hidden near the origin; it is handed to gameUtil, which shows it during play.
		explosionSprite = new AnimatedSprite(10, 10, explosionTextureRegion);
		explosionSprite.setVisible(false);
		gameUtil.explosionSprite = explosionSprite;
		this.getChild(LAYER_EXPLOSION).attachChild(explosionSprite);
		if(gameActivity.screenType >= GameActivity.RES_XLARGE_800)
			explosionSprite.setScale(1.5f);
		
		createAudioButton();
		createMessageSprites();
		
		// The board goes on scene layer 0 and the top background on the HUD background layer,
		// behind the dice and badges.
		this.getChild(LAYER_BACKGROUND).attachChild(background);
		hud.getChild(HUD_LAYER_BG).attachChild(backgroundTop);

		camera.setHUD(hud);
		this.setTouchAreaBindingEnabled(true);
	}
	
	/**
	 * Maps locale and screen type to a background image. QVGA and HVGA use the same file in every
	 * locale, and both Chinese locales share the _cht files on larger screens; for example,
	 * simplified Chinese on RES_XLARGE_800 gives game_bg_800_cht.jpg.
	 */
	private String getGameBackgroundFileName() {
		String bg = "game_bg_ldpi.jpg";
		
		if(currentLoacle.equals(Locale.TRADITIONAL_CHINESE)) {
			if(gameActivity.screenType == GameActivity.RES_QVGA) {
				bg = "game_bg_ldpi.jpg";
			} else if(gameActivity.screenType == GameActivity.RES_HVGA) {
				bg = "game_bg_mdpi.jpg";
			} else if(gameActivity.screenType == GameActivity.RES_XLARGE_800) {
				bg = "game_bg_800_cht.jpg";
			} else {
				bg = "game_bg_cht.jpg";
			}
		} else if(currentLoacle.equals(Locale.SIMPLIFIED_CHINESE)) {
			if(gameActivity.screenType == GameActivity.RES_QVGA) {
				bg = "game_bg_ldpi.jpg";
			} else if(gameActivity.screenType == GameActivity.RES_HVGA) {
				bg = "game_bg_mdpi.jpg";
			} else if(gameActivity.screenType == GameActivity.RES_XLARGE_800) {
				bg = "game_bg_800_cht.jpg";
			} else {
				bg = "game_bg_cht.jpg";
			}
		} else {
			if(gameActivity.screenType == GameActivity.RES_QVGA) {
				bg = "game_bg_ldpi.jpg";
			} else if(gameActivity.screenType == GameActivity.RES_HVGA) {
				bg = "game_bg_mdpi.jpg";
			} else if(gameActivity.screenType == GameActivity.RES_XLARGE_800) {
				bg = "game_bg_800.jpg";
			} else {
				bg = "game_bg.jpg";
			}
		}
		
		return bg;
	}
	
	/**
	 * Adds "_cht" for traditional Chinese, "_chs" for simplified Chinese and nothing otherwise,
	 * before the extension; for example ("message_three_6s", ".png") under simplified Chinese
	 * gives message_three_6s_chs.png.
	 */
	private String getImageFileNameAccLocale(String imgName, String fileExt) {
		String fileName = "";
		
		if(currentLoacle.equals(Locale.TRADITIONAL_CHINESE)) {
			fileName = imgName + "_cht" + fileExt;
		} else if(currentLoacle.equals(Locale.SIMPLIFIED_CHINESE)) {
			fileName = imgName + "_chs" + fileExt;
		} else {
			fileName = imgName + fileExt;
		}
		
		return fileName;
	}
	
	/**
	 * Shows the three-sixes banner with a fresh animation, or a Toast when the modifier is null;
	 * unlike bonusRoll, it leaves the bonus banner's visibility unchanged.
	 */
	public void threeConsecutiveSix() {
		SequenceEntityModifier messageShapeModifier = getMessageShapeModifier();		
		if (messageShapeModifier != null) {
			msg36RolledSprite.setVisible(true);
			msg36RolledSprite.registerEntityModifier(messageShapeModifier);
		} else {
			Toast.makeText(gameActivity, gameActivity.getString(R.string.msg_three_sixs), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows only playerId's badge and hides the other three; an id outside 0 to 3 hides all of
	 * them. Passing true requires the top badges, which are created only when the screen type is
	 * RES_WVGA or higher.
	 */
	public void updatePlayerSprites(int playerId, boolean isShow2Dices) {
		for(int i=0; i<4; i++) {
			if(i != playerId) {
				playerSprites[i].setVisible(false);
				if(isShow2Dices)
					playerSpritesTop[i].setVisible(false);
			} else {
				playerSprites[i].setVisible(true);
				if(isShow2Dices)
					playerSpritesTop[i].setVisible(true);
			}
		}
	}
	
	/**
	 * Shows or hides every top control together. Like updatePlayerSprites, it needs the top
	 * sprites, which exist only from RES_WVGA upward.
	 */
	public void updateTopSprites(boolean isShow2Dices) {
		if(isShow2Dices) {
			backgroundTop.setVisible(true);
			
			diceSpriteTop.setVisible(true);
			audioSpriteTop.setVisible(true);
			diceGlowSpriteTop.setVisible(true);
			for(int i=0; i<4; i++) {
				playerSpritesTop[i].setVisible(true);
			}
			
		} else {
			backgroundTop.setVisible(false);
			
			diceSpriteTop.setVisible(false);
			// A hidden top dice is also stopped so it does not keep animating out of view.
			if(diceSpriteTop.isAnimationRunning())
				diceSpriteTop.stopAnimation();
			audioSpriteTop.setVisible(false);
			diceGlowSpriteTop.setVisible(false);
			for(int i=0; i<4; i++) {
				playerSpritesTop[i].setVisible(false);
			}
		}
	}
	

	// ===========================================================
	// Private
	// ===========================================================
	
	private void createHUDBG() {
		// The bottom HUD strip starts right below the square board; with width 480 and topHeight
		// 93, y = 573.
		float y = gameUtil.topHeight + screenWidth;
		hudBgBottomSprite = new Sprite(0, y, hudBgBottomTextureRegion);
		hud.getChild(HUD_LAYER_BG).attachChild(hudBgBottomSprite);
	}
	
	private void createDice() {
		// Centres the 64-unit dice (48 pixels each side at dpiRatio 1.5) on the board; 480 / 2 -
		// 48 = 192. screenWidth / 2 is integer division.
		float x = (screenWidth / 2) - (32 * dpiRatio);
		float y = screenWidth + gameUtil.topHeight + (5 * dpiRatio);
		if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
			y += (10 * dpiRatio);
			if(isWideScreen)
				y += (10 * dpiRatio);
		}
			
		// The bottom dice responds only on touch-down and only when the current player is not AI;
		// it always returns true, consuming the touch.
		diceSprite = new AnimatedSprite(x, y, diceTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// action 0: touch down
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(!playerUtil.isCurrentPlayerAI())
						gameActivity.rollDice();
				}
				return true;
			};
		};
		hud.getChild(HUD_LAYER_DICE).attachChild(diceSprite);
		hud.registerTouchArea(diceSprite);
		if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
			if(isWideScreen)
				diceSprite.setScale(1.6f);
			else
				diceSprite.setScale(1.3f);
		}
		

		if(gameActivity.screenType >= GameActivity.RES_WVGA) {
			// The top dice sits near the top edge: -3 on WVGA-class screens, 42 on RES_XLARGE_800,
			// and 42 + 105 = 147 there when wide.
			y = -2 * dpiRatio;
			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
				y = 28 * dpiRatio;
				if(isWideScreen)
					y = y + (topHUDPadding * dpiRatio);
			}
			
			diceSpriteTop = new AnimatedSprite(x, y, diceTextureRegion) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					
						// The top dice stays registered as a touch area while hidden, so the
						// show2Dices check keeps it from rolling when only one set of controls is
						// in use.
						if(!playerUtil.isCurrentPlayerAI() && gameActivity.show2Dices) {
							gameActivity.rollDice();
						}
					}
					return true;
				};
			};
			
			// Rotated to face a player sitting at the opposite end of the device.
			diceSpriteTop.setRotation(180f);
			hud.getChild(HUD_LAYER_DICE).attachChild(diceSpriteTop);
			hud.registerTouchArea(diceSpriteTop);
			
			if(!gameActivity.show2Dices)
				diceSpriteTop.setVisible(false);
			
			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
				if(isWideScreen)
					diceSpriteTop.setScale(1.6f);
				else
					diceSpriteTop.setScale(1.3f);
			}
		}
		
		// A negative rolledNumber shows frame 0; otherwise the frame matches the restored roll.
		int index = 0;
		if(gameUtil.rolledNumber >= 0)
			index = gameUtil.rolledNumber;
		diceSprite.setCurrentTileIndex(index);
		gameActivity.setDiceSprites(diceSprite);
	}
	
	private void createDiceGlow() {
		// The glow is centred behind the dice: 240 - 53.5 * 1.5 = 159.75. Its y with width 480 and
		// topHeight 93 is 547.5, or 552 on RES_WVGA and above.
		float x = (screenWidth / 2) - (53.5f * dpiRatio);
		float y = screenWidth + gameUtil.topHeight - (17 * dpiRatio);
		// Default top glow y is -38.25; on RES_XLARGE_800 it becomes 15, and 120 when wide.
		float topY = -25.5f * dpiRatio;

		if(gameActivity.screenType >= GameActivity.RES_WVGA)
			y = y + (3 * dpiRatio);
		if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
			y += (7 * dpiRatio);
			if(isWideScreen)
				y += (7 * dpiRatio);
		}
		
		diceGlowSprite = new AnimatedSprite(x, y, diceGlowTextureRegion);
		gameUtil.diceGlowSprite = diceGlowSprite;

		hud.getChild(HUD_LAYER_DICE_GLOW).attachChild(diceGlowSprite);
		if(gameActivity.screenType >= GameActivity.RES_WVGA) {
			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
				topY = 10 * dpiRatio;
				if(isWideScreen) {
					diceGlowSprite.setScale(1.6f);
					topY = topY + (topHUDPadding * dpiRatio);
				} else {
					diceGlowSprite.setScale(1.3f);
				}
			}
			
			diceGlowSpriteTop = new AnimatedSprite(x, topY, diceGlowTextureRegion);			
			gameUtil.diceGlowSpriteTop = diceGlowSpriteTop;
			hud.getChild(HUD_LAYER_DICE_GLOW).attachChild(diceGlowSpriteTop);
			if(!gameActivity.show2Dices) {
				diceGlowSpriteTop.setVisible(false);
				if(diceGlowSpriteTop.isAnimationRunning())
					diceGlowSpriteTop.stopAnimation();
			}
			
			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
				if(isWideScreen)
					diceGlowSpriteTop.setScale(1.6f);
				else
					diceGlowSpriteTop.setScale(1.3f);
			}
		}
	}
	
	private void createMessageSprites() {
		// Centres the banner on the board: half the board width below topHeight, minus half the
		// sprite height; x is centred the same way horizontally.
		float y = gameUtil.topHeight + (screenWidth * 0.5f);
		msgBonusRollSprite = new Sprite(0, 0, msgBonusRollTextureRegion);
		float x = (screenWidth * 0.5f) - (msgBonusRollSprite.getWidth() * 0.5f);
		y = y - (msgBonusRollSprite.getHeight() * 0.5f);
		msgBonusRollSprite.setPosition(x, y);
		msgBonusRollSprite.setVisible(false);
		hud.getChild(HUD_LAYER_DICE).attachChild(msgBonusRollSprite);
		
		msg36RolledSprite = new Sprite(0, 0, msg36RolledTextureRegion);
		// The three-sixes banner reuses the position computed from the bonus banner's size.
		msg36RolledSprite.setPosition(x, y);
		msg36RolledSprite.setVisible(false);
		hud.getChild(HUD_LAYER_DICE).attachChild(msg36RolledSprite);
	}
	
	/**
	 * Creates one hidden looping glow per colour on scene layer 1 and hands the array to gameUtil,
	 * which decides where and when each one shows.
	 */
	private void createPlaneGlow() {
		planeGlowSprites = new AnimatedSprite[4];
		for(int i=0; i<4; i++) {			
			planeGlowSprites[i] = new AnimatedSprite(0, 0, planeGlowTextureRegions[i]);
			// Frame durations are in milliseconds; frame 3 holds for 1500 ms, so one loop over
			// frames 0 to 6 lasts 6 * 100 + 1500 = 2100 ms.
			planeGlowSprites[i].animate(new long[] {100, 100, 100, 1500, 100, 100, 100}, 0, 6, true);
			planeGlowSprites[i].setVisible(false);
			this.getChild(LAYER_EXPLOSION).attachChild(planeGlowSprites[i]);
		}
		gameUtil.planeGlowSprites = planeGlowSprites;
	}
	
	private void createPlayerSprites() {
		playerSprites = new Sprite[4];
		// The bottom badge sits at x = 12, y = 480 + 93 + 12 = 585 for a 480-wide screen with
		// topHeight 93; RES_XLARGE_800 moves it by 7.5 and 12.
		float x = 8 * dpiRatio;
		float y = screenWidth + gameUtil.topHeight + (8 * dpiRatio);
		
		if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
			y += (8 * dpiRatio);
			x += (5 * dpiRatio);
		}
		
		for(int i=0; i<4; i++) {
			playerSprites[i] = new Sprite(x, y, playerTextureRegions[i]);
			playerSprites[i].setVisible(false);
			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
				playerSprites[i].setScale(1.3f);
			}
			hud.getChild(HUD_LAYER_DICE).attachChild(playerSprites[i]);
		}
		
		if(gameActivity.screenType >= GameActivity.RES_WVGA) {
			playerSpritesTop = new Sprite[4];
			// The top badge starts at the right edge minus 90 pixels, y = 10.5; RES_XLARGE_800
			// shifts it left by 6 and down to 64.5, plus 105 when wide.
			x = screenWidth - (60 * dpiRatio);
			y = 7 * dpiRatio;
			
			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
				x = x - (4 * dpiRatio);
				y = 43 * dpiRatio;
				
				if(isWideScreen)
					y = y + (topHUDPadding * dpiRatio);
			}
			
			for(int i=0; i<4; i++) {
				playerSpritesTop[i] = new Sprite(x, y, playerTextureRegions[i]);
				playerSpritesTop[i].setVisible(false);
				playerSpritesTop[i].setRotation(180.0f);
				if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
					playerSpritesTop[i].setScale(1.3f);
				}
				hud.getChild(HUD_LAYER_DICE).attachChild(playerSpritesTop[i]);
			}
		}
		// Called last so the badge arrays exist when the activity selects the current colour's
		// badge.
		gameActivity.updatePlayerImage(gameUtil.currentPlayerColour);
	}
	
	private void createAudioButton() {
		// The menu button sits at the bottom-right of the HUD strip; touching it opens the pause
		// dialog.
		float x = screenWidth - (60 * dpiRatio);
		float y = screenWidth + gameUtil.topHeight + (5 * dpiRatio);
		if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
			x = x - (8 * dpiRatio);
			y = y + (8 * dpiRatio);
		}
		
		audioSprite = new Sprite(x, y, audioTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					gameActivity.showPauseDialog();
				}
				return true;
			};
		};
		hud.getChild(HUD_LAYER_DICE).attachChild(audioSprite);
		hud.registerTouchArea(audioSprite);
		
		if(gameActivity.screenType >= GameActivity.RES_WVGA) {
			y = 7 * dpiRatio;
			x = 8 * dpiRatio;

			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800) {
				y = 43 * dpiRatio;
				x = x + (6 * dpiRatio);
				
				// The bottom button is scaled only here, so it is enlarged only when the top
				// controls are also created.
				audioSprite.setScale(1.3f);
				if(isWideScreen)
					y = y + (topHUDPadding * dpiRatio);
			}
			
			audioSpriteTop = new Sprite(x, y, audioTextureRegion) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// Like the top dice, the top button stays registered while hidden, so it
						// opens the dialog only when show2Dices is set.
						if(gameActivity.show2Dices)
							gameActivity.showPauseDialog();
					}
					return true;
				};
			};
			
			audioSpriteTop.setRotation(180.0f);
			hud.getChild(HUD_LAYER_DICE).attachChild(audioSpriteTop);
			hud.registerTouchArea(audioSpriteTop);
			
			if(!gameActivity.show2Dices)
				audioSpriteTop.setVisible(false);
			
			if(gameActivity.screenType >= GameActivity.RES_XLARGE_800)
				audioSpriteTop.setScale(1.3f);
		}
		
	}
	
	/**
	 * Builds a new modifier on each call and returns null if any step throws. When finished, the
	 * listener hides the sprite it ran on.
	 */
	private SequenceEntityModifier getMessageShapeModifier() {
		try {
			// AlphaModifier takes a duration, then start and end alpha. The fade-in runs 0.5 s
			// from 0.5 to 1, and the fade-out runs 1 s from 1 to 0. The scales run 0.5 s from 1.0
			// to 1.5, then 1 s back to 1.0, so the whole sequence lasts 0.5 + 1.5 + 1 = 3 seconds.
			EntityModifier fadeIn = new AlphaModifier(0.5f, 0.5f, 1f);
			EntityModifier fadeOut = new AlphaModifier(1f, 1f, 0f);
			EntityModifier scaleUp = new ScaleModifier(0.5f, 1.0f, 1.5f);
			EntityModifier scaleDown = new ScaleModifier(1.0f, 1.5f, 1.0f);
			
			// Runs a sequence of three steps: the fadeIn and scaleUp pair, then a 1.5 second
			// delay, then the fadeOut and scaleDown pair.
			msgShapeModifier = new SequenceEntityModifier(new EntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier pModifier, Entity pShape) {
					// Hiding at the end lets the same banner be shown again by making it visible
					// and registering a new modifier.
					if(pShape != null)
						pShape.setVisible(false);
				}
			}, new ParallelEntityModifier(fadeIn, scaleUp), new DelayModifier(1.5f), new ParallelEntityModifier(fadeOut, scaleDown));
			// Detaches the modifier from the sprite when finished, so repeated banners do not pile
			// up old modifiers.
			msgShapeModifier.setRemoveWhenFinished(true);
			
			return msgShapeModifier;
		} catch(Exception e) {
			return null;
		}
	}
}
