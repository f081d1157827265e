package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter for trip location rows. It wraps the given list without copying, so later changes
 * to that list show up after a data-set change notice.
 */
public class TripCustomAdapterLocation extends BaseAdapter {
    private LayoutInflater lInflater;
    private List<TripItemObjectLocation> listStorage;

    public TripCustomAdapterLocation(Context context, List<TripItemObjectLocation> customizedListView) {
        this.lInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.listStorage = customizedListView;
    }

    @Override
    public int getCount() {
        return this.listStorage.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the TripItemObjectLocation. Callers of getItemAtPosition get
        // back an Integer.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View p_view, ViewGroup p_vg) {
        ViewHolder listViewHolder;
        // A recycled row already has its holder in the tag, so the findViewById lookups run once
        // per inflated row.
        if (p_view == null) {
            listViewHolder = new ViewHolder();
            // The inflated layout must contain every id looked up below, or a holder field stays
            // null and setText throws.
            p_view = this.lInflater.inflate(R.layout.trip_location_textview, p_vg, false);
            listViewHolder.tRNo = (TextView) p_view.findViewById(R.id.textViewRNo);
            listViewHolder.tGPSDate = (TextView) p_view.findViewById(R.id.textViewGPSDate);
            listViewHolder.tIGN = (TextView) p_view.findViewById(R.id.textViewIGN);
            listViewHolder.tSpeed = (TextView) p_view.findViewById(R.id.textViewSpeed);
            listViewHolder.tStatus = (TextView) p_view.findViewById(R.id.textViewStatus);
            listViewHolder.tLocation = (TextView) p_view.findViewById(R.id.textViewLocation);
            listViewHolder.tLat = (TextView) p_view.findViewById(R.id.textViewLat);
            listViewHolder.tLong = (TextView) p_view.findViewById(R.id.textViewLong);
            p_view.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) p_view.getTag();
        }
        listViewHolder.tRNo.setText(this.listStorage.get(i).getRNo());
        listViewHolder.tGPSDate.setText(this.listStorage.get(i).getGPSDate());
        // A null field prints as "Ignition: null"; Lat and Long below are set bare, and a null
        // there leaves the view blank.
        listViewHolder.tIGN.setText("Ignition: " + this.listStorage.get(i).getIGN());
        TextView textView = listViewHolder.tSpeed;
        textView.setText("Speed: " + this.listStorage.get(i).getSpeed());
        TextView textView2 = listViewHolder.tStatus;
        textView2.setText("Status: " + this.listStorage.get(i).getStatus());
        TextView textView3 = listViewHolder.tLocation;
        textView3.setText("Location: " + this.listStorage.get(i).getLocation());
        // The item click handler in TripLocationList reads these two views back as the map
        // coordinates, so they must hold plain values with no prefix.
        listViewHolder.tLat.setText(this.listStorage.get(i).getLat());
        listViewHolder.tLong.setText(this.listStorage.get(i).getLong());
        return p_view;
    }

    static class ViewHolder {
        TextView tGPSDate;
        TextView tIGN;
        TextView tLat;
        TextView tLocation;
        TextView tLong;
        TextView tRNo;
        TextView tSpeed;
        TextView tStatus;

        ViewHolder() {
        }
    }
}
