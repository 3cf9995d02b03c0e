/*
 * Binds a list of museum resource child entries to tag rows, each with a name label and an AR
 * button. In English mode the name is shown as it comes; in any other language it is stacked one
 * character per line and framed by bracket drawables. The AR button is hidden, but keeps its
 * space, when the entry has no AR video URL. Taps on the label or the button go to the
 * RecyclerViewArTagsItemClick callback with the bound item, if a callback was given.
 */
package com.ixvefen.mesumeguide.arscan.Adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;

import java.util.List;

public class ArTagsRecyclerViewAdapter
        extends RecyclerView.Adapter<ArTagsRecyclerViewAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list itself, so item count and content follow whatever that
     * list holds at bind time.
     */
    private final List<MuseumResource.DataBean.RecordsBean.ChildBean> mValues;
    /**
     * May be null; both click listeners check it before calling, so taps then do nothing.
     */
    private final RecyclerViewArTagsItemClick itemClick;

    public ArTagsRecyclerViewAdapter(List<MuseumResource.DataBean.RecordsBean.ChildBean> tags,
                                     RecyclerViewArTagsItemClick itemClick){
        mValues = tags;
        this.itemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The click lambdas read holder.mItem when tapped, not the position captured here, so they
        // report the item this holder was last bound to.
        holder.mItem = mValues.get(position);

        MuseumResource.DataBean.RecordsBean.ChildBean tag = mValues.get(position);
            // Reads the global language setting on every bind; any value other than "en" takes the
            // vertical branch.
            if (AppConstants.language.equals("en")){
                holder.tagName.setText(tag.getLv3Name());
            } else {
                // Non-English names are laid out vertically, one character per line
                StringBuilder verticalName = new StringBuilder();
                String nameString = tag.getLv3Name();
                // A null or empty name leaves the builder empty, giving a blank label that still
                // gets the bracket drawables. Example: "ABC" becomes "A\nB\nC", with no trailing
                // newline because the first character is added before the loop.
                if (!TextUtils.isEmpty(nameString)) {
                    verticalName.append(nameString.charAt(0));
                    for (int i = 1; i < nameString.length(); i++) {
                        verticalName.append("\n").append(nameString.charAt(i));
                    }
                }
                holder.tagName.setText(verticalName);
                // Brackets go in the top and bottom drawable slots so they sit above and below the
                // stacked text; the English branch neither sets nor clears them.
                holder.tagName.setCompoundDrawablesWithIntrinsicBounds(null, holder.tagName.getContext().getResources().getDrawable(R.drawable.text_labels_in_brackets_top), null, holder.tagName.getContext().getResources().getDrawable(R.drawable.text_labels_in_brackets_bottom));
            }


            // getArVideo() must return an object here; a null or empty URL both hide the button.
            if (TextUtils.isEmpty(tag.getArVideo().getUrl())){
                holder.arButton.setVisibility(View.INVISIBLE);
            } else {
                holder.arButton.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, replacing those from the holder's previous
            // item.
            holder.tagName.setOnClickListener((v) -> {
                if (null != itemClick) {
                    itemClick.onRecyclerViewTagsItemClick(holder.mItem);
                }
            });

            holder.arButton.setOnClickListener((v) -> {
                if (null != itemClick) {
                    itemClick.onRecyclerViewArClick(holder.mItem);
                }
            });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ar_tags, parent, false);

        return new ViewHolder(view);
    }

    public interface RecyclerViewArTagsItemClick{
        void onRecyclerViewTagsItemClick(MuseumResource.DataBean.RecordsBean.ChildBean item);
        void onRecyclerViewArClick(MuseumResource.DataBean.RecordsBean.ChildBean item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagName;
        public MuseumResource.DataBean.RecordsBean.ChildBean mItem;
        ImageView arButton;

        public ViewHolder(View itemView) {
            super(itemView);

            tagName = itemView.findViewById(R.id.text_view_tags);
            arButton =itemView.findViewById(R.id.image_view_ar);
        }
    }
}
