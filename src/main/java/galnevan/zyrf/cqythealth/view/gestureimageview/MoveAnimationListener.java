/*
 * Single-method callback receiving an x and y pair while moving.
 */
package galnevan.zyrf.cqythealth.view.gestureimageview;

public interface MoveAnimationListener {
	public void onMove(float x, float y);
}
