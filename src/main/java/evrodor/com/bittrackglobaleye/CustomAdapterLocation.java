/*
 * Feeds a list view with ItemObjectLocation rows, each inflated from location_textview and showing
 * that item's eight strings. getView reuses recycled row views through a ViewHolder stored in the
 * view's tag, so the findViewById lookups happen once per inflated row. Ignition, speed, status
 * and location get text labels, while RNo, GPS date, latitude and longitude are shown bare.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterLocation extends BaseAdapter {
    private LayoutInflater lInflater;
    /**
     * Held by reference rather than copied. Rows read it on each call, so changes the caller makes
     * appear after notifyDataSetChanged.
     */
    private List<ItemObjectLocation> listItems;
    public CustomAdapterLocation(Context context, List<ItemObjectLocation> customizedListView) {
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listItems = customizedListView;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the ItemObjectLocation; callers that want the row
        // object must read their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder listViewHolder;
        // A row is inflated only when the list has no recycled view to offer. attachToRoot is
        // false because the list adds the view itself.
        if(convertView == null){

            listViewHolder = new ViewHolder();
            convertView = lInflater.inflate(R.layout.location_textview, parent, false);

            listViewHolder.tRNo = (TextView)convertView.findViewById(R.id.textViewRNo);
            listViewHolder.tGPSDate = (TextView)convertView.findViewById(R.id.textViewGPSDate);
            listViewHolder.tIGN = (TextView)convertView.findViewById(R.id.textViewIGN);
            listViewHolder.tSpeed = (TextView)convertView.findViewById(R.id.textViewSpeed);
            listViewHolder.tStatus = (TextView)convertView.findViewById(R.id.textViewStatus);
            listViewHolder.tLocation = (TextView)convertView.findViewById(R.id.textViewLocation);
            listViewHolder.tLat = (TextView)convertView.findViewById(R.id.textViewLat);
            listViewHolder.tLong = (TextView)convertView.findViewById(R.id.textViewLong);
            // The tag carries the holder, so a recycled view reaches its TextViews without
            // searching again.
            convertView.setTag(listViewHolder);
        }else{
            listViewHolder = (ViewHolder)convertView.getTag();
        }

        listViewHolder.tRNo.setText(listItems.get(position).getRNo());
        listViewHolder.tGPSDate.setText(listItems.get(position).getGPSDate());
        // Labels are prefixed by concatenation, so an IGN of ON reads Ignition: ON and a null
        // value reads Ignition: null.
        listViewHolder.tIGN.setText("Ignition: "+listItems.get(position).getIGN());
        listViewHolder.tSpeed.setText("Speed: "+listItems.get(position).getSpeed());
        listViewHolder.tStatus.setText("Status: "+listItems.get(position).getStatus());
        listViewHolder.tLocation.setText("Location: "+listItems.get(position).getLocation());
        listViewHolder.tLat.setText(listItems.get(position).getLat());
        listViewHolder.tLong.setText(listItems.get(position).getLong());

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder{
        TextView tRNo;
        TextView tGPSDate;
        TextView tIGN;
        TextView tSpeed;
        TextView tStatus;
        TextView tLocation;
        TextView tLat;
        TextView tLong;
    }
}
