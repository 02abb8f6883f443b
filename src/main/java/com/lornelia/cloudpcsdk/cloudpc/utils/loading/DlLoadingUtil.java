/*
 * Shows and hides one loading indicator through a single static DlLoadingUtil. generate records
 * the latest context and makes sure a loader exists, falling back to DefaultLoading. init installs
 * a custom ILoading after dismissing the old one. show and dismiss act on whichever loader is
 * current, and show rebuilds a default loader with the last context if dismiss cleared it.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.loading;

import android.content.Context;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;

public class DlLoadingUtil {
    private static Context mContext;
    /**
     * getShowState reports this flag, which only show and dismiss change, not the loader's own
     * showing state.
     */
    private boolean isShowing = false;
    private static String TAG = "DlLoadingUtil";
    private static ILoading mILoading;
    private static DlLoadingUtil mLoadingUtil;

    private DlLoadingUtil() {
    }

    public static DlLoadingUtil generate(Context ctx){
        mContext = ctx;
        if(DLConfig.getInstance().isDebugLog()) {
            Log.e(TAG,mContext.getClass().getSimpleName()+""+mContext.toString());
        }
        if(mILoading == null)
        {
            mILoading = new DefaultLoading(mContext);
        }
        if (mLoadingUtil == null)
        {
            mLoadingUtil = new DlLoadingUtil();
        }
        return mLoadingUtil;
    }

    public static void init(ILoading loading){
        if (mILoading != null)
        {
            mILoading.dismiss();
            mILoading = null;
        }
        mILoading = loading;
    }


    public void dismiss(){
        if (mILoading != null)
        {
            mILoading.dismiss();
            // Only the default loading is rebuilt for the next screen; an installed one is kept.
            if (mILoading instanceof DefaultLoading) {
                mILoading = null;
            }
        }
        isShowing = false;
    }

    public boolean getShowState(){
        return isShowing;
    }


    public void show(){
        if(mILoading == null)
        {
            mILoading = new DefaultLoading(mContext);
        }
        if(mILoading.isShowing())return;
        mILoading.show(mContext);
        isShowing = true;
    }


}
