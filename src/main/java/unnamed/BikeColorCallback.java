package unnamed;

import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Called by MotoColorHelper's colour picker with the model and colour once a colour is chosen, or
 * the first colour is kept with "Más tarde": the home screen's bike image is bound again for the
 * new selection. Both kinds (0 from ActivityActionFunction, 1 from MainStateCollector) do the same.
 */
public final class BikeColorCallback implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String motoName;
    public final int kind;

    public BikeColorCallback(MainActivity activity, String motoName, int kind) {
        this.activity = activity;
        this.motoName = motoName;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object model, Object color) {
        ActivityMainBinding binding = this.activity.binding;
        if (binding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        MotoColorHelper.bindMotoImage(this.activity, binding.containerBikeHero, binding.ivBikeHero, binding.pbBikeLoading, this.motoName, ActivityGuard.lifecycleScopeOf(this.activity));
        return Unit.INSTANCE;
    }
}
