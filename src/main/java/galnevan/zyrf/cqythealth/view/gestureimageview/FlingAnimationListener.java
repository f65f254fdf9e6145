/*
 * Receives each fling step's dx, dy offsets, then one completion call.
 */
package galnevan.zyrf.cqythealth.view.gestureimageview;

public interface FlingAnimationListener {
	public void onMove(float x, float y);
	
	public void onComplete();
}
