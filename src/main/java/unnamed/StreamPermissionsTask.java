package unnamed;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.ui.DashboardGuideActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Background tasks launched as coroutine blocks, chosen by kind. Kind 2 prepares the dashboard
 * guide's PDF manual in the cache while a progress dialog shows, then opens it: it copies the
 * app's asset manual_moto_digital.pdf there; without the asset the task only closes the dialog and
 * says the manual is not available.
 */
public final class StreamPermissionsTask implements Function2<Object, Object, Object> {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Continuation continuation;
    public final int kind;

    public StreamPermissionsTask(DashboardGuideActivity activity, File pdfFile, AlertDialog progress,
            Continuation continuation, int kind) {
        this.first = activity;
        this.second = pdfFile;
        this.third = progress;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.kind) {
            default: {
                DashboardGuideActivity activity = (DashboardGuideActivity) this.first;
                File pdfFile = (File) this.second;
                AlertDialog progress = (AlertDialog) this.third;
                try (InputStream in = activity.getAssets().open(pdfFile.getName())) {
                    Files.copy(in, pdfFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    AppLog.error("DashboardGuide", "Manual no disponible", e);
                    pdfFile.delete();
                }
                activity.runOnUiThread(() -> {
                    progress.dismiss();
                    if (pdfFile.exists()) {
                        activity.openPdf(pdfFile);
                    } else {
                        Toast.makeText(activity, "El manual no está disponible", Toast.LENGTH_LONG).show();
                    }
                });
                return Unit.INSTANCE;
            }
        }
    }
}
