/*
 * Shows the get_banner_category layout and nothing else, with no listeners, animation or ads
 * attached.
 */
package com.calleno.naturebackground.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calleno.naturebackground.R;

public class Get_Banner extends Fragment {
	View layoutView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false the view is only returned here, and the fragment manager places
		// it in container.
		layoutView = inflater.inflate(R.layout.get_banner_category, container,
				false);
		return layoutView;

	}

}
