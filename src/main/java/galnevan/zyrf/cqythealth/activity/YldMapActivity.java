/*
 * Displays the bundled map.jpg asset in a zoomable IntensifyImageView under the map header.
 * Callbacks for scale changes and the seek bar are implemented, but only onProgressChanged does
 * anything: it logs the progress value.
 */
package galnevan.zyrf.cqythealth.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;

import java.io.IOException;

import me.kareluo.intensify.image.IntensifyImage;
import me.kareluo.intensify.image.IntensifyImageView;

import galnevan.zyrf.cqythealth.R;

public class YldMapActivity extends BaseActivity implements IntensifyImage.OnScaleChangeListener,
        SeekBar.OnSeekBarChangeListener {
    private IntensifyImageView mIntensifyImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yld_map);
        initView();
        initRadioGroup(3);

    }

    @Override
    public void initView() {
        super.initView();
        showBack(true);
        setHeadTitle("医疗点地图");
        loadLargeImage();
    }

    private void loadLargeImage() {
        mIntensifyImageView = (IntensifyImageView) findViewById(R.id.intensify_image);
        try {
            // The asset stream is passed straight to the view. An IOException, such as a missing
            // asset, is only logged, so the screen still opens.
            mIntensifyImageView.setImage(getAssets().open("map.jpg"));
        } catch (IOException e) {
            Log.w("gg", e);
        }
    }
    @Override
    public void onScaleChange(float scaleFactor) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("gg","进度：："+progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
