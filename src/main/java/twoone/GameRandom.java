/*
 * Maps 31 random bits into 0..n-1 evenly; for a power-of-two n it scales and shifts, e.g. n=8 with
 * bits 2^30 gives (8*2^30)>>31 = 4.
 */
package twoone;

import java.util.Random;

public final class GameRandom extends Random
{
	public GameRandom(TwoInOne game)
	{}

	public final int nextInt(int value)
	{
		if (value <= 0)
		{
			throw new IllegalArgumentException("n must be positive");
		}
		else if ((value & -value) == value)
		{
			return (int) ((value * (long) next(31)) >> 31);
		}
		else
		{
			int rawValue;
			int modValue;
			for(;;)
			{
				rawValue=next(31);
				modValue=rawValue%value;
				// A negative sum means int overflow, so rawValue lies in the incomplete last block
				// of n values and is drawn again.
				if(rawValue-modValue+(value-1)>=0)
				{
					break;
				}

			}
			return modValue;
		}
	}
}
