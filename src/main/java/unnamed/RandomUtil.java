/*
 * Returns random ints below a bound and weighted random indexes from one shared Random.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
    private static Random random = new Random();

    /**
     * Rolls 0 to range - 1 and returns the first positive weight whose running sum reaches the
     * roll: weights {3, 0, 5} with range 8 give index 0 for rolls 0-3 and index 2 for rolls 4-7.
     */
    public static final int pickWeightedIndex(int[] weights, int range) {
        int roll = randomBelow(range);
        int sum = 0;

        for (int index = 0; index < weights.length; index++) {
            if (weights[index] > 0 && (sum += weights[index]) >= roll) {
                return index;
            }
        }

        return weights.length - 1;
    }

    public static final int randomBelow(int bound) {
        int value;
        if ((value = random.nextInt()) < 0) {
            value = -value;
        }
        return value % bound;
    }
}
