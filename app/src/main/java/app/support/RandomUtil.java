/*
 * Returns true for draws 1 or 3 out of 0 to 3, so half the time.
 */
package app.support;

import java.util.Random;

public class RandomUtil {

    private static Random random = new Random();

    public static boolean randomBoolean() {

        return random.nextInt(4) % 2 != 0;
    }
}
