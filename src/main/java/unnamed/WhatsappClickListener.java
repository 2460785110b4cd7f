package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's WhatsApp button: sends the saved picture to WhatsApp, or says that it isn't installed.
 */
public class WhatsappClickListener implements View.OnClickListener {
    public Retro_Share_Activity activity;

    public WhatsappClickListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(ImageFiles.file));
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
