package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's Share More button: sends the saved picture to an app the user chooses.
 */
public class ShareMoreClickListener implements View.OnClickListener {
    public Retro_Share_Activity activity;

    public ShareMoreClickListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(ImageFiles.file));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
