/*
 * BaseAdapter for a grid of saved picture paths. The grid shows the paths in list order, and each
 * cell decodes its thumbnail from disk synchronously whenever getView runs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.util.List;

/**
 * The My Creation grid: one thumbnail for each saved picture's path.
 */
public class MyCreationAdapter extends BaseAdapter {
    public Context context;
    public List<String> pictures;

    public MyCreationAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is, and only its bitmap is replaced below.
            convertView = LayoutInflater.from(context).inflate(R.layout.retro_mycreation_item, parent, false);
        }
        // The dimen resource gives the minimum side in px, so loadThumbnail keeps both sides of
        // the decoded bitmap at or above it unless the file is smaller.
        int size = context.getResources().getDimensionPixelSize(R.dimen.mycreation_thumb_size);
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
        thumbnail.setImageBitmap(PictureAdapter.loadThumbnail(pictures.get(position), size));
        return convertView;
    }
}
