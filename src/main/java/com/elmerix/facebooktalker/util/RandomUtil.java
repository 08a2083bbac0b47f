/*
 * Draws uniformly distributed ints from an inclusive range using one shared Random.
 */
package com.elmerix.facebooktalker.util;

import java.util.Random;

/**
 * The Class RandomUtil.
 */
public class RandomUtil
{
    
    /** The random. */
    private static final Random random = new Random();
    
    /**
     * Gets a random int.
     *
     * @param min the smallest value
     * @param max the largest value
     * @return a random int from min to max, both included
     */
    public static int getRandomInt(int min, int max)
    {
        // nextInt excludes its bound, hence the +1: min 1, max 3 gives 1 + nextInt(3), one of 1, 2
        // or 3; max must not be below min.
        return min + random.nextInt(max - min + 1);
    }
}
