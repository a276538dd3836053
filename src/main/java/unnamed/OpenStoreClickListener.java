package unnamed;

import android.view.View;

import com.draravel.tube.fragment.AboutFragment;

public class OpenStoreClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    public OpenStoreClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        // Does nothing when getActivity() returns null; otherwise opens the market page for its
        // package name.
        if(this.fragment.getActivity() != null){
            AppUtils.openInMarket(this.fragment.getActivity(), this.fragment.getActivity().getPackageName());
        }
    }
}
