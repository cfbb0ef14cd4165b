/*
 * Shows one drawable, centred in a LinearLayout that fills its parent. The drawable id arrives in
 * the fragment arguments under the "pic" key.
 */
package com.cyvoza.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

@TargetApi(8)
public class NewsFragment extends Fragment {
	private static final String KEY_CONTENT = "pic";

	private int image = 0;

	/**
	 * Builds a PictureFragment that stores the given drawable id under KEY_CONTENT in its
	 * arguments.
	 */
	public static PictureFragment newInstance(int image) {
		PictureFragment mPictureFragment = new PictureFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_CONTENT, image);
		mPictureFragment.setArguments(args);
		return mPictureFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation, and a bundle without the key reads as 0.
		image = getArguments().getInt(KEY_CONTENT);

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built in code with no layout file. image was already read in onCreate, which
		// runs before this.
		ImageView img = new ImageView(getActivity());
		img.setImageResource(image);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.addView(img);

		return layout;
	}

}
