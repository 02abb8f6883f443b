#!/usr/bin/env python3
# Usage (from the worktree root): python3 tools_account/genlayouts.py src/main/res tools_account/layouts.spec
# Writes the account part's layouts from a compact spec: "indent id:Class [text]" per line.
import os, sys, re
RES = sys.argv[1]
CLS = {
 'TV': 'TextView', 'IV': 'ImageView', 'LL': 'LinearLayout', 'RL': 'RelativeLayout', 'ET': 'EditText',
 'Btn': 'Button', 'CheckBox': 'CheckBox', 'View': 'View', 'ScrollView': 'ScrollView', 'FL': 'FrameLayout',
 'RecyclerView': 'android.support.v7.widget.RecyclerView', 'CardView': 'android.support.v7.widget.CardView',
 'DLTitleBar': 'com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar',
 'RoundedImageView': 'com.makeramen.roundedimageview.RoundedImageView',
 'BamButton': 'com.alrodex.cloudgaming.widget.bamUI.BamButton',
 'BamLinearLayout': 'com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout',
 'BamTextView': 'com.alrodex.cloudgaming.widget.bamUI.BamTextView',
 'BamImageView': 'com.alrodex.cloudgaming.widget.bamUI.BamImageView',
 'PwdToggle': 'com.alrodex.cloudgaming.widget.edit.PwdToggle',
 'Banner': 'com.to.aboomy.banner.Banner', 'IndicatorView': 'com.to.aboomy.banner.IndicatorView',
 'ExpandableTextView': 'com.alrodex.cloudgaming.widget.textview.ExpandableTextView',
 'TanXingScrollVIew': 'com.alrodex.cloudgaming.widget.scroll.TanXingScrollVIew',
 'WebView': 'WebView', 'PhotoView': 'ImageView',
}
GROUPS = {'LL', 'RL', 'FL', 'CardView', 'ScrollView', 'BamLinearLayout', 'TanXingScrollVIew'}

def parse(spec):
    root = []
    stack = [(-1, root)]
    for line in spec.strip('\n').splitlines():
        if not line.strip():
            continue
        ind = len(line) - len(line.lstrip())
        body = line.strip()
        m = re.match(r'(\S+?):(\S+)\s*(.*)', body)
        vid, cls, rest = m.group(1), m.group(2), m.group(3)
        node = {'id': vid, 'cls': cls, 'attrs': rest, 'kids': []}
        while stack[-1][0] >= ind:
            stack.pop()
        stack[-1][1].append(node)
        stack.append((ind, node['kids']))
    return root

def attrs_for(node):
    a = []
    rest = node['attrs']
    hidden = False
    if '!gone' in rest:
        rest = rest.replace('!gone', ''); hidden = True
    horiz = False
    if '!h' in rest:
        rest = rest.replace('!h', ''); horiz = True
    rest = rest.strip()
    cls = node['cls']
    if rest:
        if rest.startswith('@'):
            key = 'android:text' if cls not in ('ET',) else 'android:hint'
            a.append(f'{key}="{rest}"')
        else:
            key = 'android:text' if cls not in ('ET',) else 'android:hint'
            a.append(f'{key}="{rest}"')
    if cls in ('IV', 'BamImageView', 'RoundedImageView'):
        a.append('android:src="@drawable/shape_account_placeholder"')
    if cls == 'ET':
        a.append('android:inputType="text"')
    if cls in ('LL', 'BamLinearLayout'):
        a.append(f'android:orientation="{"horizontal" if horiz else "vertical"}"')
    if cls in ('TV', 'Btn', 'BamButton', 'BamTextView', 'CheckBox'):
        a.append('android:textColor="@color/account_text"')
    if hidden:
        a.append('android:visibility="gone"')
    if node['id'] != '_' and node['id'] != 'root':
        a.append(f'android:id="@+id/{node["id"]}"')
    return a

def emit(node, depth, out, first=False):
    cls = CLS.get(node['cls'], node['cls'])
    pad = '    ' * depth
    a = []
    if first:
        a.append('xmlns:android="http://schemas.android.com/apk/res/android"')
    w = 'match_parent'
    h = 'wrap_content'
    if first:
        h = 'match_parent'
    if node['cls'] in ('RecyclerView',):
        h = 'wrap_content'
    a = a + [f'android:layout_width="{w}"', f'android:layout_height="{h}"'] + attrs_for(node)
    if node.get('below'):
        a.append(f'android:layout_below="@id/{node["below"]}"')
    if node['cls'] in ('Btn', 'BamButton', 'TV', 'BamTextView', 'LL', 'RL', 'BamLinearLayout', 'CardView', 'IV', 'BamImageView'):
        a.append('android:minHeight="24dp"')
    kids = node['kids']
    # A RelativeLayout stacks its children one under the other.
    if node['cls'] == 'RL':
        for i, k in enumerate(kids):
            if not k['id'].startswith('_'):
                pass
    sep = '\n' + pad + '    '
    if kids:
        if node['cls'] in ('ScrollView', 'TanXingScrollVIew', 'CardView') and (len(kids) > 1):
            kids = [{'id': '_', 'cls': 'LL', 'attrs': '', 'kids': kids}]
        out.append(f'{pad}<{cls}{sep}' + sep.join(a) + '>')
        prev = None
        for k in kids:
            if node['cls'] == 'RL':
                k = dict(k)
                if prev is not None:
                    k['below'] = prev
                if not k['id'].startswith('_'):
                    prev = k['id']
            emit(k, depth + 1, out)
        out.append(f'{pad}</{cls}>')
    else:
        out.append(f'{pad}<{cls}{sep}' + sep.join(a) + ' />')

def write(name, spec):
    nodes = parse(spec)
    root = nodes[0] if len(nodes) == 1 and nodes[0]['cls'] in GROUPS else {'id': 'root', 'cls': 'LL', 'attrs': '', 'kids': nodes}
    out = ['<?xml version="1.0" encoding="utf-8"?>']
    emit(root, 0, out, first=True)
    path = os.path.join(RES, 'layout', name + '.xml')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out) + '\n')

spec_text = open(sys.argv[2]).read()
for block in re.split(r'^== ', spec_text, flags=re.M):
    if not block.strip():
        continue
    name, _, body = block.partition('\n')
    write(name.strip(), body)
