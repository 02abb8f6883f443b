#!/usr/bin/env python3
"""Stream part: writes the resources its code names (values/*_stream.xml, placeholder art, anims
and the layouts with the views the code looks up), skipping names other files of src/main/res
already define. Layouts already present are left as they are. Run from the worktree root."""
import os, re, struct, zlib, glob, hashlib

ROOTS = ['src/main/java/com/lornelia/gamestream', 'src/main/java/com/lornelia/games',
         'src/main/java/app/stream', 'src/main/java/com/tormeren']
RES = 'src/main/res'

files = []
for r in ROOTS:
    for dp, dn, fn in os.walk(r):
        files += [os.path.join(dp, f) for f in fn if f.endswith('.java')]
src = {f: open(f, encoding='utf-8').read() for f in files}

# names already defined elsewhere in res (not by this script)
defined = {}
for p in glob.glob(RES + '/values*/*.xml'):
    if p.endswith('_stream.xml'):
        continue
    t = open(p, encoding='utf-8').read()
    for typ, name in re.findall(r'<(string|color|dimen|integer|style|item type="id"|attr|declare-styleable|array|string-array|integer-array|bool)[^>]*name="([^"]+)"', t):
        typ = {'item type="id"': 'id', 'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(typ, typ)
        defined.setdefault(typ, set()).add(name)
for d in glob.glob(RES + '/*'):
    base = os.path.basename(d).split('-')[0]
    if base in ('drawable', 'mipmap', 'layout', 'anim', 'menu', 'raw', 'color', 'animator'):
        for f in os.listdir(d):
            defined.setdefault(base, set()).add(f.split('.')[0])
for p in glob.glob(RES + '/layout*/*.xml'):
    for i in re.findall(r'@\+id/(\w+)', open(p).read()):
        defined.setdefault('layoutid', set()).add(i)

refs = {}
for f, t in src.items():
    for typ, name in re.findall(r'(?<!android\.)\bR\s*\.\s*(\w+)\s*\.\s*(\w+)', t):
        refs.setdefault(typ, set()).add(name)

# names the stream part's own layouts use (@string/..., @drawable/...)
for p in glob.glob(RES + '/layout/dl_*.xml'):
    for typ, name in re.findall(r'@(string|drawable|color|dimen|style|anim)/(\w+)', open(p, encoding='utf-8').read()):
        refs.setdefault(typ, set()).add(name)

def w(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write(text)

def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')

# ---------- strings ----------
WORDS = {
 'mouse': '鼠标', 'touch': '触屏', 'keyboard': '键盘', 'gkeyboard': '游戏键盘', 'key': '按键', 'mode': '模式',
 'quality': '画质', 'high': '高清', 'low': '流畅', 'normal': '标清', 'normol': '标清', 'ultra': '超清', 'clear': '清晰',
 'auto': '自动', 'audio': '麦克风', 'voice': '语音', 'exit': '退出', 'quit': '退出', 'save': '保存', 'upload': '上传',
 'cancel': '取消', 'confirm': '确定', 'ok': '确定', 'delete': '删除', 'del': '删除', 'edit': '编辑', 'use': '使用',
 'collect': '收藏', 'like': '点赞', 'love': '喜欢', 'stepon': '踩', 'search': '搜索', 'feedback': '反馈', 'share': '分享',
 'setting': '设置', 'settings': '设置', 'menu': '菜单', 'time': '时间', 'hung': '挂机', 'up': '', 'custom': '自定义',
 'hour': '小时', 'minute': '分钟', 'second': '秒', 'network': '网络', 'net': '网络', 'error': '错误', 'fail': '失败',
 'failed': '失败', 'success': '成功', 'loading': '加载中', 'load': '加载', 'more': '更多', 'retry': '重试', 'tip': '提示',
 'tips': '提示', 'server': '服务器', 'busy': '繁忙', 'the': '', 'is': '', 'game': '游戏', 'repair': '修复', 'fix': '修复',
 'stretch': '拉伸', 'fullscreen': '全屏', 'gyroscope': '陀螺仪', 'sensor': '体感', 'sensitivity': '灵敏度', 'speed': '速度',
 'delay': '延迟', 'fps': '帧率', 'monitor': '监控', 'recharge': '充值', 'balance': '余额', 'vip': '会员', 'pay': '支付',
 'volume': '按量', 'anliang': '按量计费', 'consumption': '消费', 'discount': '优惠', 'period': '时段', 'experience': '体验',
 'over': '结束', 'trial': '试玩', 'open': '开通', 'close': '关闭', 'on': '开启', 'off': '关闭', 'switch': '切换',
 'rocker': '摇杆', 'skill': '技能', 'circle': '轮盘', 'combination': '组合键', 'combintion': '组合键', 'line': '辅助线',
 'guide': '引导', 'next': '下一步', 'step': '步骤', 'know': '知道了', 'i': '我', 'official': '官方', 'offical': '官方',
 'mine': '我的', 'my': '我的', 'recent': '最近', 'classify': '分类', 'name': '名称', 'config': '配置', 'word': '文字',
 'text': '文字', 'paste': '粘贴', 'copy': '复制', 'account': '账号', 'assistant': '助手', 'task': '任务', 'manager': '管理器',
 'vibrate': '震动', 'viberate': '震动', 'process': '进程', 'gesture': '手势', 'instruction': '说明', 'help': '帮助',
 'left': '左', 'right': '右', 'middle': '中', 'scroll': '滚轮', 'wheel': '滚轮', 'size': '大小', 'trans': '透明度',
 'transparency': '透明度', 'alpha': '透明度', 'image': '图片', 'picture': '图片', 'gallery': '相册', 'permission': '权限',
 'storage': '存储', 'connect': '连接', 'connection': '连接', 'disconnect': '断开', 'reconnect': '重连', 'session': '会话',
 'stream': '串流', 'start': '开始', 'stop': '停止', 'using': '使用', 'remain': '剩余', 'remaining': '剩余', 'used': '已用',
 'money': '金额', 'price': '价格', 'cloud': '云', 'beans': '豆', 'app': '应用', 'desktop': '桌面', 'leave': '离开',
 'contact': '联系', 'service': '客服', 'restart': '重启', 'keylabel': '', 'dl': '', 'has': '已', 'not': '不',
 'input': '输入', 'empty': '为空', 'content': '内容', 'title': '标题', 'shop': '商店', 'buy': '购买', 'create': '创建',
 'add': '添加', 'remove': '移除', 'reduce': '减小', 'expend': '增大', 'hold': '长按', 'immediately': '立即', 'click': '点击',
 'num': '数量', 'count': '次数', 'author': '作者', 'info': '信息', 'detail': '详情', 'list': '列表', 'no': '没有',
 'data': '数据', 'now': '现在', 'please': '请', 'wait': '稍候', 'again': '再次', 'live': '直播', 'room': '房间',
 'chat': '聊天', 'mute': '静音', 'message': '消息', 'notice': '通知', 'broadcast': '广播', 'ad': '广告', 'packet': '丢包',
 'loss': '丢包率', 'rate': '率', 'rtt': '往返时延', 'hw': '解码', 'latency': '延迟', 'resolution': '分辨率',
}
def zh(name):
    parts = [p for p in name.split('_') if p]
    out = []
    for p in parts:
        if p.lower() in WORDS:
            out.append(WORDS[p.lower()])
        elif re.fullmatch(r'\d+', p):
            out.append(p)
        elif len(p) == 1:
            out.append(p.upper())
        else:
            out.append(p)
    s = ''.join(x for x in out if x)
    return s or name

# how many format args each string takes
nargs = {}
for t in src.values():
    for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*,', t):
        i = m.end(); depth = 1; n = 1
        while i < len(t) and depth:
            c = t[i]
            if c in '([{': depth += 1
            elif c in ')]}': depth -= 1
            elif c == ',' and depth == 1: n += 1
            i += 1
        nargs[m.group(1)] = max(nargs.get(m.group(1), 0), n)
    for m in re.finditer(r'String\.format\(\s*[\w.()]*getString\(\s*R\.string\.(\w+)\s*\)\s*,([^;]*)', t):
        nargs[m.group(1)] = max(nargs.get(m.group(1), 0), m.group(2).count(',') + 1)

OVERRIDES = {
    'dl_fast_login_tips': '正在为你自动登录游戏…',
    'dl_input_method_tip': '请使用外接键盘或屏幕上的文字键盘输入',
    'dl_reconnecting_count': '网络波动，正在第%1$s次重连…',
    'dl_app_name': '云游戏',
    'dl_the_server_is_busy': '服务器繁忙，请稍后再试',
    'dl_action_ok': '确定',
    'dl_action_cancel': '取消',
    'dl_connection_success': '连接成功',
    'dl_conn_please_wait': '请稍候…',
    'dl_conn_terminated_title': '连接已断开',
    'dl_error_code_format': '（错误码：%1$d）',
    'dl_setup_failed': '设置失败',
    'dl_connect_network_time': '连接耗时：',
    'dl_audio_switch': '麦克风',
    'dl_audio_switch_tip': '开启后可在游戏中语音',
    'dl_full_screen_display': '全屏显示',
    'dl_full_screen_display_tip': '画面拉伸铺满屏幕',
    'dl_func_not_support': '暂不支持该功能',
    'dl_game_repair': '游戏修复',
    'dl_game_repair_tip': '游戏无响应时可尝试修复',
    'dl_game_repair_tips': '确定要修复游戏吗？修复时游戏将重新启动',
    'dl_gkeyboard_del_again_tip': '该键盘已分享，确定仍要删除吗？',
    'dl_gkeyboard_del_tip': '确定删除该键盘吗？',
    'dl_gkeyboard_del_tip_mine': '确定删除我的键盘吗？',
    'dl_gkeyboard_del_tip_rencent': '确定从最近使用中删除吗？',
    'dl_gkeyboard_save_atleast_one': '请至少添加一个按键',
    'dl_gkeyboard_save_tip': '是否保存当前键盘？',
    'dl_gkeyboard_select_keyboard_first': '请先选择一个键盘',
    'dl_has_been_convert_consumption': '已切换为按量计费',
    'dl_has_setting': '已设置',
    'dl_has_setting_format': '已设置为%1$s',
    'dl_hung_up_custom': '自定义',
    'dl_keyboard_author': '作者：%1$s',
    'dl_keyboard_classify': '分类：%1$s',
    'dl_keyboard_classifyname_not_null': '请选择键盘分类',
    'dl_keyboard_collected': '已收藏',
    'dl_keyboard_configlist_not_edit': '官方键盘不能编辑',
    'dl_keyboard_configname_not_null': '请输入键盘名称',
    'dl_keyboard_cover_tips': '已有同名键盘，是否覆盖？',
    'dl_keyboard_edit': '编辑',
    'dl_keyboard_edit_keyboard': '编辑键盘',
    'dl_keyboard_loved': '已点赞',
    'dl_keyboard_max_limit_tips': '按键数量已达上限',
    'dl_keyboard_not_allow_upload': '该键盘不允许上传',
    'dl_keyboard_steped': '已踩',
    'dl_keyboard_uncollect': '收藏',
    'dl_keyboard_unlove': '点赞',
    'dl_keyboard_unsteped': '踩',
    'dl_keyboard_upload_tips': '上传后其他玩家可使用你的键盘',
    'dl_keyboard_use_num': '使用次数：%1$s',
    'dl_leave_desktop': '离开桌面',
    'dl_leave_desktop_tip': '离开后云电脑继续运行',
    'dl_leave_temporarily': '暂时离开',
    'dl_loading': '加载中…',
    'dl_log_off': '退出游戏',
    'dl_mouse_speed': '鼠标速度',
    'dl_mouse_speed_tip_new': '调整鼠标移动速度',
    'dl_operate_mode': '操作模式',
    'dl_operate_mode_tip': '鼠标模式或触屏模式',
    'dl_picture_quality_selection': '画质选择',
    'dl_picture_quality_selection_tip': '网络不佳时请降低画质',
    'dl_process_switching': '进程切换',
    'dl_process_switching_tip': '相当于 Alt+Tab',
    'dl_real_monitor_tip': '显示帧率、延迟和丢包',
    'dl_real_timemonitoring': '实时监控',
    'dl_sensitivity': '灵敏度',
    'dl_sensor_assistant': '体感助手',
    'dl_sensor_assistant_tip': '转动手机控制鼠标',
    'dl_sentivity_tips': '灵敏度越高鼠标移动越快',
    'dl_skillcircle_create_tips': '请选择技能轮盘的按键',
    'dl_switch_config_keyboard_tip': '该游戏有推荐键盘，是否切换？',
    'dl_task_manager': '任务管理器',
    'dl_task_manager_tip': '相当于 Ctrl+Alt+Del',
    'dl_tip': '提示',
    'dl_tip_experience_quiting_tip_template': '体验时间即将结束，确定退出吗？',
    'dl_tip_time_zore': '剩余时间不足',
    'dl_tip_to_remind_consumption': '余额即将用完，请及时充值',
    'dl_touch_btn_switch': '触屏左右键',
    'dl_touch_lr_close_tips': '已关闭触屏左右键',
    'dl_touch_lr_tips': '在屏幕边缘显示鼠标左右键',
    'dl_vibration_switch': '按键震动',
    'dl_vibration_tip': '点击按键时震动反馈',
    'dl_virtual_keyboard_collectlist': '我的收藏',
    'dl_virtual_keyboard_configlist': '官方推荐',
    'dl_virtual_keyboard_del': '删除',
    'dl_virtual_keyboard_feedback': '反馈',
    'dl_virtual_keyboard_mine': '我的键盘',
    'dl_virtual_keyboard_recent': '最近使用',
    'dl_wrodkeyboard_switch': '自动弹出文字键盘',
    'dl_wrodkeyboard_switch_tip': '输入框获得焦点时弹出文字键盘',
    'dl_conn_client_latency': '客户端延迟',
    'dl_conn_client_latency_hw': '其中解码延迟',
    'dl_conn_hardware_latency': '解码延迟',
    'dl_conn_network_latency': '网络延迟',
    'dl_contact_customer_service': '联系客服',
    'dl_copy_link_success': '链接已复制',
    'dl_default_loading_tips': '正在为你准备云电脑…',
    'dl_force_use_h265_error': '当前设备不支持H.265，已使用H.264',
    'dl_game_audio_init_error': '麦克风初始化失败',
    'dl_gallery_load_timeout': '图片加载超时',
}
KEYLABEL = {'dl_keylabel_' + c: c.upper() for c in 'abcdefghijklmnopqrstuvwxyz'}
# the on-screen keys' labels (KeyCodeUtil maps each label text to its key code)
KEYLABEL.update({
    'dl_keylabel_ESC': 'Esc', 'dl_keylabel_esc': 'Esc', 'dl_keylabel_apostrophe': "'", 'dl_keylabel_arrow_down': '↓',
    'dl_keylabel_arrow_down_backup': '下', 'dl_keylabel_arrow_down_hint': '方向下', 'dl_keylabel_arrow_up': '↑',
    'dl_keylabel_arrow_up_backup': '上', 'dl_keylabel_arrow_up_hint': '方向上', 'dl_keylabel_arrow_left': '←',
    'dl_keylabel_arrow_left_backup': '左', 'dl_keylabel_arrow_left_hint': '方向左', 'dl_keylabel_arrow_right': '→',
    'dl_keylabel_arrow_right_backup': '右', 'dl_keylabel_arrow_right_hint': '方向右', 'dl_keylabel_back_splash': '\\\\',
    'dl_keylabel_blank_space': '空格', 'dl_keylabel_space': 'Space', 'dl_keylabel_caps': 'Caps', 'dl_keylabel_capslock': 'CapsLock',
    'dl_keylabel_comma': ',', 'dl_keylabel_delete': 'Del', 'dl_keylabel_divide': '/', 'dl_keylabel_end': 'End',
    'dl_keylabel_enter': 'Enter', 'dl_keylabel_home': 'Home', 'dl_keylabel_insert': 'Ins', 'dl_keylabel_left_bracket': '[',
    'dl_keylabel_right_bracket': ']', 'dl_keylabel_leftkey': '左键', 'dl_keylabel_rightkey': '右键', 'dl_keylabel_middlekey': '中键',
    'dl_keylabel_minus': '-', 'dl_keylabel_plus': '=', 'dl_keylabel_page_down': 'PgDn', 'dl_keylabel_page_up': 'PgUp',
    'dl_keylabel_period': '.', 'dl_keylabel_semicolon': ';', 'dl_keylabel_tab': 'Tab', 'dl_keylabel_tilde': '`',
    'dl_keylabel_scroll_down_show': '滚轮下', 'dl_keylabel_scroll_up_show': '滚轮上', 'dl_keylabel_skill_ring': '技能轮盘',
    'dl_keylabel_win': 'Win', 'dl_keylabel_alt': 'Alt', 'dl_keylabel_ctrl': 'Ctrl', 'dl_keylabel_shift': 'Shift',
    'dl_keylabel_back': 'Back', 'dl_keylabel_keyboard_direction': '方向', 'dl_keylabel_keyboard_fire': '开火',
    'dl_keylabel_keyboard_key': '按键', 'dl_keylabel_keyboard_mouse': '鼠标', 'dl_keylabel_lb': 'LB', 'dl_keylabel_rb': 'RB',
    'dl_keylabel_lt': 'LT', 'dl_keylabel_rt': 'RT', 'dl_keylabel_ls': 'LS', 'dl_keylabel_rs': 'RS',
    'dl_keylabel_select': 'Select', 'dl_keylabel_start': 'Start', 'dl_keyboard_mouse_right': '鼠标右键',
})
for i in range(10):
    KEYLABEL['dl_keylable_num_%d' % i] = '小键盘%d' % i
    KEYLABEL['dl_keylable_Num%d' % i] = 'Num%d' % i
names = sorted(refs.get('string', set()) - defined.get('string', set()))
lines = []
for n in names:
    if n in OVERRIDES:
        lines.append('    <string name="%s">%s</string>' % (n, esc(OVERRIDES[n])))
        continue
    if n in KEYLABEL:
        v = KEYLABEL[n]
    elif n.startswith('dl_keylabel_'):
        v = n[len('dl_keylabel_'):].replace('_', ' ').upper()
    else:
        v = zh(n)
    k = nargs.get(n, 0)
    if k:
        v += '：' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
    lines.append('    <string name="%s">%s</string>' % (n, esc(v)))
w(RES + '/values/strings_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')

# ---------- integers: dl_keycode_* are Android KeyEvent codes ----------
KC = {'arrow_up': 19, 'arrow_down': 20, 'arrow_left': 21, 'arrow_right': 22, 'alt': 57, 'control_left': 113,
      'windows_left': 117, 'escape': 111, 'tab': 61, 'caps': 115, 'space': 62, 'enter': 66, 'backspace': 67,
      'delete': 112, 'insert': 124, 'home': 122, 'end': 123, 'page_up': 92, 'page_down': 93, 'comma': 55,
      'period': 56, 'minus': 69, 'plus': 81, 'semicolon': 74, 'apostrophe': 75, 'tilde': 68, 'divide': 76,
      'back_slash': 73, 'left_bracket': 71, 'right_bracket': 72, 'shift_left': 59, 'shift': 59, 'equals': 70}
for i in range(10): KC[str(i)] = 7 + i
for i, c in enumerate('abcdefghijklmnopqrstuvwxyz'): KC[c] = 29 + i
for i in range(1, 13): KC['f%d' % i] = 130 + i
lines = []
for n in sorted(refs.get('integer', set()) - defined.get('integer', set())):
    k = n[len('dl_keycode_'):] if n.startswith('dl_keycode_') else None
    v = KC.get(k, 0) if k is not None else 0
    lines.append('    <integer name="%s">%d</integer>' % (n, v))
w(RES + '/values/integers_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')

# ---------- colors ----------
def col(n):
    h = hashlib.md5(n.encode()).digest()
    if 'bg' in n or 'background' in n:
        return '#CC%02X%02X%02X' % (h[0] // 4, h[1] // 4, h[2] // 4 + 32)
    if 'text' in n or 'white' in n:
        return '#FF%02X%02X%02X' % (200 + h[0] % 56, 200 + h[1] % 56, 200 + h[2] % 56)
    return '#FF%02X%02X%02X' % (h[0], h[1], h[2])
lines = ['    <color name="%s">%s</color>' % (n, col(n)) for n in sorted(refs.get('color', set()) - defined.get('color', set()))]
w(RES + '/values/colors_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')

# ---------- ids, dimens, arrays, bools ----------
lines = ['    <item type="id" name="%s"/>' % n for n in sorted(refs.get('id', set()) - defined.get('id', set()))]
w(RES + '/values/ids_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
lines = []
for n in sorted(refs.get('dimen', set()) - defined.get('dimen', set())):
    lines.append('    <dimen name="%s">%s</dimen>' % (n, '1dp' if n == 'dl_one_dp' else '8dp'))
w(RES + '/values/dimens_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
extra = []
if 'dl_hung_up_time' in refs.get('array', set()) - defined.get('array', set()):
    extra.append('    <string-array name="dl_hung_up_time">\n        <item>15分钟</item>\n        <item>30分钟</item>\n        <item>45分钟</item>\n        <item>60分钟</item>\n        <item>自定义</item>\n    </string-array>')
for n in sorted(refs.get('bool', set()) - defined.get('bool', set())):
    extra.append('    <bool name="%s">false</bool>' % n)
w(RES + '/values/arrays_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(extra) + '\n</resources>\n')

# ---------- styles ----------
STY = {
 'dl_style_base_dialog': '<style name="dl_style_base_dialog" parent="Theme.AppCompat.Dialog">\n        <item name="android:windowNoTitle">true</item>\n        <item name="android:windowBackground">@android:color/transparent</item>\n        <item name="android:backgroundDimEnabled">true</item>\n    </style>',
 'dl_style_prompt_dialog': '<style name="dl_style_prompt_dialog" parent="Theme.AppCompat.Dialog">\n        <item name="android:windowNoTitle">true</item>\n        <item name="android:windowBackground">@android:color/transparent</item>\n    </style>',
 'dl_style_anim_toast': '<style name="dl_style_anim_toast">\n        <item name="android:windowEnterAnimation">@android:anim/fade_in</item>\n        <item name="android:windowExitAnimation">@android:anim/fade_out</item>\n    </style>',
 'dl_style_stream_theme': '<style name="dl_style_stream_theme" parent="Theme.AppCompat.NoActionBar">\n        <item name="android:windowFullscreen">true</item>\n        <item name="android:windowBackground">@android:color/black</item>\n    </style>',
 'dl_style_stream_page': '<style name="dl_style_stream_page" parent="Theme.AppCompat.Light.NoActionBar"/>',
}
lines = ['    ' + STY[n] for n in sorted((refs.get('style', set()) | {'dl_style_stream_theme', 'dl_style_stream_page'}) - defined.get('style', set())) if n in STY]
w(RES + '/values/styles_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')

# ---------- styleables ----------
fmt_by_getter = {'getColor': 'color', 'getDimension': 'dimension', 'getDimensionPixelSize': 'dimension',
                 'getDimensionPixelOffset': 'dimension', 'getInt': 'integer', 'getInteger': 'integer',
                 'getString': 'string', 'getText': 'string', 'getBoolean': 'boolean', 'getDrawable': 'reference',
                 'getResourceId': 'reference', 'getFloat': 'float', 'getTextArray': 'reference', 'getColorStateList': 'color'}
sty = {}
allattrs = {}
for t in src.values():
    for m in re.finditer(r'(\w+)\s*\(\s*R\.styleable\.(\w+)', t):
        getter, full = m.group(1), m.group(2)
        for dsn in re.findall(r'R\.styleable\.(\w+)\s*\)', t):
            pass
        sty.setdefault('__attrs__', []).append((getter, full))
decl = set(n for n in refs.get('styleable', set()))
# declare-styleable names: those referenced bare (obtainStyledAttributes(attrs, R.styleable.X))
bare = set()
for t in src.values():
    bare |= set(re.findall(r'obtainStyledAttributes\s*\([^;]*?R\.styleable\.(\w+)', t))
attrs_of = {b: {} for b in bare}
for getter, full in sty.get('__attrs__', []):
    for b in sorted(bare, key=len, reverse=True):
        if full.startswith(b + '_'):
            attrs_of[b][full[len(b) + 1:]] = fmt_by_getter.get(getter, 'string')
            break
for n in decl:
    for b in sorted(bare, key=len, reverse=True):
        if n.startswith(b + '_') and n[len(b) + 1:] not in attrs_of[b]:
            attrs_of[b][n[len(b) + 1:]] = 'string'
            break
lines = []
for b in sorted(attrs_of):
    if b in defined.get('styleable', set()):
        continue
    lines.append('    <declare-styleable name="%s">' % b)
    for a, f in sorted(attrs_of[b].items()):
        if f == 'reference':
            f = 'reference|string'
        lines.append('        <attr name="%s" format="%s"/>' % (a, f))
    lines.append('    </declare-styleable>')
w(RES + '/values/attrs_stream.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')

# ---------- art: one solid PNG each ----------
def png(path, rgba, size=8):
    raw = b''.join(b'\x00' + bytes(rgba) * size for _ in range(size))
    def chunk(k, d):
        return struct.pack('>I', len(d)) + k + d + struct.pack('>I', zlib.crc32(k + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)
for kind in ('drawable', 'mipmap'):
    for n in sorted(refs.get(kind, set()) - defined.get(kind, set())):
        h = hashlib.md5(n.encode()).digest()
        png('%s/%s/%s.png' % (RES, kind if kind == 'drawable' else 'mipmap-xhdpi', n), (h[0], h[1], h[2], 255))

# ---------- anims ----------
for n in sorted(refs.get('anim', set()) - defined.get('anim', set())):
    if 'left' in n or 'right' in n or 'slide' in n or 'enter' in n or 'exit' in n or 'in' in n.split('_') or 'out' in n.split('_'):
        frm, to = ('100%p', '0') if ('enter' in n or '_in' in n) else ('0', '100%p')
        if 'hold' in n:
            frm, to = '0', '0'
        body = '<translate android:duration="250" android:fromXDelta="%s" android:toXDelta="%s"/>' % (frm, to)
    else:
        body = '<alpha android:duration="250" android:fromAlpha="0.0" android:toAlpha="1.0"/>'
    w('%s/anim/%s.xml' % (RES, n), '<?xml version="1.0" encoding="utf-8"?>\n<set xmlns:android="http://schemas.android.com/apk/res/android">\n    %s\n</set>\n' % body)

# ---------- menu, raw ----------
if 'dl_gallery' in refs.get('menu', set()) - defined.get('menu', set()):
    w(RES + '/menu/dl_gallery.xml', '<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android">\n    <item android:id="@+id/action_save_image" android:title="保存图片" android:showAsAction="always"/>\n</menu>\n')
if 'dl_beep' in refs.get('raw', set()) - defined.get('raw', set()):
    import wave, math
    os.makedirs(RES + '/raw', exist_ok=True)
    wf = wave.open(RES + '/raw/dl_beep.wav', 'wb'); wf.setnchannels(1); wf.setsampwidth(2); wf.setframerate(8000)
    wf.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * 880 * i / 8000))) for i in range(1600)))
    wf.close()

# ---------- layouts ----------
ANDROID_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
# simple class name -> fully qualified name, for the tree's own views (unique names only)
CLASS_INDEX = {}
for dp, dn, fn in os.walk('src/main/java'):
    for f in fn:
        if f.endswith('.java'):
            name = f[:-5]
            fq = os.path.join(dp, name)[len('src/main/java/'):].replace('/', '.')
            CLASS_INDEX[name] = None if name in CLASS_INDEX else fq
def fqn(typ, f, t):
    typ = typ.strip()
    if typ == 'ViewGroup':
        return 'FrameLayout'
    if typ in ('View', 'SurfaceView', 'TextureView', 'ViewStub'):
        return typ
    m = re.search(r'import\s+([\w.]+\.%s)\s*;' % re.escape(typ), t)
    if m:
        full = m.group(1)
        for p in ANDROID_PKGS:
            if full.startswith(p) and full.count('.') == 2:
                return full[len(p):]
        return full
    if '.' in typ:
        return typ
    pkg = re.search(r'package\s+([\w.]+);', t).group(1)
    if os.path.exists(os.path.join(os.path.dirname(f), typ + '.java')):
        return pkg + '.' + typ
    if CLASS_INDEX.get(typ):
        return CLASS_INDEX[typ]
    return typ  # android.widget / android.view class without import (java.lang-like resolution by inflater)

def id_types(f, t):
    res = {}
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?(?:findViewById|getView)\(\s*R\.id\.(\w+)\s*\)', t):
        res.setdefault(m.group(2), m.group(1))
    for m in re.finditer(r'([A-Z][\w.]*)(?:<[^>]*>)?[ \t]+\w+[ \t]*=[ \t]*[\w.()]*?(?:findViewById|getView)\(\s*R\.id\.(\w+)\s*\)', t):
        res.setdefault(m.group(2), m.group(1))
    for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:public\s+|protected\s+|private\s+)?([A-Z][\w.]*)', t):
        res.setdefault(m.group(1), m.group(2))
    for m in re.finditer(r'(\w+)\s*=\s*[\w.()]*?(?:findViewById|getView)\(\s*R\.id\.(\w+)\s*\)', t):
        var, i = m.group(1), m.group(2)
        if i in res:
            continue
        d = re.search(r'^[ \t]*(?:(?:private|protected|public|static|final)[ \t]+)*([A-Z][\w.]*)(?:<[^>]*>)?[ \t]+(?:\w+[ \t]*,[ \t]*)*%s[ \t]*[;=,]' % re.escape(var), t, re.M)
        if d:
            res[i] = d.group(1)
    for m in re.finditer(r'\.(setText|setTextColor)\(\s*R\.id\.(\w+)', t):
        res.setdefault(m.group(2), 'TextView')
    for m in re.finditer(r'\.(setImageDrawable|setImageResource|setImageBitmap)\(\s*R\.id\.(\w+)', t):
        res.setdefault(m.group(2), 'ImageView')
    return res

GROUPS = {'LinearLayout', 'FrameLayout', 'RelativeLayout', 'ScrollView', 'HorizontalScrollView', 'RadioGroup'}
made = []
for f, t in sorted(src.items()):
    lays = sorted(set(re.findall(r'R\.layout\.(\w+)', t)))
    if not lays:
        continue
    ids = sorted(set(re.findall(r'R\.id\.(\w+)', t)))
    types = id_types(f, t)
    for lay in lays:
        if lay in defined.get('layout', set()) or lay in made:
            continue
        # ids of this file go into its layout; with several layouts, an id goes to the layout
        # whose inflate is nearest above its lookup
        if len(lays) > 1:
            mine = []
            pos = {l: [m.start() for m in re.finditer(r'R\.layout\.%s\b' % l, t)] for l in lays}
            for i in ids:
                for m in re.finditer(r'R\.id\.%s\b' % i, t):
                    best = None
                    for l, ps in pos.items():
                        for p in ps:
                            if p <= m.start() and (best is None or p > best[1]):
                                best = (l, p)
                    if best and best[0] == lay:
                        mine.append(i)
                        break
            use = sorted(set(mine))
        else:
            use = ids
        body = []
        for i in use:
            typ = types.get(i, 'View')
            cls = fqn(typ, f, t)
            if cls.split('.')[-1] in ('Object',):
                cls = 'View'
            extra = ''
            if cls in ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'android.support.v7.widget.AppCompatTextView') or cls.endswith('TextView'):
                extra = ' android:textColor="#FFFFFFFF" android:text=""'
            if cls in ('RecyclerView', 'android.support.v7.widget.RecyclerView'):
                cls = 'android.support.v7.widget.RecyclerView'
            if cls == 'ViewPager':
                cls = 'android.support.v4.view.ViewPager'
            body.append('    <%s android:id="@+id/%s" android:layout_width="wrap_content" android:layout_height="wrap_content"%s/>' % (cls, i, extra))
        # RadioButtons go inside the layout's RadioGroup, so the group keeps one of them checked.
        groups = [i for i, b in enumerate(body) if b.lstrip().startswith('<RadioGroup ')]
        if groups:
            radios = [b for b in body if b.lstrip().startswith('<RadioButton ')]
            rest = [b for b in body if not b.lstrip().startswith('<RadioButton ')]
            g = rest.index(body[groups[0]])
            rest[g] = rest[g][:-2] + '>\n' + '\n'.join('    ' + r for r in radios) + '\n    </RadioGroup>'
            body = rest
        w('%s/layout/%s.xml' % (RES, lay), '<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by scripts/stream_res.py: the views %s looks up -->\n<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent" android:layout_height="match_parent">\n%s\n</FrameLayout>\n' % (os.path.basename(f)[:-5], '\n'.join(body)))
        made.append(lay)
print('layouts made:', len(made))
for k in sorted(refs):
    print(k, len(refs[k]), 'missing before:', len(refs[k] - defined.get(k, set())))
