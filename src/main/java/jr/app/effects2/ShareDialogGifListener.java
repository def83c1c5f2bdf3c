/*
 * Handles the GIF option of the shared share/download dialog. It dismisses the dialog if it is
 * showing, then calls performMenuAction with 2 to share a GIF in share mode, or with 5 to save one
 * and open storage otherwise.
 */
package jr.app.effects2;

import android.view.View;

final class ShareDialogGifListener implements View.OnClickListener {

        final EffectsFragment fragment;

        ShareDialogGifListener(EffectsFragment fragment) {

            this.fragment = fragment;
            
        }

        public final void onClick(View v) {

            if(fragment.shareDialog != null && fragment.shareDialog.isShowing())
            {
                fragment.shareDialog.dismiss();
            }

            if(fragment.isShareMode)
            {
                fragment.performMenuAction(2);
            }
            else
            {
                fragment.performMenuAction(5);
            }

        }
    }
