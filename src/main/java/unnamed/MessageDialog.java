/*
 * Dialog that shows a fixed message with an optional title, set only when non-null. The inflated
 * layout goes to the base class through setContentLayout before super.onCreate, the same order
 * AdDialog uses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draravel.tube.R;

public class MessageDialog extends BaseDialog{

    private final String title;
    private final String message;

    public MessageDialog(Context context, String title, String message){
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        if(this.title != null){
            setTitle(this.title);
        }

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message, null, false);

        TextView textView = (TextView) layout.findViewById(R.id.start_title);
        textView.setText(this.message);

        this.setContentLayout(layout);

        super.onCreate(savedInstanceState);
    }
}
