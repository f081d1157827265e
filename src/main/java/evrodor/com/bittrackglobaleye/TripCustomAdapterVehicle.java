/*
 * Adapts a list of TripItemObjectVehicle to rows of trip_vehicle_textview. Rows are recycled
 * through a ViewHolder kept in each view's tag, so the three TextViews are looked up once per
 * inflated row. The list is held by reference, not copied.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TripCustomAdapterVehicle extends BaseAdapter {
    private LayoutInflater lInflater;
    private List<TripItemObjectVehicle> listItems;

    public TripCustomAdapterVehicle(Context context, List<TripItemObjectVehicle> customizedListView) {
        this.lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItems = customizedListView;
    }

    @Override
    public int getCount() {
        return this.listItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer rather than the vehicle object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder listViewHolder;
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = this.lInflater.inflate(R.layout.trip_vehicle_textview, parent, false);
            // The serial number and unit ID go into views with ids textViewRNo and textViewIGN,
            // ids the location row layout also uses. Each lookup is scoped to this row's inflated
            // view.
            listViewHolder.SrRegNo = (TextView) convertView.findViewById(R.id.textViewRNo);
            listViewHolder.RegNo = (TextView) convertView.findViewById(R.id.textViewRegNo);
            listViewHolder.UnitID = (TextView) convertView.findViewById(R.id.textViewIGN);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        listViewHolder.SrRegNo.setText(this.listItems.get(i).getSrRegNo());
        listViewHolder.RegNo.setText(this.listItems.get(i).getRegNo());
        listViewHolder.UnitID.setText(this.listItems.get(i).getUnitID());
        return convertView;
    }

    static class ViewHolder {
        TextView RegNo;
        TextView SrRegNo;
        TextView UnitID;
    }
}
