/*
 * Dispatches clicks on the main screen to one of thirty branches, chosen by the action id fixed at
 * construction, and each branch works on the held MainActivity. Branches cover the parking card,
 * the map and search screens, the fines panel, the Bluetooth picker, the weather sheet and several
 * feature-gated screens. Any id outside 0 to 28 falls to the beginner-mode toggle. A gated branch
 * that fails hasFeature opens FeatureLockedActivity with a title, a description and a permission
 * key. Trip-related branches first ask BikerBleService whether navigation is active and show a
 * conflict dialog instead of opening a new screen.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.intercom.IntercomActivity;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.GoogleMapsActivity;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;
import com.fensalin.app.ui.OfflineMapActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.fensalin.app.ui.WhatsappAlertsActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MainClickListener implements View.OnClickListener {
    // Selects which of the main screen's click actions this listener performs.
    public final int actionId;
    /**
     * The activity that every branch reads state from and that starts the screens, dialogs and
     * toasts.
     */
    public final MainActivity view;

    public MainClickListener(MainActivity mainActivity, int actionId) {
        this.actionId = actionId;
        this.view = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String str;
        Intent intent;
        // Every case ends in its own return, so no case falls through into the next one.
        switch (this.actionId) {
            case 0:
                MainActivity mainActivity = this.view;
                // The panel toggles only while no parking is saved. With a saved parking, the
                // click does nothing at all.
                if (ParkingManager.INSTANCE.getCurrentParking(mainActivity) == null) {
                    boolean z2 = !mainActivity.parkingExpanded;
                    mainActivity.parkingExpanded = z2;
                    // Expanded turns the chevron to 90 degrees and collapsed turns it back to 0,
                    // animated over 280 ms with a decelerating curve.
                    float rotation = z2 ? 90.0F : 0.0F;
                    ActivityMainBinding chevronBinding = mainActivity.binding;
                    // binding is a late-set field, so each read is checked, and a null calls
                    // throwLateinitError instead of being dereferenced.
                    if (chevronBinding == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    chevronBinding.ivParkingChevron.animate().rotation(rotation).setDuration(280L).setInterpolator(new DecelerateInterpolator()).start();
                    ActivityMainBinding activityMainBinding = mainActivity.binding;
                    if (activityMainBinding == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    MaterialCardView cardParkingStatus = activityMainBinding.cardParkingStatus;
                    TransitionSet duration = new AutoTransition().setDuration(200L);
                    // The delayed transition has to start before the visibility change below, so
                    // that AutoTransition records the card's old layout and animates to the new
                    // one over 200 ms.
                    TransitionManager.beginDelayedTransition(cardParkingStatus, duration);
                    ActivityMainBinding activityMainBinding2 = mainActivity.binding;
                    if (activityMainBinding2 != null) {
                        // GONE, so a collapsed panel takes no space.
                        activityMainBinding2.layoutParkingExpandable.setVisibility(mainActivity.parkingExpanded ? View.VISIBLE : View.GONE);
                        return;
                    } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.view;
                // Any permission state other than 0 counts as not granted. A toast explains the
                // requirement, fine location is requested under code 1001, and nothing is saved on
                // this click.
                if (BikerHelpersKt.checkPermissionState(mainActivity2, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    Toast.makeText(mainActivity2, mainActivity2.getString(R.string.home_parking_perm_required), Toast.LENGTH_SHORT).show();
                    BikerHelpersKt.requestPermissionsCompat(mainActivity2, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1001);
                    return;
                } else {
                    // With the permission held, the current location is saved as parking, with
                    // null as the second argument and MainActivityCallback selector 3 handed over
                    // as the callback.
                    ParkingManager.INSTANCE.saveCurrentLocationAsParking(mainActivity2, null, new MainActivityCallback(mainActivity2, 3));
                    return;
                }
            case 2:
                MainActivity mainActivity3 = this.view;
                // The note dialog opens with the saved notes only when a parking exists. Case 3
                // repeats this exactly, and both pass MainActivityCallback selector 4.
                ParkingLocation currentParking = ParkingManager.INSTANCE.getCurrentParking(mainActivity3);
                if (currentParking != null) {
                    DialogUtilsKt.showParkingNoteDialog(mainActivity3, currentParking.getNotes(), new MainActivityCallback(mainActivity3, 4));
                    return;
                }
                return;
            case 3:
                MainActivity mainActivity4 = this.view;
                ParkingLocation currentParking2 = ParkingManager.INSTANCE.getCurrentParking(mainActivity4);
                if (currentParking2 != null) {
                    DialogUtilsKt.showParkingNoteDialog(mainActivity4, currentParking2.getNotes(), new MainActivityCallback(mainActivity4, 4));
                    return;
                }
                return;
            case 4:
                MainActivity context = this.view;
                // Without saved parking the click shows a toast, and no map opens.
                if (ParkingManager.INSTANCE.getCurrentParking(context) == null) {
                    Toast.makeText(context, context.getString(R.string.parking_no_location), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2 = new Intent(context, (Class<?>) NativeMapActivity.class);
                // The map opens with EXTRA_NAVIGATE_TO_PARKING set to true. Case 17 uses the same
                // flag value.
                intent2.setFlags(603979776);
                intent2.putExtra("EXTRA_NAVIGATE_TO_PARKING", true);
                context.startActivity(intent2);
                return;
            case 5:
                MainActivity mainActivity5 = this.view;
                // Removal goes through a confirmation dialog with Quitar and Cancelar labels and
                // the trash icon. Nothing is removed here; MainActivityAction selector 1 is only
                // handed to the dialog.
                DialogUtilsKt.showConfirmationDialog(mainActivity5, "¿Quitar estacionamiento?", "¿Deseas eliminar la ubicación registrada donde dejaste tu moto?", null, "Quitar", "Cancelar", R.drawable.ic_trash, null, true, null, new MainActivityAction(mainActivity5, 1), 1304);
                return;
            case 6:
                MainActivity context2 = this.view;
                Intent intent3 = new Intent(context2, (Class<?>) NativeMapActivity.class);
                // Unlike case 4, this opens the same map with a different flag value and no
                // extras, and it needs no saved parking.
                intent3.setFlags(872415232);
                context2.startActivity(intent3);
                return;
            case 7:
                Activity context3 = this.view;
                Intent intent4 = new Intent(context3, (Class<?>) NativeSearchActivity.class);
                // Search opens with auto focus off and slides in from the right, whereas case 22
                // opens the same screen with auto focus on and no custom animation.
                intent4.putExtra("EXTRA_AUTO_FOCUS", false);
                context3.startActivity(intent4, ActivityOptions.makeCustomAnimation(context3, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                return;
            case 8:
                MainActivity mainActivity6 = this.view;
                // Cases 8 and 9 both only ask the activity to reload the fines.
                mainActivity6.loadFines();
                return;
            case 9:
                MainActivity mainActivity7 = this.view;
                mainActivity7.loadFines();
                return;
            case 10:
                MainActivity mainActivity8 = this.view;
                // The explanation text is chosen by app language: the English text when the
                // language matches en, and the Spanish text for any other value.
                String language = AnimUtils.getAppLanguage(mainActivity8);
                if (StringSearch.matchesText(language, "en", true)) {
                    str = "The discounted total adds two amounts:\n\n\u2022 Overdue or disputed fines: included at 100% of their value.\n\n\u2022 Active fines: may be paid voluntarily with a 50% discount.\n\nThe final amount is the sum of both categories. Payment conditions are determined by the issuing authority.";
                } else {
                    str = "El total con descuentos suma dos importes:\n\n\u2022 Infracciones vencidas o en disputa: se incluyen al 100% de su valor.\n\n\u2022 Infracciones a\u00fan vigentes: pueden abonarse de forma voluntaria con un 50% de descuento.\n\nEl importe final es la suma de ambas categor\u00edas. Las condiciones de pago vigentes las define cada organismo emisor.";
                }
                new MaterialAlertDialogBuilder(mainActivity8).setTitle(mainActivity8.getString(R.string.fines_how_calculated_title)).setMessage(str).setPositiveButton(mainActivity8.getString(R.string.btn_understood), null).show();
                return;
            case 11:
                MainActivity mainActivity9 = this.view;
                // Cases 11 to 13 pass the filter keys todas, caba and pba to applyFineFilter
                // exactly as written.
                mainActivity9.applyFineFilter("todas");
                return;
            case 12:
                MainActivity mainActivity10 = this.view;
                mainActivity10.applyFineFilter("caba");
                return;
            case 13:
                MainActivity mainActivity11 = this.view;
                mainActivity11.applyFineFilter("pba");
                return;
            case 14:
                MainActivity mainActivity12 = this.view;
                Intent intent5 = new Intent(mainActivity12, (Class<?>) PersonalDataActivity.class);
                // Unlike the other screens here, this one is started through
                // permissionLauncher.launch rather than through startActivity.
                mainActivity12.permissionLauncher.launch(intent5);
                return;
            case 15:
                MainActivity mainActivity13 = this.view;
                Toast.makeText(mainActivity13, mainActivity13.getString(R.string.fines_tuesday_info_toast), Toast.LENGTH_LONG).show();
                return;
            case 16:
                MainActivity context4 = this.view;
                Intent intent6 = new Intent(context4, (Class<?>) OfflineMapActivity.class);
                // Case 16 always sets extra_open_saved_tab, whereas case 17 sets it only after a
                // completed download.
                intent6.putExtra("extra_open_saved_tab", true);
                context4.startActivity(intent6);
                return;
            case 17:
                Activity context5 = this.view;
                // The download state flow is read once at click time. If isCompleted is true, the
                // saved-tab extra is added; if false, the offline screen opens without it.
                boolean z3 = ((MapDownloadState) MapDownloadManager.publicStateFlow.getValue()).isCompleted;
                Intent intent7 = new Intent(context5, (Class<?>) OfflineMapActivity.class);
                if (z3) {
                    intent7.putExtra("extra_open_saved_tab", true);
                }
                intent7.setFlags(603979776);
                context5.startActivity(intent7, ActivityOptions.makeCustomAnimation(context5, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                return;
            case 18:
                MainActivity mainActivity14 = this.view;
                // Without the bluetooth feature the picker stays closed, and FeatureLockedActivity
                // shows the Bluetooth title, the description and perm_bluetooth. Cases 19 and 20
                // open the picker with no feature check.
                if (BikerHelpersKt.hasFeature(mainActivity14, "bluetooth")) {
                    mainActivity14.openBleDevicePicker();
                    return;
                }
                Intent intent8 = new Intent(mainActivity14, (Class<?>) FeatureLockedActivity.class);
                intent8.putExtra("extra_feature_title", "Conexión Bluetooth");
                intent8.putExtra("extra_feature_desc", "La conexión y sincronización Bluetooth con la moto no está habilitada para tu cuenta.");
                intent8.putExtra("extra_required_permission", "perm_bluetooth");
                mainActivity14.startActivity(intent8);
                return;
            case 19:
                MainActivity mainActivity15 = this.view;
                mainActivity15.openBleDevicePicker();
                return;
            case 20:
                MainActivity mainActivity16 = this.view;
                mainActivity16.openBleDevicePicker();
                return;
            case 21:
                FragmentActivity context6 = this.view;
                // Without the weather feature the click does nothing, and unlike the other gates
                // no locked screen is shown.
                if (BikerHelpersKt.hasFeature(context6, "weather")) {
                    FragmentManager supportFragmentManager = context6.getSupportFragmentManager();
                    // The tag lookup keeps repeated taps from stacking a second sheet. Skipping
                    // while state is saved avoids committing a fragment after onSaveInstanceState,
                    // which the fragment manager rejects with an exception.
                    if (supportFragmentManager.findFragmentByTag("WeatherForecastBottomSheetDialog") == null && !supportFragmentManager.isStateSaved()) {
                        new WeatherForecastSheet().show(supportFragmentManager, "WeatherForecastBottomSheetDialog");
                    }
                    return;
                }
                return;
            case 22:
                MainActivity mainActivity17 = this.view;
                BikerBleService bikerBleService2 = BikerBleService.instance;
                // Only a live service instance with active navigation triggers the conflict
                // dialog. The Google Maps flag goes both to the dialog and to MapNavigationTask
                // selector 2, and MainActivityAction selector 4 is the other action.
                if (bikerBleService2 != null && bikerBleService2.isNavigationActive()) {
                    String destinationLabel = bikerBleService2.getDestinationLabel();
                    boolean z4 = bikerBleService2.isGoogleMapsNavigating;
                    DialogUtilsKt.showActiveTripConflictDialog(mainActivity17, destinationLabel, null, z4, "Nuevo destino", "Ver viaje actual", "Tienes una navegación activa hacia \"" + destinationLabel + "\". ¿Deseas ver el mapa de tu viaje o buscar un nuevo destino?", new MapNavigationTask(z4, mainActivity17, 2), new MainActivityAction(mainActivity17, 4));
                    return;
                }
                // With no service instance or no active navigation, search opens directly with
                // auto focus on.
                Intent intent9 = new Intent(mainActivity17, (Class<?>) NativeSearchActivity.class);
                intent9.putExtra("EXTRA_AUTO_FOCUS", true);
                mainActivity17.startActivity(intent9);
                return;
            case 23:
                MainActivity mainActivity18 = this.view;
                BikerBleService bikerBleService4 = BikerBleService.instance;
                // Same conflict check as case 22. Here the alternative action is PickOnMapAction,
                // which receives the Google Maps flag, the service and the activity.
                if (bikerBleService4 != null && bikerBleService4.isNavigationActive()) {
                    String destinationLabel2 = bikerBleService4.getDestinationLabel();
                    boolean z5 = bikerBleService4.isGoogleMapsNavigating;
                    DialogUtilsKt.showActiveTripConflictDialog(mainActivity18, destinationLabel2, null, z5, "Elegir en mapa", "Ver viaje actual", "Tienes una navegación activa hacia \"" + destinationLabel2 + "\". ¿Deseas ver el mapa de tu viaje o seleccionar un nuevo destino en el mapa?", new MapNavigationTask(z5, mainActivity18, 1), new PickOnMapAction(z5, bikerBleService4, mainActivity18));
                    return;
                }
                // Without a conflict, the native map opens with EXTRA_PICK_ON_MAP set to true.
                Intent intent10 = new Intent(mainActivity18, (Class<?>) NativeMapActivity.class);
                intent10.putExtra("EXTRA_PICK_ON_MAP", true);
                mainActivity18.startActivity(intent10);
                return;
            case 24:
                MainActivity mainActivity19 = this.view;
                // Gated on the bluetooth feature like case 18. When allowed, it opens
                // GoogleMapsActivity with the slide animation; the locked screen opens without it.
                if (BikerHelpersKt.hasFeature(mainActivity19, "bluetooth")) {
                    intent = new Intent(mainActivity19, (Class<?>) GoogleMapsActivity.class);
                    mainActivity19.startActivity(intent, ActivityOptions.makeCustomAnimation(mainActivity19, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                } else {
                    intent = new Intent(mainActivity19, (Class<?>) FeatureLockedActivity.class);
                    intent.putExtra("extra_feature_title", "Conexión Bluetooth");
                    intent.putExtra("extra_feature_desc", "La conexión y sincronización Bluetooth con la moto no está habilitada para tu cuenta.");
                    intent.putExtra("extra_required_permission", "perm_bluetooth");
                    mainActivity19.startActivity(intent);
                }
                return;
            case 25:
                MainActivity mainActivity20 = this.view;
                // The offline_maps feature gates the offline map screen, and only the allowed path
                // uses the slide animation.
                if (BikerHelpersKt.hasFeature(mainActivity20, "offline_maps")) {
                    intent = new Intent(mainActivity20, (Class<?>) OfflineMapActivity.class);
                    mainActivity20.startActivity(intent, ActivityOptions.makeCustomAnimation(mainActivity20, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                } else {
                    intent = new Intent(mainActivity20, (Class<?>) FeatureLockedActivity.class);
                    intent.putExtra("extra_feature_title", "Mapas Offline");
                    intent.putExtra("extra_feature_desc", "La descarga y navegación de mapas sin conexión a internet no está habilitada para tu cuenta.");
                    intent.putExtra("extra_required_permission", "perm_offline_maps");
                    mainActivity20.startActivity(intent);
                }
                return;
            case 26:
                Activity context7 = this.view;
                // Cases 26 to 28 follow one pattern: build either the feature screen or the locked
                // screen with its perm_ key, then start whichever intent was built, with no
                // animation.
                if (BikerHelpersKt.hasFeature(context7, "vip_contacts")) {
                    intent = new Intent(context7, (Class<?>) WhatsappAlertsActivity.class);
                } else {
                    intent = new Intent(context7, (Class<?>) FeatureLockedActivity.class);
                    intent.putExtra("extra_feature_title", "Alertas y Contactos VIP");
                    intent.putExtra("extra_feature_desc", "Las alertas y respuestas automáticas de WhatsApp no están habilitadas para tu cuenta.");
                    intent.putExtra("extra_required_permission", "perm_vip_contacts");
                }
                context7.startActivity(intent);
                return;
            case 27:
                Activity context8 = this.view;
                if (BikerHelpersKt.hasFeature(context8, "voice_nav")) {
                    intent = new Intent(context8, (Class<?>) VoiceSettingsActivity.class);
                } else {
                    intent = new Intent(context8, (Class<?>) FeatureLockedActivity.class);
                    intent.putExtra("extra_feature_title", "Voz de Navegación");
                    intent.putExtra("extra_feature_desc", "El copiloto de audio y voces personalizadas no están habilitados para tu cuenta.");
                    intent.putExtra("extra_required_permission", "perm_voice_nav");
                }
                context8.startActivity(intent);
                return;
            case 28:
                FragmentActivity context9 = this.view;
                if (BikerHelpersKt.hasFeature(context9, "intercom")) {
                    intent = new Intent(context9, (Class<?>) IntercomActivity.class);
                } else {
                    intent = new Intent(context9, (Class<?>) FeatureLockedActivity.class);
                    intent.putExtra("extra_feature_title", "Intercomunicador BT");
                    intent.putExtra("extra_feature_desc", "La comunicación por voz con acompañante o grupo no está habilitada para tu cuenta.");
                    intent.putExtra("extra_required_permission", "perm_intercom");
                }
                context9.startActivity(intent);
                return;
            default:
                final MainActivity mainActivity21 = this.view;
                UserProfileHelper userProfileHelper = UserProfileHelper.INSTANCE;
                // Any action id not matched above lands here. It sets or clears beginner mode
                // based on the switch's current checked state.
                ActivityMainBinding activityMainBinding3 = mainActivity21.binding;
                if (activityMainBinding3 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // A checked switch does not activate anything by itself: it is reset to unchecked
                // and the schedule dialog takes over. An unchecked switch disables beginner mode
                // immediately in the branch below.
                if (activityMainBinding3.switchBeginnerMode.isChecked()) {
                    ActivityMainBinding activityMainBinding4 = mainActivity21.binding;
                    if (activityMainBinding4 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    activityMainBinding4.switchBeginnerMode.setChecked(false);
                    View inflate = LayoutInflater.from(mainActivity21).inflate(R.layout.dialog_beginner_schedule, null);
                    View findViewById = inflate.findViewById(R.id.cardPickIssueDate);
                    final View view = findViewById;
                    View findViewById2 = inflate.findViewById(R.id.tvSelectedIssueDate);
                    final TextView textView = (TextView) findViewById2;
                    View findViewById3 = inflate.findViewById(R.id.tvCalculatedExpiryDate);
                    final TextView textView2 = (TextView) findViewById3;
                    View findViewById4 = inflate.findViewById(R.id.btnActivateWithSchedule);
                    final MaterialButton materialButton = (MaterialButton) findViewById4;
                    View findViewById5 = inflate.findViewById(R.id.btnActivateWithoutDate);
                    final MaterialButton materialButton2 = (MaterialButton) findViewById5;
                    View findViewById6 = inflate.findViewById(R.id.btnCancelSchedule);
                    final MaterialButton materialButton3 = (MaterialButton) findViewById6;
                    // The same holder object goes to the date picker listener and to the activate
                    // button, so a date stored by one is the value the other reads.
                    Ref.ObjectRef issueDateHolder = new Ref.ObjectRef();
                    SharedPreferences sharedPreferences = mainActivity21.getSharedPreferences("biker_beginner_mode_prefs", 0);
                    // A stored issue date counts only when it is above 0. A value of 0 or less
                    // falls back to the license issue date in the profile.
                    long j = sharedPreferences.getLong("key_issue_date_ms", 0L);
                    Long valueOf = Long.valueOf(j);
                    if (j <= 0) {
                        valueOf = null;
                    }
                    if (valueOf == null) {
                        String licenseIssueDate = UserProfileHelper.loadProfile(mainActivity21).getLicenseIssueDate();
                        // A null or blank profile date leaves no date. Otherwise it is parsed as
                        // day/month/year in the default locale and time zone, giving local
                        // midnight of that day in milliseconds; a null parse result or any
                        // exception also leaves no date.
                        if (licenseIssueDate != null && !StringsKt.isBlank(licenseIssueDate)) {
                            try {
                                Date parse = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(licenseIssueDate);
                                if (parse != null) {
                                    valueOf = Long.valueOf(parse.getTime());
                                } else {
                                    valueOf = null;
                                }
                            } catch (Exception unused) {
                                valueOf = null;
                            }
                        } else {
                            valueOf = null;
                        }
                    }
                    // With a known date, the issue text, the computed expiry text and the enabled
                    // schedule button are prefilled. Without one, these views keep the state the
                    // layout defines.
                    if (valueOf != null && valueOf.longValue() > 0) {
                        issueDateHolder.element = valueOf;
                        String issueDateText = CoroutineRunner.formatDate(valueOf.longValue());
                        long expiryDate = CoroutineRunner.calculateExpiryDate(valueOf.longValue());
                        Object[] objArr = {CoroutineRunner.formatDate(expiryDate)};
                        textView.setText(issueDateText);
                        textView2.setText(mainActivity21.getString(R.string.beginner_schedule_calculated_expiry, objArr));
                        textView2.setVisibility(View.VISIBLE);
                        materialButton.setEnabled(true);
                    }
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity21);
                    dialogBuilder.setView(inflate);
                    // Back press and outside touch cannot cancel the dialog, and each of the three
                    // buttons is given the dialog instance.
                    dialogBuilder.setCancelable(false);
                    final AlertDialog create = dialogBuilder.create();
                    Window window = create.getWindow();
                    if (window != null) {
                        // A transparent window background leaves only the inflated layout visible
                        // as the dialog's surface.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    // The issue-date card and the schedule button share issueDateHolder. The
                    // without-date and cancel buttons both use ScheduleDialogAction, told apart by
                    // selector 0 and 1.
                    view.setOnClickListener(new IssueDateClickListener(issueDateHolder, textView, textView2, mainActivity21, materialButton));
                    materialButton.setOnClickListener(new ActionClickListener(issueDateHolder, mainActivity21, create, 1));
                    materialButton2.setOnClickListener(new ScheduleDialogAction(mainActivity21, create, 0));
                    materialButton3.setOnClickListener(new ScheduleDialogAction(mainActivity21, create, 1));
                    create.show();
                    return;
                }
                // Turning the mode off clears the stored schedule and the route-search beginner
                // flag before the profile is rewritten.
                CoroutineRunner.clearBeginnerSchedule(mainActivity21);
                RouteSearchHelper.setBeginnerMode(mainActivity21, false);
                UserProfile loadProfile = UserProfileHelper.loadProfile(mainActivity21);
                // copy replaces only the fields selected by the mask and keeps the rest of
                // the loaded profile.
                UserProfile updatedProfile = UserProfile.copy(loadProfile, null, null, null, null, null, null, null, 0L, null, null, null, null, false, null, null, 491519);
                // The updated profile is saved locally first and then synced to the cloud as the
                // same object, and a toast confirms the change.
                UserProfileHelper.saveProfile(mainActivity21, updatedProfile);
                UserProfileHelper.syncProfileToCloud(userProfileHelper, mainActivity21, updatedProfile);
                Toast.makeText(mainActivity21, mainActivity21.getString(R.string.beginner_mode_disabled), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
