/*
 * Receives a scale and an x, y point per zoom step, then completion.
 */
package galnevan.zyrf.cqythealth.view.gestureimageview;

public interface ZoomAnimationListener {
	public void onZoom(float scale, float x, float y);
	
	public void onComplete();
}
