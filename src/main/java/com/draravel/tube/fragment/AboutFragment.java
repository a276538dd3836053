package com.draravel.tube.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.view.TintButton;

import java.util.Calendar;

import unnamed.OpenStoreClickListener;
import unnamed.FeedbackClickListener;

public class AboutFragment extends ContentFragment {
    @Override
    public int getDrawerItemId() {
        return R.id.about;
    }

    @Override
    public boolean showsAds() {
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_about, container, false);

        // 1. version
        TextView versionView = (TextView) ret.findViewById(R.id.version);
        // This stays "N/A" if the package lookup throws anything, because the empty catch ignores
        // the error and the text is set afterwards anyway.
        String versionName = "N/A";
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Throwable t) {
        }
        versionView.setText(getString(R.string.version_format, versionName));

        // 2. copyright
        TextView copyrightView = (TextView) ret.findViewById(R.id.copyRight);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        StringBuilder builder = new StringBuilder();
        builder.append('\u00A9').append(' ').append("Acme Labs").append(' ');
        // In the fixed start year or earlier, only that year is shown; for any later year Y the
        // line ends with the start year, a tilde, then Y.
        if (year > 2016) {
            builder.append(2016).append('~').append(year);
        } else {
            builder.append(2016);
        }
        copyrightView.setText(builder.toString());

        // 3. open store
        TintButton openStoreButton = (TintButton) ret.findViewById(R.id.openStore);
        // The rating label is the localized string followed by a fixed suffix of five identical
        // characters.
        openStoreButton.setText(getString(R.string.rate_app) + " \u2605\u2605\u2605\u2605\u2605");
        openStoreButton.setOnClickListener(new OpenStoreClickListener(this));

        // 4. feedback
        TintButton feedbackButton = (TintButton) ret.findViewById(R.id.feedback);
        feedbackButton.setText(getString(R.string.send_feedback_to, "Acme Labs"));
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));

        return ret;
    }

}
