/*
 * Binds exhibit records to cards showing a name, years, an image loaded with Glide and AR and 3D
 * badges, and reports each card both when it is tapped and whenever it is bound. All remote images
 * share one RequestOptions built in the constructor, with default_squre_image as both placeholder
 * and error image. The click listener and the bind report happen only if setOnItemClickLitener has
 * been called before the row is bound.
 */
package com.ixvefen.mesumeguide.arscan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvefen.http.models.Level3List;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * adapter(全部展览适配器)
 * 该类用来作为recyclerview适配器
 */
public class Level3ItemAdapter extends RecyclerView.Adapter<Level3ItemAdapter.ViewHolder> {


    /**
     * 声明接口
     */
    public interface OnItemClickLitener {
        void onItemClick(Level3List.DataBean.RecordsBean mItem);

        /**
         * Called from onBindViewHolder on every bind. It fires each time a row is laid out,
         * scrolled back into view or rebound, not once per record.
         */
        void onItemScroll(Level3List.DataBean.RecordsBean mItem);
    }

    private OnItemClickLitener onItemClickLitener;
    private List<Level3List.DataBean.RecordsBean> list;
    private Context mContext;
    /**
     * Built once and reused for every remote image load instead of being rebuilt for each bind.
     */
    private RequestOptions requestOptionsCuboid;


    class ViewHolder extends RecyclerView.ViewHolder {
        //文物名称
        TextView title;
        //文物图片
        RoundedImageView logo;
        //创作年代
        TextView year;
        FrameLayout imageview;
        //AR标识
        TextView iconAr;
        //3D标识
        TextView icon3d;

        View view;

        public Level3List.DataBean.RecordsBean mItem;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.name);
            logo = view.findViewById(R.id.image_level3);
            year = view.findViewById(R.id.year);
            imageview = view.findViewById(R.id.imageview);
            iconAr = view.findViewById(R.id.icon_ar);
            icon3d = view.findViewById(R.id.icon_3d);

        }

    }


    public Level3ItemAdapter(Context mContext,List<Level3List.DataBean.RecordsBean> list) {

        this.list = list;
        this.mContext = mContext;
        this.requestOptionsCuboid = new RequestOptions().placeholder(R.drawable.default_squre_image).error(R.drawable.default_squre_image);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Ids equal positions, so they identify slots rather than records and change when a record
     * moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Level3List.DataBean.RecordsBean exhibit = list.get(position);
        holder.mItem = exhibit;

        // A record whose isVisible() is true hides the imageview frame, and one whose isVisible()
        // is false shows it.
        if (exhibit.isVisible()) {
            holder.imageview.setVisibility(View.GONE);
        } else {
            holder.imageview.setVisibility(View.VISIBLE);
        }
        holder.title.setText(exhibit.getName());
        holder.year.setText(exhibit.getYears());

        // Each badge is set explicitly in both branches, because reused holders would otherwise
        // keep the badges of the record they showed before.
        if(holder.mItem.isHave3d()){
            holder.icon3d.setVisibility(View.VISIBLE);
        }else {
            holder.icon3d.setVisibility(View.GONE);
        }

        if (holder.mItem.isHaveAr()) {
            holder.iconAr.setVisibility(View.VISIBLE);
        } else {
            holder.iconAr.setVisibility(View.GONE);
        }

        // A record with no image object loads the default drawable directly. A present image
        // object uses the shared options and is sized to 500 by 900 pixels.
        if (exhibit.getImage() != null) {
            Glide.with(mContext).load(exhibit.getImage().getUrl()).apply(requestOptionsCuboid).override(500, 900).into(holder.logo);

        } else {
            Glide.with(mContext)
                    .load(R.drawable.default_squre_image)
                    .into(holder.logo);
        }
        // onItemScroll runs inside the bind, during the list's layout pass, once for each bound
        // row.
        if (onItemClickLitener != null) {
            holder.view.setOnClickListener(view ->onItemClickLitener.onItemClick(holder.mItem));
            onItemClickLitener.onItemScroll(holder.mItem);
        }
    }

    @NonNull
    @Override
    public Level3ItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Level3ItemAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level3_all_exhibit, parent, false));
    }


}
