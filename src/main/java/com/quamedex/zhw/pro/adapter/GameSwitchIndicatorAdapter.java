/*
 * Draws a row of page-indicator dots, one per item, showing one drawable at selectedPosition and
 * another everywhere else. The count is fixed at construction, and setSelectedPosition triggers a
 * full rebind.
 */
package com.quamedex.zhw.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quamedex.zhw.pro.R;

public class GameSwitchIndicatorAdapter extends RecyclerView.Adapter<GameSwitchIndicatorAdapter.IndicatorViewHolder> {
    /**
     * Starts at 0, so the first dot shows as selected before any call; a value outside 0 to
     * itemCount minus 1 leaves every dot unselected.
     */
    private int selectedPosition;
    private int itemCount;
    public GameSwitchIndicatorAdapter(int itemCount) {
        this.itemCount=itemCount;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        // A full refresh rebinds both the old and the new selected dot; notifying only the new
        // position would leave the old one highlighted.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return itemCount;
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_switch_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        if (position == selectedPosition){
            holder.indicatorImage.setImageResource(R.drawable.img_page_dot_p);
        }else {
            holder.indicatorImage.setImageResource(R.drawable.img_page_dot_n);
        }
    }



    /**
     * Holds the dot's ImageView, looked up once per inflated view rather than on each bind.
     */
    class IndicatorViewHolder extends RecyclerView.ViewHolder{
        private ImageView indicatorImage;

        public IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorImage=itemView.findViewById(R.id.iv_indicator);
        }
    }
}
