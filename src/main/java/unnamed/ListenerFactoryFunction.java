/*
 * Serves two roles. As an OkHttp EventListener.Factory, it wraps the target EventListener through
 * Util.asFactory for each call. As a colour-space DoubleFunction, it applies one transfer function
 * of the target Rgb space, chosen by kind.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

public final class ListenerFactoryFunction implements DoubleFunction, EventListener.Factory {
    public final int kind;
    public final Object target;

    public ListenerFactoryFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        return Util.asFactory((EventListener) this.target).create(call);
    }

    @Override
    public final double invoke(double x) {
        switch (this.kind) {
            case 0:
                return ((Rgb) this.target).getOetf().invoke(x);
            default:
                return ((Rgb) this.target).getEotf().invoke(x);
        }
    }
}
