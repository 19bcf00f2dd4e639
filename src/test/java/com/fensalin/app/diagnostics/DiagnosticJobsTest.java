/*
 * Robolectric tests that drive the diagnostics screen and the dashboard guide by clicking their
 * views and then checking badge text, started intents, the clipboard and the BikeBleManager
 * singleton. The diagnostics test runs as one ordered scenario: it checks the permission badge
 * before and after the listener is registered in Settings.Secure, sets and resets the static
 * AppLog.listenerConnected flag, fires each simulated alert or call, and finally copies and clears
 * the console. The guide test follows the PDF card's chooser intent down to the bytes the file
 * provider serves.
 */
package com.fensalin.app.diagnostics;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ui.DashboardGuideActivity;
import com.fensalin.app.ui.DiagnosticActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppLog;

/** The diagnostics console (D1) and the dashboard guide's PDF manual (DG1). */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticJobsTest {

    /** The screens set dark mode; set first, AppCompat recreates no earlier test's activity. */
    @Before
    public void darkMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    /**
     * Casts the view to TextView, so it fails if the id belongs to another view type; the text
     * comes back as a plain String for assertEquals.
     */
    private static String text(DiagnosticActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void diagnosticsShowTheBadgesAndConsoleAndTheirButtonsTestTheBikeAndHandleTheLog() throws Exception {
        DiagnosticActivity activity = Robolectric.buildActivity(DiagnosticActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiagnosticActivity.class)).setup().get();
        // Runs the work queued on the main looper so the badges show their refreshed text before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permiso DENEGADO", text(activity, R.id.tvListenerStatusBadge));
        assertEquals("Desconectado", text(activity, R.id.tvBleStatusBadge));
        activity.findViewById(R.id.btnRebindListener).performClick();
        // With no listener registered, the rebind click opens the notification listener settings;
        // getNextStartedActivity also removes that intent from the queue.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // Listing this package's listener component in ENABLED_NOTIFICATION_LISTENERS makes the
        // next click report the permission as granted but not yet connected.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_NOTIFICATION_LISTENERS,
                activity.getPackageName() + "/com.fensalin.app.service.GoogleMapsNotificationListener");
        activity.findViewById(R.id.btnRebindListener).performClick();
        assertEquals("Permiso OK (Re-vincular)", text(activity, R.id.tvListenerStatusBadge));
        // listenerConnected is shared static state, so it is set back to false after the check to
        // keep it from reaching later tests.
        AppLog.listenerConnected.setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Activo y Conectado", text(activity, R.id.tvListenerStatusBadge));
        AppLog.listenerConnected.setValue(false);

        activity.findViewById(R.id.btnClearLogs).performClick();
        // The test buttons act on this singleton, so its fields show what each click did.
        BikeBleManager bike = BikeBleManager.Companion.getInstance(activity);
        activity.findViewById(R.id.btnTestWhatsappAlert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Prueba de WhatsApp", bike.callerName);
        assertTrue(text(activity, R.id.tvConsoleLogs).contains("Alerta enviada a la moto (40B): Tipo=WAPP, Remitente='Prueba de WhatsApp'"));
        activity.findViewById(R.id.btnClearCluster).performClick();
        assertEquals(0, bike.unreadCount);
        activity.findViewById(R.id.btnTestIncomingCall).performClick();
        // Only the enum constant's name is compared, so the check relies on no other detail of the
        // call state.
        assertEquals("INCOMING_CALL", bike.callState.name());
        activity.findViewById(R.id.btnTestMissedCall).performClick();
        assertEquals("MISSED_CALL", bike.callState.name());
        assertEquals(1, bike.missedCallCount);

        activity.findViewById(R.id.btnCopyLogs).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Idles the main looper before the primary clip is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(activity, R.id.tvConsoleLogs), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.btnClearLogs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(activity, R.id.tvConsoleLogs));
    }

    @Test
    public void dashboardGuideOpensThePdfManualThroughTheFileProvider() throws Exception {
        DashboardGuideActivity activity = Robolectric.buildActivity(DashboardGuideActivity.class).setup().get();
        activity.binding.cardManualPdf.performClick();
        // The manual opens asynchronously, so await polls until an activity start is recorded;
        // peek leaves it queued for the next line.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real VIEW intent in EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri manual = view.getData();
        assertEquals("content://com.fensalin.app.fileprovider/cache/manual_moto_digital.pdf", manual.toString());
        assertEquals("application/pdf", view.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows the provider really serves the file, and a
        // PDF starts with the ASCII bytes "%PDF".
        try (InputStream pdf = activity.getContentResolver().openInputStream(manual)) {
            assertEquals("%PDF", new String(pdf.readNBytes(4), StandardCharsets.US_ASCII));
        }
        activity.binding.btnBackGuide.performClick();
        assertTrue(activity.isFinishing());
    }
}
