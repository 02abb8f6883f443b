#!/usr/bin/env python3
"""Placeholder art for ui-main's mipmaps: one solid 48x48 PNG each; selected/pressed states orange,
normal states grey, the rest a colour from the name."""
import os, struct, zlib, hashlib, sys
OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'res', 'mipmap-xhdpi')

def png(path, rgb, size=48):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    with open(path, 'wb') as f:
        f.write(data)

def colour(name):
    if name.endswith(('_press', '_presse', '_selected')):
        return (0xFF, 0x66, 0x46)
    if name.startswith('tab_icon') or name.endswith('_normal'):
        return (0x99, 0x99, 0x99)
    h = hashlib.md5(name.encode()).digest()
    return (64 + h[0] % 128, 64 + h[1] % 128, 64 + h[2] % 128)

os.makedirs(OUT, exist_ok=True)
for name in sys.argv[1:]:
    png(os.path.join(OUT, name + '.png'), colour(name))
