/*
 * Holds dialog titles, texts and button labels as ComposableLambda wrappers. Each is built once at
 * class initialization, so screens reuse the same objects across recompositions. Each wrapper
 * pairs a fixed key with a lambda from DialogButtonLabels or DialogTitleTexts and passes false as
 * the tracked flag, so the runtime does not track that lambda for changes.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * The keys must stay distinct, because the runtime uses each one to identify its lambda's
     * group.
     */
    public static final ComposableLambda sdsAckLabel = ComposableLambdaKt.composableLambdaInstance(-389708568, false, DialogButtonLabels.sdsAckLabel);
    public static final ComposableLambda cancelLabel = ComposableLambdaKt.composableLambdaInstance(216066214, false, DialogButtonLabels.cancelLabel);
    public static final ComposableLambda sdsDialogTitle = ComposableLambdaKt.composableLambdaInstance(1523672449, false, DialogTitleTexts.sdsDialogTitle);
    public static final ComposableLambda privateCallAckLabel = ComposableLambdaKt.composableLambdaInstance(-569055769, false, DialogButtonLabels.privateCallAckLabel);
    public static final ComposableLambda privateCallCancelLabel = ComposableLambdaKt.composableLambdaInstance(588476521, false, DialogButtonLabels.privateCallCancelLabel);
    public static final ComposableLambda positionConfirmLabel = ComposableLambdaKt.composableLambdaInstance(1093195245, false, DialogButtonLabels.positionConfirmLabel);
    public static final ComposableLambda positionCancelLabel = ComposableLambdaKt.composableLambdaInstance(145143279, false, DialogButtonLabels.positionCancelLabel);
    public static final ComposableLambda positionDialogTitle = ComposableLambdaKt.composableLambdaInstance(628150900, false, DialogTitleTexts.positionDialogTitle);
    public static final ComposableLambda positionDialogText = ComposableLambdaKt.composableLambdaInstance(154124917, false, DialogTitleTexts.positionDialogText);
}
