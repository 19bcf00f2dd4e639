package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.ui.NativeMapActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;

/**
 * The buttons of the map's parking sheet; each closes the sheet first. Kinds 0 to 2 (edit the
 * note, tap the note, add a note) open the note dialog and store the new note; kind 3 starts the
 * walking route to the bike. The constructor without a kind builds the "open in Google Maps"
 * button, which asks for walking directions to the bike.
 */
public final class ParkingSheetClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final NativeMapActivity activity;
    public final ParkingLocation parking;
    public final int kind;

    public ParkingSheetClickListener(BottomSheetDialog dialog, NativeMapActivity activity, ParkingLocation parking, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.parking = parking;
        this.kind = kind;
    }

    public ParkingSheetClickListener(BottomSheetDialog dialog, ParkingLocation parking, NativeMapActivity activity) {
        this(dialog, activity, parking, 4);
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        switch (kind) {
            case 0:
            case 1:
            case 2:
                DialogUtilsKt.showParkingNoteDialog(activity, parking.getNotes(), note -> {
                    ParkingManager.INSTANCE.updateNotes(activity, (String) note);
                    return Unit.INSTANCE;
                });
                break;
            case 3:
                activity.navigateToParkedMoto(parking);
                break;
            default:
                Uri directions = Uri.parse("https://www.google.com/maps/dir/?api=1&travelmode=walking&destination="
                        + parking.latitude + "," + parking.longitude);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, directions));
                break;
        }
    }
}
