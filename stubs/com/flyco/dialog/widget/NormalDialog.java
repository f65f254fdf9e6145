// Stand-in for FlycoDialog's NormalDialog (not served by any registry): a dialog built in code with a
// title, the content text and one to three buttons, each calling its OnBtnClickL (or just closing).
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    /** Centred title; any other style puts it at the start. */
    public static final int STYLE_TWO = 1;

    private final TextView titleView;
    private final TextView contentView;
    private final Button[] buttons = new Button[3];
    private final GradientDrawable background = new GradientDrawable();
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private float widthScale = 0.88f;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(16), dp(16), dp(12));
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(3));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.START);
        titleView.setText("温馨提示");
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(Color.rgb(0x38, 0x38, 0x38));
        contentView.setTextSize(16);
        contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        contentView.setPadding(0, dp(12), 0, dp(16));
        root.addView(contentView);

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        String[] texts = {"取消", "确定", "继续"};
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(texts[i]);
            button.setTextSize(15);
            button.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.rgb(0xf2, 0xf2, 0xf2));
            bg.setStroke(dp(1), Color.rgb(0xd0, 0xd0, 0xd0));
            bg.setCornerRadius(dp(3));
            button.setBackground(bg);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(44), 1);
            lp.setMargins(dp(4), 0, dp(4), 0);
            buttonBar.addView(button, lp);
            buttons[i] = button;
        }
        root.addView(buttonBar);
        btnNum(2);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public NormalDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public NormalDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    public NormalDialog style(int style) {
        titleView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        return this;
    }

    public NormalDialog titleTextSize(float size) {
        titleView.setTextSize(size);
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog btnNum(int num) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(i < num ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public NormalDialog btnText(String... texts) {
        for (int i = 0; i < texts.length && i < buttons.length; i++) {
            buttons[i].setText(texts[i]);
        }
        return this;
    }

    public NormalDialog btnTextSize(float... sizes) {
        for (int i = 0; i < sizes.length && i < buttons.length; i++) {
            buttons[i].setTextSize(sizes[i]);
        }
        return this;
    }

    public NormalDialog cornerRadius(float radius) {
        background.setCornerRadius(dp(radius));
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public NormalDialog widthScale(float scale) {
        widthScale = scale;
        return this;
    }

    /** Listeners in button order; a button without one just closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    /** Closes the dialog at once (there is no closing animation to skip here). */
    public void superDismiss() {
        super.dismiss();
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
