/*
 * RecyclerView adapter whose binding hands the drawing to a BitmapEffectProvider. For each entry
 * it passes the entry, its position and the entry's thumbnail, and shows the bitmap that comes
 * back. Taps go back through the ItemClickCallback as position text, the same way as in
 * ColorFilterAdapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.util.List;

/**
 * The filter or grain thumbnails. Each shows the picture with its entry's effect, drawn by the
 * provider; a tap passes the position as a string ("0" is none).
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {
    public Context context;
    public List<FilterItem> items;
    public ItemClickCallback callback;
    public BitmapEffectProvider provider;

    public ThumbnailAdapter(Context context, List<FilterItem> items, ItemClickCallback callback,
                            BitmapEffectProvider provider) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.provider = provider;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.retro_item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilterItem item = items.get(position);
        // The provider runs on every bind on the main thread, so scrolling back draws the preview
        // again instead of reusing one, and createPreview's cost is paid each time.
        holder.image.setImageBitmap(provider.createPreview(context, item, position, item.thumbnail));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public Holder(View itemView) {
            super(itemView);
            // The item layout must contain an ImageView with the id thumbnail.
            image = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // For example, "2" for the third entry.
            callback.onItemClick(String.valueOf(getAdapterPosition()));
        }
    }
}
