/*
 * Shows each item of any list as a TextView of its string form, with the position as its id; tests
 * pass one to BaiduAdManager's insert methods as the rows already shown.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The feed's adapter over its cards. */
public class CardAdapter extends BaseAdapter {
	private final List<?> cards;

	public CardAdapter(List<?> cards) {
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; any other view is replaced by a new
		// one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		view.setText(String.valueOf(getItem(position)));
		return view;
	}
}
