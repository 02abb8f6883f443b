package com.alrodex.cloudgaming.utils;

import com.alrodex.cloudgaming.R;

/**
 * resourceIds[n] is the id of R.dimen.pxN, the size of n px on the 720 px design width, so a
 * dialog can look its sizes up by their design pixel count.
 */
public class ResourceIdTable {

    /**
     * 721 slots, so design sizes 0 to 720 inclusive can be looked up.
     */
    public static final int[] resourceIds = new int[721];

    static {
        for (int i = 0; i < resourceIds.length; i++) {
            try {
                resourceIds[i] = R.dimen.class.getField("px" + i).getInt(null);
            } catch (Exception e) {
                // A missing pxN field leaves 0, which is not a valid resource id; callers must not
                // pass it to getDimension.
                resourceIds[i] = 0;
            }
        }
    }
}
