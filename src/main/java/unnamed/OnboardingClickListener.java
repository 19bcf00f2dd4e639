package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.fensalin.app.intercom.IntercomActivity;
import com.fensalin.app.ui.DevicePickerBottomSheet;

/**
 * The intercom onboarding sheet's buttons, by action: 0 and 7 close the sheet, 1 to 3 go on to
 * the next step, 4 opens the Bluetooth settings, 5 opens the device picker with headsets first
 * (a picked headset moves the sheet to step 5) and 6 opens the headset manual.
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final IntercomOnboardingSheet sheet;
    public final int action;

    public OnboardingClickListener(IntercomOnboardingSheet sheet, int action) {
        this.sheet = sheet;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        IntercomOnboardingSheet sheet = this.sheet;
        switch (this.action) {
            case 1:
            case 2:
            case 3: {
                // The stored step and the shown step are set together.
                int next = this.action + 1;
                sheet.currentStep = next;
                sheet.showStep(next);
                return;
            }
            case 4: {
                try {
                    sheet.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            }
            case 5: {
                DevicePickerBottomSheet picker = new DevicePickerBottomSheet();
                Bundle args = new Bundle();
                args.putBoolean("arg_prioritize_headphones", true);
                picker.setArguments(args);
                picker.pickerCallback = new ActionCallback(sheet, 6);
                picker.show(sheet.getParentFragmentManager(), "DevicePicker");
                return;
            }
            case 6: {
                // The sheet is shown only by IntercomActivity, whose manual button does the same.
                new IntercomClickListener((IntercomActivity) sheet.requireActivity(), 2).onClick(v);
                return;
            }
            default: {
                sheet.dismiss();
                return;
            }
        }
    }
}
