/*
 * Plays TwoInOne in the emulator by sending key events and waiting on frame ticks, then asserts on
 * the game's fields. Each test starts a fresh MIDlet and pauses it afterwards, so exactly one
 * GameScreen loop runs during a test.
 */
package twoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static twoone.Phone.display;
import static twoone.Phone.waitFor;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class TwoInOneTest {
    private TwoInOne game;

    @Before
    public void startUp() throws InterruptedException {
        game = (TwoInOne) Phone.start("twoone.TwoInOne");
        // A nonzero last tick shows that the loop has begun at least one frame.
        waitFor(() -> loopThreads() == 1 && TwoInOne.getLastTick(game) > 0);
    }

    // MicroEmulator ends the MIDlet that the next test replaces: a loop still running then could wait forever
    @After
    public void pause() throws InterruptedException {
        MIDletBridge.getMIDletAccess().pauseApp();
        waitFor(() -> loopThreads() == 0);
    }

    /**
     * Counts the threads currently inside GameScreen.run, which is 1 while the loop is alive and 0
     * once it has ended.
     */
    private static long loopThreads() {
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.toString(stack).contains("twoone.GameScreen.run(")).count();
    }

    private void nextFrame() throws InterruptedException {
        long tick = TwoInOne.getLastTick(game);
        // Also returns once running is false, so a key that exits the game does not time out the
        // wait.
        waitFor(() -> TwoInOne.getLastTick(game) != tick || !game.running);
    }

    /**
     * Holds a key down over two frames, then lets it go until the game has seen it released.
     */
    private void press(int gameAction) throws InterruptedException {
        // Maps the game action to this device's key code.
        int key = ((Canvas) display().getCurrent()).getKeyCode(gameAction);
        display().keyPressed(key);
        // A tick change only shows that a pass has started. The second wait makes sure the pass
        // that read the key has finished its update before the test checks state.
        nextFrame();
        nextFrame();
        // The release must also be seen over two frames so that held clears and the next press of
        // the same key counts again.
        display().keyReleased(key);
        nextFrame();
        nextFrame();
    }

    /**
     * Walks onto the coin, checking that each move counts one step.
     */
    private void takeCoin() throws InterruptedException {
        int level = game.level;
        while (game.level == level && game.gameState == 1) {
            int steps = game.stepCount;
            // Closes the x gap first, then y. Because the coin is always on the board, no move
            // hits an edge, so each press should add exactly one step.
            press(game.cursorX < game.targetX ? Canvas.RIGHT : game.cursorX > game.targetX ? Canvas.LEFT
                    : game.cursorY < game.targetY ? Canvas.DOWN : Canvas.UP);
            assertEquals(steps + 1, game.stepCount);
        }
    }

    @Test
    public void startUpShowsTheMenuWithTheMusicLoaded() throws Exception {
        assertEquals(0, game.gameState);
        // Each player must be loaded and able to start without throwing.
        for (Player player : new Player[] {game.gameMusic, game.getSound, game.moveSound, game.endingMusic}) {
            assertNotNull(player);
            player.start();
        }
    }

    @Test
    public void menuMovesBetweenStartAndExitAndExitEndsTheMidlet() throws InterruptedException {
        // Up on the first row is clamped, so the index stays 0.
        press(Canvas.UP);
        assertEquals(0, game.menuIndex);
        press(Canvas.DOWN);
        // The second down is clamped at 1, the last of the two menu rows.
        press(Canvas.DOWN);
        assertEquals(1, game.menuIndex);
        press(Canvas.FIRE);
        assertFalse(game.running);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher && loopThreads() == 0);
    }

    @Test
    public void playStaysOnTheBoardAndTakesCoinsToTheEnding() throws InterruptedException {
        press(Canvas.FIRE);
        // Starting at (0, 0), left and up hit the edge, so the sum stays 0: no steps and the
        // cursor is still in the corner.
        press(Canvas.LEFT);
        press(Canvas.UP);
        assertEquals(0, game.stepCount + game.cursorX + game.cursorY);
        takeCoin();
        assertEquals(2, game.level);
        // x * 8 + y is unique for each cell, so this checks that the new coin is not on the
        // player.
        assertNotEquals(game.cursorX * 8 + game.cursorY, game.targetX * 8 + game.targetY);
        // Jumping to the last level makes the next coin lead to the ending.
        game.level = game.levelNumbers.length;
        takeCoin();
        assertEquals(2, game.gameState);
        press(Canvas.FIRE);
        assertEquals(0, game.gameState);
        assertEquals(1, game.level);
    }

    @Test
    public void pauseStopsTheGameAndStartPlaysAgain() throws Exception {
        Player music = game.gameMusic;
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        access.pauseApp();
        waitFor(() -> loopThreads() == 0);
        // The test expects a pause to empty the layer manager and close the music.
        assertEquals(0, game.layers.getSize());
        assertEquals(Player.CLOSED, music.getState());
        access.startApp();
        // The test expects starting again to rebuild the three layers and load a new music player.
        waitFor(() -> loopThreads() == 1 && game.layers.getSize() == 3 && game.gameMusic != music);
        press(Canvas.FIRE);
        assertEquals(1, game.gameState);
    }
}
