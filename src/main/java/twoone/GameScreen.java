/*
 * Runs the game loop on its own thread, keeping all game state in the shared TwoInOne object. run
 * builds the sprites, board layer and layer manager, then repeats a fixed cycle: turn polled keys
 * into one-frame presses, advance the state machine in update, draw and sleep out the frame.
 * gameState 0 is the menu, 1 is play on the 8x8 board, and any other value is the ending. update,
 * move and placeCoin change the TwoInOne fields, and draw only reads them.
 */
package twoone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Player;

/**
 * The game's canvas: a menu, then a coin to take on an 8x8 board on each level, then an ending.
 */
class GameScreen extends GameCanvas implements Runnable {
	static final int SIZE = 8;
	static final int CELL = 16;
	static final int TOP = 24;
	static final String[] MENU = {"Start", "Exit"};
	private TwoInOne game;

	GameScreen(TwoInOne game) {
		super(true);
		this.game = game;
	}

	public void run() {
		game.loadMusic();
		// Each sprite is a single solid CELL-square image, so it has exactly one frame.
		game.playerSprite = new Sprite(block(CELL, 0x0000FF));
		game.coinSprite = new Sprite(block(CELL, 0xFFCC00));
		// The outline comes from a fresh Graphics, which draws in black by default, so
		// neighbouring green cells stay distinguishable.
		Image tile = block(CELL, 0x009900);
		tile.getGraphics().drawRect(0, 0, CELL - 1, CELL - 1);
		game.mapLayer = new TiledLayer(SIZE, SIZE, tile, CELL, CELL);
		// TiledLayer tile indices start at 1, so this covers all 64 cells with the one tile.
		game.mapLayer.fillCells(0, 0, SIZE, SIZE, 1);
		game.layers = new LayerManager();
		// The first layer appended is drawn on top, so the player covers the coin and both cover
		// the board.
		game.layers.append(game.playerSprite);
		game.layers.append(game.coinSprite);
		game.layers.append(game.mapLayer);
		game.gameState = 0;
		int held = 0;
		while (game.running && !game.stopped) {
			TwoInOne.setLastTick(game, System.currentTimeMillis());
			int keys = getKeyStates();
			// Only keys that are down now but were not down on the last pass count, so holding a
			// key gives one move, not one per frame.
			int pressed = keys & ~held;
			held = keys;
			game.keyUp = (pressed & UP_PRESSED) != 0;
			game.keyDown = (pressed & DOWN_PRESSED) != 0;
			game.keyLeft = (pressed & LEFT_PRESSED) != 0;
			game.keyRight = (pressed & RIGHT_PRESSED) != 0;
			game.keyFire = (pressed & FIRE_PRESSED) != 0;
			update();
			// after Exit the display is gone, and flushGraphics would wait for it forever
			if (game.running) {
				draw(getGraphics());
				flushGraphics();
			}
			// These steps reduce to wait = 1000 / speed - frameTime: at speed 20 a frame that took
			// 12 ms sleeps 38 ms, and one slower than 50 ms does not sleep.
			TwoInOne.setNextTick(game, TwoInOne.getLastTick(game) + 1000 / game.speed);
			TwoInOne.setFrameTime(game, System.currentTimeMillis() - TwoInOne.getLastTick(game));
			long wait = TwoInOne.getNextTick(game) - TwoInOne.getLastTick(game) - TwoInOne.getFrameTime(game);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				}
				catch (InterruptedException e) {
				}
			}
		}
	}

	private void update() {
		if (game.gameState == 0) {
			// The index is clamped to the two MENU rows, so up on Start and down on Exit do
			// nothing.
			if (game.keyUp && game.menuIndex > 0) {
				game.menuIndex--;
			}
			if (game.keyDown && game.menuIndex < MENU.length - 1) {
				game.menuIndex++;
			}
			if (game.keyFire) {
				game.menuSelect = game.menuIndex;
				// Start resets the step count and places the first coin before the music begins.
				// Exit clears running first, so this pass skips drawing and the loop ends.
				if (game.menuSelect == 0) {
					game.gameState = 1;
					game.stepCount = 0;
					placeCoin();
					play(game.gameMusic);
				}
				else {
					game.running = false;
					game.destroyApp(true);
					game.notifyDestroyed();
				}
			}
		}
		else if (game.gameState == 1) {
			// Only one direction is taken per frame, checked in the order up, down, left, right.
			if (game.keyUp) {
				move(0, -1);
			}
			else if (game.keyDown) {
				move(0, 1);
			}
			else if (game.keyLeft) {
				move(-1, 0);
			}
			else if (game.keyRight) {
				move(1, 0);
			}
		}
		else if (game.keyFire) {
			game.gameState = 0;
			game.level = 1;
		}
	}

	private void move(int dx, int dy) {
		int x = game.cursorX + dx;
		int y = game.cursorY + dy;
		// A move off the board returns before the step count or sound, so pushing into an edge
		// costs nothing.
		if (x < 0 || y < 0 || x >= SIZE || y >= SIZE) {
			return;
		}
		game.cursorX = x;
		game.cursorY = y;
		game.stepCount++;
		play(game.moveSound);
		if (x == game.targetX && y == game.targetY) {
			// level runs from 1 to levelNumbers.length. With three entries, coins on levels 1 and
			// 2 advance the level, and the coin on level 3 ends the game.
			if (game.level < game.levelNumbers.length) {
				play(game.getSound);
				game.level++;
				placeCoin();
			}
			else {
				game.gameState = 2;
				play(game.endingMusic);
			}
		}
	}

	private void placeCoin() {
		// Draws again until the coin is off the player's cell, so every coin needs at least one
		// move.
		do {
			game.targetX = game.random.nextInt(SIZE);
			game.targetY = game.random.nextInt(SIZE);
		} while (game.targetX == game.cursorX && game.targetY == game.cursorY);
	}

	private void draw(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		// Centres the 128-pixel board: on a 176-pixel-wide screen, left is (176 - 128) / 2 = 24.
		int left = (getWidth() - SIZE * CELL) / 2;
		if (game.gameState == 0) {
			for (int i = 0; i < MENU.length; i++) {
				// Rows are CELL * 2 = 32 pixels apart, and the row at menuIndex gets the "> "
				// marker.
				g.drawString((i == game.menuIndex ? "> " : "  ") + MENU[i], left, TOP + i * CELL * 2, Graphics.TOP | Graphics.LEFT);
			}
		}
		else if (game.gameState == 1) {
			// level is 1-based, hence the -1 index into levelNumbers.
			g.drawString("Level " + game.levelNumbers[game.level - 1] + "   Steps " + game.stepCount, left, 4, Graphics.TOP | Graphics.LEFT);
			// Sprite positions are relative to the layer manager's origin, which paint puts at
			// (left, TOP).
			game.playerSprite.setPosition(game.cursorX * CELL, game.cursorY * CELL);
			game.coinSprite.setPosition(game.targetX * CELL, game.targetY * CELL);
			game.layers.paint(g, left, TOP);
		}
		else {
			g.drawString("You won in " + game.stepCount + " steps!", left, TOP, Graphics.TOP | Graphics.LEFT);
		}
	}

	private static void play(Player player) {
		try {
			// A failure to start a sound is printed and ignored, so play goes on without it.
			player.start();
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	private static Image block(int width, int color) {
		// Creates a mutable image, the only kind getGraphics can draw on.
		Image image = Image.createImage(width, CELL);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, CELL);
		return image;
	}
}
