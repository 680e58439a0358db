/*
 * Decides which commit node each ref is shown on while commits are walked. refresh must run first:
 * it clears all state, records the refs and HEAD, and seeds the commit-to-ref maps. When the
 * config is not a root, applyCommitChange carries refs from each visited commit to its parents
 * until a commit marked remote holds them. flush then attaches the refs waiting at a node as
 * RefStates. When the config is a root, every ref starts in remoteRefs and applyCommitChange
 * returns at once, so each ref is flushed at its own commit.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RefTracker extends RefProcessor {
	private final FilePath config;

	/**
	 * Maps a commit id to the refs still moving toward the parents; it is filled only when the
	 * config is not a root.
	 */
	private final MultiMap localRefs = MultiMap.create();
	/**
	 * Maps a commit id to the refs that flush attaches when it reaches that commit.
	 */
	private final MultiMap remoteRefs = MultiMap.create();
	/**
	 * Links each HeadState to its ref; applyPending uses the reverse lookup to find a ref's own
	 * commit.
	 */
	private final BidiMap refEntries = new BidiMap();
	private final Map refOwners = new HashMap();
	private final Map refStates = new HashMap();
	/**
	 * Lets applyCommitChange act on each commit only once, even when a merge reaches it twice.
	 */
	private final Set visited = new HashSet();

	private GitRef head;
	private RefLinks renames;

	public RefTracker(FilePath config) {
		this.config = config;
	}

	public GitRef getHead() {
		return head;
	}

	public Set getRefs() {
		Set set = Collections.unmodifiableSet(this.refEntries.keySet());
		if (set == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return set;
	}

	public Map getRefOwners() {
		return Collections.unmodifiableMap(this.refOwners);
	}

	public RefLinks getRenames() {
		return this.renames;
	}

	public void refresh(LocalRepository repository, RefSnapshot refRegistry, RefStore refStore)
			throws RefReadException {
		this.refEntries.clear();
		this.localRefs.clear();
		this.remoteRefs.clear();
		this.refOwners.clear();
		this.refStates.clear();
		this.visited.clear();
		this.renames = new RefLinks();

		List refs = refRegistry.getRefs();
		refs.addAll(refRegistry.getRefsInNamespace("svn-attic"));
		refs.addAll(refRegistry.getRefsInNamespace("remote-tags"));

		Set localHeads = new HashSet();
		RefReadCache readCache = RefReadCache.create(repository, refStore);
		// filterSkipped drops remote heads. Each remaining entry is recorded, and when the read
		// cache has a node with a target, that target is linked as a rename.
		for (HeadState entry : (Set<HeadState>) filterSkipped(refs)) {
			GitRef ref = entry.getRef();
			localHeads.add(ref);
			this.refEntries.put(entry, ref);
			RefNode node = readCache.getNode(ref);
			if (node == null) {
				continue;
			}
			GitRef renamedRef = node.getTarget();
			if (renamedRef != null) {
				this.renames.link(ref, renamedRef);
			}
		}
		HeadState headEntry = repository.getTrackingInfo(GitRef.HEAD);
		// HEAD's own entry is kept only when its upstream is not one of the local heads, which
		// already stand for it.
		if ((headEntry != null) && (!localHeads.contains(headEntry.getUpstream())))
			this.refEntries.put(headEntry, headEntry.getRef());
		if (headEntry != null) {
			// A HEAD whose upstream is a recorded local head is shown as that head. For example,
			// HEAD with upstream main sets head to main, and main's RefState is created with the
			// current flag.
			if (GitRef.HEAD.equals(headEntry.getRef()) && localHeads.contains(headEntry.getUpstream()))
				this.head = headEntry.getUpstream();
			else
				this.head = headEntry.getRef();
		}
		else
			this.head = null;
		for (HeadState entry : (Set<HeadState>) this.refEntries.keySet()) {
			MultiMap map;
			if (this.config.isRoot())
				map = this.remoteRefs;
			else {
				map = this.localRefs;
			}
			GitRef ref = entry.getRef();
			map.put(entry.getCommit(), ref);
			// The flag is true only for the ref that equals head.
			RefState state = new RefState(ref, ObjectUtils.equal(
					this.head, ref));
			this.refStates.put(ref, state);
		}
	}

	public void applyCommitChange(CommitInfo info, boolean remote) {
		if (this.config.isRoot()) {
			Assertions.assertTrue(remote);
			return;
		}
		Label2 commit = info.getLabel();
		// Set.add returns false for a commit already seen, and that ends the call.
		if (!this.visited.add(commit)) {
			return;
		}
		// the refs collected at this commit move on to its parents
		Set refs = new HashSet(this.localRefs.get(commit));
		this.localRefs.remove(commit);
		// Refs go to every parent, so at a merge the same ref waits at both parents.
		if (!remote)
		{
			for (Label2 parent : (List<Label2>) info.getParents())
				this.localRefs.putAll(parent, refs);
		}
		else
		{
			// At a remote commit the refs stop, and they are removed from every other pending
			// commit. Each ref is thus attached at the first remote commit reached.
			this.remoteRefs.putAll(commit, refs);
			for (Label2 pending : (Set<Label2>) new HashSet(this.localRefs.keySet())) {
				for (GitRef ref : (Set<GitRef>) refs)
					this.localRefs.removeValue(pending, ref);
			}
		}
	}

	public void flush(CommitNode node) {
		Label2 commit = node.getId();
		if (!this.remoteRefs.containsKey(commit)) {
			return;
		}
		applyPending(node, this.remoteRefs.get(commit));

		// Refs are removed after being applied, so flushing the same node again adds nothing.
		this.remoteRefs.remove(commit);
	}

	private void applyPending(CommitNode node, Set pending) {
		List refs = new ArrayList(pending);
		// The sort fixes the order of the states handed to addRefStates.
		Collections.sort(refs, RefOrder.DEFAULT);
		Label2 commit = node.getId();
		List newStates = new ArrayList();
		for (GitRef ref : (List<GitRef>) refs) {
			// true only when the node is the ref's own commit, and false when the ref was carried
			// down from a non-remote descendant.
			boolean isTip = ((HeadState) this.refEntries.getKey(ref)).getCommit().equals(commit);
			RefState state = (RefState) Assertions.assertNotNull((RefState) this.refStates.get(ref));
			state.setTip(isTip);
			newStates.add(state);
			// The last node a ref is applied to is the one kept in refOwners.
			this.refOwners.put(ref, node);
		}
		addRefStates(node, newStates);
	}

	static Set filterSkipped(Collection entries) {
		Set skipLess = new HashSet();
		for (HeadState entry : (Collection<HeadState>) entries)
			if (!isSkipped(entry))
				skipLess.add(entry);
		return skipLess;
	}

	private static boolean isSkipped(HeadState entry) {
		return entry.getRef().isRemoteHead();
	}
}
