/*
 * Gives each thread its own Random, created on that thread's first getImpl() call.
 */
package unnamed;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
    public final ThreadLocal<Random> randomHolder = ThreadLocal.withInitial(Random::new);

    @Override
    public final Random getImpl() {
        return (Random) this.randomHolder.get();
    }
}
