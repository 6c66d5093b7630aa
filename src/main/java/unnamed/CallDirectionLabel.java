/*
 * Composable content that shows TX for a transmitting call and RX otherwise, as bold white text.
 * Its padding and font size come from three screen flags captured when the instance is built.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import mimedex.tetralink.data.model.CallInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CallDirectionLabel extends Lambda implements Function2 {

    public final CallInfo info;
    /**
     * These flags are final, so the padding and size can change only through a new instance.
     */
    public final boolean isScreenVeryShort;
    public final boolean isScreenShort;
    public final boolean isWide;

    public CallDirectionLabel(CallInfo callInfo, boolean isScreenVeryShort, boolean isScreenShort, boolean isWide) {
        super(2);
        this.info = callInfo;
        this.isScreenVeryShort = isScreenVeryShort;
        this.isScreenShort = isScreenShort;
        this.isWide = isWide;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the changed flags match the skip pattern and the composer is skipping, the body and
        // its tracing are skipped and only Unit is returned.
        if ((intValue & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are both guarded by the same check, so they stay paired whenever
            // a trace is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1035447508, intValue, -1, "mimedex.tetralink.ui.screens.CallerInfoCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:509)");
            }
            // For example, a TX call on a wide screen that is neither short nor very short shows
            // TX at 18 sp with 10x4 dp padding. The same call on a very short screen gets 14 sp
            // and 6x2 dp.
            String str = this.info.isTx() ? "TX" : "RX";
            Modifier.Companion companion = Modifier.Companion;
            // A very short screen uses 6x2 dp padding, otherwise 10x4. Text is 18 sp only on a wide
            // screen that is neither very short nor short. Every other combination gives 14 sp.
            ComposeJavaNames.text(str, ComposeJavaNames.padding(companion, this.isScreenVeryShort ? 6 : 10, this.isScreenVeryShort ? 2 : 4), ComposeJavaNames.colorWhite(), TextUnitKt.getSp((this.isScreenVeryShort || this.isScreenShort || !this.isWide) ? 14 : 18), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196992, 0, 131024);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
