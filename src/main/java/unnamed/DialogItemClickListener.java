/*
 * Forwards a clicked list row to the host's click listener, passing the popup's dialog and the row
 * position, then dismisses that dialog unless the host is in single-choice mode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
   public final AlertDialogHost host;
   public final MenuPopupHelper popupHelper;

   public DialogItemClickListener(AlertDialogHost host, MenuPopupHelper popupHelper) {
      this.host = host;
      this.popupHelper = popupHelper;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The host listener is told before any dismissal happens; a single-choice list stays open.
      this.host.itemClickListener.onClick(this.popupHelper.dialog, position);
      if (!this.host.isSingleChoice) {
         this.popupHelper.dialog.dismiss();
      }
   }
}
