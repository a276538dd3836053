/*
 * On a tap, starts a chooser for sending feedback mail, but only while the fragment is attached to
 * an activity, because getString and startActivity need one.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.AboutFragment;

public class FeedbackClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    public FeedbackClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        // Opens a mail to the feedback address, its subject naming the app.
        if(this.fragment.getActivity() != null){
            // ACTION_SENDTO with a mailto: URI limits the choice to apps that can send mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + this.fragment.getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(this.fragment.getActivity()));
            // The chooser title is the send_feedback_to string, with a name filled in as its
            // format argument.
            this.fragment.startActivity(Intent.createChooser(intent, this.fragment.getString(R.string.send_feedback_to, "Acme Labs")));
        }
    }
}
