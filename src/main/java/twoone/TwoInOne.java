/*
 * A MIDlet that holds the game's shared state (sprites, tiled layers, MIDI players, key flags and
 * counters) and a GameScreen built from this object. startApp runs that screen on a new thread and
 * shows it. pauseApp and destroyApp both remove every non-null sprite and tiled layer from the
 * LayerManager, close the four players and set stopped. The players stay null until loadMusic
 * runs, which is why the cleanup checks each one. The static tick methods give other classes in
 * the package read and write access to the private timing fields.
 */
package twoone;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class TwoInOne extends MIDlet {
	/**
	 * A single public generator that other classes can draw from; it is given this game when it is
	 * created.
	 */
	public GameRandom random = new GameRandom(this);
	private GameScreen canvas;
	/**
	 * On pause or destroy, each non-null sprite and tiled layer is removed from this manager.
	 */
	LayerManager layers;
	Player gameMusic;
	Player getSound;
	Player moveSound;
	Player endingMusic;
	int menuIndex;
	int menuSelect;
	int level = 1;
	int gameState;
	int stepCount;
	/**
	 * Cleared by startApp and set by pauseApp and destroyApp.
	 */
	boolean stopped;
	int speed = 7;
	int timer;
	int stage = 1;
	private long frameTime;
	private long lastTick;
	private long nextTick;

	Sprite playerSprite;
	Sprite enemySprite;
	Sprite coinSprite;
	Sprite wallSprite;
	Sprite doorSprite;
	Sprite keySprite;
	Sprite bombSprite;
	Sprite ballSprite;
	Sprite starSprite;
	Sprite gemSprite;
	Sprite bonusSprite;
	/**
	 * Sixty-four optional sprite slots; cleanup skips the null ones.
	 */
	Sprite[] extraSprites = new Sprite[64];

	TiledLayer mapLayer;
	TiledLayer borderLayer;

	Sprite iconSprite1;
	Sprite iconSprite2;
	Sprite iconSprite3;
	Sprite iconSprite4;
	Sprite iconSprite5;
	Sprite iconSprite6;

	int cursorX;
	int cursorY;
	boolean moving;
	int targetX;
	int targetY;
	int targetZ;
	boolean running = true;
	boolean keyUp;
	boolean keyDown;
	boolean keyLeft;
	boolean keyRight;
	boolean keyFire;
	int scrollX;
	int scrollY;
	boolean[] keyStates = new boolean[8];
	/**
	 * Contains each value from 0 to 63 exactly once, 64 entries in all.
	 */
	int[] tileOrder = {
			0, 7, 56, 63, 1, 2, 3, 4, 5, 6, 8, 16, 24, 32, 40, 48, 15, 23, 31, 39, 47, 55, 57, 58, 59, 60, 61, 62, 9, 10, 11, 12,
			13, 14, 17, 18, 19, 20, 21, 22, 25, 26, 27, 28, 29, 30, 33, 34, 35, 36, 37, 38, 41, 42, 43, 44, 45, 46, 49, 50, 51, 52,
			53, 54};
	/**
	 * Holds 1 through 32 in order.
	 */
	int[] levelNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
			29, 30, 31, 32};

	/**
	 * The screen is created here, before any lifecycle call, so startApp can start and show it
	 * directly.
	 */
	public TwoInOne() {
		canvas = new GameScreen(this);
	}

	/**
	 * Each player is set to play once and is prefetched before use. Any exception stops loading at
	 * that point and only prints its message, so the players after the failing one keep their
	 * earlier values, which are null on a first load.
	 */
	final void loadMusic() {
		try {
			gameMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/game.mid"), "audio/midi");
			gameMusic.setLoopCount(1);
			gameMusic.prefetch();
			gameMusic.realize();
			getSound = Manager.createPlayer(this.getClass().getResourceAsStream("/get.mid"), "audio/midi");
			getSound.setLoopCount(1);
			getSound.prefetch();
			getSound.realize();
			moveSound = Manager.createPlayer(this.getClass().getResourceAsStream("/move.mid"), "audio/midi");
			moveSound.setLoopCount(1);
			moveSound.prefetch();
			moveSound.realize();
			endingMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/ending.mid"), "audio/midi");
			endingMusic.setLoopCount(1);
			endingMusic.prefetch();
			endingMusic.realize();
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Each call starts a new thread running the canvas, then makes it the current display and
	 * resets the menu position.
	 */
	public void startApp()
	{
		(new Thread(canvas)).start();
		Display.getDisplay(this).setCurrent(canvas);
		stopped = false;
		menuIndex = 0;
		menuSelect = 0;
	}

	/**
	 * The players are closed but their fields still refer to them, and a closed player cannot be
	 * started again, so sound needs another loadMusic after this.
	 */
	public void pauseApp() {
		if (this.playerSprite != null) {
			this.layers.remove(this.playerSprite);
		}
		if (this.enemySprite != null) {
			this.layers.remove(this.enemySprite);
		}
		if (this.coinSprite != null) {
			this.layers.remove(this.coinSprite);
		}
		if (this.wallSprite != null) {
			this.layers.remove(this.wallSprite);
		}
		if (this.doorSprite != null) {
			this.layers.remove(this.doorSprite);
		}
		if (this.keySprite != null) {
			this.layers.remove(this.keySprite);
		}
		if (this.bombSprite != null) {
			this.layers.remove(this.bombSprite);
		}
		if (this.ballSprite != null) {
			this.layers.remove(this.ballSprite);
		}
		if (this.starSprite != null) {
			this.layers.remove(this.starSprite);
		}
		if (this.bonusSprite != null) {
			this.layers.remove(this.bonusSprite);
		}
		if (this.gemSprite != null) {
			this.layers.remove(this.gemSprite);
		}
		if (this.mapLayer != null) {
			this.layers.remove(this.mapLayer);
		}
		if (this.iconSprite1 != null) {
			this.layers.remove(this.iconSprite1);
		}
		if (this.iconSprite2 != null) {
			this.layers.remove(this.iconSprite2);
		}
		if (this.iconSprite3 != null) {
			this.layers.remove(this.iconSprite3);
		}
		if (this.iconSprite4 != null) {
			this.layers.remove(this.iconSprite4);
		}
		if (this.iconSprite5 != null) {
			this.layers.remove(this.iconSprite5);
		}
		if (this.iconSprite6 != null) {
			this.layers.remove(this.iconSprite6);
		}
		if (this.gameMusic != null) {
			this.gameMusic.close();
		}
		if (this.getSound != null) {
			this.getSound.close();
		}
		if (this.moveSound != null) {
			this.moveSound.close();
		}
		if (this.endingMusic != null) {
			this.endingMusic.close();
		}
		if (this.borderLayer != null) {
			this.layers.remove(this.borderLayer);
		}
		// Walks all 64 slots and removes only the filled ones.
		for (int i = 0; i < this.extraSprites.length; i++) {
			if (this.extraSprites[i] != null) {
				this.layers.remove(this.extraSprites[i]);
			}
		}
		this.stopped = true;
	}

	/**
	 * Does the same cleanup as pauseApp; the flag does not change what it does.
	 */
	public void destroyApp(boolean unconditional) {
		if (this.playerSprite != null) {
			this.layers.remove(this.playerSprite);
		}
		if (this.enemySprite != null) {
			this.layers.remove(this.enemySprite);
		}
		if (this.coinSprite != null) {
			this.layers.remove(this.coinSprite);
		}
		if (this.wallSprite != null) {
			this.layers.remove(this.wallSprite);
		}
		if (this.doorSprite != null) {
			this.layers.remove(this.doorSprite);
		}
		if (this.keySprite != null) {
			this.layers.remove(this.keySprite);
		}
		if (this.bombSprite != null) {
			this.layers.remove(this.bombSprite);
		}
		if (this.ballSprite != null) {
			this.layers.remove(this.ballSprite);
		}
		if (this.starSprite != null) {
			this.layers.remove(this.starSprite);
		}
		if (this.bonusSprite != null) {
			this.layers.remove(this.bonusSprite);
		}
		if (this.gemSprite != null) {
			this.layers.remove(this.gemSprite);
		}
		if (this.mapLayer != null) {
			this.layers.remove(this.mapLayer);
		}
		if (this.iconSprite1 != null) {
			this.layers.remove(this.iconSprite1);
		}
		if (this.iconSprite2 != null) {
			this.layers.remove(this.iconSprite2);
		}
		if (this.iconSprite3 != null) {
			this.layers.remove(this.iconSprite3);
		}
		if (this.iconSprite4 != null) {
			this.layers.remove(this.iconSprite4);
		}
		if (this.iconSprite5 != null) {
			this.layers.remove(this.iconSprite5);
		}
		if (this.iconSprite6 != null) {
			this.layers.remove(this.iconSprite6);
		}
		if (this.gameMusic != null) {
			this.gameMusic.close();
		}
		if (this.getSound != null) {
			this.getSound.close();
		}
		if (this.moveSound != null) {
			this.moveSound.close();
		}
		if (this.endingMusic != null) {
			this.endingMusic.close();
		}
		if (this.borderLayer != null) {
			this.layers.remove(this.borderLayer);
		}
		for (int i = 0; i < this.extraSprites.length; i++) {
			if (this.extraSprites[i] != null) {
				this.layers.remove(this.extraSprites[i]);
			}
		}
		this.stopped = true;
	}

	/**
	 * The setters return the stored value, so a caller can assign and use the time in one
	 * expression. Because they are static and take the game as an argument, other classes can
	 * reach the private fields.
	 */
	static long setLastTick(TwoInOne game, long time) {
		return game.lastTick = time;
	}

	static long setNextTick(TwoInOne game, long time) {
		return game.nextTick = time;
	}

	static long setFrameTime(TwoInOne game, long time) {
		return game.frameTime = time;
	}

	static long getNextTick(TwoInOne game) {
		return game.nextTick;
	}

	static long getLastTick(TwoInOne game) {
		return game.lastTick;
	}

	static long getFrameTime(TwoInOne game) {
		return game.frameTime;
	}
}
