#!/usr/bin/env python3
# The support libraries' own resources, taken at build time from their archives (DIR...), for the names their code reads.
#   overlay OUT DIR...: writes OUT/res with the resources that their R classes name (the archives' R.txt) and that the
#     build's other resources lack (OUT/sym/R.txt, aapt's symbols of those); and their layouts, whose views are support
#     classes where androidx's same-named layouts have androidx ones, as support_NAME
#   r OUT R DIR...: points each layout field of the support packages' R classes (under R) at its support_NAME
import os, re, shutil, sys
import xml.etree.ElementTree as ET

mode, out, dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
TYPES = {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array'}


def names(path):
    return {tuple(line.split()[1:3]) for line in open(path)}


if mode == 'r':
    rdir, dirs = dirs[0], dirs[1:]
    main = open(next(os.path.join(p, 'R.java') for p, _, fs in os.walk(rdir) if 'R.java' in fs)).read()
    layouts = dict(re.findall(r'support_(\w+)=(0x\w+);', main))
    for d in dirs:
        pkg = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot().get('package')
        path = os.path.join(rdir, *pkg.split('.'), 'R.java')
        head, sep, rest = open(path).read().partition('public static final class layout {')
        body, end, tail = rest.partition('}')
        body = re.sub(r'\b(\w+)=(0x\w+);', lambda m: m[1] + '=' + layouts.get(m[1], m[2]) + ';', body)
        open(path, 'w').write(head + sep + body + end + tail)
    sys.exit()

have = names(os.path.join(out, 'sym', 'R.txt'))
missing = set().union(*(names(os.path.join(d, 'R.txt')) for d in dirs)) - have
shutil.rmtree(os.path.join(out, 'res'), ignore_errors=True)
for d in dirs:
    for sub in os.listdir(os.path.join(d, 'res')):
        src, dst = os.path.join(d, 'res', sub), os.path.join(out, 'res', sub)
        for f in os.listdir(src):
            name = f.split('.')[0]
            if sub.startswith('layout') and ('layout', name) in have:
                os.makedirs(dst, exist_ok=True)
                text = re.sub(r'@layout/(\w+)', lambda m: '@layout/' + ('support_' if ('layout', m.group(1)) in have else '') + m.group(1),
                              open(os.path.join(src, f)).read())
                open(os.path.join(dst, 'support_' + f), 'w').write(text)
            elif not sub.startswith('values'):
                if (sub.split('-')[0], name) in missing:
                    os.makedirs(dst, exist_ok=True)
                    shutil.copy(os.path.join(src, f), dst)
            else:
                root = ET.parse(os.path.join(src, f)).getroot()
                kept = [e for e in root if (e.get('type') if e.tag == 'item' else TYPES.get(e.tag, e.tag),
                                            re.sub('[.:]', '_', e.get('name', ''))) in missing]
                if kept:
                    os.makedirs(dst, exist_ok=True)
                    root[:] = kept
                    ET.ElementTree(root).write(os.path.join(dst, os.path.basename(d.rstrip('/')) + '-' + f), 'utf-8')
