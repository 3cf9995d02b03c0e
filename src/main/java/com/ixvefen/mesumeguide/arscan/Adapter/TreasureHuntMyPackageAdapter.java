/*
 * Binds exhibits to tiles showing the name and cover image, and lays the view_cover view over a
 * tile whose status is 1. A tap passes the bound exhibit to the OnClickItem given in the
 * constructor. Item ids are the positions, so they describe slots rather than exhibits.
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
import com.ixvefen.http.models.ExhibitsBean;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * adapter(寻您上场展品列表)
 * 该类用来作为recyclerview适配器
 */
public class TreasureHuntMyPackageAdapter extends RecyclerView.Adapter<TreasureHuntMyPackageAdapter.ViewHolder> {


    /**
     * Kept as passed in. getItemCount reads its size each time it is called.
     */
    private List<ExhibitsBean.ExhibitBean> list;
    private OnClickItem onClickItem;

    public interface OnClickItem{
        void onClickItem(ExhibitsBean.ExhibitBean exhibitBean);
    }

    /**
     * The views are looked up once from item_treasure_hunt_my_package and reused on every bind of
     * this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
         ExhibitsBean.ExhibitBean mItem;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            image_level3 = view.findViewById(R.id.image_level3);
            view_cover = view.findViewById(R.id.view_cover);
            name = view.findViewById(R.id.name);
        }

        ImageView image_level3;
        View view_cover;
        TextView name;

    }


    public TreasureHuntMyPackageAdapter(List<ExhibitsBean.ExhibitBean> list,OnClickItem onClickItem) {

        this.list = list;
        this.onClickItem=onClickItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final ExhibitsBean.ExhibitBean exhibit = list.get(position);
        holder.name.setText(exhibit.getName());
        holder.mItem = exhibit;
        // Cover images use the shared squareOptions from MuseumApplication. The request is tied to
        // the image view, and into() replaces any earlier request on a reused view.
        Glide.with(holder.image_level3)
                .load(exhibit.getCoverUrl())
                .apply(MuseumApplication.squareOptions)
                .into(holder.image_level3);
        // Only status 1 shows the cover, and any other value hides it. Setting both states keeps a
        // reused holder from carrying the previous tile's cover.
        if (exhibit.getStatus()==1){
            holder.view_cover.setVisibility(View.VISIBLE);
        }else {
            holder.view_cover.setVisibility(View.GONE);
        }
        // A new listener is made on each bind. It checks onClickItem at tap time and passes
        // holder.mItem, which is the exhibit last bound to this holder.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickItem!=null){
                    onClickItem.onClickItem(holder.mItem);
                }
            }
        });
    }

    @NonNull
    @Override
    public TreasureHuntMyPackageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TreasureHuntMyPackageAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure_hunt_my_package, parent, false));
    }


}
