// Stand-in for FlycoDialog's OnBtnClickL (not served by any registry): the click listener of a NormalDialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
