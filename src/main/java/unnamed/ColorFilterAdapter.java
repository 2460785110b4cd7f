/*
 * Feeds a RecyclerView of colour swatches from a list of colours. onCreateViewHolder inflates one
 * item per swatch, onBindViewHolder paints it from the list, and each Holder reports its taps
 * through the shared callback. The noneFirst flag changes only how position 0 is drawn, not how
 * many items there are.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.util.List;

/**
 * The colour swatches. With noneFirst the first swatch is "none" and shows that word; a tap passes
 * the position as a string.
 */
public class ColorFilterAdapter extends RecyclerView.Adapter<ColorFilterAdapter.Holder> {
    public Context context;
    /**
     * Raw list: every entry that gets bound as a colour is cast to Integer, so those entries must
     * be colour ints.
     */
    public List colors;
    public ItemClickCallback callback;
    public boolean noneFirst;

    public ColorFilterAdapter(Context context, List colors, ItemClickCallback callback, boolean noneFirst) {
        this.context = context;
        this.colors = colors;
        this.callback = callback;
        this.noneFirst = noneFirst;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.retro_item_color_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // At position 0 with noneFirst the list entry is never read, so any value may sit there,
        // but getItemCount still counts it.
        if (noneFirst && position == 0) {
            holder.swatch.setBackgroundResource(R.color.light_gray);
            holder.swatch.setText(R.string.process_none);
        } else {
            // A non-Integer entry here throws ClassCastException.
            holder.swatch.setBackgroundColor((Integer) colors.get(position));
            // Holders are recycled, so the text is cleared; a holder that last showed the none
            // label would otherwise keep it over a colour.
            holder.swatch.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView swatch;

        public Holder(View itemView) {
            super(itemView);
            // The inflated root is the swatch itself, so the item layout's root must be a TextView
            // or this cast throws.
            swatch = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The receiver gets the adapter position as text, for example "0" for the none swatch
            // when noneFirst is set.
            callback.onItemClick(String.valueOf(getAdapterPosition()));
        }
    }
}
