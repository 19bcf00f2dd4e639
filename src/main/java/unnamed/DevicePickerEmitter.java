/*
 * Pushes values from a coroutine flow into the device-picker sheet, and `kind` decides how each
 * emitted value is read. For kind 0 the value is the list of discovered bikes. The bike whose
 * address equals the saved MAC is dropped, and the rest goes to the list adapter and the
 * empty-state logic. For any other kind the value is a connection-state string, which sets the
 * current-bike label. Every call returns `Unit.INSTANCE` without suspending.
 */
package unnamed;

import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ble.DiscoveredBike;
import com.fensalin.app.databinding.DialogDevicePickerBinding;
import com.fensalin.app.ui.DevicePickerBottomSheet;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * One collector class serves two flows, so `kind` must match the type of value the flow emits, or
 * the casts below fail.
 */
public final class DevicePickerEmitter implements FlowCollector {
    public final int kind;
    public final DevicePickerBottomSheet picker;

    public DevicePickerEmitter(DevicePickerBottomSheet picker, int kind) {
        this.kind = kind;
        this.picker = picker;
    }

    @Override
    public final Object emit(Object discovered, Continuation cont) {
        int type = this.kind;
        Object unit = Unit.INSTANCE;
        DevicePickerBottomSheet picker = this.picker;
        switch (type) {
            case 0: {
                List<DiscoveredBike> devices = (List<DiscoveredBike>) discovered;
                List<DiscoveredBike> visible;
                BikeBleManager bleManager = picker.bleManager;
                // `bleManager` is a late-initialised field, so reaching here before it is set
                // throws instead of filtering against a missing saved MAC.
                if (bleManager == null) {
                    BikerHelpersKt.throwLateinitError("bleManager");
                    throw null;
                }
                String savedMac = (String) bleManager.savedMacView.getValue();
                // With no saved MAC the incoming list is used as it is; otherwise a new list
                // leaves the emitted one untouched.
                if (savedMac != null) {
                    visible = new ArrayList<>();
                    for (DiscoveredBike bike : devices) {
                        String address = bike.getDevice().getAddress();
                        // Compares the full address for equality, so only the bike already saved
                        // is hidden, and duplicates of that address are all removed.
                        boolean equal = BikerHelpersKt.objectsEqual(address, savedMac);
                        if (!equal) {
                            visible.add(bike);
                        }
                    }
                } else {
                    visible = devices;
                }
                DiscoveredBikeAdapter adapter = picker.getViewModel();
                // The adapter takes the filtered list before `applyFilter`, so the adapter's own
                // filter runs on the current scan results.
                adapter.devices = visible;
                adapter.applyFilter();
                // The list-state update gets the filtered list, so a scan that found only the
                // saved bike counts as empty.
                picker.updateListState(visible);
                break;
            }
            default: {
                String connectionState = (String) discovered;
                // A null binding means the sheet has no view right now, so the label update is
                // skipped and the emission is dropped.
                if (picker.binding != null) {
                    BikeBleManager manager = picker.bleManager;
                    if (manager == null) {
                        BikerHelpersKt.throwLateinitError("bleManager");
                        throw null;
                    }
                    boolean hasBike = manager.hasSavedDevice();
                    // Without a saved device the label keeps its current text, whatever the
                    // connection state says.
                    if (hasBike) {
                        // An exact match on "Conectado" is checked before the prefix test on
                        // "Conectando", so each state maps to one label; any other state falls
                        // through to the linked-bike text.
                        boolean connected = BikerHelpersKt.objectsEqual(connectionState, "Conectado");
                        if (connected) {
                            DialogDevicePickerBinding binding = picker.binding;
                            binding.tvCurrentBikeMac.setText("Moto conectada actualmente");
                            break;
                        }
                        boolean connecting = StringSearch.startsWith(connectionState, "Conectando", false);
                        if (connecting) {
                            DialogDevicePickerBinding binding = picker.binding;
                            binding.tvCurrentBikeMac.setText("Conectando...");
                            break;
                        }
                        DialogDevicePickerBinding binding = picker.binding;
                        binding.tvCurrentBikeMac.setText("Moto vinculada actualmente");
                    }
                }
                break;
            }
        }
        return unit;
    }
}
