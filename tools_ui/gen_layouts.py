#!/usr/bin/env python3
"""Writes ui-main's layouts (src/main/res/layout) from the short specs below: just the views the
code looks up or binds, with the classes it casts to, nested so that the screens work."""
import os
OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'res', 'layout')
CLS = {
    'LL': 'LinearLayout', 'RL': 'RelativeLayout', 'FL': 'FrameLayout', 'TV': 'TextView', 'IV': 'ImageView',
    'ET': 'EditText', 'Btn': 'Button', 'View': 'View', 'PB': 'ProgressBar', 'SV': 'ScrollView',
    'HSV': 'HorizontalScrollView', 'WV': 'WebView',
    'RV': 'android.support.v7.widget.RecyclerView', 'VP': 'android.support.v4.view.ViewPager',
    'Card': 'android.support.v7.widget.CardView',
    'SRL': 'com.scwang.smart.refresh.layout.SmartRefreshLayout',
    'TRL': 'com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout',
    'MI': 'net.lucode.hackware.magicindicator.MagicIndicator',
    'Banner': 'com.to.aboomy.banner.Banner', 'Indicator': 'com.to.aboomy.banner.IndicatorView',
    'YBanner': 'com.youth.banner.Banner',
    'BLL': 'com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout',
    'BIV': 'com.alrodex.cloudgaming.widget.bamUI.BamImageView',
    'BBtn': 'com.alrodex.cloudgaming.widget.bamUI.BamButton',
    'Compound': 'com.alrodex.cloudgaming.widget.CompoundView.CompoundItem',
    'RIV': 'com.makeramen.roundedimageview.RoundedImageView',
    'Flow': 'com.alrodex.cloudgaming.widget.floatlayout.FlowLayout',
    'Bounce': 'com.alrodex.cloudgaming.widget.bounceview.BounceLayout',
    'BottomBar': 'com.alrodex.cloudgaming.widget.bottombar.DLBottomBar',
    'Blur': 'com.alrodex.cloudgaming.widget.actionbar.bluractionbar.BlurActionBar',
    'TanXing': 'com.alrodex.cloudgaming.widget.scroll.TanXingScrollVIew',
    'MoreTV': 'com.alrodex.cloudgaming.widget.textview.MoreTextView',
    'X5': 'com.tencent.smtt.sdk.WebView',
    'FullVideo': 'com.alrodex.cloudgaming.ui.activity.video.FullVideoView',
    'TitleBar': 'com.lornelia.gamestream.core.widget.DLTitleBar',
    'Jz': 'com.alrodex.cloudgaming.widget.video.JzvdStdVolumeAfterFullscreen',
}
CONTAINERS = {'LL', 'RL', 'FL', 'SV', 'HSV', 'Card', 'SRL', 'TRL', 'BLL', 'Bounce', 'TanXing', 'Flow', 'Banner'}
SIZE = {'m': 'match_parent', 'w': 'wrap_content'}


class N:
    def __init__(self, kind, vid=None, *children, **a):
        self.kind, self.id, self.children, self.a = kind, vid, list(children), a


def n(kind):
    return lambda vid=None, *ch, **a: N(kind, vid, *ch, **a)


for _k in CLS:
    globals()[_k] = n(_k)


def dim(v):
    if v in SIZE:
        return SIZE[v]
    if isinstance(v, int):
        return '%ddp' % v
    return v


def render(node, depth, parent_kind, parent_orient, root=False):
    a = dict(node.a)
    k = node.kind
    pad = '    ' * depth
    attrs = []
    if root:
        attrs.append('xmlns:android="http://schemas.android.com/apk/res/android"')
        attrs.append('xmlns:app="http://schemas.android.com/apk/res-auto"')
    if node.id:
        attrs.append('android:id="@+id/%s"' % node.id)
    horiz = parent_kind in ('LL', 'BLL') and parent_orient == 'h'
    if k in ('IV', 'BIV', 'RIV'):
        dw, dh = 40, 40
    elif k in ('TV', 'Btn', 'BBtn'):
        dw, dh = 'w', 'w'
    elif horiz:
        dw, dh = 'w', 'w'
    else:
        dw, dh = 'm', 'w'
    if root:
        dw, dh = 'm', 'm' if a.pop('item', False) is False else 'w'
    w = a.pop('w', dw)
    h = a.pop('h', dh)
    attrs.append('android:layout_width="%s"' % dim(w))
    attrs.append('android:layout_height="%s"' % dim(h))
    orient = a.pop('o', 'v')
    if k in ('LL', 'BLL'):
        attrs.append('android:orientation="%s"' % ('horizontal' if orient == 'h' else 'vertical'))
    for key, val in a.items():
        if key == 'weight':
            attrs.append('android:layout_weight="%s"' % val)
        elif key == 'text':
            attrs.append('android:text="%s"' % val)
        elif key == 'hint':
            attrs.append('android:hint="%s"' % val)
        elif key == 'bg':
            attrs.append('android:background="%s"' % val)
        elif key == 'src':
            attrs.append('android:src="%s"' % val)
        elif key == 'gone':
            attrs.append('android:visibility="gone"')
        elif key == 'grav':
            attrs.append('android:gravity="%s"' % val)
        elif key == 'lg':
            attrs.append('android:layout_gravity="%s"' % val)
        elif key == 'pad':
            attrs.append('android:padding="%ddp"' % val)
        elif key == 'm':
            attrs.append('android:layout_margin="%ddp"' % val)
        elif key == 'size':
            attrs.append('android:textSize="%s"' % val)
        elif key == 'color':
            attrs.append('android:textColor="%s"' % val)
        elif key == 'style':
            attrs.append('style="%s"' % val)
        elif key.startswith('riv_') or key.startswith('ci_'):
            attrs.append('app:%s="%s"' % (key, val))
        else:
            attrs.append('android:%s="%s"' % (key, val))
    if k == 'TV' and 'color' not in node.a:
        attrs.append('android:textColor="@color/main_text"')
    tag = CLS[k]
    if parent_kind == 'RL' or parent_kind == 'Card':
        pass
    sep = '\n' + pad + '    '
    head = pad + '<' + tag + sep + sep.join(attrs)
    if not node.children:
        return head + ' />\n'
    body = ''.join(render(c, depth + 1, k if k in ('LL', 'BLL', 'RL', 'Card') else k, orient) for c in node.children)
    return head + '>\n' + body + pad + '</' + tag + '>\n'


def write(name, node, item=False):
    if item:
        node.a.setdefault('h', 'w')
    xml = '<?xml version="1.0" encoding="utf-8"?>\n' + render(node, 0, None, None, root=True).replace('="@id/', '="@+id/')
    os.makedirs(OUT, exist_ok=True)
    with open(os.path.join(OUT, name + '.xml'), 'w') as f:
        f.write(xml)


# ---- game tiles: a cover, two badges (exempt-account and gem period), name, text and a play button
def game_row(main, icon, name, content, play, mian, baoshi, extra=(), main_kind='RL', play_text=None):
    return (RL if main_kind == 'RL' else LL)(main,
        IV(icon, w=64, h=64, scaleType='centerCrop', src='@drawable/shape_games_default_placeholder'),
        LL(None,
           TV(name, size='15sp', textStyle='bold'),
           TV(content, size='12sp', color='@color/gray_999999', maxLines='2', ellipsize='end'),
           LL(None, IV(mian, w=16, h=16, src='@mipmap/ic_mianzhanghao', gone=1),
              IV(baoshi, w=16, h=16, src='@mipmap/ic_baoshiduan', gone=1), o='h'),
           *extra,
           w='m', layout_toEndOf='@id/' + icon, layout_toStartOf='@id/' + play, paddingStart='10dp'),
        LL(play, TV(play_text, text='@string/play_now', color='@color/white', size='13sp'), w=72, h=30, grav='center',
           bg='@drawable/shape_btn_paly_now', layout_alignParentEnd='true', layout_centerVertical='true'),
        pad=10, bg='@color/white', h='w')


def title_row(rid, icon, title, *more):
    return RL(rid, IV(icon, w=20, h=20, layout_centerVertical='true', src='@mipmap/ic_module_title'),
              TV(title, layout_toEndOf='@id/' + icon, layout_centerVertical='true', size='17sp', textStyle='bold',
                 paddingStart='6dp'),
              *more, pad=12)


def main():
    # ---------------- main tabs
    write('activity_menu_new', LL(None,
        VP('vp_menu', h=0, weight=1),
        LL('ad_view', TV(None, text='@string/menu_tips', color='@color/white', pad=8), bg='@color/black_alpha50', gone=1),
        BottomBar('bottombar', h=56, bg='@color/white')))
    write('fra_home_new', LL('ly_home_main',
        LL(None,
           LL('et_home_search', IV(None, w=18, h=18, src='@mipmap/ic_search'),
              TV('tv_search_hint', text='@string/search_hint', color='@color/gray_999999', paddingStart='6dp'),
              o='h', w=0, h=36, weight=1, grav='center_vertical', pad=8, bg='@drawable/shape_search_bg'),
           LL('iv_home_qiandao', IV(None, w=24, h=24, src='@mipmap/ic_home_qiandao'), w='w', h=36, grav='center', paddingStart='8dp'),
           BIV('iv_home_recharge', w=36, h=36, src='@mipmap/ic_home_recharge', paddingStart='8dp'),
           o='h', pad=10, grav='center_vertical'),
        LL('ly_tab', MI('magic_indicator', w=0, h=44, weight=1),
           IV('ic_fenlei', w=44, h=44, pad=10, src='@mipmap/ic_fenlei'), o='h'),
        RL('ry_home_net_err', TV(None, text='@string/load_err_please_reload', layout_centerInParent='true'), h='m', gone=1),
        VP('viewPager', h=0, weight=1), bg='@color/white_F7'))
    write('fra_content', SRL('fra_refresh', RV('recycle_fra_content', h='m')))
    write('fragment_types', RL(None,
        RV('ry_tabs_title', w=96, h='m', bg='@color/white_F7'),
        IV('iv_select', w=4, h=24, src='@color/orange_play_now', gone=1),
        SRL('types_refresh', RV('ry_tabs_content', h='m'), h='m', layout_toEndOf='@id/ry_tabs_title')))
    write('fragment_fra_games_content', SRL('fra_all_game_refresh', RV('ry_game_all_type', h='m')))
    write('activity_game_list_all', LL(None,
        MI('magic_indicator_all', h=44), VP('viewPager_all', h=0, weight=1), bg='@color/white'))
    write('activity_more_game', LL(None, TitleBar('title_bar'),
        RV('ry_more_game_type', h=0, weight=1), bg='@color/white_F7'))
    write('activity_game_tabs', LL(None,
        RL(None, IV('iv_game_tabs_back', w=44, h=44, pad=12, src='@mipmap/ic_back_black', layout_centerVertical='true'),
           TV('tv_game_tabs_title', layout_centerInParent='true', size='17sp', textStyle='bold'), h=48, bg='@color/white'),
        SRL('game_tabs_refresh', RV('ry_game_tabs', h='m'), h=0, weight=1),
        TV('tv_game_tabs_empty', text='@string/game_tabs_empty', color='@color/gray_999999', lg='center', pad=24, gone=1),
        bg='@color/white_F7'))
    write('item_tag_title', LL('ly_tag_title',
        View('view_tag_selected', w=3, h=18, bg='@color/orange_play_now', lg='center_vertical'),
        TV('tv_tag_title', size='14sp', grav='center', w='m', pad=14), o='h', item=True), item=True)
    write('fra_discover', RL(None,
        SRL('fra_dis_refresh',
            LL('ly_content',
               RL(None, Banner('banner_discover', h=180),
                  Indicator('indicator_dis', w='w', h=12, layout_alignParentBottom='true', layout_centerHorizontal='true', layout_marginBottom='8dp'),
                  h='w'),
               RV('ry_discover', h='w', nestedScrollingEnabled='false'), gone=1, h='m'),
            h='m'),
        RL('ry_loading', IV('iv_dis_loading', w=40, h=40, src='@mipmap/ic_loading', layout_centerInParent='true'), h='m'),
        RL('ry_dis_net_err', TV(None, text='@string/load_err_please_reload', layout_centerInParent='true'), h='m', gone=1),
        bg='@color/white_F7'))
    write('fra_mine_new', SV(None, LL(None,
        LL('ly_head_view',
           RIV('user_icon', w=64, h=64, riv_oval='true', src='@mipmap/ic_default_avatar', scaleType='centerCrop'),
           LL(None, TV('nickName', size='18sp', textStyle='bold'),
              LL(None, TV('tv_yue_framine'), TV('tv_chengzhang_framine', paddingStart='12dp'), o='h'),
              IV('iv_vip_state', w=48, h=18, src='@mipmap/ic_not_vip'),
              w=0, weight=1, paddingStart='12dp'),
           RL('message', IV(None, w=28, h=28, src='@mipmap/ic_message', layout_centerInParent='true'),
              TV('tv_message_count', color='@color/white', size='10sp', bg='@drawable/shape_red_dot', grav='center',
                 minWidth='16dp', layout_alignParentTop='true', layout_alignParentEnd='true', gone=1),
              w=44, h=44),
           o='h', pad=16, grav='center_vertical', bg='@color/white'),
        LL('ly_recharge_banner',
           IV('iv_join_vip', w=0, h=64, weight=1, src='@mipmap/ic_join_vip', scaleType='fitXY'),
           IV('iv_take_vip', w=0, h=64, weight=1, src='@mipmap/ic_take_vip', scaleType='fitXY'),
           IV('iv_wallet', w=0, h=64, weight=1, src='@mipmap/ic_wallet', scaleType='fitXY'),
           o='h', pad=8),
        Compound('my_favorite', h=50, ci_g_title='@string/mine_favorite'), Compound('user_fuli', h=50, ci_g_title='@string/fuli_center'),
        Compound('use_log', h=50, ci_g_title='@string/minePage_ConsumerLists'),
        Compound('share_have_gift', h=50, ci_g_title='@string/mine_share_gift'), Compound('help', h=50, ci_g_title='@string/mine_help'),
        Compound('service', h=50, ci_g_title='@string/mine_service'), Compound('join_qq', h=50, ci_g_title='@string/mine_join_qq'),
        Compound('comment_reward', h=50, ci_g_title='@string/mine_comment_reward'), Compound('setting', h=50, ci_g_title='@string/mine_setting'),
        Compound('about', h=50, ci_g_title='@string/mine_about', ci_b_show_divider='false'), bg='@color/white_F7'), h='m'))
    # ---------------- search and lists
    write('activity_search', LL(None,
        RL(None,
           IV('iv_search_back', w=40, h=40, pad=10, src='@mipmap/ic_back_black', layout_centerVertical='true'),
           TV('tv_search', text='@string/search', pad=10, layout_alignParentEnd='true', layout_centerVertical='true'),
           ET('et_search', h=36, hint='@string/please_input_game_name', singleLine='true', imeOptions='actionSearch',
              layout_toEndOf='@id/iv_search_back', layout_toStartOf='@id/tv_search', layout_centerVertical='true',
              bg='@drawable/shape_search_bg', paddingStart='10dp', paddingEnd='30dp', textSize='14sp'),
           IV('iv_clear_search', w=30, h=30, pad=8, src='@mipmap/ic_clear', layout_toStartOf='@id/tv_search',
              layout_centerVertical='true', gone=1),
           h=52, bg='@color/white'),
        Bounce('blLayout', RV('gameList', h='m'), h=0, weight=1, gone=1),
        Bounce('ly_content', LL(None,
           RL('ry_search_title', TV(None, text='@string/search_history', textStyle='bold', layout_centerVertical='true'),
              IV('iv_clear_history', w=32, h=32, pad=8, src='@mipmap/ic_delete', layout_alignParentEnd='true'), pad=12),
           Flow('flowlayout', paddingStart='12dp', paddingEnd='12dp'),
           LL('ly_search_empty', TV(None, text='@string/search_empty', color='@color/gray_999999', pad=24, lg='center'),
              BBtn('btn_support_game', text='@string/support_game', lg='center'), gone=1),
           LL('ly_recent', TV(None, text='@string/recent_games', textStyle='bold', pad=12),
              RV('ry_recent_game', h='w'), gone=1)), h=0, weight=1),
        bg='@color/white_F7'))
    write('layout_search_label_tv', TV(None, w='w', h='w', pad=8, bg='@drawable/shape_search_label', size='13sp',
                                       layout_margin='4dp'))
    write('activity_support_game', LL(None,
        TV(None, text='@string/support_game', size='17sp', textStyle='bold', pad=16, lg='center'),
        ET('ed_support_game_name', hint='@string/please_input_game_name', m=16),
        ET('ed_support_connect_method', hint='@string/support_connect_hint', m=16),
        BBtn('btn_support_game', text='@string/commit', m=16, w='m'), bg='@color/white'))
    write('activity_favorite', RL(None,
        SRL('fra_refresh', RV('recycleView_favorites', h='m'), h='m'),
        TV('tv_no_game', text='@string/no_favorite_game', color='@color/gray_999999', layout_centerInParent='true', gone=1),
        bg='@color/white_F7'))
    write('activity_mine_subscribe', LL(None, RV('ry_mine_subscribe', h='m'), bg='@color/white_F7'))
    write('activity_message', RL(None,
        FL('message_frame', h='m'),
        Blur('navigation_bar', h=56, layout_alignParentTop='true'),
        RL('ry_notific',
           TV(None, text='@string/open_notification_hint', layout_centerVertical='true', paddingStart='12dp'),
           TV('tv_open_notific', text='@string/go_open', color='@color/orange_play_now', pad=8,
              layout_toStartOf='@id/iv_close_notific', layout_centerVertical='true'),
           IV('iv_close_notific', w=32, h=32, pad=8, src='@mipmap/ic_close', layout_alignParentEnd='true', layout_centerVertical='true'),
           h=44, layout_alignParentBottom='true', bg='@color/update_hint', gone=1)))
    for name, refresh, ry, load, empty in (('fra_system', 'message_ssystem_RefreshLayout', 'ry_fra_system', 'message_load', 'ly_no_message'),
                                          ('fra_exercise', 'message_exercise_RefreshLayout', 'ry_fra_exercise', 'message_load_exercise', 'ly_no_message_exercise')):
        write(name, RL(None,
            TRL(refresh, RV(ry, h='m', clipToPadding='false'), h='m'),
            IV(load, w=40, h=40, src='@mipmap/ic_loading', layout_centerInParent='true'),
            LL(empty, TV(None, text='@string/no_message', color='@color/gray_999999'), w='w', layout_centerInParent='true', gone=1),
            bg='@color/white_F7'))
    write('layout_load_more_view', LL(None, IV('pb_loading_view', w=20, h=20, src='@mipmap/ic_loading'),
                                      TV('tv_load_more_loading_text', text='@string/loading_more', paddingStart='6dp'),
                                      o='h', grav='center', h=48), item=True)
    write('view_messagesact_item', LL(None,
        Card('cardview_message', LL(None,
            LL(None, TV('message_title', w=0, weight=1, textStyle='bold', size='15sp'),
               IV('iv_message_red_point', w=8, h=8, src='@drawable/shape_red_dot'), o='h', grav='center_vertical'),
            TV('tv_message_time', size='11sp', color='@color/gray_999999'),
            View('view_title_line', h=1, bg='@color/gray_EEEEE', layout_marginTop='6dp'),
            IV('iv_message_banner', w='m', h=140, scaleType='centerCrop', gone=1),
            MoreTV('more'), pad=12), h='w'),
        pad=8), item=True)
    # ---------------- web pages
    write('activity_webview', LL(None, TitleBar('title_bar'), RL(None,
        X5('webViewAct_webView', h='m'),
        PB('webViewAct_progressBar', h=3, style='?android:attr/progressBarStyleHorizontal', max='100'), h=0, weight=1)))
    write('activity_rich_view', LL(None, TitleBar('title_bar'), SV(None, LL(None,
        TV('tv_rich_title', size='20sp', textStyle='bold'),
        LL(None, TV('tv_rich_times', size='12sp', color='@color/gray_999999'),
           TV('tv_rich_views', size='12sp', color='@color/gray_999999', paddingStart='16dp'), o='h', paddingTop='8dp'),
        WV('rich_webViewx', h='w', layout_marginTop='12dp'), pad=16), h=0, weight=1), bg='@color/white'))
    write('activity_full_video_play', RL(None,
        FullVideo('videoview', h='m', layout_centerInParent='true'),
        IV('iv_video_back', w=44, h=44, pad=12, src='@mipmap/ic_back_white'), bg='@color/black'))
    days = []
    for i in range(1, 8):
        days.append(RL('ly_sign_state%d' % i,
                       IV('iv_sing_state%d' % i, w=32, h=32, src='@mipmap/ic_fuli_sign_normal', layout_centerHorizontal='true'),
                       TV('tv_get_time%d' % i, size='11sp', layout_below='@id/iv_sing_state%d' % i, layout_centerHorizontal='true'),
                       w=0, weight=1, pad=4, bg='@drawable/shape_fuli_not_sign_border'))
    write('activity_fuli', RL(None,
        TanXing('scroll_fuli', LL(None,
            IV('iv_bg_title', h=180, scaleType='centerCrop', src='@mipmap/ic_fuli_bg'),
            LL(None, TV('tv_fuli_time', size='16sp', textStyle='bold'), TV('tv_fuli_sign_day', size='13sp'),
               LL(None, *days, o='h', paddingTop='8dp'),
               IV('iv_start_sign', w=160, h=44, lg='center', src='@mipmap/ic_fuli_start_sign', m=8),
               pad=12, bg='@drawable/shape_fuli_border', m=12),
            LL('ly_tips', TV(None, text='@string/hint_fuli', pad=12)),
            RV('ty_task_list', h='w', nestedScrollingEnabled='false')), h='m'),
        RL('titlebar', IV('iv_back', w=44, h=44, pad=12, src='@mipmap/ic_back_black', layout_centerVertical='true'),
           TV('tv_title', text='@string/fuli_center', layout_centerInParent='true', size='17sp', textStyle='bold'),
           IV('iv_help', w=44, h=44, pad=12, src='@mipmap/ic_help', layout_alignParentEnd='true', layout_centerVertical='true'),
           View('title_line', h=1, bg='@color/gray_EEEEE', layout_alignParentBottom='true'), h=48),
        bg='@color/white_F7'))
    write('item_task', LL(None,
        IV('iv_task_icon', w=40, h=40, src='@mipmap/ic_task'),
        LL(None, TV('tv_task_name', textStyle='bold'), TV('tv_task_hint', size='12sp', color='@color/gray_999999'),
           LL('ly_count', TV('tv_has_award_num', size='12sp'), TV('tv_all_reward_num', size='12sp'), o='h'),
           w=0, weight=1, paddingStart='10dp'),
        Btn('btn_go_task', w=72, h=32, textSize='12sp', bg='@drawable/shape_btn_go_fuli', color='@color/white'),
        o='h', pad=12, grav='center_vertical', bg='@color/white'), item=True)
    # ---------------- dialogs
    write('dialog_ad_view', FL(None, YBanner('ad_banner', h='m')))
    write('dialog_to_app_store', LL('ll_dialog_rootview',
        TV(None, text='@string/rate_us_hint', pad=20, lg='center'),
        LL(None, TV('btn_action_cancel', text='@string/cancel', w=0, weight=1, grav='center', pad=12),
           TV('btn_action_ok', text='@string/go_now', w=0, weight=1, grav='center', pad=12, color='@color/orange_play_now'),
           o='h'), bg='@color/white', w=280, h='w'))
    # ---------------- home modules
    write('layout_home_banner', RL('ly_banner_main', Banner('banner_home_new', h=180),
        Indicator('indicator_home', w='w', h=12, layout_alignParentBottom='true', layout_centerHorizontal='true',
                  layout_marginBottom='8dp'), h='w'), item=True)
    for name in ('layout_home_rencent_game', 'layout_bottom'):
        write(name, LL('ly_recent_main', title_row('ry_recent_title', 'iv_recent_title_icon', 'tv_recent_title'),
                       RV('ry_home_recent_games', h='w'), bg='@color/white'), item=True)
    write('layout_game_line_view', LL(None, title_row('ry_line_title', 'iv_line_title_icon', 'tv_line_title',
        TV('tv_line_more', text='@string/more', color='@color/gray_999999', layout_alignParentEnd='true', layout_centerVertical='true')),
        RV('ry_home_line_games', h='w'), bg='@color/white'), item=True)
    write('layout_grid_game_view', LL(None, title_row('ry_grid_title', 'iv_grid_title_icon', 'tv_grid_title'),
        RV('ry_grid_game', h='w'), bg='@color/white'), item=True)
    write('layout_more_game_view', LL(None, title_row('ry_more_game_title', 'iv_more_game_title_icon', 'tv_more_game_title'),
        RV('ry_more_game', h='w'), bg='@color/white'), item=True)
    write('layout_ad_card_view', LL(None, title_row('ry_card_title', 'iv_card_title_icon', 'tv_card_title'),
        RV('ry_home_card', h='w'), bg='@color/white'), item=True)
    write('layout_game_subscribe', LL('ly_sub_main', title_row('ry_game_subscribe_title', 'iv_game_subscribe_title_icon', 'tv_game_subscribe_title',
        TV('tv_mine_subscribe', text='@string/my_subscribe', color='@color/orange_play_now', layout_alignParentEnd='true', layout_centerVertical='true')),
        HSV('scroll_sub', RV('ry_game_subscribe_game', w='w', h='w'), scrollbars='none'), bg='@color/white'), item=True)
    write('item_home_banner', RL('ry_banner_main',
        IV('iv_banner_bg', h='m', scaleType='centerCrop'),
        LL(None, IV('iv_banner_mianzhanghao', w=16, h=16, src='@mipmap/ic_mianzhanghao', gone=1),
           IV('iv_banner_baoshiduan', w=16, h=16, src='@mipmap/ic_baoshiduan', gone=1), o='h', w='w', pad=8),
        LL('ly_game_content',
           RIV('banner_user_icon', w=40, h=40, riv_corner_radius='8dp', scaleType='centerCrop'),
           LL(None, TV('tv_banner_name', color='@color/white', textStyle='bold'),
              TV('tv_banner_content', color='@color/white', size='12sp', maxLines='1', ellipsize='end'), w=0, weight=1, paddingStart='8dp'),
           LL('ly_play_now', TV(None, text='@string/play_now', color='@color/white', size='12sp'), w=64, h=28, grav='center',
              bg='@drawable/shape_btn_paly_now'),
           o='h', pad=10, grav='center_vertical', layout_alignParentBottom='true', bg='@color/black_alpha50'),
        h='m'))
    write('item_home_card', RL('ry_card_main',
        IV('iv_card_bg', h=150, scaleType='centerCrop', src='@drawable/shape_card_default_placeholder'),
        LL(None, IV('iv_card_mianzhanghao', w=16, h=16, src='@mipmap/ic_mianzhanghao', gone=1),
           IV('iv_card_baoshiduan', w=16, h=16, src='@mipmap/ic_baoshiduan', gone=1), o='h', w='w', pad=8),
        LL('ly_card_content',
           RIV('card_user_icon', w=36, h=36, riv_corner_radius='8dp', scaleType='centerCrop'),
           LL(None, TV('tv_card_name', color='@color/white', textStyle='bold'),
              TV('tv_card_content', color='@color/white', size='12sp', maxLines='1', ellipsize='end'), w=0, weight=1, paddingStart='8dp'),
           LL('ly_card_play_now', TV(None, text='@string/play_now', color='@color/white', size='12sp'), w=64, h=28, grav='center',
              bg='@drawable/shape_btn_paly_now'),
           o='h', pad=8, grav='center_vertical', layout_alignBottom='@id/iv_card_bg', bg='@color/black_alpha50'),
        w=300, h='w', m=6), item=True)
    write('item_hone_line_games', game_row('ly_games_main', 'iv_line_icons', 'tv_line_name', 'tv_line_content', 'ly_line_play',
                                           'iv_line_mian', 'iv_line_baoshi'), item=True)
    write('item_rencent_games', LL('ly_recent_main',
        RL(None, IV('iv_recent_icon_bg', w=72, h=72, scaleType='centerCrop', src='@drawable/shape_recent_default_placeholder'),
           IV('iv_recent_in_game', w=20, h=20, src='@mipmap/statu_use_bottom', layout_alignParentBottom='true', gone=1),
           LL(None, IV('iv_recent_mianzhanghao', w=14, h=14, src='@mipmap/ic_mianzhanghao', gone=1),
              IV('iv_recent_baoshiduan', w=14, h=14, src='@mipmap/ic_baoshiduan', gone=1), o='h', w='w'), w='w', h='w'),
        TV('tv_recent_name', size='12sp', maxLines='1', ellipsize='end'),
        TV('tv_recent_content', size='10sp', color='@color/gray_999999', maxLines='1', ellipsize='end'),
        w=84, h='w', pad=6, grav='center_horizontal'), item=True)
    write('item_grid_games', LL('ly_grid_main',
        RL(None, IV('iv_grid_bg', w='m', h=96, scaleType='centerCrop', src='@drawable/shape_grid_default_placeholder'),
           LL(None, IV('iv_grid_mian', w=14, h=14, src='@mipmap/ic_mianzhanghao', gone=1),
              IV('iv_grid_baoshiduan', w=14, h=14, src='@mipmap/ic_baoshiduan', gone=1), o='h', w='w'), h='w'),
        TV('tv_grid_name', size='13sp', maxLines='1', ellipsize='end'),
        TV('tv_grid_content', size='11sp', color='@color/gray_999999', maxLines='1', ellipsize='end'),
        pad=6), item=True)
    write('item_more_games', LL('ly_more_game_main',
        RL(None, IV('iv_more_game_icon', w=64, h=64, scaleType='centerCrop', src='@drawable/shape_games_default_placeholder'),
           LL(None, IV('iv_more_mian', w=14, h=14, src='@mipmap/ic_mianzhanghao', gone=1),
              IV('iv_more_baoshiduan', w=14, h=14, src='@mipmap/ic_baoshiduan', gone=1), o='h', w='w'), w='w', h='w'),
        TV('tv_more_game_name', size='12sp', maxLines='1', ellipsize='end'), w=80, pad=6, grav='center_horizontal'), item=True)
    for name in ('item_games_all_type', 'item_tags_games'):
        write(name, game_row('ly_game_type_main', 'iv_game_type_icons', 'tv_game_type_name', 'tv_game_type_content',
                             'ly_game_type_play', 'iv_game_type_mian', 'iv_game_type_baoshi'), item=True)
    write('item_favorite_games', game_row('ly_game_type_main', 'iv_game_type_icons', 'tv_game_type_name', 'tv_game_type_content',
                                          'ly_game_type_play', 'iv_game_type_mian', 'iv_game_type_baoshi',
                                          extra=(IV('iv_favorite_start', w=24, h=24, src='@mipmap/ic_favor_start_selected'),)), item=True)
    write('item_subscribe_games', game_row('ly_game_type_main', 'iv_game_type_icons', 'tv_game_type_name', 'tv_game_type_content',
                                           'ly_game_type_play', 'iv_game_type_mian', 'iv_game_type_baoshi',
                                           extra=(LL('ly_subscribe_time_content', TV(None, text='@string/subscribe_time', size='11sp'),
                                                     TV('tv_sub_time', size='11sp', color='@color/orange_play_now'), o='h'),
                                                  LL('ly_subscribe_wait_content', TV(None, text='@string/subscribe_wait', size='11sp'), gone=1))), item=True)
    write('item_games_tabs_right', RL('ly_game_tabs_main',
        IV('iv_game_tabs_icons', w=56, h=56, scaleType='centerCrop', src='@drawable/shape_games_default_placeholder'),
        LL(None, TV('tv_game_tabs_name', textStyle='bold'), TV('tv_game_tabs_content', size='12sp', color='@color/gray_999999',
                                                              maxLines='2', ellipsize='end'),
           layout_toEndOf='@id/iv_game_tabs_icons', paddingStart='10dp'), pad=10, h='w'), item=True)
    write('item_search_games', game_row('ly_search_main', 'iv_search_icons', 'tv_search_name', 'tv_search_content',
                                        'ly_search_play', 'iv_search_mian', 'iv_search_baoshi', play_text='tv_play'), item=True)
    write('item_search_recent_games', LL('tv_search_item_main',
        IV('search_item_icon', w=56, h=56, scaleType='centerCrop', src='@drawable/shape_recent_default_placeholder'),
        TV('tv_search_item_name', size='12sp', maxLines='1', ellipsize='end'),
        TV('tv_search_item_content', size='10sp', color='@color/gray_999999', maxLines='1', ellipsize='end'),
        w=80, pad=6, grav='center_horizontal'), item=True)
    write('item_games_subscribe', BLL('ry_subscribe',
        RL(None, IV('iv_subscribe_bg', w='m', h=100, scaleType='centerCrop', src='@drawable/shape_card_default_placeholder'),
           IV('iv_subscribe_loading', w=24, h=24, src='@mipmap/ic_loading', layout_centerInParent='true', gone=1), h='w'),
        TV('tv_subscribe_game_name', textStyle='bold', maxLines='1'),
        TV('subscribe_time', size='11sp', color='@color/gray_999999'),
        TV('tv_subscribe_game_count', size='11sp', color='@color/gray_999999'),
        LL(None, LL('line_subscribe_left', w=8, h=1, bg='@color/gray_EEEEE'),
           LL('line_subscribe_normal', TV('tv_subscribe_state', text='@string/subscribe', size='12sp', pad=4),
              bg='@drawable/shape_subscribe', w='w', h='w'),
           LL('line_subscribe_selected', bg='@drawable/shape_has_subscribe', w='w', h='w', gone=1),
           LL('line_subscribe_right', w=8, h=1, bg='@color/gray_EEEEE'), o='h', grav='center_vertical'),
        w=150, pad=6, m=4, bg='@color/white'), item=True)
    # ---------------- discover, detail and other adapters
    write('item_discover_banner', RL(None, BIV('iv_dis_banner_bg', w='m', h='m', scaleType='centerCrop'),
        IV('iv_dis_banner_video', w=48, h=48, src='@mipmap/ic_video_play', layout_centerInParent='true', gone=1), h='m'))
    write('item_discover_news', LL('ly_dis_main',
        TV('tv_dis_title', size='16sp', textStyle='bold', maxLines='2', ellipsize='end'),
        RL(None, IV('iv_dis_bg', w='m', h=170, scaleType='centerCrop', src='@drawable/shape_card_default_placeholder'),
           IV('iv_dis_video', w=48, h=48, src='@mipmap/ic_video_play', layout_centerInParent='true', gone=1), h='w', layout_marginTop='8dp'),
        TV('tv_dis_num', size='12sp', color='@color/gray_999999', paddingTop='6dp'),
        pad=12, layout_marginBottom='8dp', bg='@color/white'), item=True)
    write('item_detail_banner_gonggao', FL(None, IV('img_detail_banner_gonggao', w='m', h='m', scaleType='centerCrop'), h='m'))
    write('item_detail_connect_banner', RL(None,
        Card('card_detail', Jz('detail_video_banner', h='m'), IV('iv_video_bg', w='m', h='m', scaleType='centerCrop', gone=1),
             IV('iv_video_play', w=48, h=48, src='@mipmap/ic_video_play', lg='center', gone=1), w=280, h=160, gone=1),
        IV('img_dec_pro_banner', w=280, h=160, scaleType='centerCrop'), w='w', h='w', pad=4), item=True)
    write('item_detail_tab', BLL('bly_tab_view', TV('tv_tab', size='12sp', pad=6), w='w', h='w', m=4, bg='@drawable/shape_tab_bg'), item=True)
    write('item_guess_like', LL('ly_guess_game',
        IV('guess_item_icon', w=64, h=64, scaleType='centerCrop', src='@drawable/shape_games_default_placeholder'),
        TV('tv_guess_name', size='12sp', maxLines='1', ellipsize='end'),
        TV('tv_guess_content', size='10sp', color='@color/gray_999999', maxLines='1', ellipsize='end'),
        w=84, pad=6, grav='center_horizontal'), item=True)
    write('item_account_list', LL('ly_account_main',
        IV('iv_account_bg', w=48, h=48, scaleType='centerCrop'),
        LL(None, TV('tv_account_name', textStyle='bold'), TV('tv_account_content', size='12sp', color='@color/gray_999999'),
           w=0, weight=1, paddingStart='10dp'),
        BLL('ly_play_edit', TV(None, text='@string/edit', pad=6), w='w'),
        BLL('ly_delete', TV(None, text='@string/delete', pad=6), w='w'),
        BLL('ly_play_now', TV(None, text='@string/play_now', color='@color/orange_play_now', pad=6), w='w'),
        o='h', pad=12, grav='center_vertical', bg='@color/white'), item=True)
    write('item_choose_games', RL('ry_choose_game', TV('tv_game_name', pad=14), h='w'), item=True)
    write('item_game_account_list', RL(None,
        View('view_account_bg', w=64, h=64, bg='@drawable/shape_account_off'),
        View('view_account_bg_select', w=64, h=64, bg='@drawable/shape_btn_account', gone=1),
        IV('iv_account_bg', w=48, h=48, layout_centerHorizontal='true', layout_marginTop='8dp'),
        TV('tv_account_name', size='11sp', layout_below='@id/view_account_bg', layout_centerHorizontal='true'),
        w='w', h='w', pad=4), item=True)
    write('item_grid_fd', BLL('bl_fd', TV('tv_fd', size='13sp', grav='center', pad=8), bg='@drawable/shape_fd_problems', m=4), item=True)
    write('item_service_zone', LL(None, IV('item_service_zone_image', w=48, h=48),
        TV('item_service_zone_title', size='12sp'), TV('state_view', size='11sp'), w=80, pad=6, grav='center_horizontal'), item=True)
    write('item_video_zoom', LL(None, RIV('item_video_zone_image', w=160, h=90, riv_corner_radius='8dp', scaleType='centerCrop'),
        TV('item_video_zone_title', size='12sp'), w='w', pad=6), item=True)


if __name__ == '__main__':
    main()
