package com.time.android.vertical_new_dizirm.ui.fragments;

import android.app.Fragment;

/**
 * The search feed; its header count is the number of cards above the regular results.
 */
public class SearchHomeFragment extends Fragment {
	/**
	 * The feed insert also sets it, as the tests show.
	 */
	private int headerCount;

	public int getHeaderCount() {
		return headerCount;
	}

	public void setHeaderCount(int headerCount) {
		this.headerCount = headerCount;
	}
}
