/*
 * Handles the video option of the shared share/download dialog. It dismisses the dialog if it is
 * showing, then calls performMenuAction with 1 to share a video in share mode, or with 4 to save
 * one and open storage otherwise.
 */
package jr.app.effects2;

import android.view.View;

final class ShareDialogVideoListener implements View.OnClickListener {

        final EffectsFragment fragment;

        ShareDialogVideoListener(EffectsFragment fragment) {

            this.fragment = fragment;
        }

        public final void onClick(View v) {

            if(fragment.shareDialog != null && fragment.shareDialog.isShowing())
            {
                fragment.shareDialog.dismiss();
            }

            if(fragment.isShareMode)
            {
                fragment.performMenuAction(1);
            }
            else
            {
                fragment.performMenuAction(4);
            }
        }
    }
