/*
 * Shows the game accounts saved in the local accountTab SQLite table as a vertical list, and lets
 * the user add, edit, delete or launch them, or open a privacy page. Each reload reads the whole
 * table into new AccountDB objects and hands them to the adapter. This happens on resume, after a
 * delete and after opening the add screen. Separately, a server request fills gameIds with the
 * game ids the user may play. A launch goes ahead only if the row's game id is in that set, and an
 * empty set starts a new request instead. The adapter reports row actions back through
 * AccountActionListener.
 */
package com.alrodex.cloudgaming.ui.activity.accounthelp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AccountBean;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.accountadd.AccountAddActivity;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.AccountListAdapter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;
import com.alrodex.cloudgaming.utils.datebase.NetBarDbHelper;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountHelpActivity extends BaseActivity implements AccountListAdapter.AccountActionListener {

    @BindView(R.id.ly_add_game)
    BamLinearLayout mLyAddGame;

    @BindView(R.id.ry_account_list)
    RecyclerView mRecycleView;

    @BindView(R.id.iv_click_back)
    BamLinearLayout mIvBack;

    @BindView(R.id.ly_private)
    BamLinearLayout mLy_private;

    private LinearLayoutManager layoutManager;
    /**
     * Replaced by each reload and passed to the adapter, so positions reported by adapter
     * callbacks index into this list.
     */
    private List<AccountDB> accountList;
    private NetBarDbHelper dbHelper;
    private AccountListAdapter accountAdapter;
    private AccountBean accountBean;
    /**
     * String forms of the game ids the server returns for the user. fetchGameIds only appends to
     * it, and onPlayGame checks against it.
     */
    private List<String> gameIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_help;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        setClickListeners(mLyAddGame, mIvBack, mLy_private);

        dbHelper = new NetBarDbHelper(this);
        accountList = queryAccounts();
        accountAdapter = new AccountListAdapter(this, accountList);
        mRecycleView.setAdapter(accountAdapter);
        mRecycleView.setNestedScrollingEnabled(false);
        accountAdapter.notifyDataSetChanged();
        accountAdapter.setListener(this);

        // The game id request starts here and answers asynchronously. A play tap that comes before
        // the answer finds the set empty and triggers another request.
        fetchGameIds();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ly_add_game: {
                AccountAddActivity.start(this);
                // Reloads right after launching the add screen. onResume reloads again when the
                // user comes back.
                refreshAccountList();
                break;
            }
            case R.id.iv_click_back: {
                finish();
                break;
            }

            case R.id.ly_private: {
                WebViewActivity.startPage(this, "隐私协议说明", AppConstants.privacyAgreementUrl, false);
            }

            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so accounts added or edited in
        // AccountAddActivity show up in the list.
        refreshAccountList();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * type selects the action and position indexes accountList. The emptiness checks only skip the
     * action when there are no accounts, so position must already be a valid index.
     */
    @Override
    public void onAccountAction(int type, int position) {
        if (type == AccountListAdapter.TYPE_EDIT) {
            if (accountList != null && !accountList.isEmpty()) {
                AccountAddActivity.startEdit(this, accountList.get(position));
            }
        } else if (type == AccountListAdapter.TYPE_DELETE) {
            if (accountList != null && !accountList.isEmpty()) {
                // Deletes by the row's database id rather than its list position, then reloads so
                // the list and the adapter match the table again.
                AccountDao.getInstance(this).deleteAccount(accountList.get(position).getId());
                refreshAccountList();
            }
        } else if (type == AccountListAdapter.TYPE_MAIN) {
            if (accountList != null && !accountList.isEmpty()) {
                // nothing is done for this action
            }
        }
    }

    /**
     * Scans the whole table and builds one AccountDB per row, with operator and district data
     * grouped in an Extra. Both the cursor and the helper are closed afterward, so each call
     * reopens the database.
     */
    private List<AccountDB> queryAccounts() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AccountDB> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from accountTab", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String account = cursor.getString(cursor.getColumnIndex("accountName"));
            String pwd = cursor.getString(cursor.getColumnIndex("password"));
            String game_name = cursor.getString(cursor.getColumnIndex("gamgName"));
            String game_name_en = cursor.getString(cursor.getColumnIndex("chooseLocation"));
            String game_id = cursor.getString(cursor.getColumnIndex("gameId"));
            String logo = cursor.getString(cursor.getColumnIndex("gameImg"));
            String pattern = cursor.getString(cursor.getColumnIndex("gamemark"));
            String startingMode = cursor.getString(cursor.getColumnIndex("startMode"));

            String operator = cursor.getString(cursor.getColumnIndex("operator"));
            String operator_idx = cursor.getString(cursor.getColumnIndex("operator_idx"));
            String districtname = cursor.getString(cursor.getColumnIndex("districtname"));
            String district_idx = cursor.getString(cursor.getColumnIndex("district_idx"));
            String subname = cursor.getString(cursor.getColumnIndex("subname"));
            String sub_idx = cursor.getString(cursor.getColumnIndex("sub_idx"));

            GameAccountInfo.Extra extra = new GameAccountInfo.Extra();
            extra.setOperator(operator);
            // Integer.parseInt runs on the stored text, so operator_idx, district_idx and sub_idx
            // must each hold an integer string, or a NumberFormatException ends the query.
            extra.setOperator_idx(Integer.parseInt(operator_idx));
            extra.setDistrictname(districtname);
            extra.setDistrict_idx(Integer.parseInt(district_idx));
            extra.setSubname(subname);
            extra.setSub_idx(Integer.parseInt(sub_idx));
            // A null or empty start mode is replaced before parsing. For example, a row with no
            // startMode produces an AccountDB with start mode -1.
            if (TextUtils.isEmpty(startingMode)) {
                startingMode = "-1";
            }
            list.add(new AccountDB(id, account, pwd, game_name, game_name_en, game_id, logo, pattern, Integer.parseInt(startingMode), extra));
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * If the adapter has not been built yet, only the field is updated. Otherwise the adapter gets
     * the new list and redraws in full.
     */
    private void refreshAccountList() {
        accountList = queryAccounts();
        if (accountAdapter != null) {
            accountAdapter.setAccounts(accountList);
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a loading overlay, which the success and error callbacks each dismiss.
     */
    private void fetchGameIds() {
        LoadingViewManager.getInstance(this).show();
        HashMap<String, String> params = new HashMap<>();
        // The user name comes from preferences and defaults to an empty string.
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(this, "user_name", ""));
        // auth is the MD5 of what DeviceSignUtils builds from the map. The map holds only uname at
        // that point, so auth does not cover itself.
        params.put("auth", Md5Util.encode(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(this).getAccountGames(params, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse) {
                handleAccounts((AccountBean) baseResponse);
            }

            public void handleAccounts(AccountBean accountBean) {
                LoadingViewManager.getInstance(AccountHelpActivity.this).dismiss();
                AccountHelpActivity.this.accountBean = accountBean;
                // A null response or empty data leaves gameIds unchanged, so the next play tap
                // will request again.
                if (AccountHelpActivity.this.accountBean != null && !accountBean.getData().isEmpty()) {
                    for (int i = 0; i < AccountHelpActivity.this.accountBean.getData().size(); i++) {
                        // Ids are turned into strings with "" + so they can be compared with the
                        // String gameId that onPlayGame receives.
                        if (!TextUtils.isEmpty("" + AccountHelpActivity.this.accountBean.getData().get(i).getGame_id())) {
                            gameIds.add("" + AccountHelpActivity.this.accountBean.getData().get(i).getGame_id());
                        }
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
                LoadingViewManager.getInstance(AccountHelpActivity.this).dismiss();
            }
        });
    }

    @Override
    public void onPlayGame(int checkType, String gameId) {
        // Only TYPE_PLAY is handled. Any other checkType, or an empty gameId, does nothing.
        if (checkType == AccountListAdapter.TYPE_PLAY) {
            if (TextUtils.isEmpty(gameId)) {
                return;
            }
            // An empty set means the ids are not loaded yet. In that case it requests them again
            // and shows a retry toast instead of launching. Once ids are loaded, a game that is
            // not in the set gets a toast saying the game has been taken down.
            if (!gameIds.isEmpty()) {
                if (gameIds.contains(gameId)) {
                    //进入游戏
                    ConnectActivity.startActivity(this, gameId);
                } else {
                    showToastMessage("此游戏已经下架");
                }
            } else {
                fetchGameIds();
                showToastMessage("数据异常，为您进行尝试加载");
            }
        }
    }
}
