/*
 * Shows each map floor from the given list as a text label and highlights the floor whose index
 * was last passed to setFloor. getView inflates a row or reuses one, picks a text size from how
 * wide the floor name would be, and chooses the selected or unselected background. setFloor only
 * stores the index, so callers need to call notifyDataSetChanged afterwards for the rows to
 * redraw.
 */
package com.ixvefen.mesumeguide.arscan.map;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvefen.http.models.Map.MapData;
import com.ixvefen.mesumeguide.R;

import java.util.List;

public class MapFloorAdapter extends BaseAdapter {
    private List<MapData.DataBean.MapsBean> list;
    private LayoutInflater inflator;
    /**
     * Index into list of the highlighted row; the first floor is highlighted until setFloor is
     * called.
     */
    private int currentFloor = 0;

    public MapFloorAdapter(Context context, List<MapData.DataBean.MapsBean> list) {
        this.list = list;
        inflator = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.adapter_map_floor, parent, false);
            holder.floorName = convertView.findViewById(R.id.textView_floor);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder set when it was first inflated, so the fresh
            // holder made above is dropped.
            holder = (ViewHolder) convertView.getTag();
        }
        Paint paint = new Paint();

        // Use a smaller text size when the floor name is wider than the label
        paint.setTextSize(holder.floorName.getContext().getResources().getDimension(R.dimen.sp_9));
        // The name is measured at the sp_9 size and compared with the dp_20 width; only a strictly
        // wider name gets the smaller sp_4 size, and an equal or narrower one gets sp_7.
        if (Float.compare(paint.measureText(list.get(position).getFloorName()), holder.floorName.getContext().getResources().getDimension(R.dimen.dp_20)) >= 1) {
            holder.floorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.floorName.getContext().getResources().getDimension(R.dimen.sp_4));
        } else {
            holder.floorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.floorName.getContext().getResources().getDimension(R.dimen.sp_7));
        }
        holder.floorName.setText(list.get(position).getFloorName());
        // Both branches set a background, so a reused row never keeps the highlight from the floor
        // it showed before.
        if (position == currentFloor) {
            holder.floorName.setBackgroundResource(R.drawable.adapter_map_floor);
        } else {
            holder.floorName.setBackgroundResource(R.drawable.adapter_map_no_select_floor);
        }

        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setFloor(int position) {
        currentFloor = position;
    }

    private class ViewHolder {
        TextView floorName;
    }
}
