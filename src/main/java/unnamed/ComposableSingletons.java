package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each lambda is wrapped once at class load, so every composition reuses the same instance.
 */
public abstract class ComposableSingletons {
    /**
     * The integer keys identify each lambda to the runtime and must stay distinct. False marks the
     * lambda as not tracked.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-389708568, false, ContentLambdas.lambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(216066214, false, ContentLambdas.lambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(1523672449, false, ExtraContentLambdas.lambda3);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-569055769, false, ContentLambdas.lambda4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(588476521, false, ContentLambdas.lambda5);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(1093195245, false, ContentLambdas.lambda6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(145143279, false, ContentLambdas.lambda7);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(628150900, false, ExtraContentLambdas.lambda8);
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(154124917, false, ExtraContentLambdas.lambda9);
}
