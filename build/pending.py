#!/usr/bin/env python3
"""Splits the shrinker's merged Java classes into what compiles now and a left-out <Class>Pending.

Run in a checkout's root:  python3 build/pending.py FILE.java [FILE.java ...]
Each FILE is a merged class (a `kind` switch, or a bag of members). The script first puts back
everything its <Class>Pending.java holds, then compiles (`mvn -B -o compile`, the files taken off
left-out.txt) and moves, unchanged, each switch case and each member that has a compile error
into <Class>Pending.java with the imports that only they use; it repeats until the build compiles.
The Pending files go on left-out.txt, the classes come off it. Run it again after other files
came into the build: the cases and members whose classes are in now go back into their class.
Log: target/pending-N.log. A class-level error (an unknown interface in `implements`, a field
type) is left for a hand to mend; the script then stops and names the file."""
import os, re, subprocess, sys

LABEL = re.compile(r'^\s*(case\s+[-\w.]+\s*:|default\s*:|(?:-?\d+\s*,\s*)*-?\d+\s*->.*|else\s*->.*)\s*(\{)?\s*$')
SWITCH = re.compile(r'\b(switch|when)\s*\(')
MARK = '    // cases of: '


def blank(s):
    """s with comments and string literals blanked (same length, newlines kept)."""
    out, i, n = [], 0, len(s)
    while i < n:
        if s.startswith('//', i):
            j = s.find('\n', i); j = n if j < 0 else j
        elif s.startswith('/*', i):
            j = s.find('*/', i + 2) + 2
        elif s[i] in '"\'':
            j = i + 1
            while j < n and s[j] != s[i]:
                j += 2 if s[j] == '\\' else 1
            j += 1
        else:
            out.append(s[i]); i += 1; continue
        out.append(re.sub(r'[^\n]', ' ', s[i:j])); i = j
    return ''.join(out)


def members(L, C):
    """[start, end] line ranges of the class's members (bodies at depth 1), with their comments."""
    res, d, cur = [], 0, None
    for i, l in enumerate(C):
        for ch in l:
            if ch == '{':
                d += 1
                if d == 2 and cur is None:
                    cur = i
            elif ch == '}':
                d -= 1
                if d == 1 and cur is not None:
                    res.append([cur, i]); cur = None
    prev = -1
    for m in res:
        st = m[0]
        while st - 1 > prev and L[st - 1].strip() and not C[st - 1].strip().endswith(('}', ';')):
            st -= 1
        while st - 1 > prev and L[st - 1].strip().startswith(('*', '/*', '//', '@')):
            st -= 1
        m[0] = st; prev = m[1]
    return res


def switch_end(C, i):
    d = 0
    for j in range(i, len(C)):
        d += C[j].count('{') - C[j].count('}')
        if d == 0 and j > i:
            return j
    return len(C) - 1


def case_blocks(L, C, a, b):
    """(start, end) line ranges of the case groups of the switches in lines a..b."""
    blocks, i = [], a
    depth = [0]
    for l in C:
        depth.append(depth[-1] + l.count('{') - l.count('}'))
    while i <= b:
        if SWITCH.search(C[i]) and C[i].rstrip().endswith('{'):
            sd, send = depth[i + 1], switch_end(C, i)
            labels = [k for k in range(i + 1, send) if depth[k] == sd and LABEL.match(C[k])]
            k = 0
            while k < len(labels):
                st = labels[k]
                while k + 1 < len(labels) and labels[k + 1] == labels[k] + 1 and not C[labels[k]].rstrip().endswith('{'):
                    k += 1
                en = labels[k + 1] if k + 1 < len(labels) else send
                while en - 1 > st and L[en - 1].strip().startswith('//'):
                    en -= 1
                while st - 1 > i and L[st - 1].strip().startswith('//') and not any(s <= st - 1 < e for s, e in blocks):
                    st -= 1
                blocks.append((st, en)); k += 1
            i = send
        i += 1
    return blocks


def signature(L, a, b):
    sig = ' '.join(L[x].strip() for x in range(a, b + 1) if not L[x].strip().startswith(('*', '/*', '//', '@')))
    return sig[:sig.find('{') + 1] if '{' in sig else sig


def pending_path(path):
    base, ext = os.path.splitext(path)
    return base + 'Pending' + ext


def back(path):
    """Puts everything of <Class>Pending.java back into the class; returns True if there was any."""
    pp = pending_path(path)
    if not os.path.exists(pp):
        return False
    P = open(pp).read().split('\n')
    cls = [i for i, l in enumerate(P) if l.startswith('final class ')][0]
    imports = [l for l in P[:cls] if l.startswith('import ')]
    header = P[P.index(HEAD_MARK) + 1:P.index('*/', P.index(HEAD_MARK))] if HEAD_MARK in P else None
    body = P[cls + 1:]
    while body and body[-1].strip() == '':
        body.pop()
    body.pop()
    L = open(path).read().split('\n')
    whole, sections, i = [], [], 0
    while i < len(body):
        if body[i].startswith(MARK):
            j = i + 3
            while not (body[j] == '        }' and body[j + 1] == '    }'):
                j += 1
            sections.append((body[i + 1].strip(), body[i + 3:j]))
            i = j + 3
        else:
            whole.append(body[i]); i += 1
    last = max(i for i, l in enumerate(L) if l.strip() == '}')
    L[last:last] = [l for l in whole if l.strip()]
    for sig, cases in sections:
        C = blank('\n'.join(L)).split('\n')
        for a, b in members(L, C):
            if signature(L, a, b) == sig:
                sw = [k for k in range(a, b + 1) if SWITCH.search(C[k]) and C[k].rstrip().endswith('{')]
                end = switch_end(C, sw[0])
                L[end:end] = cases
                break
        else:
            raise SystemExit('%s: no member %s for its pending cases' % (path, sig))
    if header:
        a, b = class_header(L, blank('\n'.join(L)).split('\n'))
        L[a:b + 1] = header
    pkg = [i for i, l in enumerate(L) if l.startswith('package ')][0]
    have = set(L)
    L[pkg + 1:pkg + 1] = [im for im in imports if im not in have]
    open(path, 'w').write('\n'.join(L))
    os.remove(pp)
    return True


HEAD_MARK = '/* the header as the first commit has it:'


def class_header(L, C):
    """(first, last) lines of the class declaration up to its opening brace."""
    a = [i for i, l in enumerate(C) if re.match(r'^(public |internal |open )?(final )?(abstract )?class \w+', l)][0]
    b = a
    while '{' not in C[b]:
        b += 1
    return a, b


def fix_header(path, errs_cols, msgs=(), simple=()):
    """Takes the names that do not resolve out of the class's implements list; the header as it was
    goes verbatim into the Pending file. Returns the old header lines, or None."""
    L = open(path).read().split('\n')
    C = blank('\n'.join(L)).split('\n')
    a, b = class_header(L, C)
    bad = [(l, c) for l, c in errs_cols if a <= l <= b]
    drop = set(re.findall(r'does not override abstract method .* in ([\w.$]+)', '\n'.join(msgs)))
    if not bad and not simple:
        return None
    text = ''
    pos = {}
    for i in range(a, b + 1):
        for j, ch in enumerate(C[i]):
            pos[(i, j)] = len(text); text += ch
        text += ' '
    if path.endswith('.kt'):
        # Kotlin headers list one supertype a line: the lines that do not resolve go
        lines = sorted({l for l, c in bad if re.match(r'^\s+[\w.<>?, ]+,\s*$', C[l])})
        if not lines:
            return None
        old = L[a:b + 1]
        for l in reversed(lines):
            del L[l]
        open(path, 'w').write('\n'.join(L))
        return old
    badpos = [pos.get((l, c - 1), -1) for l, c in bad]
    m = re.match(r'(.*?\bclass\s+\w+(?:\s+extends\s+[\w.<>]+)?)\s*(?:implements\s+(.*?))?\s*\{', text, re.S)
    kept, start = [], m.start(2) if m.group(2) else len(text)
    for part in (m.group(2) or '').split(','):
        st = text.index(part, start); en = st + len(part); start = en
        name = ' '.join(part.split())
        if not any(st <= p < en for p in badpos) and not any(d.endswith(name) or d.endswith('.' + name) for d in drop) \
                and name.split('<')[0].split('.')[-1] not in simple:
            kept.append(name)
    head = ' '.join(m.group(1).split())
    new = head + (' implements ' + ', '.join(kept) if kept else '') + ' {'
    old = L[a:b + 1]
    if ' '.join(' '.join(old).split()) == new:
        return None
    L[a:b + 1] = [new]
    open(path, 'w').write('\n'.join(L))
    return old


def split(path, log):
    """Moves the cases and members with errors in log into <Class>Pending.java; returns their count
    and whether an error lies outside every member (a hand must mend it)."""
    rel = path.split('src/main/java/')[1]
    found = [(int(m.group(1) or m.group(3)) - 1, int(m.group(2) or m.group(4)), m.group(5)) for m in
             re.finditer(re.escape(rel) + r'(?::\[(\d+),(\d+)\]|:(\d+):(\d+)) (.*)', log)]
    cols = {(l, c) for l, c, t in found}
    if not cols:
        return 0, False
    L0 = open(path).read().split('\n')
    a, b = class_header(L0, blank('\n'.join(L0)).split('\n'))
    old_header = fix_header(path, cols, [t for l, c, t in found if a <= l <= b])
    if old_header:
        keep_header(path, old_header)
        L2 = open(path).read().split('\n')
        a2, b2 = class_header(L2, blank('\n'.join(L2)).split('\n'))
        d = (b - a) - (b2 - a2)
        cols = {(l - d if l > b else l, c) for l, c in cols if not a <= l <= b}
    errs = {l for l, c in cols}
    L = open(path).read().split('\n')
    C = blank('\n'.join(L)).split('\n')
    move, parts, moved = set(), [], 0
    mem = members(L, C)
    for a, b in mem:
        e = [x for x in errs if a <= x <= b]
        if not e:
            continue
        blocks = case_blocks(L, C, a, b)
        bad = [(s, t) for s, t in blocks if any(s <= x < t for x in e)]
        if any(not any(s <= x < t for s, t in blocks) for x in e):
            move.update(range(a, b + 1)); parts.append(L[a:b + 1] + ['']); moved += 1
        else:
            sig = signature(L, a, b)
            lines = [MARK + sig.rstrip('{').strip(), '    ' + sig,
                     '        when (kind) {' if path.endswith('.kt') else '        switch (kind) {']
            for s, t in bad:
                move.update(range(s, t)); lines += L[s:t]; moved += 1
            parts.append(lines + ['        }', '    }', ''])
    outside = [x for x in errs if not any(a <= x <= b for a, b in mem) and not L[x].startswith('import ')]
    for x in list(outside):
        # a one-line field whose type or value does not resolve moves as a member, with its comment
        if (C[x].rstrip().endswith(';') or path.endswith('.kt')) and L[x].startswith('    ') \
                and not L[x].startswith('     ') and '{' not in C[x]:
            st = x
            while st - 1 >= 0 and L[st - 1].strip().startswith(('*', '/*', '//', '@')):
                st -= 1
            move.update(range(st, x + 1)); parts.append(L[st:x + 1] + ['']); moved += 1
            outside.remove(x)
    keep = [L[i] for i in range(len(L)) if i not in move]
    moved_text = '\n'.join(l for p in parts for l in p)
    code = blank('\n'.join(l for l in keep if not l.startswith('import ')))
    bad_imports = {L[x] for x in errs if L[x].startswith('import ')}
    imps, final = [], []
    for l in keep:
        if l.startswith('import ') and not l.startswith('import static'):
            name = l.rstrip(';').split('.')[-1].strip()
            used = re.search(r'(?<![\w.])' + re.escape(name) + r'\b', code)
            if not used and (l in bad_imports or re.search(r'\b' + re.escape(name) + r'\b', moved_text)):
                imps.append(l); continue
        final.append(l)
    if not parts and not imps:
        return (1 if old_header else 0), bool(outside)
    open(path, 'w').write('\n'.join(final))
    pp = pending_path(path)
    cls = os.path.splitext(os.path.basename(path))[0]
    pkg = [l for l in L if l.startswith('package ')][0]
    if os.path.exists(pp):
        P = open(pp).read().rstrip().split('\n')
        c = [i for i, l in enumerate(P) if l.startswith('final class ')][0]
        P = P[:c] + [im for im in imps if im not in P[:c]] + P[c:-1]
    else:
        P = ['/*', ' * The members and kinds of %s.%s (a class the shrinker merged) that wait on classes'
             % (pkg[8:].rstrip(';'), cls), ' * still left out of the build, moved here unchanged with the imports that only they use.',
             ' * build/pending.py puts each back into %s when what it uses comes in.' % cls, ' */', pkg, ''] \
            + imps + ['', 'final class %sPending {' % cls, '']
    open(pp, 'w').write('\n'.join(P + [l for p in parts for l in p] + ['}', '']))
    return moved + len(imps) + (1 if old_header else 0), bool(outside)


def keep_header(path, old_header):
    pp = pending_path(path)
    pkg = [l for l in open(path).read().split('\n') if l.startswith('package ')][0]
    cls = os.path.splitext(os.path.basename(path))[0]
    P = open(pp).read().rstrip().split('\n') if os.path.exists(pp) else \
        ['/*', ' * The members and kinds of %s.%s (a class the shrinker merged) that wait on classes'
         % (pkg[8:].rstrip(';'), cls), ' * still left out of the build, moved here unchanged with the imports that only they use.',
         ' * build/pending.py puts each back into %s when what it uses comes in.' % cls, ' */', pkg, '',
         'final class %sPending {' % cls, '', '}']
    c = [i for i, l in enumerate(P) if l.startswith('final class ')][0]
    if HEAD_MARK not in P:
        P[c:c] = [HEAD_MARK] + old_header + ['*/', '']
    open(pp, 'w').write('\n'.join(P) + '\n')


def left_out(add=(), remove=()):
    L = open('left-out.txt').read().split('\n')
    L = [l for l in L if l not in remove]
    for a in add:
        if a not in L:
            L.insert(L.index('# part other') + 1, a)
    open('left-out.txt', 'w').write('\n'.join(L))


def main():
    files = [os.path.relpath(f) for f in sys.argv[1:]]
    for f in files:
        back(f)
    left_out(remove=files + [pending_path(f) for f in files])
    it, last = 0, None
    while True:
        it += 1
        r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
        log = r.stdout + r.stderr
        open('target/pending-%d.log' % it, 'w').write(log)
        if r.returncode == 0:
            break
        sup = re.findall(r"Cannot access '(\w+)' which is a supertype of '(\w+)'", log)
        fixed = 0
        for f in files:
            names = {n for n, c in sup if c == os.path.splitext(os.path.basename(f))[0]}
            old = fix_header(f, set(), (), names) if names and f.endswith('.java') else None
            if old:
                keep_header(f, old); fixed += 1
        if fixed:
            print('round %d: %d headers take out supertypes that do not resolve' % (it, fixed), flush=True)
            continue
        errors = sorted(set(re.findall(r'^\[ERROR\] (?:/|file:).*', log, re.M)))
        if errors == last:
            print('no progress; errors left (see target/pending-%d.log)' % it); sys.exit(1)
        last = errors
        moved, stuck = 0, []
        for f in files:
            n, hand = split(f, log)
            if hand:
                stuck.append(f)
            moved += n
        left_out(add=[pending_path(f) for f in files if os.path.exists(pending_path(f))])
        print('round %d: %d cases and members moved' % (it, moved), flush=True)
        if not moved:
            print('errors the script cannot move (see target/pending-%d.log):' % it, *stuck, sep='\n  ')
            sys.exit(1)
    left_out(add=[pending_path(f) for f in files if os.path.exists(pending_path(f))])
    print('compiles; pending now:', *[pending_path(f) for f in files if os.path.exists(pending_path(f))], sep='\n  ')


main()
