/*
 * Supplies two shared kotlinx.serialization Json builder configurations. Both turn on
 * ignoreUnknownKeys. EncodeDefaults (variant 0) also encodes default values, while NoPrettyPrint
 * (any other variant) turns pretty printing off.
 */
package unnamed;

import kotlinx.serialization.json.JsonBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class JsonConfig extends Lambda implements Function1 {
    public static final JsonConfig NoPrettyPrint;
    public static final JsonConfig EncodeDefaults;
    /**
     * Chooses the configuration: 0 encodes defaults, any other value disables pretty print.
     */
    public final int variant;

    public JsonConfig(int i) {
        super(1);
        this.variant = i;
    }

    @Override
    public final Object invoke(Object p) {
        Unit unit = Unit.INSTANCE;
        int variant = this.variant;
        // Both outer branches run the same inner switch, so the result depends only on variant.
        switch (variant) {
            case 0:
                switch (variant) {
                    case 0:
                        ((JsonBuilder) p).setIgnoreUnknownKeys(true);
                        ((JsonBuilder) p).setEncodeDefaults(true);
                        break;
                    default:
                        ((JsonBuilder) p).setIgnoreUnknownKeys(true);
                        ((JsonBuilder) p).setPrettyPrint(false);
                        break;
                }
                return unit;
            default:
                JsonBuilder jsonBuilder = (JsonBuilder) p;
                switch (variant) {
                    case 0:
                        jsonBuilder.setIgnoreUnknownKeys(true);
                        jsonBuilder.setEncodeDefaults(true);
                        break;
                    default:
                        jsonBuilder.setIgnoreUnknownKeys(true);
                        jsonBuilder.setPrettyPrint(false);
                        break;
                }
                return unit;
        }
    }

    static {
        // Created once when the class loads and shared by all callers.
        EncodeDefaults = new JsonConfig(0);
        NoPrettyPrint = new JsonConfig(1);
    }
}
