package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.ui.MainActivity;
import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

import kotlin.jvm.internal.Ref;

/**
 * The licence issue-date card of the beginner-mode schedule dialog (MainClickListener): a date
 * picker, starting at the date already chosen or today. The picked date goes into issueDate (read
 * by the schedule button), is shown with its calculated expiry, and enables the schedule button.
 */
public final class IssueDateClickListener implements View.OnClickListener {
    public final Ref.ObjectRef issueDate;
    public final TextView issueDateView;
    public final TextView expiryView;
    public final MainActivity activity;
    public final MaterialButton scheduleButton;

    public IssueDateClickListener(Ref.ObjectRef issueDate, TextView issueDateView, TextView expiryView,
            MainActivity activity, MaterialButton scheduleButton) {
        this.issueDate = issueDate;
        this.issueDateView = issueDateView;
        this.expiryView = expiryView;
        this.activity = activity;
        this.scheduleButton = scheduleButton;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        Long chosen = (Long) this.issueDate.element;
        if (chosen != null) {
            calendar.setTimeInMillis(chosen.longValue());
        }
        new DatePickerDialog(this.activity, (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            long millis = picked.getTimeInMillis();
            this.issueDate.element = Long.valueOf(millis);
            this.issueDateView.setText(CoroutineRunner.formatDate(millis));
            this.expiryView.setText(this.activity.getString(R.string.beginner_schedule_calculated_expiry,
                    CoroutineRunner.formatDate(CoroutineRunner.calculateExpiryDate(millis))));
            this.expiryView.setVisibility(View.VISIBLE);
            this.scheduleButton.setEnabled(true);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
