/*
 * Renders bottom-bar buttons from a widget list, each with an icon chosen by the widget's type and
 * a label taken from its name. For a fixed set of known names the label is swapped between Chinese
 * and English to match the app language; other names show unchanged. Taps pass the bound widget to
 * the OnItemClickLitener if one is set when the row is bound.
 */
package com.ixvefen.mesumeguide.arscan.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;

import java.util.List;

public class HomeFragmentBottomButtonAdapter extends RecyclerView.Adapter<HomeFragmentBottomButtonAdapter.ViewHolder> {
    private List<Level1List.DataBean.RecordsBean.WidgetListBean> list;
    /**
     * Indexed directly by widget type, which must lie in 0..5; slot 0 holds 0 rather than a
     * drawable, and types 2 and 5 both map to map_raiders.
     */
    private int[] icons = new int[]{0,R.drawable.help,R.drawable.map_raiders,R.drawable.pierre,R.drawable.menu_home,R.drawable.map_raiders};
    private OnItemClickLitener onItemClickLitener;

    public HomeFragmentBottomButtonAdapter(List<Level1List.DataBean.RecordsBean.WidgetListBean> widgets,OnItemClickLitener onItemClickLitener) {
        this.list = widgets;
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 给RecyclerView设置监听
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int pos) {
        holder.mItem = list.get(pos);
        // Glide loads the resource id for this type into the icon view; for example type 1 loads
        // the help drawable.
        Glide.with(holder.icon_view).load(icons[holder.mItem.getType()]).into(holder.icon_view);


        // The server name is the default label; the branches below overwrite it only for the names
        // they recognize.
        holder.text_view.setText(holder.mItem.getName());

        // English mode translates four known Chinese names; any other language maps English names
        // back to Chinese, with both "Exhibit" and "HOT" becoming "臻品".
        if (AppConstants.language.equals("en")) {
            if (holder.mItem.getName().equals("帮助")) {
                holder.text_view.setText("Help");
            } else if (holder.mItem.getName().equals("寻宝")){
                holder.text_view.setText("Treasure hunt");
            } else if (holder.mItem.getName().equals("首页")){
                holder.text_view.setText("Home");
            } else if (holder.mItem.getName().equals("臻品")){
                holder.text_view.setText("Hot");
            }
        } else {
            if (holder.mItem.getName().equals("Help")) {
                holder.text_view.setText("帮助");
            } else if (holder.mItem.getName().equals("GUIDE")){
                holder.text_view.setText("攻略");
            } else if (holder.mItem.getName().equals("Home")){
                holder.text_view.setText("首页");
            } else if (holder.mItem.getName().equals("Exhibit") || holder.mItem.getName().equals("HOT")){
                holder.text_view.setText("臻品");
            } else if (holder.mItem.getName().equals("Treasure hunt")){
                holder.text_view.setText("寻宝");
            }
        }

        // If no listener is set at bind time, a recycled holder keeps the click listener from its
        // earlier binding.
        if (onItemClickLitener != null) {
            holder.itemView.setOnClickListener((View v) -> onItemClickLitener.onItemClick(holder.mItem));
        }
    }

    @Override
    @NonNull public HomeFragmentBottomButtonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_home_frgament_bottom, parent, false);
        return new HomeFragmentBottomButtonAdapter.ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView icon_view;
        TextView text_view;
        public Level1List.DataBean.RecordsBean.WidgetListBean mItem;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            icon_view = view.findViewById(R.id.icon_view);
            text_view =view.findViewById(R.id.text_view);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(Level1List.DataBean.RecordsBean.WidgetListBean widget);
    }

}
