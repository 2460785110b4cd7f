/*
 * Binds a list of AlbumInfo to rows that show a cover, a name and a count, and reports the tapped
 * album's bucket id through ItemClickCallback. Each cover is decoded on the spot during the bind,
 * downsampled with PictureAdapter's sample size for THUMBNAIL_SIZE. The holder is an inner class,
 * so it reads the adapter's albums and callback at the moment of a click.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * List of albums: cover, name and number of images. A tap passes the album's bucket id on.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    public Context context;
    public List<AlbumInfo> albums;
    public ItemClickCallback callback;

    public AlbumAdapter(Context context, List<AlbumInfo> albums, ItemClickCallback callback) {
        this.context = context;
        this.albums = albums;
        this.callback = callback;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.retro_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        AlbumInfo album = albums.get(position);
        // Decoded synchronously on every bind, including rebinds of recycled rows; a null result
        // leaves the image empty.
        holder.cover.setImageBitmap(loadCover(album.coverUri, PictureAdapter.THUMBNAIL_SIZE));
        holder.name.setText(album.name);
        // count is an int, so it is turned into text here; passed directly, it would be taken as a
        // resource id.
        holder.count.setText(String.valueOf(album.count));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Decodes the cover from its content Uri as PictureAdapter.loadThumbnail does a file. Null
     * when it can't be read.
     */
    public Bitmap loadCover(Uri uri, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, with no pixels, so the sample size can be
            // chosen before the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = PictureAdapter.sampleSize(options, size);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView cover;
        public TextView name;
        public TextView count;

        public AlbumHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.album_cover);
            name = (TextView) itemView.findViewById(R.id.album_name);
            count = (TextView) itemView.findViewById(R.id.album_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects any moves made since the row was
            // bound.
            callback.onItemClick(albums.get(getAdapterPosition()).bucketId);
        }
    }
}
