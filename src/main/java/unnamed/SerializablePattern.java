/*
 * Wraps a regex compiled once in the constructor, so an invalid expression throws there. toString
 * returns the source expression.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SerializablePattern implements Serializable {

    public final Pattern pattern;

    public SerializablePattern(String pattern) {
        Pattern compile = Pattern.compile(pattern);
        this.pattern = compile;
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
