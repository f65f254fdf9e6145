/*
 * One animation step; FlingAnimation returns true while still moving.
 */
package galnevan.zyrf.cqythealth.view.gestureimageview;

public interface Animation {
	public boolean update(GestureImageView view, long time);
}
