/*
 * Base class for random sources, each backed by a java.util.Random that the subclass supplies.
 */
package unnamed;

import java.util.Random;

public abstract class RandomProvider extends kotlin.random.AbstractPlatformRandom {
    
    public abstract Random getImpl();
}
