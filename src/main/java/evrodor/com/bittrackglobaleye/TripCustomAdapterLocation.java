/*
 * Adapts a list of TripItemObjectLocation to rows of trip_location_textview for a ListView.
 * getView inflates a row only when no recycled view is given. It stores a ViewHolder of the row's
 * eight TextViews in the view's tag and takes it back from the tag on later calls, so findViewById
 * runs once per inflated row. The list reference is stored as passed, not copied.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TripCustomAdapterLocation extends BaseAdapter {
    private LayoutInflater lInflater;
    private List<TripItemObjectLocation> listItems;

    public TripCustomAdapterLocation(Context context, List<TripItemObjectLocation> customizedListView) {
        this.lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItems = customizedListView;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives an empty ListView.
        return this.listItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the row object, so getItemAtPosition
        // yields the index.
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
            convertView = this.lInflater.inflate(R.layout.trip_location_textview, parent, false);
            listViewHolder.tRNo = (TextView) convertView.findViewById(R.id.textViewRNo);
            listViewHolder.tGPSDate = (TextView) convertView.findViewById(R.id.textViewGPSDate);
            listViewHolder.tIGN = (TextView) convertView.findViewById(R.id.textViewIGN);
            listViewHolder.tSpeed = (TextView) convertView.findViewById(R.id.textViewSpeed);
            listViewHolder.tStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
            listViewHolder.tLocation = (TextView) convertView.findViewById(R.id.textViewLocation);
            listViewHolder.tLat = (TextView) convertView.findViewById(R.id.textViewLat);
            listViewHolder.tLong = (TextView) convertView.findViewById(R.id.textViewLong);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        listViewHolder.tRNo.setText(this.listItems.get(i).getRNo());
        listViewHolder.tGPSDate.setText(this.listItems.get(i).getGPSDate());
        // Ignition, speed, status and location each get a label prefix; for example, a speed of 42
        // shows as "Speed: 42".
        listViewHolder.tIGN.setText("Ignition: " + this.listItems.get(i).getIGN());
        listViewHolder.tSpeed.setText("Speed: " + this.listItems.get(i).getSpeed());
        listViewHolder.tStatus.setText("Status: " + this.listItems.get(i).getStatus());
        listViewHolder.tLocation.setText("Location: " + this.listItems.get(i).getLocation());
        // Latitude and longitude are set with no prefix, because TripLocationList's click handler
        // reads these two views' text back and passes it to MapsActivity as coordinates.
        listViewHolder.tLat.setText(this.listItems.get(i).getLat());
        listViewHolder.tLong.setText(this.listItems.get(i).getLong());
        return convertView;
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
    }
}
