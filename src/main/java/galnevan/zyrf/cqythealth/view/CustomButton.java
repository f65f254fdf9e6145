/*
 * Adds no behaviour to Button; its one constructor takes the context and attributes that layout
 * inflation passes in.
 */
package galnevan.zyrf.cqythealth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The reload button of layout_loading.
 */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
