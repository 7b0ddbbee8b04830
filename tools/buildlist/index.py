#!/usr/bin/env python3
"""Index of declarations and imports in src/main/java (+stubs/java) for dependency propagation."""
import os, re, json, sys
ROOTS = ['src/main/java', 'stubs/java']
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)(?:\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
KT_DECL = re.compile(r'^(?:[ \t]*(?:@[\w.]+(?:\([^)]*\))?\s+)*)(?:(?:public|internal|private|protected|open|abstract|sealed|data|enum|annotation|inline|value|inner|fun|external|expect|actual|const|lateinit|override|suspend|operator|infix|tailrec|final)\s+)*(?:class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?`?(\w+)`?', re.M)
JAVA_DECL = re.compile(r'^(?:public\s+|final\s+|abstract\s+|sealed\s+|non-sealed\s+|strictfp\s+)*(?:class|interface|enum|record|@interface)\s+(\w+)', re.M)

def scan(base):
    files = {}
    for root in ROOTS:
        r = os.path.join(base, root)
        for dp, dn, fn in os.walk(r):
            for f in fn:
                if not (f.endswith('.kt') or f.endswith('.java')): continue
                p = os.path.join(dp, f)
                rel = os.path.relpath(p, r)
                try: txt = open(p, encoding='utf-8', errors='replace').read()
                except Exception: continue
                m = PKG.search(txt); pkg = m.group(1) if m else ''
                imps = [i for i in IMP.findall(txt)]
                if f.endswith('.kt'):
                    # top-level only: lines starting at column 0
                    decl = set(m.group(1) for m in KT_DECL.finditer(txt) if not txt[m.start():m.end()].startswith((' ', '\t')))
                    fac = re.sub(r'\.kt$', '', f).replace('.', '_') + 'Kt'
                    decl.add(fac)
                else:
                    decl = set(JAVA_DECL.findall(txt)); decl.add(f[:-5])
                files[(root, rel)] = dict(pkg=pkg, imports=imps, decl=sorted(decl))
    return files

if __name__ == '__main__':
    base = sys.argv[1]
    fs = scan(base)
    json.dump({f'{k[0]}|{k[1]}': v for k, v in fs.items()}, open(sys.argv[2], 'w'))
    print(len(fs))
