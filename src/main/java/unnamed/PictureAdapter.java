/*
 * RecyclerView adapter over picture file paths. Binding decodes a downsampled thumbnail
 * synchronously through loadThumbnail, which reads the file twice: once for its bounds, once for
 * the pixels at the sample size chosen by sampleSize. MyCreationAdapter calls the same static
 * loader with its own size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.util.ArrayList;

/**
 * Grid of thumbnails of picture files. A tap passes the picture's path on.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {
    /**
     * Minimum side in px for this grid's thumbnails; both sides reach it unless the file itself is
     * smaller.
     */
    public static final int THUMBNAIL_SIZE = 200;

    public Context context;
    /**
     * A tap reads the path at its position in this list, so the list must match what the
     * RecyclerView shows.
     */
    public ArrayList<String> pictures;
    public ItemClickCallback callback;

    public PictureAdapter(Context context, ArrayList<String> pictures, ItemClickCallback callback) {
        this.context = context;
        this.pictures = pictures;
        this.callback = callback;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(context).inflate(R.layout.retro_item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        holder.image.setImageBitmap(loadThumbnail(pictures.get(position), THUMBNAIL_SIZE));
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    /**
     * Decodes the file scaled down by a power of two while both sides stay at least size px; for
     * example, 1000x800 at size 200 is read at a quarter, 250x200. Null when it is no picture.
     */
    public static Bitmap loadThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, and only outWidth and outHeight are filled
        // in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, size);
        // Must be reset to false, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int sampleSize(BitmapFactory.Options bounds, int size) {
        int sampleSize = 1;
        // Doubling stops once another halving would take either side under size. Example:
        // 3000x2000 at 200 goes 2, 4, 8 (375x250), then stops because 16 would give 125. A side
        // already under size, or a failed decode with outWidth -1, keeps 1.
        while (bounds.outWidth / (sampleSize * 2) >= size && bounds.outHeight / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public PictureHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.picture);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The path is looked up at the holder's position at the time of the tap.
            callback.onItemClick(pictures.get(getAdapterPosition()));
        }
    }
}
