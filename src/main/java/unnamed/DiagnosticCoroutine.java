package unnamed;

import android.graphics.Color;
import android.view.View;

import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ui.DiagnosticActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The diagnostics screen's background jobs, by task: 0 shows the console log and keeps it
 * scrolled to the end, 1 shows the bike's connection state, 2 refreshes the notification
 * listener badge whenever the listener connects or disconnects. Each runs until the screen's
 * lifecycle scope ends.
 */
public final class DiagnosticCoroutine implements Function2<Object, Object, Object> {
    public final DiagnosticActivity activity;
    public final Continuation continuation;
    public final int task;

    public DiagnosticCoroutine(DiagnosticActivity activity, Continuation continuation, int task) {
        this.activity = activity;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DiagnosticActivity activity = this.activity;
        switch (this.task) {
            case 0:
                return activity.store.text.collect((FlowCollector<String>) (text, cont) -> {
                    activity.tvConsoleLogs.setText(text);
                    activity.scrollConsole.post(() -> activity.scrollConsole.fullScroll(View.FOCUS_DOWN));
                    return Unit.INSTANCE;
                }, (Continuation) continuation);
            case 1:
                return BikeBleManager.Companion.getInstance(activity).publicConnectionState.collect((FlowCollector<String>) (state, cont) -> {
                    activity.tvBleStatusBadge.setText(state);
                    // Green when connected, amber while connecting, red otherwise.
                    String color = "Conectado".equals(state) ? "#10B981" : state.startsWith("Conectando") ? "#F59E0B" : "#EF4444";
                    activity.tvBleStatusBadge.setBackgroundColor(Color.parseColor(color));
                    return Unit.INSTANCE;
                }, (Continuation) continuation);
            default:
                return AppLog.listenerConnected.collect((FlowCollector<Boolean>) (connected, cont) -> {
                    activity.updateListenerStatus();
                    return Unit.INSTANCE;
                }, (Continuation) continuation);
        }
    }
}
