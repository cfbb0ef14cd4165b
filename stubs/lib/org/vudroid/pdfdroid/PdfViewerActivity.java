package org.vudroid.pdfdroid;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for vudroid's PDF viewer: shows the opened file's path instead of rendering it. */
public class PdfViewerActivity extends Fragment {
    private ProgressDialog dialog;

    public PdfViewerActivity() {
    }

    public PdfViewerActivity(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getArguments() == null ? null : getArguments().getString("path"));
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        return view;
    }
}
