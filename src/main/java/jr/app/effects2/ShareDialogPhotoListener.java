/*
 * Handles the photo option of the shared share/download dialog. It dismisses the dialog if it is
 * showing, then calls performMenuAction with 0 to share a snapshot in share mode, or with 3 to
 * save it and open storage otherwise.
 */
package jr.app.effects2;

import android.view.View;

final class ShareDialogPhotoListener implements View.OnClickListener {

        final EffectsFragment fragment;

        ShareDialogPhotoListener(EffectsFragment fragment) {

            this.fragment = fragment;
        }

        public final void onClick(View v) {

            if(fragment.shareDialog != null && fragment.shareDialog.isShowing())
            {
                fragment.shareDialog.dismiss();
            }

            if(fragment.isShareMode)
            {
                fragment.performMenuAction(0);
            }
            else
            {
                fragment.performMenuAction(3);
            }
        }
    }
