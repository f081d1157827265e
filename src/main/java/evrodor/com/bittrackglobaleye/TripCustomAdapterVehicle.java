package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter for trip vehicle rows, using the same holder pattern as TripCustomAdapterLocation.
 */
public class TripCustomAdapterVehicle extends BaseAdapter {
    private LayoutInflater lInflater;
    private List<TripItemObjectVehicle> listStorage;

    public TripCustomAdapterVehicle(Context context, List<TripItemObjectVehicle> customizedListView) {
        this.lInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.listStorage = customizedListView;
    }

    @Override
    public int getCount() {
        return this.listStorage.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the vehicle object.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View p_view, ViewGroup p_vg) {
        ViewHolder listViewHolder;
        if (p_view == null) {
            listViewHolder = new ViewHolder();
            p_view = this.lInflater.inflate(R.layout.trip_vehicle_textview, p_vg, false);
            // The ids are shared with the location row layout: textViewRNo holds SrRegNo and
            // textViewIGN holds UnitID, so trip_vehicle_textview must declare those ids.
            listViewHolder.SrRegNo = (TextView) p_view.findViewById(R.id.textViewRNo);
            listViewHolder.RegNo = (TextView) p_view.findViewById(R.id.textViewRegNo);
            listViewHolder.UnitID = (TextView) p_view.findViewById(R.id.textViewIGN);
            p_view.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) p_view.getTag();
        }
        listViewHolder.SrRegNo.setText(this.listStorage.get(i).getSrRegNo());
        listViewHolder.RegNo.setText(this.listStorage.get(i).getRegNo());
        listViewHolder.UnitID.setText(this.listStorage.get(i).getUnitID());
        return p_view;
    }

    static class ViewHolder {
        TextView RegNo;
        TextView SrRegNo;
        TextView UnitID;

        ViewHolder() {
        }
    }
}
