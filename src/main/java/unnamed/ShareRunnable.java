/*
 * Each run reads the player position in ms, writes it to the seek bar and the label, and schedules
 * itself again on the activity's handler. Setting videoView to null is enough to stop it: the next
 * run skips the work and doesn't repost.
 */
package unnamed;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * Keeps the share screen's seek bar and time label up with its video player, every 100 ms, while
 * a player is set. Nothing posts it.
 */
public class ShareRunnable implements Runnable {
    public Retro_Share_Activity activity;

    public ShareRunnable(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.videoView != null) {
            int position = activity.videoView.getCurrentPosition();
            activity.seekBar.setProgress(position);
            activity.timeTextView.setText(Retro_Share_Activity.formatTime(position));
            activity.handler.postDelayed(this, 100);
        }
    }
}
