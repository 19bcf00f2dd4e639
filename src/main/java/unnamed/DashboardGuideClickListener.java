/*
 * Handles clicks on the dashboard guide screen, with the action picked by the index given at
 * construction. Action 0 closes the activity. Any other value opens the cached user manual PDF. If
 * the file is missing or too small, it is prepared in the background first.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.fensalin.app.ui.DashboardGuideActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;

/**
 * Listener de clicks para DashboardGuideActivity.
 */
public final class DashboardGuideClickListener implements View.OnClickListener {

    /**
     * Only 0 closes the screen; every other value takes the manual branch.
     */
    public final int action;
    public final DashboardGuideActivity activity;

    public DashboardGuideClickListener(DashboardGuideActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Cerrar la guía.
                this.activity.finish();
                return;
            }
            default: {
                // Abrir el manual en PDF.
                DashboardGuideActivity target = this.activity;
                File pdfFile = new File(target.getCacheDir(), "manual_moto_digital.pdf");
                
                // A file of 1048576 bytes (1 MiB) or less, or no file, goes through preparation.
                // For example, 900,000 bytes shows the dialog, while 2,000,000 opens at once.
                if (!pdfFile.exists() || pdfFile.length() <= 1048576L) {
                    AlertDialog progress = new MaterialAlertDialogBuilder(this.activity)
                            .setTitle("Abriendo manual...")
                            .setMessage("Preparando el manual oficial de usuario para su lectura...")
                            .setCancelable(false)
                            .show();
                    
                    // Prepara el manual en segundo plano mientras se muestra el diálogo.
                    LifecycleCoroutineScope scope = ActivityGuard.lifecycleScopeOf(this.activity);
                    // The task gets the activity, the file and the dialog, and runs on the IO
                    // dispatcher in the activity's lifecycle scope.
                    CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, null, new StreamPermissionsTask(this.activity, pdfFile, progress, null, 2), 2);
                } else {
                    // Si ya está en caché con más de 1 MB, se abre directamente.
                    this.activity.openPdf(pdfFile);
                }

                return;
            }
        }
    }
}
