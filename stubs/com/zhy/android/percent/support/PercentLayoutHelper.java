// Stand-in for percent-support-extends' PercentLayoutHelper (not served by any registry): only the percent info
// that PercentRelativeLayout applies to its children.
package com.zhy.android.percent.support;

public class PercentLayoutHelper {
    public static class PercentLayoutInfo {
        /** Null: the child keeps its own height. */
        public PercentVal heightPercent;

        public enum BASEMODE {
            BASE_HEIGHT
        }

        public static class PercentVal {
            public float percent;
            public BASEMODE basemode;

            public PercentVal(float percent, BASEMODE basemode) {
                this.percent = percent;
                this.basemode = basemode;
            }
        }
    }
}
