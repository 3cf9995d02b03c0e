/*
 * Binds culture records to RecyclerView rows, showing the name, the sub-name and a Glide-loaded
 * logo for each one. It forwards taps on a row and taps on its AR image to a CultureItemListener
 * as item clicks and download clicks. The record list is held by reference, so the owner edits it
 * and sends the change notifications itself. A single click timestamp, shared by every row and
 * both tap targets, lets through at most one accepted tap per second.
 */
package com.ixvefen.mesumeguide.home.culture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * 发现文化列表适配器
 */
public class CultureAdapter extends RecyclerView.Adapter<CultureAdapter.CultureViewHolder> {
    /**
     * Time of the last accepted tap, in milliseconds. It is one value for the whole adapter, so a
     * tap on any row or AR image blocks every other tap for the next second.
     */
    private long lastClickTime = 0;
    private final List<Level1List.DataBean.RecordsBean> records;
    private final CultureItemListener listener;
    private final Context context;

    /**
     * The list is stored as given, not copied, so records the owner adds later appear once it
     * notifies. If the listener is null, all taps are ignored.
     */
    CultureAdapter(List<Level1List.DataBean.RecordsBean> records, CultureItemListener cultureItemListener, Context context) {
        this.records = records;
        this.listener = cultureItemListener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final CultureViewHolder holder, int position) {
        // The bound record is kept on the holder so the click lambdas below read whichever record
        // the holder shows when the tap happens.
        holder.item = records.get(position);
        holder.name.setText(records.get(position).getName());
        holder.subName.setText(records.get(position).getSubName());
        Level1List.DataBean.RecordsBean.LogoBean logo = records.get(position).getLogo();
        // Glide is asked to load only when the record has a logo. The image is shaped by the
        // cuboidOptions request options held on the application class.
        if (logo != null) {
            Glide.with(context)
                    .load(logo.getUrl())
                    .apply(MuseumApplication.cuboidOptions)
                    .into(holder.image);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Debounce: with the last tap at 10000 ms, a tap at 10600 ms gives 600 < 1000 and
                // is dropped. A tap at 11200 ms passes and becomes the new reference time.
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    return;
                lastClickTime = System.currentTimeMillis();
                listener.onItemClick(holder.item);
            }
        });
        // The AR image uses the same timestamp, so an AR tap within a second of a row tap is
        // dropped.
        holder.arImage.setOnClickListener(v -> {
            if (listener != null) {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    return;
                lastClickTime = System.currentTimeMillis();
                listener.onDownloadClick(holder.item);
            }
        });

    }


    @Override
    public int getItemCount() {
        return records.size();
    }

    @NonNull
    @Override
    public CultureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_culture_found, parent, false);
        return new CultureViewHolder(view);
    }


    /**
     * Callbacks for the two tap targets of a row. Both receive the record currently bound to the
     * tapped holder.
     */
    public interface CultureItemListener {
        void onItemClick(Level1List.DataBean.RecordsBean item);

        /**
         * 下载点击事件
         * @param item 点击的文化详情
         */
        void onDownloadClick(Level1List.DataBean.RecordsBean item);
    }

    public class CultureViewHolder extends RecyclerView.ViewHolder {
        public Level1List.DataBean.RecordsBean item;
        public final View itemView;
        public final ImageView image;
        final ImageView arImage;
        public final TextView name;
        public final TextView subName;


        /**
         * Child views are looked up once here and reused on every rebind of this holder.
         */
        public CultureViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.image = view.findViewById(R.id.item_image);
            this.arImage = view.findViewById(R.id.item_ar_image);
            this.name = view.findViewById(R.id.name);
            this.subName = view.findViewById(R.id.subName);
        }

    }


}
