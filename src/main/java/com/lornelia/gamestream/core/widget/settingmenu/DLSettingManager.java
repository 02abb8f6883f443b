/*
 * Holds one shared instance that relays setting-menu events to a single OnGetUserInfo listener
 * registered through init. Each public method except getInstance and init checks the listener for
 * null and passes its arguments unchanged to the same-named listener method. Any event sent before
 * init, or after init(null), is therefore dropped without error. Callers reach the instance
 * through getInstance, and the host must call init before events have any effect.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.widget.SeekBar;

public class DLSettingManager {
    /**
     * Null until the first getInstance call creates it; later calls return this same object.
     */
    private static DLSettingManager INSTANCE;
    /**
     * The only receiver of relayed events; written only by init and read by every forwarding
     * method.
     */
    private DLSettingCallback.OnGetUserInfo dlSettingCallback;

    public static DLSettingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DLSettingManager();
        }
        return INSTANCE;
    }

    /**
     * The request is dropped when either the listener or the result callback is null, so in those
     * cases dlUserInfoCallBack is never called back from here.
     */
    public  void getUserPrice(DLSettingCallback.DLUserInfoCallBack dlUserInfoCallBack){
        if (dlSettingCallback != null) {
            if(dlUserInfoCallBack != null)
            dlSettingCallback.getUserPrice(dlUserInfoCallBack);
        }
    }
    /**
     *  //////////////////////////////////////////切换逻辑
     */
    public void onSwitchSelected(){
        // As in every forwarder below, a missing listener turns the call into a no-op instead of a
        // NullPointerException.
        if (dlSettingCallback != null ) {
            dlSettingCallback.onSwitchSelected();
        }
    }

    public void onAiKeyBordSelcted(boolean isSelect){
        if (dlSettingCallback != null ) {
            dlSettingCallback.onAiKeyBordSelcted(isSelect);
        }
    }

    public  void  onProgressChanged(SeekBar seekBar, int progress, boolean fromUser,int from){
        // progress, fromUser and from are passed on as given; nothing here checks their range.
        if (dlSettingCallback != null ) {
            dlSettingCallback.onProgressChanged(seekBar, progress, fromUser,from);
        }
    }
    public  void  onStopTrackingTouch(SeekBar seekBar, int progress){
        if (dlSettingCallback != null ) {
            dlSettingCallback.onStopTrackingTouch(seekBar, progress);
        }
    }

    public  void onFellState(int isShow){
        // isShow is an int and is forwarded without being mapped to true or false.
        if ( dlSettingCallback != null ) {
            dlSettingCallback.onFellState(isShow);
        }
    }
    /**
     *  //////////////////////////////////////////声音逻辑
     */
    public  void  onAvdioSelected(boolean isSelect){
        if (dlSettingCallback != null ) {
            dlSettingCallback.onAvdioSelected(isSelect);
        }
    }
    /**
     *  //////////////////////////////////////////实时监控逻辑
     */
    public void onRealTimeMonitor(boolean isRealTime){
        if ( dlSettingCallback != null ) {
            dlSettingCallback.onRealTimeMonitor(isRealTime);
        }
    }
    /**
     *  //////////////////////////////////////////震动逻辑
     */
    public  void onViberateSelcted(boolean isSelect){
        if ( dlSettingCallback != null ) {
            dlSettingCallback.onViberateSelcted(isSelect);
        }
    }
    /**
     *  //////////////////////////////////////////优惠活动逻辑
     */
    public void onDiscountSelected(){
        if (dlSettingCallback != null ) {
            dlSettingCallback.onDiscountSelected();
        }
    }
    /**
     *  //////////////////////////////////////////充值逻辑
     */
    public void onRechargeSelected(){
        if (dlSettingCallback != null ) {
            dlSettingCallback.onRechargeSelected();
        }
    }
    /**
     *  //////////////////////////////////////////任务逻辑
     */
    public void onTaskSelected() {
        if (dlSettingCallback != null ) {
            dlSettingCallback.onTaskSelected();
        }
    }
    /**
     *  //////////////////////////////////////////全屏逻辑
     */
    public void onFullSceenSelected() {
        if (dlSettingCallback != null ) {
            dlSettingCallback.onFullSceenSelected();
        }
    }
    /**
     *  //////////////////////////////////////////键盘逻辑
     */
    public void onKeyBordSelected() {
        if ( dlSettingCallback != null ) {
            dlSettingCallback.onKeyBordSelected();
        }
    }


    /**
     *  //////////////////////////////////////////回到首页逻辑
     */

    public  void onBackHomeSelected(){
        if ( dlSettingCallback != null) {
            dlSettingCallback.onBackHomeSelected();
        }
    }

    /**
     *  //////////////////////////////////////////退出登录逻辑
     */

    public void onLogoutSelected(){
        if (dlSettingCallback != null ) {
            dlSettingCallback.onLogoutSelected();
        }
    }
    /**
     *  //////////////////////////////////////////帮助与反馈
     */

    public  void onUserHelpSelected() {
        if (dlSettingCallback != null ) {
            dlSettingCallback.onUserHelpSelected();
        }
    }
    /**
     *  //////////////////////////////////////////指导
     */

    public  void onGuideUseType(int type) {
        // type, like the mode and state values below, is forwarded without validation; its meaning
        // is decided by the listener.
        if ( dlSettingCallback != null) {
            dlSettingCallback.onGuideUseType(type);
        }
    }

    public  void onUseMode(int type) {
        if ( dlSettingCallback != null) {
            dlSettingCallback.onUseMode(type);
        }
    }



    /**
     *  //////////////////////////////////////////画质
     */

    public  void onPrictueQui(int state) {
        if ( dlSettingCallback != null) {
            dlSettingCallback.onPrictueQui(state);
        }
    }





    /**
     * Calling again replaces the previous listener, and passing null turns every forwarder into a
     * no-op.
     */
    public void init(DLSettingCallback.OnGetUserInfo dlSettingCallback){
        this.dlSettingCallback = dlSettingCallback;
    }

}
