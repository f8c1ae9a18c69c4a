package My.MelteNex.YangZhaiYi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter whose rows take the dialog's text size and colour. 0 in g_iTextSize or g_iColor
 * keeps the default; a null item shows as an empty row.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
	public int g_iTextSize = 0;
	public int g_iColor = 0;
	private int m_resource;
	private int m_dropResource;

	public MySpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		m_resource = resource;
		m_dropResource = resource;
	}

	@Override
	public void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
		m_dropResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return MakeView(position, convertView, parent, m_resource);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return MakeView(position, convertView, parent, m_dropResource);
	}

	// Both simple_spinner layouts are a single TextView, so the row is filled here rather than by
	// ArrayAdapter, which would call toString() on a null item.
	private View MakeView(int position, View convertView, ViewGroup parent, int resource) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false));
		String item = getItem(position);
		view.setText(item == null ? "" : item);
		if (g_iTextSize != 0)
			view.setTextSize(g_iTextSize);
		if (g_iColor != 0)
			view.setTextColor(g_iColor);
		return view;
	}
}
