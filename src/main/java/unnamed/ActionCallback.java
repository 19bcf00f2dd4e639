/*
 * Runs one Kotlin Function1 whose body is picked by kind, and casts target and the argument to the
 * types that body expects. Most cases react to a UI or service event and return Unit: a picked
 * place, bike or headphone, a permission list, a recording state, an onboarding device, a removed
 * waypoint, or a request to delete a VIP contact. Case 0 returns text for a collection element.
 * Cases 8–10 return a Boolean that tests whether the argument matches target, for offline regions,
 * custom routes and VIP contacts. A kind paired with the wrong target or argument type fails with
 * ClassCastException.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.view.View;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ble.DiscoveredBike;
import com.fensalin.app.databinding.BottomSheetConfigurePlaceBinding;
import com.fensalin.app.databinding.BottomSheetIntercomOnboardingBinding;
import com.fensalin.app.intercom.IntercomForegroundService;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.DevicePickerBottomSheet$registerBondReceiver$1;
import com.fensalin.app.ui.DevicePickerBottomSheet;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.WhatsappAlertsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;

public final class ActionCallback implements Function1 {
    // Selects which callback body runs for the target
    public final int kind;
    /**
     * The receiver each case acts on, cast to its own type; the invoke argument is either the
     * event value or the candidate compared against it.
     */
    public final Object target;

    public ActionCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // Shared result flag. In case 3 it means the picked bike differs from the saved one; in
        // cases 8 and 9 it is the match result returned. It stays false unless a case sets it.
        boolean z = false;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // Turns a collection element into text for the collection's string form. The
                // collection itself prints as a placeholder instead of recursing into its own
                // toString forever.
                return obj == ((AbstractCollection) obj2) ? "(this Collection)" : String.valueOf(obj);
            case 1:
                ((AuthActivity) obj2).recreate();
                return Unit.INSTANCE;
            case 2: {
                ConfigurePlaceSheet sheet = (ConfigurePlaceSheet) obj2;
                PlaceSearchResult result = (PlaceSearchResult) obj;
                GeoPoint point = result.location;
                // The chosen point is stored on the sheet before the route opens, so later reads
                // of selectedPoint match the route.
                sheet.selectedPoint = point;
                String address = result.fullAddress;
                // Falls back to the title when the full address is null or blank; for example,
                // fullAddress "  " with title "Cafe" puts "Cafe" in the field.
                if (StringUtils.isNullOrBlank(address)) {
                    address = result.title;
                }
                BottomSheetConfigurePlaceBinding binding2 = sheet.binding;
                // getClass() throws NullPointerException here if the binding is gone, before any
                // view is touched.
                binding2.getClass();
                binding2.etModalAddress.setText(address);
                BottomSheetConfigurePlaceBinding binding2b = sheet.binding;
                binding2b.getClass();
                // Puts the cursor at the end of the new text; the text's length is the last valid
                // position.
                binding2b.etModalAddress.setSelection(address.length());
                BottomSheetConfigurePlaceBinding binding2c = sheet.binding;
                binding2c.getClass();
                // Hides the suggestion list.
                binding2c.rvModalSuggestions.setVisibility(View.GONE);
                BottomSheetConfigurePlaceBinding binding2d = sheet.binding;
                binding2d.getClass();
                // Clears any earlier error on the address field now that a result fills it.
                binding2d.tilPlaceAddress.setError((CharSequence) null);
                sheet.openRouteToPlace(address, point);
                return Unit.INSTANCE;
            }
            case 3: {
                DevicePickerBottomSheet ds = (DevicePickerBottomSheet) obj2;
                DiscoveredBike bike = (DiscoveredBike) obj;
                // When the sheet picks bikes rather than headphones, the choice is saved and
                // connected right here; otherwise bonding decides the next step.
                if (!ds.prioritizeHeadphones) {
                    try {
                        Intent serviceIntent = new Intent(ds.requireContext(), BikerBleService.class);
                        // A failure to start the foreground BLE service is swallowed, so the
                        // connect below still goes ahead.
                        ds.requireContext().startForegroundService(serviceIntent);
                    }
                    catch (Exception ignored) {}

                    BikeBleManager bleManager = ds.bleManager;
                    if (bleManager == null) {
                        BikerHelpersKt.throwLateinitError("bleManager");
                        throw null;
                    }
                    String currentAddress = (String) bleManager.savedMacView.getValue();
                    // Compared before the new MAC is saved: z is true when nothing was saved or a
                    // different bike was, and false when the same bike is picked again.
                    if (currentAddress == null || !currentAddress.equals(bike.getDevice().getAddress())) {
                        z = true;
                    }
                    String bikeId = bike.getName();

                    BikeBleManager ble = ds.bleManager;
                    if (ble == null) {
                        BikerHelpersKt.throwLateinitError("bleManager");
                        throw null;
                    }
                    BluetoothDevice device = bike.getDevice();
                    device.getClass();
                    // Drops the current link before the saved device changes, so the old
                    // connection does not stay up beside the new one.
                    BikeBleManager.fullDisconnect(ble);
                    String address = device.getAddress();
                    String deviceName = device.getName();
                    if (deviceName == null) {
                        // A device with no advertised name is saved as "Moto".
                        deviceName = "Moto";
                    }
                    // Prefs, flows and widgets are updated before connect, so anything reading
                    // them already sees the new bike while it connects.
                    ble.prefs.edit().putString("saved_moto_mac", address).putString("saved_moto_name", deviceName).apply();
                    ble.savedMacFlow.setValue(address);
                    ble.savedNameFlow.setValue(deviceName);
                    BikerHelpersKt.updateAllWidgets(ble.context);
                    ble.connect(device);
                    ds.dismiss();
                    ActivityActionFunction actionFunction = ds.scanJob;
                    if (actionFunction != null) {
                        // After the sheet closes, the scan job gets the bike's name and whether
                        // the bike changed; a null scanJob skips this step.
                        actionFunction.invoke(bikeId, z);
                    }
                } else if (bike.isBonded()) {
                    ds.dismiss();
                    ActionCallback callback = ds.pickerCallback;
                    if (callback != null) {
                        callback.invoke(bike);
                    }
                } else {
                    ds.selectedAddress = bike.getAddress();
                    // The bond receiver is registered at most once per sheet. bondReceiver is
                    // assigned before registering, so a swallowed registration failure still
                    // leaves it set and it is not tried again.
                    if (ds.bondReceiver == null) {
                        IntentFilter bondFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
                        ds.bondReceiver = new DevicePickerBottomSheet$registerBondReceiver$1(ds);
                        try {
                            Context ctx = ds.requireContext();
                            ctx.registerReceiver(ds.bondReceiver, bondFilter);
                        }
                        catch (Exception ignored) {}
                    }
                    DiscoveredBikeAdapter adapter2 = ds.getViewModel();
                    // Marks the row as connecting and redraws the list while bonding runs.
                    adapter2.connectingAddress = bike.getAddress();
                    adapter2.notifyDataSetChanged();
                    boolean bonding;
                    try {
                        // createBond is false while a bond is already under way; the bond
                        // receiver reports that one.
                        bonding = bike.getDevice().createBond() || bike.getDevice().getBondState() != BluetoothDevice.BOND_NONE;
                    } catch (Exception ignored) {
                        bonding = false;
                    }
                    // If bonding fails to start or throws, the row leaves the connecting state
                    // and the sheet says so, as the bond receiver does for a failed pairing.
                    if (!bonding) {
                        adapter2.connectingAddress = null;
                        adapter2.notifyDataSetChanged();
                        if (ds.binding != null) {
                            ds.binding.tvDevicePickerSubtitle.setText("No se pudo vincular. Verificá que el auricular esté en modo emparejamiento.");
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                FeatureLockedActivity activity = (FeatureLockedActivity) obj2;
                List featureList = (List) obj;
                // Does nothing once the activity is finishing or destroyed, so a late result
                // touches no dead UI.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String perm = activity.getIntent().getStringExtra("extra_required_permission");
                    if (perm == null) {
                        perm = "";
                    }
                    // Normalises the key, turning "perm_Radar" into "radar". Locale.ROOT keeps the
                    // lowercasing independent of the device language. A missing extra becomes "",
                    // and any blank key leads to no change.
                    String permName = StringUtils.removePrefix(perm, "perm_");
                    String lowerPerm = StringUtils2.lowercase(permName, Locale.ROOT);
                    boolean granted = StringUtils.isNullOrBlank(lowerPerm);
                    if (!granted) {
                        boolean found = false;
                        // A case-insensitive match in the list shows the granted state. With no
                        // match, or with an empty list, hasFeature is asked instead, and only a
                        // hit there shows it.
                        if (!featureList.isEmpty()) {
                            Iterator it = featureList.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    found = false;
                                    break;
                                }
                                String item = (String) it.next();
                                if (StringSearch.equalsIgnoreCase(item, lowerPerm)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                activity.showGranted();
                            } else if (BikerHelpersKt.hasFeature(activity, lowerPerm)) {
                                activity.showGranted();
                            }
                        } else if (BikerHelpersKt.hasFeature(activity, lowerPerm)) {
                            activity.showGranted();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                IntercomForegroundService service = (IntercomForegroundService) obj2;
                boolean recording = ((Boolean) obj).booleanValue();
                AudioEngine session = service.audioEngine;
                if (session == null) {
                    BikerHelpersKt.throwLateinitError("audioEngine");
                    throw null;
                }
                // The engine learns the recording state first; the volume and event changes
                // follow.
                session.setRecording(recording);
                try {
                    AudioTrack track = session.getAudioTrack();
                    if (track != null) {
                        // While recording, playback is ducked to 20% volume; otherwise it returns
                        // to full volume. Errors from the track are swallowed.
                        track.setVolume(recording ? 0.2f : 1.0f);
                    }
                }
                catch (Exception ignored) {}

                // State events are published only while the engine runs, so a stopped session
                // keeps its last state.
                if (session.getRunning()) {
                    session.getEvents().setValue(recording ? DuckedState.INSTANCE : ConnectedState.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                IntercomOnboardingSheet sheet2 = (IntercomOnboardingSheet) obj2;
                DiscoveredBike bike2 = (DiscoveredBike) obj;
                BottomSheetIntercomOnboardingBinding binding6 = sheet2.binding;
                binding6.getClass();
                TextView tvHint = binding6.tvBtStatusHint;
                Object[] formatArgs = new Object[]{bike2.getName()};
                // Shows the bike's name in the connecting hint, then moves to step 5, keeping
                // currentStep and the shown step in sync.
                String formattedHint = sheet2.getString(R.string.toast_connecting_to_format, formatArgs);
                tvHint.setText(formattedHint);
                sheet2.currentStep = 5;
                sheet2.showStep(5);
                return Unit.INSTANCE;
            }
            case 7: {
                NavMenuSheet sheet3 = (NavMenuSheet) obj2;
                ArrayList waypoints = sheet3.waypointList;
                Integer indexObj = (Integer) obj;
                int index = indexObj.intValue();
                // Out-of-range indexes are ignored: with 3 waypoints, index 3 or -1 removes
                // nothing and fires no callback.
                if (index >= 0 && index < waypoints.size()) {
                    waypoints.remove(index);
                    sheet3.updateWaypointsBadge();
                    Function1<Integer, Unit> callback = sheet3.howToArriveOption;
                    if (callback != null) {
                        // The listener gets the same index after the removal and the badge update.
                        callback.invoke(indexObj);
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                OfflineRegion2 region1 = (OfflineRegion2) obj2;
                OfflineRegion2 region2 = (OfflineRegion2) obj;
                // Regions match on an equal id, or on names equal ignoring case and surrounding
                // whitespace; for example, " North " matches "north".
                if (region2.id.equals(region1.id) || StringSearch.equalsIgnoreCase(StringUtils.trim(region2.name).toString(), StringUtils.trim(region1.name).toString())) {
                    z = true;
                }
                return z;
            }
            case 9: {
                CustomRoute route1 = (CustomRoute) obj2;
                CustomRoute route2 = (CustomRoute) obj;
                PlaceType type2 = route2.type;
                String name2 = route2.name;
                String id2 = route2.id;
                String id1 = route1.id;
                PlaceType type1 = route1.type;
                String name1 = route1.name;
                // Routes match on equal ids, on same-type names equal ignoring case, or on a saved
                // destination named like a recorded-trajectory target. They also match on the same
                // type and name with destinations less than 0.0001 apart in both latitude and
                // longitude, such as 10.00000 and 10.00005.
                if (BikerHelpersKt.objectsEqual(id2, id1)
                        || (StringSearch.equalsIgnoreCase(name2, name1) && type2 == type1)
                        || (type1 == PlaceType.RECORDED_TRAJECTORY && type2 == PlaceType.SAVED_DESTINATION && StringSearch.equalsIgnoreCase(name2, name1))
                        || (type2 == type1
                                && Math.abs(route2.destLat - route1.destLat) < 0.0001
                                && Math.abs(route2.destLon - route1.destLon) < 0.0001
                                && StringSearch.equalsIgnoreCase(name2, name1))) {
                    z = true;
                }
                return z;
            }
            case 10: {
                VipContact contact1 = (VipContact) obj2;
                VipContact contact2 = (VipContact) obj;
                // VIP contacts match by id alone; names and other fields are not compared.
                return BikerHelpersKt.objectsEqual(contact2.getId(), contact1.getId());
            }
            default: {
                WhatsappAlertsActivity activity2 = (WhatsappAlertsActivity) obj2;
                VipContact contact = (VipContact) obj;
                // Builds a delete confirmation with the contact's name in the message. The
                // ActionRouter argument carries the activity and the contact for the confirm
                // action.
                String title = activity2.getString(R.string.whatsapp_delete_dialog_title);
                Object[] args = new Object[]{contact.getName()};
                String message = activity2.getString(R.string.whatsapp_delete_dialog_msg, args);
                message.getClass();

                DialogUtilsKt.showConfirmationDialog(
                        activity2,
                        title,
                        message,
                        null,
                        activity2.getString(R.string.btn_delete),
                        activity2.getString(R.string.btn_cancel),
                        R.drawable.ic_trash,
                        null,
                        true,
                        null,
                        new ActionRouter(12, activity2, contact),
                        1304);
                return Unit.INSTANCE;
            }
        }
    }
}
