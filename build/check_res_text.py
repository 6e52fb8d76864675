#!/usr/bin/env python3
"""Lists written resources that would show a resource name or a view id as text; exits 1 if any.

    build/check_res_text.py [res/AREA ...]      (default: every folder under res/)

A string (or array item) is flagged when, less its format arguments, it is an identifier
(letters, digits and underscores with at least one underscore), its own name, or the words of its
name; a layout's android:text / android:hint is flagged when it is an identifier or its view's id. A value marked translatable="false" is a key the code reads, not text.
A colour whose name spells a hex (color_cccccc; a suffix _10 is 10% alpha) or a dimen whose name ends in a
number (margin_15, dimen_50dp, textsize_13) is flagged when it holds another value.
"""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET

A = "{http://schemas.android.com/apk/res/android}"
FORMAT = re.compile(r"%(\d+\$)?[-#+ 0,(]*\d*(\.\d+)?[sdfxXc%]")
IDENT = re.compile(r"^[A-Za-z][A-Za-z0-9]*(_[A-Za-z0-9]+)+$")
HEX_NAME = re.compile(r"(?:^|_)([0-9a-fA-F]{6}|[0-9a-fA-F]{8})(?:_(\d{1,3}))?$")
NUM_NAME = re.compile(r"_(\d+(?:\.\d+)?)(dp|sp|px)?$")
NUM_VALUE = re.compile(r"^(\d+(?:\.\d+)?)(dp|dip|sp|px)$")


def argb(hexs):
    return ("FF" + hexs if len(hexs) == 6 else hexs).upper()


def spells_other(kind, name, value):
    """True when a colour's or dimen's name spells a value other than the one it holds."""
    value = value.strip()
    m = HEX_NAME.search(name) if kind == "color" else NUM_NAME.search(name)
    if not m:
        return False
    if kind == "color":
        if not re.match(r"^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$", value):
            return False
        want = argb(m.group(1))
        if m.group(2):
            want = "%02X" % round(int(m.group(2)) * 255 / 100) + want[2:]
        return argb(value[1:]) != want
    v = NUM_VALUE.match(value)
    return bool(v) and (float(v.group(1)) != float(m.group(1)) or m.group(2) not in (None, v.group(2)))


def words(s):
    return [w for w in re.split(r"[\s_]+", s.lower()) if w]


def name_like(text, name):
    t = FORMAT.sub(" ", text or "").strip()
    if not t:
        return False
    if IDENT.match(t) or t == name:
        return True
    w = words(t)
    return t == t.lower() and all(re.match(r"^[a-z0-9]+$", x) for x in w) and name.lower().endswith("_".join(w))


def check(root):
    found = []
    for f in sorted(glob.glob(os.path.join(root, "values*", "*.xml"))):
        try:
            tree = ET.parse(f)
        except ET.ParseError:
            continue
        for e in tree.getroot():
            name = e.get("name", "")
            kind = e.get("type") if e.tag == "item" else e.tag
            if kind in ("color", "dimen") and spells_other(kind, name, e.text or ""):
                found.append((f, "%s %s=%s (its name says another value)" % (kind, name, (e.text or "").strip())))
            if e.get("translatable") == "false":
                continue  # a value the code compares (a scheme, a key), not text a person reads
            if e.tag == "string" and name_like("".join(e.itertext()), name):
                found.append((f, "string " + name))
            elif e.tag in ("string-array", "array"):
                for item in e:
                    if IDENT.match((item.text or "").strip()):
                        found.append((f, e.tag + " " + name))
                        break
    for f in sorted(glob.glob(os.path.join(root, "layout*", "*.xml"))):
        try:
            tree = ET.parse(f)
        except ET.ParseError:
            continue
        for e in tree.iter():
            vid = (e.get(A + "id") or "").split("/")[-1]
            for attr in ("text", "hint"):
                v = e.get(A + attr)
                if v is None or v.startswith(("@", "?")):
                    continue
                if IDENT.match(v.strip()) or (vid and v.strip() == vid):
                    found.append((f, "%s %s=%r" % (vid or e.tag, attr, v)))
    return found


def main():
    roots = sys.argv[1:] or sorted(glob.glob("res/*/"))
    total = 0
    for root in roots:
        found = check(root.rstrip("/"))
        total += len(found)
        for f, what in found:
            print("%s: %s" % (f, what))
    print("check_res_text: %d resource name(s) or id(s) shown as text, or value(s) other than their names say" % total)
    return 1 if total else 0


if __name__ == "__main__":
    sys.exit(main())
