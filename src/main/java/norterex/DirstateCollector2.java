/*
 * Dirstate walk callback that stores each record in the given map, converted to a DirstateEntry
 * and keyed by its path. It returns true for every record, so no record ends the walk.
 */
package norterex;

import java.util.Map;

import org.tmatesoft.hg.repo.HgDirstate;

class DirstateCollector2 implements HgDirstate.Inspector {

  final Map statusMap;
  final StatusCollector owner;

  DirstateCollector2(StatusCollector statuscollector, Map map) {
    owner = statuscollector;
    statusMap = map;
  }

  public boolean next(HgDirstate.EntryKind entrykind, HgDirstate.Record genericrecord) {
    statusMap.put(genericrecord.name(), DirstateEntry.fromRecord(entrykind, genericrecord));
    return true;
  }
}
