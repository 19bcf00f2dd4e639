/*
 * Plans routes offline over a road graph read from a local SQLite file. loadGraph fills the shared
 * static maps of nodes and per-node edges. With no graph loaded, resolveRoute returns null;
 * otherwise it snaps both ends to nearby nodes, runs findPath's A* search and passes the edge list
 * to buildRoute. buildRoute turns that list into a polyline, turn-by-turn steps, a short
 * description, a distance and a duration. Search costs weigh road class, rain from the shared
 * weather cache and per-road reports from the fuel database helper.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class OfflineRouter {
	/**
	 * Absolute path of the graph file now loaded; loadGraph compares against it so the same file
	 * is not read twice.
	 */
	public static File databaseFile;

	/**
	 * Node id to Node for the loaded graph; loadGraph replaces the whole map rather than editing
	 * it.
	 */
	public static LinkedHashMap nodes = new LinkedHashMap();

	/**
	 * Node id to the edges leaving that node. An edge is listed under its from node when oneway >=
	 * 0 and under its to node when oneway <= 0, so two-way edges appear under both.
	 */
	public static LinkedHashMap waysByNode = new LinkedHashMap();

	/**
	 * Lower-cased road name to highway class, filled while loading and by lookupHighway.
	 */
	public static final ConcurrentHashMap<String, String> highwayByName = new ConcurrentHashMap<String, String>();

	/**
	 * Every path element must be an OfflineEdge. Points begin with start and end with end.
	 * Consecutive edges with the same name merge into one step, and a step is emitted each time
	 * the name changes, followed by a final arrival step.
	 */
	public static final Route buildRoute(GeoPoint start, GeoPoint end, List path) {
		ArrayList points = new ArrayList();
		points.add(start);
		ArrayList steps = new ArrayList();
		String currentRoadName = "";
		GeoPoint segmentStart = null;
		int totalDist = 0;
		double prevBearing = 0.0D;
		int currentSegDist = 0;

		for (OfflineEdge edge : (List<OfflineEdge>) path) {
			Collection coords = edge.coords;
			double lengthMeters = edge.lengthMeters;
			List safeCoords;
			// Edges without stored geometry fall back to a straight line between their two nodes,
			// or to no points if either node is not loaded.
			if (!coords.isEmpty()) {
				safeCoords = edge.coords;
			} else {
				Node fromN = (Node) nodes.get(edge.fromNode);
				Node toN = (Node) nodes.get(edge.toNode);
				if (fromN != null && toN != null) {
					safeCoords =
							ArraysUtilsKt.listOf(
									new GeoPoint[] {
										new GeoPoint(fromN.latitude, fromN.longitude),
										new GeoPoint(toN.latitude, toN.longitude)
									});
				} else {
					safeCoords = CollectionsKt.emptyList();
				}
			}

			// Orient the edge so that it continues from the last point of the route
			if (!points.isEmpty() && safeCoords.size() >= 2) {
				double distStart =
						((GeoPoint) CollectionUtils.last(points))
								.distanceToAsDouble((IGeoPoint) CollectionUtils.first(safeCoords));
				double distEnd =
						((GeoPoint) CollectionUtils.last(points))
								.distanceToAsDouble((IGeoPoint) CollectionUtils.last(safeCoords));
				// Example: the last route point is 3 m from the edge's last coordinate and 90 m
				// from its first, so the list is reversed and drawn from the near end.
				if (distEnd < distStart) {
					safeCoords = CollectionUtils.reversed(safeCoords);
				}
			}

			for (GeoPoint pt : (List<GeoPoint>) safeCoords) {
				// A point is kept only if it is more than 2 m from the last kept point, which
				// drops the node shared by two joined edges.
				if (!points.isEmpty()
						&& !(((GeoPoint) CollectionUtils.last(points)).distanceToAsDouble(pt) > 2.0D)) {
					continue;
				}
				points.add(pt);
			}

			// Each edge's length is truncated to whole meters before summing, so totals can fall
			// slightly under the true length.
			int length = (int) lengthMeters;
			totalDist += length;
			String name = edge.name;
			if (StringUtils.isBlank(name)) {
				// Blank names become this fixed label, so unnamed edges form their own segment and
				// can appear in step instructions.
				name = "Calle sin nombre";
			}

			// The first edge opens the first segment at its first coordinate, or at the start
			// point when it has none.
			if (segmentStart == null) {
				segmentStart = (GeoPoint) CollectionUtils.firstOrNull(safeCoords);
				if (segmentStart == null) {
					segmentStart = start;
				}
				currentRoadName = name;
			}

			if (!name.equals(currentRoadName) && !StringUtils.isBlank(currentRoadName)) {
				GeoPoint nextPoint = (GeoPoint) CollectionUtils.firstOrNull(safeCoords);
				if (nextPoint == null) {
					nextPoint = (GeoPoint) CollectionUtils.last(points);
				}

				// Initial great-circle bearing from the segment start to the first point of the
				// new road, in degrees clockwise from north; a point due east gives 90.
				double lat1 = Math.toRadians(segmentStart.getLatitude());
				double lon1 = Math.toRadians(segmentStart.getLongitude());
				double lat2 = Math.toRadians(nextPoint.getLatitude());
				double lon2 = Math.toRadians(nextPoint.getLongitude());
				double dLon = lon2 - lon1;
				double y = Math.cos(lat2) * Math.sin(dLon);
				double x =
						Math.sin(lat2) * Math.cos(lat1)
								- Math.cos(dLon) * (Math.cos(lat2) * Math.sin(lat1));
				double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360.0D) % 360.0D;

				TurnType turnType = TurnType.STRAIGHT;
				// Until a bearing has been recorded, the first road change is labelled STRAIGHT.
				if (prevBearing != 0.0D) {
					// Signed turn angle in the range [-180, 180)
					double turnAngle = (bearing - prevBearing + 540.0D) % 360.0D - 180.0D;
					// Example: previous 10, bearing 350 gives (350 - 10 + 540) % 360 - 180 = -20,
					// a slight left. Exactly ±15 counts as straight because this test includes its
					// bounds. Positive angles are right turns, and anything beyond ±140 falls
					// through to U_TURN.
					if (!(-15.0D <= turnAngle) || !(turnAngle <= 15.0D)) {
						if (15.0D <= turnAngle && turnAngle <= 45.0D) {
							turnType = TurnType.TURN_SLIGHT_RIGHT;
						} else if (45.0D <= turnAngle && turnAngle <= 105.0D) {
							turnType = TurnType.TURN_RIGHT;
						} else if (105.0D <= turnAngle && turnAngle <= 140.0D) {
							turnType = TurnType.TURN_SHARP_RIGHT;
						} else if (-45.0D <= turnAngle && turnAngle <= -15.0D) {
							turnType = TurnType.TURN_SLIGHT_LEFT;
						} else if (-105.0D <= turnAngle && turnAngle <= -45.0D) {
							turnType = TurnType.TURN_LEFT;
						} else if (-140.0D <= turnAngle && turnAngle <= -105.0D) {
							turnType = TurnType.TURN_SHARP_LEFT;
						} else {
							turnType = TurnType.U_TURN;
						}
					}
				}

				// The step describes the road just finished: its name, its summed distance and its
				// start point. Its turn type compares this segment's direction with the previous
				// one.
				steps.add(
						new RouteStep(
								turnType,
								"Gire en ".concat(currentRoadName),
								currentRoadName,
								currentSegDist,
								segmentStart,
								0));
				// The new road's segment starts where its first edge begins, and its distance so
				// far is this edge's length.
				prevBearing = bearing;
				segmentStart = nextPoint;
				currentRoadName = name;
				currentSegDist = length;
			} else {
				// Same road name: the edge only lengthens the open segment.
				currentSegDist += length;
			}
		}

		// The arrival step carries the last road's name and distance and sits on the last drawn
		// point, falling back to end only when no point exists.
		String destinationName = StringUtils.isBlank(currentRoadName) ? "Destino" : currentRoadName;
		GeoPoint lastP = (GeoPoint) CollectionUtils.lastOrNull(points);
		GeoPoint arrivalPoint = lastP == null ? end : lastP;
		steps.add(
				new RouteStep(
						TurnType.DESTINATION_REACHED,
						"Llegada al destino",
						destinationName,
						currentSegDist,
						arrivalPoint,
						0));
		// end is appended after the arrival point is chosen, so arrival marks the last point on
		// the road network.
		points.add(end);

		ArrayList roadNames = new ArrayList(CollectionUtils2.collectionSizeOrDefault(path, 10));
		Iterator edgeIterator = path.iterator();
		while (edgeIterator.hasNext()) {
			roadNames.add(((OfflineEdge) edgeIterator.next()).name);
		}

		ArrayList namedRoads = new ArrayList();
		int size = roadNames.size();
		int index = 0;
		while (index < size) {
			Object roadName = roadNames.get(index);
			index++;
			if (!StringUtils.isBlank((String) roadName)) {
				namedRoads.add(roadName);
			}
		}

		// First two distinct non-blank names in path order; LinkedHashSet keeps the order of first
		// occurrence.
		List mainRoads = CollectionUtils.take(CollectionUtils.toList(new LinkedHashSet(namedRoads)), 2);
		String desc;
		if (mainRoads.size() >= 2) {
			desc = "Por " + mainRoads.get(0) + " y " + mainRoads.get(1) + " (Offline)";
		} else {
			desc = mainRoads.size() == 1 ? "Por " + mainRoads.get(0) + " (Offline)" : "Ruta offline segura";
		}

		// Duration is total meters / 10, floored, with a minimum of 60: 450 m gives 45, raised to
		// 60, while 2000 m gives 200.
		int baseDur = (int) (totalDist / 10.0D);
		int realDur = baseDur >= 60 ? baseDur : 60;
		return new Route(points, totalDist, realDur, steps, desc);
	}

	/**
	 * Route from start to end over the loaded graph, or null when either end has no node within
	 * reach or no path is found.
	 */
	public static Route resolveRoute(GeoPoint start, GeoPoint end, Context context) {
		Node startNode = nearestNode(start);
		Node endNode = nearestNode(end);
		if (startNode == null || endNode == null) {
			return null;
		}
		List path = findPath(startNode, endNode, context);
		// When both ends snap to the same node, findPath returns an empty list, so the result is
		// null here too.
		return path.isEmpty() ? null : buildRoute(start, end, path);
	}

	/**
	 * A* search returning edges in travel order from start to end. It returns an empty list when
	 * the queue runs dry, after 25000 polls, or when start and end are the same node. A null
	 * context means road reports are not consulted.
	 */
	public static final List findPath(Node startNode, Node endNode, Context context) {
		FuelDatabaseHelper conditions;
		if (context != null) {
			conditions = FuelDatabaseHelper.getInstance(context);
		} else {
			conditions = null;
		}
		// Rain raises the cost of living streets, unpaved classes and roads flagged by reports or
		// by isUnpaved.
		boolean avoidUnpaved = WeatherCache.currentWeather.isRaining;
		// Entries are ordered by cost so far plus straight-line meters to the end node.
		PriorityQueue queue = new PriorityQueue(Comparator.comparingDouble(entry -> ((SearchEntry) entry).priority));
		LinkedHashMap cameFrom = new LinkedHashMap();
		LinkedHashMap costSoFar = new LinkedHashMap();
		costSoFar.put(startNode.id, 0.0D);
		float[] results = new float[1];
		Location.distanceBetween(
				startNode.latitude, startNode.longitude, endNode.latitude, endNode.longitude, results);
		double heuristic = results[0];
		queue.add(new SearchEntry(heuristic, 0.0D, startNode.id));
		// Nodes whose edges have been expanded. Later queue entries for them are skipped on poll
		// rather than removed from the queue.
		Set visited = new LinkedHashSet();
		int iterations = 0;

		// A* search over the loaded road graph, with a bounded number of expansions
		while (!queue.isEmpty() && iterations < 25000) {
			// Stale entries count toward the 25000 limit as well.
			iterations++;
			SearchEntry current = (SearchEntry) queue.poll();
			if (current == null) {
				break;
			}
			long currentId = current.nodeId;
			long targetId = endNode.id;
			if (currentId == targetId) {
				long startId = startNode.id;
				ArrayList result = new ArrayList();
				PathLink link;
				// Walks cameFrom back from the end node, prepending each edge so the list runs
				// from start to end. A missing link stops the walk early.
				for (; targetId != startId; targetId = ((Number) link.previous).longValue()) {
					link = (PathLink) cameFrom.get(targetId);
					if (link == null) {
						break;
					}
					result.add(0, link.edge);
				}
				return result;
			}

			if (!visited.contains(currentId)) {
				visited.add(current.nodeId);
				List edges = (List) waysByNode.get(current.nodeId);
				if (edges != null) {
					Double storedCost = (Double) costSoFar.get(current.nodeId);
					double currentCost = storedCost != null ? storedCost.doubleValue() : Double.MAX_VALUE;
					for (OfflineEdge edge : (List<OfflineEdge>) edges) {
						// Leaving through the from node is blocked when oneway is -1; arriving via
						// the to node is blocked when oneway is 1.
						long neighbor = edge.fromNode;
						int oneway = edge.oneway;
						if (neighbor == current.nodeId) {
							if (oneway == -1) {
								continue;
							}
							neighbor = edge.toNode;
						} else if (oneway == 1) {
							continue;
						}

						if (!visited.contains(neighbor)) {
							String highway = edge.highway;
							// The starting value 2.5 acts as the cap on the incident term below.
							double incidentPenalty = 2.5D;
							double penalty = 1.0D;
							double roadFactor;
							// Lower factors favour a class: 100 m of primary costs 80, while 100 m
							// of track costs 180 when dry and 500 in rain.
							switch (highway) {
								case "living_street":
									roadFactor = avoidUnpaved ? 2.5D : 1.5D;
									break;
								case "secondary":
									roadFactor = 0.9D;
									break;
								case "primary":
								case "trunk":
									roadFactor = 0.8D;
									break;
								case "unpaved":
								case "path":
								case "track":
									roadFactor = avoidUnpaved ? 5.0D : 1.8D;
									break;
								case "residential":
									roadFactor = 1.15D;
									break;
								default:
									roadFactor = 1.0D;
									break;
							}

							if (conditions != null && !StringUtils.isBlank(edge.name)) {
								String roadName = edge.name;
								RoadInfo report;
								if (StringUtils.isBlank(roadName)) {
									report = null;
								} else {
									String key = FuelDatabaseHelper.normalizeName(roadName);
									// Reports are keyed by the helper's normalized form of the
									// road name.
									report = (RoadInfo) conditions.roadPenalties.get(key);
								}
								if (report != null) {
									if (avoidUnpaved) {
										float surface = report.wetPenaltyScore;
										if (surface > 0.0F) {
											// In rain a wet score replaces the base penalty with
											// min(score × 2, 6) + 1: score 2 gives 5, and score 5
											// is capped to 7.
											double surfacePenalty = surface * 2.0D;
											if (surfacePenalty > 6.0D) {
												surfacePenalty = 6.0D;
											}
											penalty = surfacePenalty + 1.0D;
										}
									}
									float incidents = report.avoidPenaltyScore;
									if (incidents > 0.0F) {
										double scaled = incidents * 0.4D;
										// Incident score 3 adds 1.2; score 10 scales to 4, which
										// exceeds 2.5, so 2.5 is added.
										if (!(scaled > 2.5D)) {
											incidentPenalty = scaled;
										}
										penalty += incidentPenalty;
									}
									float speed = report.realSpeedKmh;
									if (speed > 0.0F) {
										float typical = report.baseSpeedKmh;
										// Slow traffic compared to the usual speed makes the road costlier
										if (typical > 0.0F && speed < 0.75F * typical) {
											// Typical 40 km/h against a real 20 km/h is below 30,
											// so the penalty doubles; typical 60 against real 10
											// is clamped to 2.5. This multiplies any surface and
											// incident terms already added.
											penalty *= RangesKt.coerceIn(typical / speed, 1.0D, 2.5D);
										}
									}
								} else if (avoidUnpaved && isUnpaved(edge.name)) {
									// Without a report, a rainy road whose name reads as unpaved
									// gets a fixed penalty of 4.
									penalty = 4.0D;
								}
							} else if (avoidUnpaved && isUnpaved(edge.name)) {
								penalty = 4.0D;
							}

							// Example: 200 m of residential road with penalty 1 adds 230 to the
							// cost of the current node.
							double newCost = edge.lengthMeters * roadFactor * penalty + currentCost;
							Double knownCost = (Double) costSoFar.get(neighbor);
							// A cheaper cost replaces the recorded link and queues a new entry;
							// the old entry stays queued and is skipped once the node is visited.
							if (newCost < (knownCost != null ? knownCost.doubleValue() : Double.MAX_VALUE)) {
								cameFrom.put(neighbor, new PathLink(current.nodeId, edge));
								costSoFar.put(neighbor, newCost);
								Node neighborNode = (Node) nodes.get(neighbor);
								double estimate;
								if (neighborNode != null) {
									float[] distance = new float[1];
									Location.distanceBetween(
											neighborNode.latitude,
											neighborNode.longitude,
											endNode.latitude,
											endNode.longitude,
											distance);
									estimate = distance[0];
								} else {
									// A neighbour missing from nodes gets a zero estimate and is
									// ordered by cost alone.
									estimate = 0.0D;
								}
								queue.add(new SearchEntry(newCost + estimate, newCost, neighbor));
							}
						}
					}
				}
			}
		}

		return CollectionsKt.emptyList();
	}

	/**
	 * Reloads only when the path differs from databaseFile or no nodes are loaded. Both tables are
	 * read into fresh maps that replace the shared ones only after both queries succeed.
	 * highwayByName entries written before a failure remain.
	 */
	public static void loadGraph(File file) {
		File current = databaseFile;
		if (!Intrinsics.areEqual(current != null ? current.getAbsolutePath() : null, file.getAbsolutePath())
				|| nodes.isEmpty()) {
			LinkedHashMap loadedNodes = new LinkedHashMap();
			LinkedHashMap loadedWays = new LinkedHashMap();
			SQLiteDatabase database = null;
			try {
				database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);

				Cursor cursor = database.rawQuery("SELECT id, lat, lon FROM nodes", null);
				try {
					int idColumn = cursor.getColumnIndex("id");
					int latColumn = cursor.getColumnIndex("lat");
					int lonColumn = cursor.getColumnIndex("lon");
					while (cursor.moveToNext()) {
						long id = cursor.getLong(idColumn);
						double lat = cursor.getDouble(latColumn);
						double lon = cursor.getDouble(lonColumn);
						// A repeated id overwrites the earlier node.
						loadedNodes.put(id, new Node(lat, lon, id));
					}
				} catch (Throwable e) {
					// On failure the cursor is closed with the error attached and the error is
					// rethrown, so the outer catch sees it.
					CloseableKt.closeFinally(cursor, e);
					throw e;
				}
				cursor.close();

				Cursor wayCursor =
						database.rawQuery(
								"SELECT id, name, highway, oneway, length_m, from_node, to_node, coords FROM ways",
								null);
				try {
					int idColumn = wayCursor.getColumnIndex("id");
					int nameColumn = wayCursor.getColumnIndex("name");
					int highwayColumn = wayCursor.getColumnIndex("highway");
					int onewayColumn = wayCursor.getColumnIndex("oneway");
					int lengthColumn = wayCursor.getColumnIndex("length_m");
					int fromColumn = wayCursor.getColumnIndex("from_node");
					int toColumn = wayCursor.getColumnIndex("to_node");
					int coordsColumn = wayCursor.getColumnIndex("coords");
					while (wayCursor.moveToNext()) {
						long id = wayCursor.getLong(idColumn);
						String name = wayCursor.getString(nameColumn);
						String coordsText = "";
						if (name == null) {
							name = "";
						}
						String highway = wayCursor.getString(highwayColumn);
						if (highway == null) {
							// A missing class defaults to residential, so findPath's switch never
							// receives null.
							highway = "residential";
						}
						int oneway = wayCursor.getInt(onewayColumn);
						double length = wayCursor.getDouble(lengthColumn);
						long fromNode = wayCursor.getLong(fromColumn);
						long toNode = wayCursor.getLong(toColumn);
						String rawCoords = wayCursor.getString(coordsColumn);
						if (rawCoords != null) {
							coordsText = rawCoords;
						}

						// Coordinates are stored as "lat,lon;lat,lon;..."
						List coords;
						// Pairs that lack two numbers are dropped: "1.0,2.0;x,3" yields a single
						// point.
						if (!StringUtils.isBlank(coordsText)) {
							Iterable pairs = StringUtils.split(coordsText, new String[] {";"});
							ArrayList parsed = new ArrayList();
							coords = parsed;
							for (String pair : (Iterable<String>) pairs) {
								List parts = StringUtils.split(pair, new String[] {","});
								GeoPoint point;
								if (parts.size() >= 2) {
									Double lat = StringsKt.toDoubleOrNull((String) parts.get(0));
									Double lon = StringsKt.toDoubleOrNull((String) parts.get(1));
									if (lat != null && lon != null) {
										point = new GeoPoint(lat.doubleValue(), lon.doubleValue());
									} else {
										point = null;
									}
								} else {
									point = null;
								}
								if (point != null) {
									parsed.add(point);
								}
							}
						} else {
							coords = CollectionsKt.emptyList();
						}

						OfflineEdge edge = new OfflineEdge(id, fromNode, toNode, name, oneway, length, coords, highway);
						if (!StringUtils.isBlank(name)) {
							// Keys are trimmed and lower-cased; a later way with the same name
							// overwrites the class.
							String nameKey = StringUtils.trim(name.toLowerCase(Locale.ROOT)).toString();
							String highwayValue = StringUtils.trim(highway.toLowerCase(Locale.ROOT)).toString();
							highwayByName.put(nameKey, highwayValue);
						}

						// oneway: 1 = only from -> to, -1 = only to -> from, 0 = both directions
						if (oneway >= 0) {
							Long key = fromNode;
							Object list = loadedWays.get(key);
							if (list == null) {
								list = new ArrayList();
								loadedWays.put(key, list);
							}
							((List) list).add(edge);
						}
						// Edges with oneway 0 pass both tests and are listed under both ends;
						// findPath re-checks direction for each edge.
						if (oneway <= 0) {
							Long key = toNode;
							Object list = loadedWays.get(key);
							if (list == null) {
								list = new ArrayList();
								loadedWays.put(key, list);
							}
							((List) list).add(edge);
						}
					}
				} catch (Throwable e) {
					CloseableKt.closeFinally(wayCursor, e);
					throw e;
				}
				wayCursor.close();

				// The graph file is recorded only after every row has been read.
				databaseFile = file;
				nodes = loadedNodes;
				waysByNode = loadedWays;
			} catch (Exception e) {
				// The previously loaded graph stays in place
			} finally {
				if (database != null) {
					// The database is closed on success and on failure alike.
					database.close();
				}
			}
		}
	}

	/**
	 * Returns a graph file from the app's offline_routing folder, or null when the folder is
	 * missing or holds no candidate. listFiles gives no order guarantee, so "first" depends on the
	 * file system.
	 */
	public static File findRegionFile(GeoPoint point, Context context) {
		File routingDir = new File(context.getFilesDir(), "offline_routing");
		if (routingDir.exists() && routingDir.isDirectory()) {
			File[] files = routingDir.listFiles(new RoutingFileFilter(2));
			if (files != null) {
				// Points inside the Buenos Aires area prefer the city's own map
				double latitude = point.getLatitude();
				// Bounds in degrees of latitude and longitude; points outside this box skip the
				// preference.
				if (-34.66D <= latitude && latitude <= -34.5D) {
					double longitude = point.getLongitude();
					if (-58.53D <= longitude && longitude <= -58.37D) {
						File regionFile = null;
						for (File candidate : files) {
							if (StringUtils.contains(candidate.getName(), "buenos_aires", true)
									|| StringUtils.contains(candidate.getName(), "amba", true)) {
								regionFile = candidate;
								break;
							}
						}
						// If no file name matches inside the box, the general pick below still
						// runs.
						if (regionFile != null && regionFile.exists()) {
							return regionFile;
						}
					}
				}

				// The fallback takes the first file whose name lacks "buenos_aires"; a file named
				// only "amba" can still be chosen here.
				for (File candidate : files) {
					if (!StringUtils.contains(candidate.getName(), "buenos_aires", true)) {
						return candidate;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Linear scan over all loaded nodes, measuring in meters. Returns null when nothing is loaded
	 * or the closest node is over 1200 m away. On equal distances the earlier node in map order
	 * wins.
	 */
	public static Node nearestNode(GeoPoint point) {
		double minDist = Double.MAX_VALUE;
		Node nearest = null;

		for (Node node : (Collection<Node>) nodes.values()) {
			float[] results = new float[1];
			Location.distanceBetween(
					point.getLatitude(), point.getLongitude(), node.latitude, node.longitude, results);
			double d = results[0];
			if (d < minDist) {
				nearest = node;
				minDist = d;
			}
		}

		if (minDist > 1200.0D) {
			return null;
		}
		return nearest;
	}

	/**
	 * Resolves a road name to a highway class in three tiers: the name cache, then the loaded
	 * edges, then a query on each routing file on disk. Returns null for a blank name or when no
	 * tier finds one.
	 */
	public static String lookupHighway(String roadName, ContextWrapper context) {
		String lower = StringUtils2.lowercase(roadName, Locale.ROOT);
		if (!StringUtils.isBlank(lower)) {
			String cached = highwayByName.get(lower);
			if (cached != null) {
				return cached;
			}

			// The scan caches every named edge it passes, keyed lower-cased but not trimmed.
			// Matches run as substrings in either direction, so "san martin" matches "av. san
			// martin".
			if (!waysByNode.isEmpty()) {
				Iterator edgeLists = waysByNode.values().iterator();
				while (edgeLists.hasNext()) {
					for (OfflineEdge edge : (List<OfflineEdge>) edgeLists.next()) {
						String edgeName = edge.name;
						String edgeHighway = edge.highway;
						String edgeLower = StringUtils2.lowercase(edgeName, Locale.ROOT);
						if (!StringUtils.isBlank(edgeLower)) {
							highwayByName.put(edgeLower, edgeHighway);
							if (edgeLower.equals(lower)
									|| StringUtils.contains(edgeLower, lower, false)
									|| StringUtils.contains(lower, edgeLower, false)) {
								return edgeHighway;
							}
						}
					}
				}
			}

			File routingDir = new File(context.getFilesDir(), "offline_routing");
			if (routingDir.exists() && routingDir.isDirectory()) {
				File[] files = routingDir.listFiles(new RoutingFileFilter(1));
				if (files == null) {
					files = new File[0];
				}
				int length = files.length;
				for (int i = 0; i < length; i++) {
					File dbFile = files[i];
					SQLiteDatabase database = null;
					try {
						database =
								SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
						String[] args = new String[2];
						// Both arguments are bound parameters: an exact lower-case match or a name
						// containing the query, taking the first row.
						String pattern = "%" + lower + "%";
						args[0] = lower;
						args[1] = pattern;
						Cursor cursor =
								database.rawQuery(
										"SELECT highway FROM ways WHERE LOWER(name) = ? OR LOWER(name) LIKE ? LIMIT 1",
										args);
						String found = null;
						try {
							if (cursor.moveToNext()) {
								String highway = cursor.getString(0);
								if (highway != null && !StringUtils.isBlank(highway)) {
									highwayByName.put(lower, highway);
									found = highway;
								}
							}
						} catch (Throwable e) {
							CloseableKt.closeFinally(cursor, e);
							throw e;
						}
						cursor.close();
						// The first file yielding a non-blank class wins; a file that fails to
						// open or query is skipped.
						if (found != null) {
							return found;
						}
					} catch (Exception e) {
					} finally {
						if (database != null) {
							database.close();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Case-insensitive substring test against four fixed words; name must not be null because
	 * toLowerCase is called on it.
	 */
	public static boolean isUnpaved(String name) {
		String lowerName = name.toLowerCase(Locale.ROOT);
		return StringUtils.contains(lowerName, "tierra", false)
				|| StringUtils.contains(lowerName, "ripio", false)
				|| StringUtils.contains(lowerName, "barro", false)
				|| StringUtils.contains(lowerName, "sendero", false);
	}
}
