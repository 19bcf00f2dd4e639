/*
 * Handles clicks on the Google Maps screen, with the action code fixed at construction choosing
 * the behaviour. Code 0 closes the screen with a slide transition. Code 1 always opens
 * notification-listener settings, and code 2 opens them only when this app lacks notification
 * access. Code 3 starts Google Maps navigation, but only once the bike is connected and access is
 * granted. Any other code connects to the bike, either through the saved device or through a
 * device picker.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.DevicePickerBottomSheet;
import com.fensalin.app.ui.GoogleMapsActivity;

import java.util.Set;

public final class MapsClickHandler implements View.OnClickListener {
   public final int action;
   public final GoogleMapsActivity activity;

   public MapsClickHandler(GoogleMapsActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      GoogleMapsActivity activity = this.activity;
      switch(this.action) {
         case 0:
            activity.finish();
            // From API 34 the close transition is set with overrideActivityTransition. Older
            // versions call overridePendingTransition right after finish so the slide applies to
            // the closing activity.
            if (Build.VERSION.SDK_INT >= 34) {
               activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
               activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            break;
         case 1:
            // Unlike code 2, this opens the settings without checking current access.
            activity.openNotificationListenerSettings();
            break;
         case 2:
            Set enabledPackages = NotificationAccess.getEnabledNotificationPackages(activity);
            String packageName = activity.getPackageName();
            if (!enabledPackages.contains(packageName)) {
               activity.openNotificationListenerSettings();
            }
            break;
         default:
            // Every code above 3 lands here and is treated as the connect action. Code 3 takes the
            // navigation branch below.
            if (this.action != 3) {
               BikeBleManager manager = activity.bleManager;
               if (manager == null) {
                  BikerHelpersKt.throwUninitialized("bleManager");
                  throw null;
               }

               // The connection state is compared with a literal state string, so any other value
               // counts as not connected and a connection attempt follows.
               if (BikerHelpersKt.objectsEqual(manager.publicConnectionState.getValue(), "Conectado")) {
                  Toast.makeText(activity, activity.getString(R.string.toast_bike_already_connected), Toast.LENGTH_SHORT).show();
               } else {
                  BikeBleManager deviceManager = activity.bleManager;
                  if (deviceManager == null) {
                     BikerHelpersKt.throwUninitialized("bleManager");
                     throw null;
                  }

                  // With a saved device, connecting starts at once and a toast names the device.
                  // Without one, the picker sheet lets the user choose.
                  if (deviceManager.hasSavedDevice()) {
                     BikeBleManager connectManager = activity.bleManager;
                     if (connectManager == null) {
                        BikerHelpersKt.throwUninitialized("bleManager");
                        throw null;
                     }

                     connectManager.connectSavedDevice();
                     BikeBleManager nameManager = activity.bleManager;
                     if (nameManager == null) {
                        BikerHelpersKt.throwUninitialized("bleManager");
                        throw null;
                     }

                     String savedName = (String)nameManager.savedNameView.getValue();
                     String displayName = savedName;
                     // A saved device with no stored name is shown under a generic placeholder
                     // string.
                     if (savedName == null) {
                        displayName = activity.getString(R.string.widget_place_bike);
                     }

                     Toast.makeText(activity, activity.getString(R.string.toast_connecting_to_format, new Object[]{displayName}), Toast.LENGTH_SHORT).show();
                  } else {
                     new DevicePickerBottomSheet().show(activity.getSupportFragmentManager(), "DevicePicker");
                  }
               }
            } else {
               BikeBleManager manager = activity.bleManager;
               if (manager == null) {
                  BikerHelpersKt.throwUninitialized("bleManager");
                  throw null;
               }

               if (!BikerHelpersKt.objectsEqual(manager.publicConnectionState.getValue(), "Conectado")) {
                  Toast.makeText(activity, activity.getString(R.string.toast_google_maps_connect_first), Toast.LENGTH_SHORT).show();
               } else {
                  Set notificationPackages = NotificationAccess.getEnabledNotificationPackages(activity);
                  String ownPackage = activity.getPackageName();
                  if (!notificationPackages.contains(ownPackage)) {
                     activity.openNotificationListenerSettings();
                  } else {
                     // Built once, then either run directly or handed to the conflict dialog
                     // through the ActionRouter.
                     ActivityAction startNavigation = new ActivityAction(activity, 2);
                     BikerBleService instance = BikerBleService.instance;
                     BikerBleService service = BikerBleService.instance;
                     // Ask before replacing a trip that is running on the native map.
                     if (service != null && service.isNativeNavigating && !service.isRecalculating) {
                        String destination = service.destinationName;
                        String placeName = destination;
                        // A blank destination name falls back to the native-map label in both the
                        // title and the message.
                        if (StringUtils.isBlank(destination)) {
                           placeName = "Mapa nativo";
                        }

                        String message = StringUtils2.concat("Tienes un viaje en curso en el mapa nativo hacia \"", placeName, "\". Si inicias la navegación con Google Maps, se detendrá el viaje actual en tu moto.");
                        // The dialog receives the trip name, both button labels, the message and
                        // an ActionRouter holding the service and startNavigation, so whether
                        // Google Maps starts is left to the dialog.
                        DialogUtilsKt.showActiveTripConflictDialog(activity, placeName, "Google Maps", false, "Usar Google Maps", "Mantener viaje actual", message, new LruCacheFactory(0), new ActionRouter(0, service, startNavigation));
                     } else {
                        // With no native trip running, or with one being recalculated, navigation
                        // starts without asking.
                        startNavigation.invoke();
                     }
                  }
               }
            }
      }
   }
}
