/*
 * Shows a bottom sheet that lists nearby Bluetooth devices so the user can pick a bike or, when
 * opened with the headphone flag, a headset. onCreate reads that flag. onViewCreated uses it to
 * choose the header and the current-bike card, wires the list, search box and buttons, and then
 * calls startScan. startScan seeds the shared BikeBleManager's results with bonded devices,
 * publishes them, and starts classic discovery plus an LE scan, while updateListState switches
 * among the scanning, empty and list views. onDestroyView removes the bond receiver, stops the
 * animator and scans, and drops the binding.
 */
package com.fensalin.app.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ble.BikeBleManager$registerClassicDiscoveryReceiver$1;
import com.fensalin.app.ble.DiscoveredBike;
import com.fensalin.app.databinding.DialogDevicePickerBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.ActionCallback;
import unnamed.ActivityActionFunction;
import unnamed.CollectionUtils;
import unnamed.DeviceActionClickListener;
import unnamed.DeviceCategory;
import unnamed.DeviceClassification;
import unnamed.DevicePickerAction;
import unnamed.DevicePickerScannerKt;
import unnamed.DialogShowListener;
import unnamed.DiscoveredBikeAdapter;
import unnamed.DispatchRunnable;
import unnamed.FensaLinSupport;
import unnamed.LongClickActionListener;
import unnamed.MultiTextWatcher;
import unnamed.PickerClickListener;
import unnamed.ScanPulseListener;
import unnamed.StringUtils;

public final class DevicePickerBottomSheet extends BottomSheetDialogFragment {

    /**
     * Null outside the view lifecycle: it is set in onCreateView and cleared in onDestroyView,
     * which is why updateListState checks it first.
     */
    public DialogDevicePickerBinding binding;
    /**
     * Set in onViewCreated; startScan and onDestroyView use it without a null check, so they rely
     * on onViewCreated having run.
     */
    public BikeBleManager bleManager;

    /**
     * Holds the list adapter, which the producer given in the constructor builds on the first
     * getAdapter call rather than at construction.
     */
    public final Lazy adapterLazy;

    /**
     * Set by startScan and checked on entry, so a repeated call while it is true does nothing;
     * updateListState also reads it to choose between the scanning view and the empty view.
     */
    public boolean scanning;
    /**
     * Read from the fragment arguments in onCreate, before the view exists; when true it swaps the
     * title and subtitle and hides the current-bike card.
     */
    public boolean prioritizeHeadphones;
    public String selectedAddress;

    public ActivityActionFunction scanJob;
    public ActionCallback pickerCallback;
    /**
     * Pulse animator for the scanning view; it is non-null only while that view is up, and each
     * path that hides the view cancels it first.
     */
    public ValueAnimator scanningAnimator;
    /**
     * Unregistered and nulled by unregisterBondReceiver.
     */
    public DevicePickerBottomSheet$registerBondReceiver$1 bondReceiver;

    public DevicePickerBottomSheet() {
        DevicePickerAction adapterProducer = new DevicePickerAction(this, 1);
        // LazyKt.lazy defers the producer call until the first getValue and, in its default mode,
        // runs it only once under a lock.
        this.adapterLazy = LazyKt.lazy(adapterProducer);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // getClass() is called only to throw NullPointerException at once on a null reference; the
        // same pattern recurs below for the inflater, binding and views.
        dialog.getClass();
        // Throws ClassCastException if the superclass returns a Dialog that is not a
        // BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        bottomSheetDialog.setOnShowListener(new DialogShowListener(this, 2));
        return bottomSheetDialog;
    }

    @Override
    public final View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        layoutInflater.getClass();
        // attachToParent is false because the fragment manager adds the returned root view itself.
        this.binding = DialogDevicePickerBinding.inflate(layoutInflater, viewGroup, false);
        DialogDevicePickerBinding dialogDevicePickerBinding = this.binding;
        dialogDevicePickerBinding.getClass();
        LinearLayout root = dialogDevicePickerBinding.getRoot();
        root.getClass();
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        view.getClass();
        super.onViewCreated(view, bundle);

        // requireContext throws IllegalStateException if the fragment is not attached at this
        // point.
        bleManager = BikeBleManager.companion.getInstance(requireContext());

        // In bike mode the current-bike card appears only when the manager reports a saved device.
        if (!prioritizeHeadphones) {
            boolean hasSavedDevice = bleManager.hasSavedDevice();
            DialogDevicePickerBinding b = binding;
            if (hasSavedDevice) {
                b.getClass();
                b.cardCurrentBike.setVisibility(View.VISIBLE);
                BikeBleManager b2 = bleManager;
                String name = (String) b2.savedNameView.getValue();
                // A saved device with no stored name shows a fixed fallback label, and that same
                // name is passed to both click listeners below.
                if (name == null) name = "Moto guardada";
                binding.getClass();
                binding.tvCurrentBikeName.setText(name);
                binding.getClass();
                binding.tvCurrentBikeMac.setText("Moto vinculada actualmente");

                DevicePickerAction unpairAction = new DevicePickerAction(this, 0);
                DevicePickerAction bikeAction = new DevicePickerAction(this, 3);
                binding.getClass();
                binding.btnUnpairCurrentBike.setOnClickListener(new PickerClickListener(this, 0));
                binding.getClass();
                // The unpair button and the whole card share one action object for long presses;
                // only the listener kind index differs.
                binding.btnUnpairCurrentBike.setOnLongClickListener(new LongClickActionListener(unpairAction, 0));
                binding.getClass();
                binding.cardCurrentBike.setOnLongClickListener(new LongClickActionListener(unpairAction, 1));
                binding.getClass();
                binding.cardCurrentBike.setOnClickListener(new DeviceActionClickListener(this, bikeAction, name));
                binding.getClass();
                binding.btnForgetBike.setOnClickListener(new DeviceActionClickListener(this, name, bikeAction));
            } else {
                b.getClass();
                b.cardCurrentBike.setVisibility(View.GONE);
            }
        } else {
            // Headset mode replaces the title and subtitle and hides the current-bike card
            // whatever device is saved.
            binding.getClass();
            binding.tvDevicePickerTitle.setText("Conectar Auricular");
            binding.getClass();
            binding.tvDevicePickerSubtitle.setText("Buscando auriculares y dispositivos cercanos...");
            binding.getClass();
            binding.cardCurrentBike.setVisibility(View.GONE);
        }

        binding.getClass();
        RecyclerView rv = binding.rvDevices;
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.getClass();
        binding.rvDevices.setAdapter(getAdapter());

        binding.getClass();
        TextView etSearch = binding.etSearchDevice;
        etSearch.getClass();
        etSearch.addTextChangedListener(new MultiTextWatcher(this, 1));

        binding.getClass();
        binding.btnClosePicker.setOnClickListener(new PickerClickListener(this, 1));
        binding.getClass();
        binding.btnCompatibilityInfo.setOnClickListener(new PickerClickListener(this, 2));
        binding.getClass();
        binding.btnRescan.setOnClickListener(new PickerClickListener(this, 3));

        DevicePickerScannerKt.launchDevicePickerScanner(this, 0);
        DevicePickerScannerKt.launchDevicePickerScanner(this, 1);

        // Scanning starts as soon as the view is ready, without a button press.
        startScan();
    }

    public final void startScan() {
        // Re-entry guard: while scanning is true, a second call (for example from the rescan
        // button) returns without touching the UI or the radios.
        if (scanning) return;
        scanning = true;
        DialogDevicePickerBinding b = binding;
        b.getClass();
        // While the scan is marked running, the rescan button is disabled and dimmed to 70%
        // opacity, and its icon is swapped for a progress spinner.
        b.btnRescan.setEnabled(false);
        b.getClass();
        b.btnRescan.setAlpha(0.7f);
        b.getClass();
        b.ivRescanIcon.setVisibility(View.GONE);
        b.getClass();
        b.progressRescan.setVisibility(View.VISIBLE);

        List current = getAdapter().getCurrentList();
        current.getClass();
        // Because scanning is already true, an empty current list shows the pulsing scanning view
        // rather than the empty state; a non-empty list stays visible.
        updateListState(current);

        BikeBleManager b2 = bleManager;
        // Delay in milliseconds, 12 seconds, before the runnable posted at the end of the scan
        // setup runs.
        long delay = 12000;
        int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

        Handler handler = b2.handler;
        ConcurrentHashMap scanResults = b2.scanResults;
        BluetoothAdapter adapter = b2.bluetoothAdapter;
        // Nothing below runs when there is no adapter, Bluetooth is off or no LE scanner is
        // available; then only the final launch call happens, and scanning stays true.
        if (adapter != null && adapter.isEnabled()) {
            BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                ScanSettings settings = new ScanSettings.Builder().setScanMode(scanMode).build();
                // Results from any earlier scan are dropped and a pending delayed runnable is
                // removed, so a timer from an earlier scan cannot run during this one.
                scanResults.clear();
                Runnable runnable = b2.pendingRunnable;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                b2.pendingRunnable = null;

                // Already bonded devices are listed right away, before discovery reports anything.
                try {
                    // Any exception in this block is swallowed, including a null address rejected
                    // by requireNonNull. Devices added before the failure stay, the rest of the
                    // bonded list is skipped, and scanning continues.
                    Iterable bondedDevices = adapter.getBondedDevices();
                    if (bondedDevices != null) {
                        for (Object obj : bondedDevices) {
                            BluetoothDevice device = (BluetoothDevice) obj;
                            String name = device.getName();
                            // Bonded devices with a null or blank name are skipped.
                            if (name != null && !StringUtils.isBlank(name)) {
                                String address = device.getAddress();
                                boolean isHeadphone = FensaLinSupport.isHelmetIntercomName(name);
                                DeviceClassification profile = FensaLinSupport.classifyBluetoothDevice(device, name, true);
                                // A device counts as headphones if its classification says so, its
                                // name passes the helmet-intercom check, or the headset check
                                // passes; so isHeadphone implies isHeadphoneDevice.
                                boolean isHeadphoneDevice = profile.category == DeviceCategory.HEADPHONES
                                        || isHeadphone
                                        || FensaLinSupport.isHeadsetDevice(device, name);
                                // Cluster detection applies only to non-headphone devices, so the
                                // two flags are never both true.
                                boolean isClusterDevice = !isHeadphoneDevice && BikeBleManager.companion.isClusterMotorcycle(name);
                                // Entries are keyed by address, so an address seen twice keeps the
                                // last entry. Labels are chosen in this order: intercom name,
                                // cluster, other headphones, then generic. For example, a bonded
                                // device whose name passes the cluster check but no headphone
                                // check gets the cluster label and the moto icon. A device
                                // matching nothing gets the generic label and the icon from its
                                // classification.
                                scanResults.put(address, new DiscoveredBike(
                                        device,
                                        name,
                                        Objects.requireNonNull(address),
                                        -50,
                                        true,
                                        isClusterDevice,
                                        isHeadphoneDevice,
                                        isHeadphone,
                                        isHeadphone ? "Auricular BT30 vinculado" : isClusterDevice ? "Tablero vinculado" : isHeadphoneDevice ? "Auricular vinculado" : "Dispositivo vinculado",
                                        isHeadphoneDevice ? R.drawable.ic_headphones : !isHeadphone ? isClusterDevice ? R.drawable.ic_moto : profile.iconRes : R.drawable.ic_headphones
                                ));
                            }
                        }
                    }
                } catch (Exception ignored) {}

                Collection values = scanResults.values();
                values.getClass();
                // Publishes the map's current values, as a list, through the manager's flow.
                b2.lastPayloadFlow.setValue(CollectionUtils.toList(values));

                // The classic discovery receiver is registered at most once per manager. The flag
                // is set only after registerReceiver succeeds, so a failed registration is tried
                // again on the next scan.
                if (!b2.classicDiscoveryRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.bluetooth.device.action.FOUND");
                    filter.addAction("android.bluetooth.device.action.NAME_CHANGED");
                    filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                    BikeBleManager$registerClassicDiscoveryReceiver$1 receiver = new BikeBleManager$registerClassicDiscoveryReceiver$1(b2);
                    b2.classicDiscoveryReceiver = receiver;
                    try {
                        b2.context.registerReceiver(receiver, filter);
                        b2.classicDiscoveryRegistered = true;
                    } catch (Exception ignored) {}
                }

                try {
                    // A discovery that is already running is cancelled first, so startDiscovery
                    // begins a new inquiry; failures here are swallowed and do not prevent the LE
                    // scan.
                    if (adapter.isDiscovering()) {
                        adapter.cancelDiscovery();
                    }
                    adapter.startDiscovery();
                } catch (Exception e) {
                    e.getMessage();
                }

                try {
                    // With a null filter list every advertiser is reported, using the low-latency
                    // settings built above and the manager's callback.
                    bluetoothLeScanner.startScan(null, settings, b2.leScanCallback);
                } catch (Exception e) {
                    e.getMessage();
                }

                DispatchRunnable stopRunnable = new DispatchRunnable(5, bluetoothLeScanner, b2);
                // Runs once, 12 seconds later, on the manager's handler, with the LE scanner and
                // the manager.
                handler.postDelayed(stopRunnable, delay);
            }
        }

        // Runs whether or not the radio branch above ran.
        DevicePickerScannerKt.launchDevicePickerScanner(this, 2);
    }

    public final void updateListState(List devices) {
        // Returns early once onDestroyView has cleared the binding, so list updates that arrive
        // after the view is gone do nothing.
        if (binding == null) return;

        // Three outcomes: any devices show the list and stop the pulse; an empty list while
        // scanning shows the scanning view; an empty list when not scanning shows the empty state.
        if (!devices.isEmpty()) {
            ValueAnimator animator = scanningAnimator;
            if (animator != null) {
                animator.cancel();
            }
            scanningAnimator = null;
            DialogDevicePickerBinding b = binding;
            b.getClass();
            b.containerScanningState.setVisibility(View.GONE);
            b.getClass();
            b.containerEmptyState.setVisibility(View.GONE);
            b.getClass();
            b.rvDevices.setVisibility(View.VISIBLE);
            return;
        }

        boolean isScanning = scanning;
        ValueAnimator animator = scanningAnimator;
        if (isScanning) {
            // Created once and reused across calls for as long as the scanning view stays up.
            if (animator == null) {
                // Animates from 0.35 to 0.85 in 800 ms and back (repeat mode 2 is REVERSE),
                // without end (repeat count -1 is INFINITE), passing each frame to
                // ScanPulseListener.
                ValueAnimator anim = ValueAnimator.ofFloat(0.35f, 0.85f);
                anim.setDuration(800L);
                anim.setRepeatMode(2);
                anim.setRepeatCount(-1);
                anim.addUpdateListener(new ScanPulseListener(this, 0));
                anim.start();
                scanningAnimator = anim;
            }
            DialogDevicePickerBinding b = binding;
            b.getClass();
            b.containerScanningState.setVisibility(View.VISIBLE);
            b.getClass();
            b.containerEmptyState.setVisibility(View.GONE);
            b.getClass();
            b.rvDevices.setVisibility(View.GONE);
        } else {
            if (animator != null) {
                animator.cancel();
            }
            scanningAnimator = null;
            DialogDevicePickerBinding b = binding;
            b.getClass();
            b.containerScanningState.setVisibility(View.GONE);
            b.getClass();
            b.containerEmptyState.setVisibility(View.VISIBLE);
            b.getClass();
            b.rvDevices.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        // Missing arguments and a missing key both give false, which is bike mode.
        prioritizeHeadphones = (args != null ? args.getBoolean("arg_prioritize_headphones", false) : false);
    }

    public final DiscoveredBikeAdapter getAdapter() {
        // The first call runs the producer and builds the adapter; later calls return that same
        // instance.
        return (DiscoveredBikeAdapter) this.adapterLazy.getValue();
    }

    // The list adapter, under the name the search box, the bond receiver and the collectors use.
    public final DiscoveredBikeAdapter getViewModel() {
        return getAdapter();
    }

    public final void unregisterBondReceiver() {
        if (bondReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that failure and any other are ignored.
                requireContext().unregisterReceiver(bondReceiver);
            } catch (Exception ignored) {}
        }
        // The field is cleared either way, so a second call does nothing.
        bondReceiver = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Teardown order: the bond receiver and animator go first, then all manager scans stop,
        // and the binding is dropped last, after which updateListState returns early.
        unregisterBondReceiver();
        ValueAnimator animator = scanningAnimator;
        if (animator != null) {
            animator.cancel();
        }
        scanningAnimator = null;
        BikeBleManager b = bleManager;
        // Relies on bleManager having been set in onViewCreated.
        b.stopAllScans();
        binding = null;
    }
}
