#!/usr/bin/env python3
"""Writes the app's bundled offline road DB (src/main/assets/offline_routing/buenos_aires_roads.db)
from the routing stub's road set (stubs/data/roads.tsv), with the tables OfflineRouter reads:
nodes(id, lat, lon) and ways(id, name, highway, oneway, length_m, from_node, to_node, coords),
a way row per stretch between two nodes. Run from the repository root."""
import math, os, sqlite3

nodes, ways = {}, []
for line in open("stubs/data/roads.tsv", encoding="utf-8"):
    f = line.rstrip("\n").split("\t")
    if f[0] == "node":
        nodes[int(f[1])] = (float(f[2]), float(f[3]))
    elif f[0] == "way":
        ids = [int(i) for i in f[6].split(",")]
        ways += [(f[1], f[3], int(f[5]), a, b) for a, b in zip(ids, ids[1:])]

def metres(a, b):
    (la1, lo1), (la2, lo2) = nodes[a], nodes[b]
    h = math.sin(math.radians(la2 - la1) / 2) ** 2 + math.cos(math.radians(la1)) * math.cos(math.radians(la2)) * math.sin(math.radians(lo2 - lo1) / 2) ** 2
    return 6371000 * 2 * math.atan2(math.sqrt(h), math.sqrt(1 - h))

out = "src/main/assets/offline_routing/buenos_aires_roads.db"
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute("CREATE TABLE nodes (id INTEGER PRIMARY KEY, lat REAL, lon REAL)")
db.execute("CREATE TABLE ways (id INTEGER PRIMARY KEY, name TEXT, highway TEXT, oneway INTEGER, length_m REAL, from_node INTEGER, to_node INTEGER, coords TEXT)")
db.executemany("INSERT INTO nodes VALUES (?, ?, ?)", [(i, la, lo) for i, (la, lo) in nodes.items()])
db.executemany("INSERT INTO ways VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
               [(n + 1, name, hw, ow, round(metres(a, b), 1), a, b, "%s,%s;%s,%s" % (nodes[a] + nodes[b]))
                for n, (name, hw, ow, a, b) in enumerate(ways)])
db.commit()
db.close()
