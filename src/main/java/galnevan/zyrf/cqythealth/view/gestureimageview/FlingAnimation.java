/*
 * A decaying fling step: each update moves by velocity times elapsed seconds, then scales the
 * velocity by factor.
 */
package galnevan.zyrf.cqythealth.view.gestureimageview;

public class FlingAnimation implements Animation {
	private float factor = 0.95f;
	private float threshold = 10;
	
	private float velocityX;
	private float velocityY;
	
	private FlingAnimationListener listener;
	
	public FlingAnimation() {
		
	}
	
	@Override
	public boolean update(GestureImageView view, long time) {
		float seconds = (float) time / 1000;
		
		float dx = velocityX * seconds;
		float dy = velocityY * seconds;
		
		// The decay is per call, not per second: from 1000 with 0.95, it takes 90 calls to reach
		// 10 or below.
		velocityX *= factor;
		velocityY *= factor;
		
		// Stops once both axes have slowed to the threshold or below.
		boolean moving = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
		
		// With no listener, nothing receives the offsets, but the return value still reports
		// motion.
		if (listener != null) {
			listener.onMove(dx, dy);
			if (!moving) { 
				listener.onComplete();
			}
		}
		
		return moving;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
