/*
 * Checks that GameRandom.nextInt keeps every result in [0, bound) and refuses bounds below one.
 */
package twoone;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameRandomTest {
    private final GameRandom random = new GameRandom(null);

    @Test
    public void nextIntStaysInRangeForPowersOfTwoAndOtherBounds() {
        // 1 and 8 are powers of two and 7 and 10 are not. Each is drawn 1000 times.
        for (int bound : new int[] {1, 8, 7, 10}) {
            for (int i = 0; i < 1000; i++) {
                int value = random.nextInt(bound);
                assertTrue(value >= 0 && value < bound);
            }
        }
    }

    @Test
    public void nextIntRejectsBoundsBelowOne() {
        assertThrows(IllegalArgumentException.class, () -> random.nextInt(0));
        assertThrows(IllegalArgumentException.class, () -> random.nextInt(-1));
    }
}
