/*
 * Backs a spinner of CommandObject items: the closed spinner uses ArrayAdapter's own view, while
 * each drop-down row shows the item's id and name in two text views.
 */
package evrodor.com.bittrackglobaleye;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CommandAdapter extends ArrayAdapter<CommandObject> {
    private Activity context;
    ArrayList<CommandObject> data = null;
    public CommandAdapter(Activity context, int resourceId, ArrayList<CommandObject> data) {

        super(context, resourceId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position,@Nullable View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter fills the resourceId layout with the item's toString, so that layout must
        // be a TextView.
        return super.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // A recycled row is reused as it is; only a new row is inflated, unattached, so the
        // spinner adds it itself.
        if (cnvtView == null) {
            cnvtView = context.getLayoutInflater().inflate(R.layout.simple_spinner_item, prnt, false);
        }
        // Reads the same list handed to super, so positions line up with the adapter's count.
        CommandObject item = data.get(position);
        if (item != null) {
            TextView t1 = (TextView) cnvtView.findViewById(R.id.item_id);
            TextView t2 = (TextView) cnvtView.findViewById(R.id.item_value);
            // Each text view is filled only if the row layout has that id, so a layout missing one
            // still renders.
            if(t1 != null) {
                t1.setText(item.getId());
            }
            if (t2 != null) {
                t2.setText(item.getName());
            }
        }
        return cnvtView;

    }
}
