#!/usr/bin/env python3
"""Compile app + AAR resources with Debian's aapt (v10, framework-res API 29) for Robolectric.

usage: android_res.py APPDIR TARGET NAME   (APPDIR holds AndroidManifest.xml, res/, assets/; reads TARGET/aars/*/;
       writes TARGET/NAME/; each app of the build has its own NAME)
  1. copies each AAR's res/ to target/aar-res/<name>/ and rewrites what aapt 1 can't read:
     res dirs for API > 29 are dropped; <macro> is inlined; <id name=x/> becomes <item type="id">;
     format= is dropped from <attr name="android:..">; android: attrs unknown to API 29 are removed;
     <aapt:attr> inline resources are moved to files of their own (like aapt2 does).
  2. one aapt run: app res first, then every AAR's res as overlay -> TARGET/NAME/res.apk (binary
     manifest + resources.arsc + assets), R.java for the app package and EXTRA_PACKAGES (compiled with the code).
  3. one R.java per AAR package, holding the symbols of that AAR's R.txt with the app's ids, compiled by javac
     into TARGET/NAME/classpath/: the libraries' ids differ per app, so each app's tests and start put its own
     folder on the class path (no app code reads a library's R).
  4. TARGET/NAME/classpath/com/android/tools/test_config.properties for Robolectric.
Env: EXTRA_PACKAGES (colon list of more app packages sharing the app res).
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

FW = '/usr/share/android-framework-res/framework-res.apk'
MAX_SDK = 29  # the API level of Debian's framework-res.apk
base, tgt, name = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]), sys.argv[3]
out = os.path.join(tgt, name)
manifest, app_res, assets = (os.path.join(base, n) for n in ('AndroidManifest.xml', 'res', 'assets'))
extra = [p for p in os.environ.get('EXTRA_PACKAGES', '').split(':') if p]
gen = os.path.join(tgt, 'generated-sources/r')

NS = {'android': 'http://schemas.android.com/apk/res/android', 'app': 'http://schemas.android.com/apk/res-auto',
      'aapt': 'http://schemas.android.com/aapt', 'tools': 'http://schemas.android.com/tools'}
for k, v in NS.items():
    ET.register_namespace(k, v)
A = '{%s}' % NS['android']

dump = subprocess.run(['aapt', 'd', 'resources', FW], capture_output=True, text=True, check=True).stdout
fw_ids = {n: int(i, 16) for i, n in re.findall(r'spec resource (0x\w+) android:attr/(\w+)', dump)}
fw_attrs = set(fw_ids)

def api_too_new(dirname):
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > MAX_SDK for q in dirname.split('-')[1:])

def fix_values(text, macros):
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<attr name="android:(\w+)"\s*/>',
                  lambda m: m.group(0) if m.group(1) in fw_attrs else '', text)
    text = re.sub(r'<attr ([^>]*)name="android:(\w+)"([^>]*)/>',
                  lambda m: ('<attr name="android:%s"/>' % m.group(2)) if m.group(2) in fw_attrs else '', text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>',
                  lambda m: m.group(0) if m.group(1) in fw_attrs else '', text, flags=re.S)
    return re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)

INLINE_DIR = {'objectAnimator': 'animator', 'animator': 'animator', 'set': 'animator',
              'propertyValuesHolder': 'animator', 'gradient': 'color'}

def fix_xml(path, qual, resdir, macros):
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
    text = text.replace('"@id/', '"@+id/')  # aapt 1 rejects forward references to ids
    if 'android:' not in text and 'aapt:attr' not in text:
        return text
    root = ET.fromstring(text)
    stem, counter = os.path.splitext(os.path.basename(path))[0], [0]

    def walk(el):
        for k in [k for k in el.attrib if k.startswith(A) and k[len(A):] not in fw_attrs]:
            del el.attrib[k]  # e.g. android:lStar (API 31) is unknown to aapt 10
        for child in list(el):
            if child.tag == '{%s}attr' % NS['aapt']:
                inner = list(child)[0]
                walk(inner)
                rtype = 'interpolator' if inner.tag.endswith('Interpolator') else INLINE_DIR.get(inner.tag, 'drawable')
                name = '%s__%d' % (stem, counter[0]); counter[0] += 1
                d = os.path.join(resdir, rtype + qual)
                os.makedirs(d, exist_ok=True)
                ET.ElementTree(inner).write(os.path.join(d, name + '.xml'), encoding='utf-8', xml_declaration=True)
                prefix, attr = child.get('name').split(':') if ':' in child.get('name') else ('', child.get('name'))
                el.set(('{%s}' % NS[prefix] if prefix else '') + attr, '@%s/%s' % (rtype, name))
                el.remove(child)
            else:
                walk(child)
    walk(root)
    return ET.tostring(root, encoding='unicode')

def sanitize(src, dst, macros):
    shutil.rmtree(dst, ignore_errors=True)
    for d in sorted(os.listdir(src)):
        if api_too_new(d):
            continue
        qual = d[d.index('-'):] if '-' in d else ''
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
            elif d.startswith('values'):
                open(t, 'w', encoding='utf-8').write(fix_values(open(s, encoding='utf-8').read(), macros))
            else:
                open(t, 'w', encoding='utf-8').write(fix_xml(s, qual, dst, macros))

aars = sorted(n for n in os.listdir(os.path.join(tgt, 'aars')) if os.path.isdir(os.path.join(tgt, 'aars', n, 'res')))
all_values = [os.path.join(r, f) for n in aars for r, _, fs in os.walk(os.path.join(tgt, 'aars', n, 'res'))
              for f in fs if f.endswith('.xml') and os.path.basename(r).startswith('values')]
macros = {}
for p in all_values:
    macros.update(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S))
res_dirs = []
for src_res, res_name in [(app_res, name)] + [(os.path.join(tgt, 'aars', n, 'res'), n) for n in aars]:
    dst = os.path.join(tgt, 'aar-res', res_name)
    sanitize(src_res, dst, macros)
    res_dirs += ['-S', dst]

app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
for p in [app_pkg] + extra:
    shutil.rmtree(os.path.join(gen, *p.split('.')), ignore_errors=True)
shutil.rmtree(out, ignore_errors=True)
lib_src, classpath = os.path.join(out, 'lib-r'), os.path.join(out, 'classpath')
os.makedirs(gen, exist_ok=True); os.makedirs(classpath)
apk = os.path.join(out, 'res.apk')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest, '-I', FW,
       '-F', apk, '-J', gen, '--output-text-symbols', out] + res_dirs
if os.path.isdir(assets):
    cmd += ['-A', assets]
if extra:
    cmd += ['--extra-packages', ':'.join(extra)]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit('aapt failed:\n' + r.stderr[-6000:])

# the app's ids, by (type, name); styleable arrays are rebuilt per library from attr ids
ids = {}
for line in open(os.path.join(out, 'R.txt')):
    p = line.split()
    if p[0] == 'int' and p[1] != 'styleable':
        ids[(p[1], p[2])] = p[3]

def lib_r(pkg, rtxt):
    types, styleables = {}, {}
    lines = [l.split() for l in open(rtxt) if l.strip()]
    for p in lines:
        if p[0] == 'int[]':
            styleables[p[2]] = [int(x.strip(','), 16) for x in p[4:-1] if x.strip(',')]
    for p in lines:
        if p[0] == 'int' and p[1] != 'styleable':
            types.setdefault(p[1], []).append('public static final int %s = %s;' % (p[2], ids.get((p[1], p[2]), '0')))
    owned = {}  # index field -> its styleable (the longest matching name: A_B_x belongs to A_B, not A)
    for p in lines:
        if p[0] == 'int' and p[1] == 'styleable':
            owner = max((s for s in styleables if p[2].startswith(s + '_')), key=len, default=None)
            if owner and int(p[3]) < len(styleables[owner]):
                owned.setdefault(owner, []).append((p[2][len(owner) + 1:], int(p[3])))
    out = []
    for sname, arr in styleables.items():
        entries = []  # (new id, attr field suffix); framework attr ids are fixed across API levels
        for suffix, idx in owned.get(sname, []):
            old = arr[idx]
            if (old >> 24) == 0x01 or suffix.startswith('android_'):  # R.txt of newer AARs holds 0x0
                new = old if old else fw_ids.get(suffix[8:], 0)  # 0: an attr newer than API 29, never set
            else:
                new = int(ids.get(('attr', suffix), '0'), 16)
            entries.append((new, suffix))
        entries.sort()
        out.append('public static final int[] %s = { %s };' % (sname, ', '.join('0x%08x' % e[0] for e in entries)))
        out += ['public static final int %s_%s = %d;' % (sname, s, i) for i, (_, s) in enumerate(entries)]
    if out:
        types['styleable'] = out
    body = '\n'.join('  public static final class %s {\n    %s\n  }' % (t, '\n    '.join(v)) for t, v in types.items())
    d = os.path.join(lib_src, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s\n}\n' % (pkg, body))

libs = 0
for n in sorted(os.listdir(os.path.join(tgt, 'aars'))):
    m, rtxt = os.path.join(tgt, 'aars', n, 'AndroidManifest.xml'), os.path.join(tgt, 'aars', n, 'R.txt')
    if os.path.exists(m) and os.path.exists(rtxt) and os.path.getsize(rtxt):
        pkg = re.search(r'package="([^"]+)"', open(m, encoding='utf-8').read()).group(1)
        if pkg not in extra and pkg != app_pkg:
            lib_r(pkg, rtxt); libs += 1

sources = [os.path.join(r, f) for r, _, fs in os.walk(lib_src) for f in fs]
r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classpath] + sources, capture_output=True, text=True)
if r.returncode:
    sys.exit('javac of the library R classes failed:\n' + r.stderr[-6000:])
cfg = os.path.join(classpath, 'com/android/tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (manifest, apk, app_pkg))
print('android_res: %s (%d res dirs), R for %s + %d library packages' % (apk, len(res_dirs) // 2, [app_pkg] + extra, libs))
