/*
 * Runs as a composable body, taking a Composer and a change mask, and lays out a column that is
 * aligned to the top and to the start. The column holds one 18 sp semibold text line: From:
 * followed by the call info's getSourceIssi value. When the mask test passes and the composer is
 * skipping, it jumps to the group end and emits nothing. Otherwise it builds or reuses the
 * column's layout node by hand. It opens nested groups, creates or reuses the node, sets the
 * node's measure policy, composition locals and key hash, and then closes everything in reverse
 * order. It always returns Unit.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import mimedex.tetralink.data.model.PrivateCallInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CallerHeaderContent extends Lambda implements Function2 {
    /**
     * Read on every composition of this body; only its source ISSI is shown.
     */
    public final PrivateCallInfo info;

    public CallerHeaderContent(PrivateCallInfo privateCallInfo) {
        super(2);
        this.info = privateCallInfo;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        int changed = ((Number) changedValue).intValue();
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while a composition trace is running, and the matching
            // traceEventEnd below closes them.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1493179503, changed, -1, "mimedex.tetralink.RoIPApp.<anonymous>.<anonymous> (MainActivity.kt:717)");
            }
            // This group must be closed by the end calls below, or the composer's group stack falls
            // out of step.
            composer.startReplaceableGroup(-483455358);
            Modifier modifier = Modifier.Companion;
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical vertical = arrangement.getTop();
            int flags = 0;
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(vertical, Alignment.Companion.getStart(), composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            Function3 materializerOf = LayoutKt.modifierMaterializerOf(modifier);
            // The node can only be built through an Applier; if there is none, invalidApplier
            // reports the error before any node is touched.
            if (! (composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // A new node is created only while inserting; on recomposition the node already in
            // this slot is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer nodeComposer = composer;
            ComposeJavaNames.set(nodeComposer, measurePolicy, companion.getSetMeasurePolicy());
            ComposeJavaNames.set(nodeComposer, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 keyHashSetter = companion.getSetCompositeKeyHash();
            // The key hash is pushed to the node only on insertion or when it differs from the
            // remembered value, so an unchanged hash causes no node update.
            if (nodeComposer.getInserting() || ! Intrinsics.areEqual(nodeComposer.rememberedValue(), currentCompositeKeyHash)) {
                nodeComposer.updateRememberedValue(currentCompositeKeyHash);
                nodeComposer.apply(currentCompositeKeyHash, keyHashSetter);
            }
            // Applies the modifier to the node being built, before its children are emitted.
            materializerOf.invoke(ComposeJavaNames.box(composer), composer, flags);
            composer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            // The text is the column's only child. Because the prefix is joined with string
            // concatenation, a null ISSI shows as From: null.
            ComposeJavaNames.text("From: " + this.info.getSourceIssi(), null, 0L, TextUnitKt.getSp(18), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030);
            // Closes the content group, then the node, then the two outer groups, which is the
            // reverse of the order in which they were opened.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
