#!/usr/bin/env python3
"""Builds the stand-in of the native stream library (libdlstream) for the JVM the tests run on:
each native method of GameStreamBridge becomes a JNI function that calls the static Java method
of the same name and signature in stubs/server/stream/DlStreamNative.java, which talks to the
stream host stand-in. Output: target/native/libdlstream.so. Run from the worktree root.
Skipped (with a note) when no C compiler or jni.h is found."""
import os, re, shutil, subprocess, sys

SRC = 'src/main/java/com/lornelia/games/communication/jni/GameStreamBridge.java'
OUT = 'target/native'
JCLS = 'com_lornelia_games_communication_jni_GameStreamBridge'
TARGET = 'server/stream/DlStreamNative'

T = {  # java type -> (jni C type, descriptor, Call...Method suffix)
    'void': ('void', 'V', 'Void'), 'int': ('jint', 'I', 'Int'), 'short': ('jshort', 'S', 'Short'),
    'byte': ('jbyte', 'B', 'Byte'), 'boolean': ('jboolean', 'Z', 'Boolean'), 'long': ('jlong', 'J', 'Long'),
    'float': ('jfloat', 'F', 'Float'), 'double': ('jdouble', 'D', 'Double'),
    'String': ('jstring', 'Ljava/lang/String;', 'Object'), 'byte[]': ('jbyteArray', '[B', 'Object'),
    'short[]': ('jshortArray', '[S', 'Object'),
}


def jni_include():
    javac = shutil.which('javac')
    homes = [os.environ.get('JAVA_HOME', '')]
    if javac:
        homes.append(os.path.dirname(os.path.dirname(os.path.realpath(javac))))
    for h in homes:
        if h and os.path.exists(os.path.join(h, 'include', 'jni.h')):
            return os.path.join(h, 'include')
    return None


def main():
    text = open(SRC, encoding='utf-8').read()
    natives = re.findall(r'public\s+static\s+native\s+([\w\[\]]+)\s+(\w+)\s*\(([^)]*)\)\s*;', text)
    out = ['#include <jni.h>', '',
           'static jclass target(JNIEnv *env) {',
           '    return (*env)->FindClass(env, "%s");' % TARGET, '}', '']
    for ret, name, params in natives:
        ps = [p.strip() for p in params.replace('\n', ' ').split(',') if p.strip()]
        types = [re.sub(r'\s+\w+$', '', p).replace(' ', '') for p in ps]
        cret, dret, call = T[ret]
        args = ''.join(', %s a%d' % (T[t][0], i) for i, t in enumerate(types))
        desc = '(' + ''.join(T[t][1] for t in types) + ')' + dret
        callargs = ''.join(', a%d' % i for i in range(len(types)))
        out.append('JNIEXPORT %s JNICALL Java_%s_%s(JNIEnv *env, jclass clazz%s) {' % (cret, JCLS, name, args))
        out.append('    jclass c = target(env);')
        out.append('    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "%s", "%s") : NULL;' % (name, desc))
        if ret == 'void':
            out.append('    if (m) (*env)->CallStaticVoidMethod(env, c, m%s);' % callargs)
        elif call == 'Object':
            out.append('    return m ? (%s) (*env)->CallStaticObjectMethod(env, c, m%s) : NULL;' % (cret, callargs))
        else:
            out.append('    return m ? (*env)->CallStatic%sMethod(env, c, m%s) : 0;' % (call, callargs))
        out.append('}')
        out.append('')
    os.makedirs(OUT, exist_ok=True)
    csrc = os.path.join(OUT, 'dlstream.c')
    open(csrc, 'w').write('\n'.join(out))
    inc = jni_include()
    cc = shutil.which('gcc') or shutil.which('cc')
    if not inc or not cc:
        print('stream_native: no C compiler or jni.h; libdlstream stand-in not built')
        return 0
    plat = 'linux' if sys.platform.startswith('linux') else 'darwin'
    lib = os.path.join(OUT, 'libdlstream.so' if plat == 'linux' else 'libdlstream.dylib')
    r = subprocess.run([cc, '-shared', '-fPIC', '-O1', '-I', inc, '-I', os.path.join(inc, plat), csrc, '-o', lib])
    return r.returncode


if __name__ == '__main__':
    sys.exit(main())
