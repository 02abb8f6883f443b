/*
 * Lets a user add or edit a saved game account (account name, password and an optional region
 * path) and stores it through AccountDao. initView binds the views and starts loadAccounts, which
 * fetches the user's game list from the server and passes its game marks to fetchGameInfo; that
 * result supplies each game's region tree. Both results must arrive before the game picker or the
 * region dialogs will open. The game picker sets selectedGameIndex and hasRegionOptions, and the
 * cascading region dialogs fill the shared extra object level by level. The save button checks
 * these fields, then inserts a new record in mode 1 or updates the passed-in record in mode 2.
 */
package com.alrodex.cloudgaming.ui.activity.accountadd;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGameInfoListListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AccountBean;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.GameChooseAdapter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen whose state lives in fields shared by the network callbacks, the click handler and the
 * dialog listeners, so each later callback sees the values an earlier one left.
 */
public class AccountAddActivity extends BaseActivity {
    /**
     * Static hook read by every PatchProxy.proxy call below; when a call reports isSupported, the
     * method body is skipped and it returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tv_choose_name)
    TextView mTv_Name;
    @BindView(R.id.iv_right)
    ImageView mIvGameNameRight;
    @BindView(R.id.tv_choose_location)
    TextView mTvChooseLocation;
    @BindView(R.id.ly_private)
    BamLinearLayout mLy_private;
    @BindView(R.id.iv_click_back)
    BamLinearLayout mLyBack;
    @BindView(R.id.ry_choose_location)
    RelativeLayout mRy_choose_location;
    @BindView(R.id.view_location)
    View mLineView;
    @BindView(R.id.ry_choose_game)
    RelativeLayout mRyChooseGame;
    @BindView(R.id.btn_add_account)
    BamButton mBtnSave;
    @BindView(R.id.ed_account)
    EditText mEdAccount;
    @BindView(R.id.ed_pwd)
    EditText mEdPwd;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.line_account)
    View mLineAccount;
    @BindView(R.id.line_gameName)
    View mLineGameName;
    /**
     * Name and parsed region_position of the chosen operator, district and sub area; these are set
     * only by the region dialog listeners and copied into extra.
     */
    String operatorName;
    int operatorIdx;
    String districtName;
    int districtIdx;
    String subAreaName;
    int subAreaIdx;
    /**
     * Position into both accountBean.getData() and gameInfo.getData(); -1 means no game is chosen.
     * The game picker sets it, and so does the gameId match in loadAccounts in edit mode.
     */
    private int selectedGameIndex = -1;
    private List<FindGameInfo.DataBean.LargeAreaBean> largeAreas;
    private List<FindGameInfo.DataBean.LargeAreaBean.SmallAreaBean> smallAreas;
    /**
     * Mode 1 inserts a new record on save; initView switches to 2 when an AccountDB extra is
     * passed, and save then updates that record instead.
     */
    private int mode = 1;//if mode==2 edit account
    public static String ACCOUNT_DB_EXTRA = "accountDB";
    private AccountDB accountDb;
    private String gameId;
    /**
     * Region choice being built. It is null until the location dialog opens or an edited record
     * supplies one, and it is reset to null whenever a different game is picked.
     */
    private GameAccountInfo.Extra extra;
    private ArrayList<ArrayList<String>> chooseLists = new ArrayList<>();
    /**
     * Positions chosen at each region level; districtPos selects which large area's small areas
     * feed the third dialog.
     */
    private int operatorPos = 0;// for multiple location
    private int districtPos = 0;
    private int subAreaPos = 0;
    private FindGameInfo gameInfo;
    private AccountBean accountBean;
    /**
     * Set only by the game picker, from whether the chosen game's region list is non-empty; while
     * false, save skips the extra check and stores a blank extra.
     */
    private boolean hasRegionOptions = false;// prevent some games has no location options

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_add;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Routes taps on these five views to onClickEvent, whose switch must handle the same ids.
        setClickListeners(mRyChooseGame, mBtnSave, mLyBack, mLy_private, mRy_choose_location);
    }

    @Override
    public void initView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding must come first, because every later step writes to the bound views.
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBar(this);
        // loadAccounts starts before mode and gameId are set below, and its success callback reads
        // both, so the edit-mode match depends on the response being handled after this method has
        // finished.
        loadAccounts();

        if (getIntent().getExtras() != null) {
            accountDb = (AccountDB) getIntent().getExtras().get(ACCOUNT_DB_EXTRA);
            if (accountDb != null) {
                mTv_Name.setText(accountDb.getGamgName());
                mEdAccount.setText(accountDb.getAccountName());
                gameId = accountDb.getGameId();
                mEdPwd.setText(accountDb.getPassword());
                this.extra = accountDb.getGameExtra();
                if (this.extra != null) {

                    // The location label comes from the record stored for this game id, not from
                    // the passed object's extra; gameId must be numeric or parseInt throws.
                    AccountDB db = AccountDao.getInstance(this).findByGameId(Integer.parseInt(gameId));

                    if (db != null) {
                        String operator = db.getGameExtra().getOperator();
                        String districtname = db.getGameExtra().getDistrictname();
                        String subname = db.getGameExtra().getSubname();
                        // Each later check overwrites the text of the earlier one, so the label
                        // ends as the longest filled prefix: operator A, district B and an empty
                        // sub name give A>B.
                        if (!TextUtils.isEmpty(operator)) {
                            mTvChooseLocation.setText(operator);
                        }
                        if (!TextUtils.isEmpty(operator) && !TextUtils.isEmpty(districtname)) {
                            mTvChooseLocation.setText(operator + ">" + districtname);
                        }
                        if (!TextUtils.isEmpty(operator) && !TextUtils.isEmpty(districtname) && !TextUtils.isEmpty(subname)) {
                            mTvChooseLocation.setText(operator + ">" + districtname + ">" + subname);
                        }
                        // When all three are empty the stored game has no region chosen, so the
                        // location row and its divider are hidden.
                        if (TextUtils.isEmpty(operator) && TextUtils.isEmpty(districtname) && TextUtils.isEmpty(subname)) {
                            mRy_choose_location.setVisibility(View.GONE);
                            mLineView.setVisibility(View.GONE);
                        }

                    } else {
                        // There is no stored record for this game id, so the row shows the 请选择
                        // placeholder text as unselected.
                        mTvChooseLocation.setText("请选择");
                    }
                    //load account view
                    mTvTitle.setText(accountDb.getGamgName());
                    // Editing a record that has an extra locks the game choice: the picker row is
                    // hidden, so selectedGameIndex can only come from the match in loadAccounts.
                    mRyChooseGame.setVisibility(View.GONE);
                    mLineGameName.setVisibility(View.VISIBLE);
                    mLineAccount.setVisibility(View.GONE);
                }
                // Edit mode is set whenever an AccountDB was passed, even if its extra is null and
                // the views above were left untouched.
                mode = 2;
            }
        }
    }

    private void loadAccounts() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This loading view is dismissed in onError2, in the empty-data branch of onSuccess, or in
        // fetchGameInfo's callback.
        LoadingViewManager.getInstance(this).show();
        HashMap<String, String> postParams = new HashMap<>();
        String username = (String) PreferenceUtils.getPreferenceValue(this, "user_name", "");
        postParams.put("uname", username);
        // auth is the MD5 of the signed string built while the map holds only uname; it is added
        // after signing, so it is never part of its own input.
        String auth = DeviceSignUtils.buildSignedParams(postParams);
        String md5auth = Md5Util.md5(auth);
        postParams.put("auth", md5auth);
        ServiceFactory.create(this).getGameAccountList(postParams, new ResponseCallback2<AccountBean>() {
            @Override
            public void onSuccess(AccountBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 405, new Class[]{AccountBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                accountBean = bean;
                // With no data, fetchGameInfo is never called and gameInfo stays as it was, so the
                // picker and the location row keep refusing until a later load succeeds.
                if (accountBean == null || accountBean.getData().isEmpty()) {
                    LoadingViewManager.getInstance(AccountAddActivity.this).dismiss();
                    return;
                }
                List<String> gameNames = new ArrayList<>();
                // Only non-empty game marks are sent. If any are skipped, gameInfo can come back
                // shorter than accountBean and the size checks refuse to open: five games with one
                // blank mark send four marks.
                for (int i = 0; i < accountBean.getData().size(); i++) {
                    if (!TextUtils.isEmpty(accountBean.getData().get(i).getGame_mark())) {
                        gameNames.add(accountBean.getData().get(i).getGame_mark());
                    }
                }
                // In edit mode this finds the row whose game_id, as a string, equals the saved
                // gameId; for ids [7, 12] and gameId "12" the index becomes 1.
                if (mode == 2 && !TextUtils.isEmpty(gameId)) {
                    for (int i = 0; i < accountBean.getData().size(); i++) {

                        if (gameId.equals(accountBean.getData().get(i).getGame_id() + "")) {
                            selectedGameIndex = i;
                            serviceConnected = true;
                            break;
                        } else {
                            // Rows before the match reset the index only while serviceConnected is
                            // false, so once an earlier load has matched, a reload keeps that
                            // index.
                            if (!serviceConnected) {
                                selectedGameIndex = -1;
                            }
                        }
                    }
                }
                fetchGameInfo(gameNames);
            }

            @Override
            public void onError2(String error_message, int code) {

                if (PatchProxy.proxy(new Object[]{error_message, new Integer(code)}, this, changeQuickRedirect, false, 406, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure accountBean keeps its previous value, which is null on a first load,
                // and the save button and picker then treat the data as not loaded.
                LoadingViewManager.getInstance(AccountAddActivity.this).dismiss();
            }
        });

    }

    @Override
    public void onClickEvent(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 392, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_add_account:
                String account = mEdAccount.getText().toString();
                String password = mEdPwd.getText().toString();
                String gameName = mTv_Name.getText().toString();
                String tvLocation = mTvChooseLocation.getText().toString();

                // When the list is missing, save starts a new fetch instead of saving, and the
                // user must press save again after it completes.
                if (accountBean == null) {
                    ToastHelper.getInstance(AccountAddActivity.this).show("数据加载失败，为您尝试重试加载中");
                    loadAccounts();
                    return;
                }
                if (accountBean.getData().isEmpty()) {
                    ToastHelper.getInstance(AccountAddActivity.this).show("无可用的游戏数据");
                    return;
                }
                // When the game has regions, extra must be non-null and hold a chosen operator.
                // It becomes non-null only after the location dialog has been opened.
                if (hasRegionOptions) {
                    if (gameName.equals("请选择") || TextUtils.isEmpty(password) || TextUtils.isEmpty(account) || extra == null || TextUtils.isEmpty(extra.getOperator())) {
                        ToastHelper.getInstance(AccountAddActivity.this).show("您需要填写完整的游戏账号信息");
                        return;
                    }
                } else //has no location options
                {
                    if (gameName.equals("请选择") || TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
                        ToastHelper.getInstance(AccountAddActivity.this).show("您需要填写完整的游戏账号信息");
                        return;
                    }
                }


                // In add mode the label can only leave the placeholder through the picker, which
                // also sets selectedGameIndex, so the game details are read from the picked row.
                if (mode == 1) {
                    int gameID = accountBean.getData().get(selectedGameIndex).getGame_id();
                    String gameImgUrl = accountBean.getData().get(selectedGameIndex).getAuto_login_img();
                    String marker = accountBean.getData().get(selectedGameIndex).getGame_mark();
                    int startMode = accountBean.getData().get(selectedGameIndex).getStart_mode();
                    // 判重
                    if (AccountDao.getInstance(AccountAddActivity.this).hasAccountForGame(gameID)) {
                        // Only one saved account per game id is allowed, so a second one is
                        // refused with a toast and nothing is written.
                        ToastHelper.getInstance(AccountAddActivity.this).show(getString(R.string.add_fail_have_game));
                        return;
                    }

                    if (hasRegionOptions) {
                        AccountDao.getInstance(AccountAddActivity.this).insertAccount(account, password, gameName, tvLocation, gameID + "", gameImgUrl, marker, startMode + "", extra);
                    } else {
                        // Games without regions still get a non-null extra with empty names and
                        // zero indices, so every record inserted here carries one.
                        extra = new GameAccountInfo.Extra();
                        extra.setOperator("");
                        extra.setOperator_idx(0);
                        extra.setDistrictname("");
                        extra.setDistrict_idx(0);
                        extra.setSubname("");
                        extra.setSub_idx(0);
                        AccountDao.getInstance(AccountAddActivity.this).insertAccount(account, password, gameName, tvLocation, gameID + "", gameImgUrl, marker, startMode + "", extra);
                    }
                    finish();
                } else {
                    // Editing needs the index that loadAccounts matched or that the picker chose;
                    // without it the record cannot be rebuilt from the list.
                    if (selectedGameIndex == -1) {
                        showToastMessage("操作失败，请重试");
                        return;
                    }
                    String marker = accountBean.getData().get(selectedGameIndex).getGame_mark();

                    String chooseLocation = mTvChooseLocation.getText().toString();

                    int startMode = accountBean.getData().get(selectedGameIndex).getStart_mode();
                    String gameID = "";
                    String gameImgUrl = "";
                    if (selectedGameIndex != -1) {
                        gameID = accountBean.getData().get(selectedGameIndex).getGame_id() + "";
                        gameImgUrl = accountBean.getData().get(selectedGameIndex).getAuto_login_img();
                    } else {
                        gameID = accountDb.getGameId();
                        gameImgUrl = accountDb.getGameImgUrl();
                    }
                    // Every field of the passed record is overwritten from the form and the
                    // matched row, then written back under the record's own id.
                    accountDb.setAccountName(account);
                    accountDb.setPassword(password);
                    accountDb.setChooseLocation(chooseLocation);
                    accountDb.setGameId(gameID + "");
                    accountDb.setGamgName(gameName);
                    accountDb.setGameImgUrl(gameImgUrl);
                    accountDb.setGamemark(marker);
                    accountDb.setStartMode(startMode);
                    // extra is still the passed record's object unless the location dialog or the
                    // picker has replaced it.
                    accountDb.setGameExtra(extra);

                    AccountDao.getInstance(AccountAddActivity.this).updateAccount(accountDb.getId(), accountDb);
                    finish();
                }

                break;
            case R.id.iv_click_back:
                finish();
                break;
            case R.id.ry_choose_location:
                // The region tree depends on the chosen game, so a game must be picked first; a
                // label that still holds the placeholder means none was.
                if (mTv_Name.getText().equals("请选择")) {
                    showToastMessage("请先选择游戏");
                    return;
                }
                // gameInfo stays null until fetchGameInfo's callback stores it, so a tap before
                // then restarts the load.
                if (gameInfo == null) {
                    showToastMessage("游戏数据加载失败，为您尝试重试加载中");
                    loadAccounts();
                    return;
                }

                List<String> gameNames = new ArrayList<>();
                for (int i = 0; i < accountBean.getData().size(); i++) {
                    gameNames.add(accountBean.getData().get(i).getName());
                }

                // Regions are looked up in gameInfo by selectedGameIndex, so both lists must be
                // the same length and a game must already be chosen.
                if (gameNames.size() != gameInfo.getData().size() || selectedGameIndex == -1) {
                    showToastMessage("游戏数据发生异常，请稍后重试");
                    return;
                }

                // Opening the dialog creates extra when it is null, which is what lets the save
                // check find a non-null extra.
                if (extra == null) {
                    extra = new GameAccountInfo.Extra();
                }
                List<FindGameInfo.DataBean.RegionBean> regions = gameInfo.getData().get(selectedGameIndex).getRegion();
                // A game whose region list is null makes this row do nothing.
                if (regions == null) {
                    return;
                }
                if (!regions.isEmpty()) {
                    List<String> operators = new ArrayList<>();
                    for (int i = 0; i < regions.size(); i++) {
                        operators.add(regions.get(i).getRegion_name());

                        largeAreas = regions.get(i).getLarge_area();
                    }
                    // Three cascading dialogs follow: operator, then district from that operator's
                    // large areas, then sub area from the district's small areas; each level opens
                    // the next only when it has entries.
                    showSelectDialog(operators, true, "游戏区服", new GameChooseAdapter.OnGameClickListener() {
                        @Override
                        public void onGameClick(final String operatorName, int position) {
                            if (PatchProxy.proxy(new Object[]{operatorName, new Integer(position)}, this, changeQuickRedirect, false, 401, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Choosing an operator replaces the label and clears the district and
                            // sub fields in extra, so an earlier deeper choice never survives a
                            // new operator.
                            mTvChooseLocation.setText(operatorName);
                            operatorPos = position;
                            AccountAddActivity.this.operatorName = operatorName;
                            // The stored index is the server's region_position parsed as an int,
                            // not the position in the list.
                            operatorIdx = Integer.parseInt(regions.get(position).getRegion_position());
                            extra.setOperator(AccountAddActivity.this.operatorName);
                            extra.setOperator_idx(operatorIdx);
                            extra.setDistrictname("");
                            extra.setDistrict_idx(0);
                            extra.setSubname("");
                            extra.setSub_idx(0);
                            largeAreas = regions.get(position).getLarge_area();
                            if (largeAreas == null || largeAreas.isEmpty()) {
                                return;
                            }
                            List<String> districts = new ArrayList<>();
                            for (int j = 0; j < largeAreas.size(); j++) {
                                districts.add(largeAreas.get(j).getRegion_name());
                            }


                            showSelectDialog(districts, false, "游戏区服", new GameChooseAdapter.OnGameClickListener() {
                                @Override
                                public void onGameClick(final String districtn, int position) {
                                    if (PatchProxy.proxy(new Object[]{districtn, new Integer(position)}, this, changeQuickRedirect, false, 402, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Lower levels append to the label: operator A, district B and
                                    // sub area C give A>B>C.
                                    mTvChooseLocation.append(">" + districtn);
                                    districtPos = position;
                                    districtName = districtn;
                                    districtIdx = Integer.parseInt(largeAreas.get(position).getRegion_position());
                                    extra.setDistrictname(districtName);
                                    extra.setDistrict_idx(districtIdx);

                                    // districtPos was just set to the tapped position, so this
                                    // reads the small areas of the district chosen in this dialog.
                                    smallAreas = largeAreas.get(districtPos).getSmall_area();
                                    if (smallAreas == null || smallAreas.isEmpty()) {
                                        return;
                                    }
                                    List<String> subServers = new ArrayList<>();
                                    for (int k = 0; k < smallAreas.size(); k++) {
                                        subServers.add(smallAreas.get(k).getRegion_name());
                                    }

                                    showSelectDialog(subServers, false, "游戏区服", new GameChooseAdapter.OnGameClickListener() {
                                        @Override
                                        public void onGameClick(String subName, int position) {
                                            if (PatchProxy.proxy(new Object[]{subName, new Integer(position)}, this, changeQuickRedirect, false, 403, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            mTvChooseLocation.append(">" + subName);
                                            subAreaPos = position;
                                            subAreaName = subName;
                                            subAreaIdx = Integer.parseInt(smallAreas.get(position).getRegion_position());
                                            extra.setSubname(subAreaName);
                                            extra.setSub_idx(subAreaIdx);

                                        }
                                    });
                                }
                            });
                        }
                    });
                }

                break;
            case R.id.ly_private:
                // Opens the privacy agreement page in WebViewActivity using the URL from
                // AppConstants.
                WebViewActivity.startPage(this, "隐私协议说明", AppConstants.privacyAgreementUrl, false);
                break;
            case R.id.ry_choose_game:
                showGamePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Set true the first time loadAccounts matches the edited game and never cleared, so later
     * reloads keep an earlier match.
     */
    private boolean serviceConnected = false;

    private void fetchGameInfo(final List<String> marks) {

        if (PatchProxy.proxy(new Object[]{marks}, this, changeQuickRedirect, false, 397, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requests game info for the marks collected in loadAccounts; the result's order is what
        // the index checks elsewhere rely on.
        DLPcProviderApi.getInstance().getGameInfoList(marks, new OnGameInfoListListener() {
            @Override
            public void onGameInfoList(boolean success, FindGameInfo list, String error) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0), list, error}, this, changeQuickRedirect, false, 408, new Class[]{Boolean.TYPE, FindGameInfo.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result is stored whether or not success is true; a null list leaves gameInfo
                // null, which the picker and the location row treat as not loaded.
                LoadingViewManager.getInstance(AccountAddActivity.this).dismiss();
                gameInfo = list;
            }
        });
    }

    /**
     * Opens the screen in add mode: there is no extra, so initView leaves mode at 1.
     */
    public static void start(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 393, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AccountAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode; initView reads the record back under ACCOUNT_DB_EXTRA.
     */
    public static void startEdit(Context context, AccountDB accountDb) {

        if (PatchProxy.proxy(new Object[]{context, accountDb}, null, changeQuickRedirect, true, 394, new Class[]{Context.class, AccountDB.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AccountAddActivity.class);
        intent.putExtra(ACCOUNT_DB_EXTRA, accountDb);
        context.startActivity(intent);
    }

    /**
     * Shows a bottom sheet listing the given names and hands the listener the tapped name and its
     * position in that list.
     */
    private void showSelectDialog(List<String> gameNames, boolean mustChoose, String title, GameChooseAdapter.OnGameClickListener listener) {

        if (PatchProxy.proxy(new Object[]{gameNames, new Byte(mustChoose ? (byte) 1 : 0), title, listener}, this, changeQuickRedirect, false, 398, new Class[]{List.class, Boolean.TYPE, String.class, GameChooseAdapter.OnGameClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(AccountAddActivity.this, R.style.BottomSheetDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_games, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view_choosegames);
        LinearLayout mLyToggle = dialogView.findViewById(R.id.ly_slide);
        TextView mTvTitle = dialogView.findViewById(R.id.tv_menu_title);
        // An empty title hides the header, which is how the game picker calls it.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        final GameChooseAdapter adapter = new GameChooseAdapter(gameNames, this);
        recyclerView.setAdapter(adapter);
        dialog.setContentView(dialogView);
        adapter.setOnGameClickListener(listener);

        // mustChoose shows the handle row and makes the sheet cancelable; the district and
        // sub-area dialogs pass false, so they hide it and cannot be cancelled.
        if (mustChoose) {
            mLyToggle.setVisibility(View.VISIBLE);
        } else {
            mLyToggle.setVisibility(View.GONE);
        }
        dialog.setCancelable(mustChoose);
        dialog.show();
        adapter.setDialog(dialog);

    }

    private void showGamePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both lists must be loaded and equal in size, because the tapped position indexes both of
        // them.
        if (accountBean == null || gameInfo == null) {
            ToastHelper.getInstance(AccountAddActivity.this).show("请稍后");
            return;
        }
        if (gameInfo.getData().size() != accountBean.getData().size()) {
            showToastMessage("游戏数据发生异常，请稍后重试");
            return;
        }
        List<String> gameNames = new ArrayList<>();
        for (int i = 0; i < accountBean.getData().size(); i++) {
            gameNames.add(accountBean.getData().get(i).getName());
        }
        showSelectDialog(gameNames, true, "", new GameChooseAdapter.OnGameClickListener() {
            @Override
            public void onGameClick(final String gameName, int position) {
                if (PatchProxy.proxy(new Object[]{gameName, new Integer(position)}, this, changeQuickRedirect, false, 404, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                mTv_Name.setText(gameName);
                selectedGameIndex = position;
                // A new game makes any earlier region choice invalid: the label returns to the
                // placeholder and extra is dropped, so save needs the region dialogs again when
                // the game has regions.
                if (!mTvChooseLocation.getText().equals("请选择")) {
                    mTvChooseLocation.setText("请选择");
                }
                extra = null;
                // judge if this game have a area option
                if (gameInfo.getData().get(selectedGameIndex).getRegion() == null || gameInfo.getData().get(selectedGameIndex).getRegion().isEmpty()) {
                    // A null or empty region list hides the location row and turns off the region
                    // check on save.
                    mRy_choose_location.setVisibility(View.GONE);
                    mLineView.setVisibility(View.GONE);
                    hasRegionOptions = false;
                } else {
                    mRy_choose_location.setVisibility(View.VISIBLE);
                    mLineView.setVisibility(View.VISIBLE);
                    hasRegionOptions = true;
                }
            }
        });
    }
}
