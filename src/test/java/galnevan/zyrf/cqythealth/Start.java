/*
 * One Robolectric test, start(), run with native graphics so that drawing gives real pixels. The
 * steps must run in order. MobileService starts first, then the launcher activity is built and
 * shown and the main looper is idled. Only then are the screen, and any dialog that is showing,
 * drawn into one bitmap and walked by printTexts.
 */
package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import mobileservice.MobileService;

/**
 * The start: what the phone does when the app's icon is tapped, in Robolectric. Starts the
 * web-service stand-in, resolves the manifest's launcher intent, creates that activity, prints the
 * texts the first screen shows and saves a picture of it to target/start.png. Run it with
 * `mvn -q test -Dtest=Start`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("web service stand-in: " + MobileService.start());
        // getLaunchIntentForPackage gives the intent for the activity that the manifest marks as
        // launcher. If there is no such activity it gives null, and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named by the intent's component is loaded by name. asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so the decor view gets a size.
        Activity activity = Robolectric.buildActivity(first, launch).setup().visible().get();
        // Idling for 100 ms runs the work posted during start-up before anything is drawn.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if either
        // size is zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        System.out.println("screen: " + first.getName());
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            System.out.println("dialog:");
            printTexts(box);
            // Centres the dialog on the screen picture. For a 480×800 screen and a 400×300 box,
            // the canvas moves by 40 and 250 before the box is drawn.
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        // The path is relative, so the file lands under the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with all its
     * children. Any TextView, buttons included, prints its non-empty text indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
