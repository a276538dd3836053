package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Dialog whose body is a layout that subclasses set in onCreate before calling super.onCreate,
 * with optional buttons added before it is shown.
 */
public class BaseDialog extends AlertDialog{

	public BaseDialog(Context context){
		super(context);
	}

	public void setContentLayout(View layout){
		setView(layout);
	}

	public void addButton(int which, String text, DialogInterface.OnClickListener listener){
		setButton(which, text, listener);
	}
}
