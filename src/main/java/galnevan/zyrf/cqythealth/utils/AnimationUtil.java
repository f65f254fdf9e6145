package galnevan.zyrf.cqythealth.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 透明和显示
 */

public class AnimationUtil {


    /**
     * 由不透明逐渐变为透明
     *
     * @return
     */
    public Animation getFadeOutAnimation() {
        // alpha goes from 1 to 0 over 2000 ms.
        Animation a = new AlphaAnimation(1f, 0f);
        a.setInterpolator(new DecelerateInterpolator());// 先快后慢
        a.setDuration(2000);
        return a;
    }

    /**
     * 由透明逐渐变为不透明
     *
     * @return
     */
    public Animation getFadeInAnimation() {
        // alpha goes from 0 to 1 over 2000 ms.
        Animation a = new AlphaAnimation(0f, 1f);
        a.setInterpolator(new DecelerateInterpolator());// 先快后慢
        a.setDuration(2000);
        return a;
    }

}
