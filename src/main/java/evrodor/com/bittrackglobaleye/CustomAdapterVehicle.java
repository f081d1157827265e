/*
 * Binds ItemObjectVehicle items to rows of the vehicle_textview layout, reusing recycled rows
 * through a ViewHolder kept in the view tag. SrRegNo goes to the textViewRNo view and UnitID to
 * textViewIGN, both without labels.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterVehicle extends BaseAdapter {
    private LayoutInflater lInflater;
    private List<ItemObjectVehicle> listItems;
    public CustomAdapterVehicle(Context context, List<ItemObjectVehicle> customizedListView) {
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listItems = customizedListView;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ItemObjectVehicle.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder listViewHolder;
        if(convertView == null){

            listViewHolder = new ViewHolder();
            convertView = lInflater.inflate(R.layout.vehicle_textview, parent, false);

            // Only these two views are looked up, so vehicle_textview must define textViewRNo and
            // textViewIGN.
            listViewHolder.SrRegNo = (TextView)convertView.findViewById(R.id.textViewRNo);
            listViewHolder.UnitID = (TextView)convertView.findViewById(R.id.textViewIGN);
            convertView.setTag(listViewHolder);
        }else{
            listViewHolder = (ViewHolder)convertView.getTag();
        }

        listViewHolder.SrRegNo.setText(listItems.get(position).getSrRegNo());
        listViewHolder.UnitID.setText(listItems.get(position).getUnitID());

        return convertView;
    }

    /**
     * Static, so each holder keeps just the two TextViews and no adapter reference.
     */
    static class ViewHolder{
        TextView SrRegNo;
        TextView UnitID;
    }
}
