/*
 * Sends the two search-screen network requests, keyword search and recent games, through
 * ServiceFactory. Successful, non-null responses go back to the Callbacks.SearchCallback given at
 * construction. Both requests carry the stored user name and an auth value: the MD5 of
 * DeviceSignUtils.buildSignedParams over the parameters put before it. Each public method and each
 * success handler starts with a PatchProxy.proxy check that ends it early when the result is
 * supported. Both onError2 bodies are empty.
 */
package com.alrodex.cloudgaming.ui.activity.search;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.SearchBean;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

import java.util.HashMap;

/**
 * @描述 搜索 网络请求类
 */
public class SearchRequester {

  public static ChangeQuickRedirect changeQuickRedirect;
  private Context context;
  /**
   * Receives results; in this document that is SearchActivity.
   */
  private Callbacks.SearchCallback searchView;

  public SearchRequester(Context context, Callbacks.SearchCallback searchResultView) {
    this.context = context;
    this.searchView = searchResultView;
  }

  public void search(String keywords) {
    if (PatchProxy.proxy(new Object[]{keywords}, this, changeQuickRedirect, false, 1107, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // No request is made for an empty or null keyword.
    if (TextUtils.isEmpty(keywords)) return;

    HashMap<String, String> params = new HashMap<>();
    params.put("keywords",keywords);
    // The user name comes from preferences and defaults to "" when none is stored.
    params.put("uname", (String) PreferenceUtils.getPreferenceValue(context,"user_name", ""));
    // auth is computed from the map as it stands here, holding keywords and uname; a parameter put
    // after this line is not part of that input.
    params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));

    ServiceFactory.create(context).searchGames(params,new ResponseCallback2() {

      @Override
      public void onSuccess(BaseResponse2 baseData) {
        if (PatchProxy.proxy(new Object[]{baseData}, this, changeQuickRedirect, false, 1110, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
          return;
        }
        // The cast assumes searchGames delivers a SearchBean.
        onSearchResult((SearchBean) baseData);
      }

      @Override
      public void onError2(String message, int code) {

      }

      // Belongs to the anonymous callback, not the activity, and drops null responses before
      // forwarding.
      public void onSearchResult(SearchBean searchBean) {
        if (PatchProxy.proxy(new Object[]{searchBean}, this, changeQuickRedirect, false, 1109, new Class[]{SearchBean.class}, Void.TYPE).isSupported) {
          return;
        }
        if (searchBean != null) {
          searchView.onSearchResult(searchBean);
        }
      }
    });
  }

  public void loadRecentSearches(){
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("uname", (String) PreferenceUtils.getPreferenceValue(context,"user_name", ""));
    // Here the signed input holds only uname.
    params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));

    ServiceFactory.create(context).getSearchRecent( params,new ResponseCallback2() {

      @Override
      public void onSuccess(BaseResponse2 baseData) {
        if (PatchProxy.proxy(new Object[]{baseData}, this, changeQuickRedirect, false, 1112, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
          return;
        }
        // The cast assumes getSearchRecent delivers a SearchRecent.
        onRecentSearch((SearchRecent) baseData);
      }

      @Override
      public void onError2(String message, int code) {

      }

      public void onRecentSearch(SearchRecent recent) {
        if (PatchProxy.proxy(new Object[]{recent}, this, changeQuickRedirect, false, 1111, new Class[]{SearchRecent.class}, Void.TYPE).isSupported) {
          return;
        }
        // Null responses are dropped, so the activity's onRecentSearch is only called from here
        // with a non-null value.
        if(recent!=null){
          searchView.onRecentSearch(recent);
        }
      }
    });
  }
}
