#!/usr/bin/env python3
# Pins every resource that src/main/res defines to its id in the committed R.java:
# writes values/public.xml and declares the pinned ids in values/ids.xml. Run from the repo root.
import os, re

R = {}
cls = None
for line in open('src/main/java/com/quaririo/R.java', encoding='utf-8'):
	m = re.search(r'public static final class (\w+)', line)
	if m:
		cls = m.group(1)
		continue
	m = re.search(r'public static final int (\w+) = (-?\d+);', line)
	if m and cls != 'styleable':
		R[(cls, m.group(1))] = int(m.group(2))

res = 'src/main/res'
found = set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'integer': 'integer',
	'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool', 'attr': 'attr', 'plurals': 'plurals'}
for d in sorted(os.listdir(res)):
	kind = d.split('-')[0]
	for f in sorted(os.listdir(os.path.join(res, d))):
		path = os.path.join(res, d, f)
		text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
		if kind == 'values':
			if f in ('public.xml', 'ids.xml'):
				continue
			for tag, name in re.findall(r'<(\w[\w-]*)\s+name="([^"]+)"', text):
				if tag == 'item':
					t = re.search(r'<item\s+name="%s"\s+type="(\w+)"|<item\s+type="(\w+)"\s+name="%s"' % (re.escape(name), re.escape(name)), text)
					if t:
						found.add((t.group(1) or t.group(2), name))
				elif tag in VALUE_TAGS:
					found.add((VALUE_TAGS[tag], name))
		else:
			found.add((kind, f.split('.')[0]))
		for name in re.findall(r'@\+id/(\w+)', text):
			found.add(('id', name))

pub, ids = [], []
for t, n in sorted(found):
	v = R.get((t, n.replace('.', '_')))
	if v is None:
		continue
	pub.append('\t<public type="%s" name="%s" id="0x%08x"/>' % (t, n, v & 0xffffffff))
	if t == 'id':
		ids.append('\t<item type="id" name="%s"/>' % n)
open(os.path.join(res, 'values/public.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
open(os.path.join(res, 'values/ids.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(ids) + '\n</resources>\n')
print('%d pinned, %d ids' % (len(pub), len(ids)))
