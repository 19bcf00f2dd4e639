/*
 * Serves WhatsappAlertsActivity both as the contact-picker result callback and as the
 * window-insets listener. A picked contact is read from the returned URI through the content
 * resolver and passed to the activity's addContact. Inset changes become padding on the header and
 * the scrolling list.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fensalin.app.ui.WhatsappAlertsActivity;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the contact picker result and the window insets for WhatsappAlertsActivity.
 */
public final class WhatsappContactPicker implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
    public final WhatsappAlertsActivity activity;

    public WhatsappContactPicker(WhatsappAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        int defaultValue = WhatsappAlertsActivity.DEFAULT_VALUE;
        // -1 is RESULT_OK
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            // A cancelled pick, a missing intent or a missing URI does nothing.
            if (data != null) {
                Uri contactUri = data.getData();
                if (contactUri != null) {
                    WhatsappAlertsActivity activity = this.activity;
                    // Requests only the display name and data1 columns, and only the first row is
                    // used.
                    String[] projection = new String[]{"display_name", "data1"};
                    Cursor cursor = activity.getContentResolver().query(contactUri, projection, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int nameIdx = cursor.getColumnIndex("display_name");
                                int numIdx = cursor.getColumnIndex("data1");
                                String contactName = "";
                                String contactNumber = "";
                                // A column missing from the result leaves its value as the empty
                                // string.
                                if (nameIdx >= 0) {
                                    contactName = cursor.getString(nameIdx);
                                }
                                if (numIdx >= 0) {
                                    contactNumber = cursor.getString(numIdx);
                                }
                                contactName.getClass();
                                // Nothing is added when both name and number are blank. A blank
                                // name is replaced by the number, so a contact with only 12345 is
                                // added as name 12345 and number 12345.
                                if (!StringUtils.isBlank(contactName) || !StringUtils.isBlank(contactNumber)) {
                                    if (StringUtils.isBlank(contactName)) {
                                        contactName = contactNumber;
                                    }
                                    contactName.getClass();
                                    contactNumber.getClass();
                                    activity.addContact(contactName, contactNumber);
                                }
                            }
                        } catch (Throwable throwable) {
                            // On an exception, closeFinally closes the cursor with that exception
                            // attached before it propagates; the normal path closes the cursor
                            // below.
                            try {
                                throw throwable;
                            } finally {
                                CloseableKt.closeFinally(cursor, throwable);
                            }
                        }
                        cursor.close();
                    }
                }
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        v.getClass();
        // Reads the status bar, navigation bar and display cutout insets, and takes the larger of
        // bar and cutout on each edge.
        Insets statusBars = insets.getInsets(1);
        statusBars.getClass();
        Insets navBars = insets.getInsets(2);
        navBars.getClass();
        Insets cutout = insets.getInsets(128);
        cutout.getClass();
        int top = Math.max(statusBars.top, cutout.top);
        int bottom = Math.max(navBars.bottom, cutout.bottom);
        WhatsappAlertsActivity activity = this.activity;
        // 12 dp converted to pixels: at density 2.0 this is 24 px, so a 48 px status bar gives the
        // header 72 px top padding and 24 px bottom padding.
        int topMargin = (int) (12.0F * activity.getResources().getDisplayMetrics().density);
        View header = activity.headerLayout;
        if (header == null) {
            // Throws when layoutHeader is not yet set, so the views have to be bound before insets
            // are dispatched.
            Intrinsics.throwUninitializedPropertyAccessException("layoutHeader");
            throw null;
        }
        header.setPadding(header.getPaddingLeft(), top + topMargin, header.getPaddingRight(), topMargin);
        View scroll = activity.scrollView;
        if (scroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollAlerts");
            throw null;
        }
        // Bottom padding is the larger of the navigation bar and cutout insets plus 20 dp: a 96 px
        // bar at density 2.0 gives 136 px.
        int bottomPadding = bottom + (int) (20.0F * activity.getResources().getDisplayMetrics().density);
        scroll.setPadding(scroll.getPaddingLeft(), scroll.getPaddingTop(), scroll.getPaddingRight(), bottomPadding);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
