package cn.garlador.Start;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.garlador.DActivity;
import cn.garlador.R;

/**
 * Instruction video, opened from the home screen's video tile: plays the clip shipped in res/raw
 * with the system playback controls.
 */
public class PlayVedioActivity extends DActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("操作视频");
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void initListener() {
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void initData() {
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.instruction_video));
        videoView.start();
    }
}
