package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.IndexSearchMY;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * IndexSearchActivity's suggested exhibits, shown before a search, one name a row; a tap tells the
 * listener. The list is the screen's own, which it refills before refresh().
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

    public interface SuggestionListener {
        void onSuggestionSelected();
    }

    private final Context context;
    private final List<IndexSearchMY.ResEntity> suggestions;
    private SuggestionListener suggestionListener;

    public SuggestionAdapter(Context context, List<IndexSearchMY.ResEntity> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    public void setOnSuggestionListener(SuggestionListener suggestionListener) {
        this.suggestionListener = suggestionListener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_older_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(suggestions.get(position).getName());
        holder.itemView.setOnClickListener(view -> {
            if (suggestionListener != null) {
                suggestionListener.onSuggestionSelected();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
