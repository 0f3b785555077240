package com.syberia.word_swipe.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.word_swipe.WordSwipeModels.WordModel;

import java.util.List;

/**
 * The words the player has found in the current word swipe round, each with the points it
 * scored, in the order of the list (the game puts the newest first).
 */
public class RecyclerWordMatchedAdapter extends RecyclerView.Adapter<RecyclerWordMatchedAdapter.ViewHolder> {

    private final Context context;
    private List<WordModel> words;

    public RecyclerWordMatchedAdapter(Context context, List<WordModel> words) {
        this.context = context;
        this.words = words;
    }

    /**
     * Shows the given list; the game passes the same list again after adding a word to it.
     */
    public void UpdateList(List<WordModel> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_summary_word_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WordModel word = words.get(position);
        holder.tv_word.setText(word.getWord());
        holder.tv_word_value.setText(String.valueOf(word.getScore()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_word, tv_word_value;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_word = itemView.findViewById(R.id.tv_word);
            tv_word_value = itemView.findViewById(R.id.tv_word_value);
        }
    }
}
