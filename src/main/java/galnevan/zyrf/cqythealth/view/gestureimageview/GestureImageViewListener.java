/*
 * Callback contract for touch point, position and scale notifications.
 */
package galnevan.zyrf.cqythealth.view.gestureimageview;

public interface GestureImageViewListener {
	public void onTouch(float x, float y);
	
	public void onPosition(float x, float y);
	
	public void onScale(float scale);
}
