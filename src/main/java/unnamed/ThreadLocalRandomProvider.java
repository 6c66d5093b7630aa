package unnamed;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public final Random getRandom() {
        // Returns the value randomHolder holds for the calling thread.
        return (Random) this.randomHolder.get();
    }
}
