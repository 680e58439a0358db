/*
 * Value snapshot of a repository's branch state (current branch, working parent, and every
 * Mercurial branch with its heads), so two loads can be compared for equality. The static factory
 * reads all three from a MercurialRepo. The constructor copies the branch list and sorts it, so
 * equals can compare branches position by position. hashCode mixes the same fields with XOR.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.repo.HgBranches;

public class BranchCache {

	private final BranchName repository;
	private final Label2 tip;
	private final List branchInfos;

	@SneakyThrows
	public static BranchCache fromRepository(MercurialRepo repository) {
		try {
			return new BranchCache(repository.getBranch(), repository.getWorkingParent(), repository.getRepo().getBranches());
		} catch (HgInvalidControlFileException e) {
			// The library's control-file error is rewrapped as BaseAppException; @SneakyThrows
			// lets other checked exceptions pass without a throws clause.
			throw new BaseAppException(e);
		}
	}

	public BranchCache(BranchName repository, Label2 tip, HgBranches branches) {
		this.repository = repository;
		this.tip = tip;
		branchInfos = new ArrayList(branches.getAllBranches());
		// A fixed sort order gives two caches with the same branches the same list order, which
		// the index-by-index loop in equals relies on.
		Collections.sort(branchInfos, new BranchNameComparator2(this));
	}

	public int hashCode() {
		int hash = 0;
		if (repository != null) hash = repository.hashCode();
		// XOR does not depend on order, so heads listed in a different order still hash alike, in
		// line with the set comparison in equals.
		if (tip != null) hash = hash ^ tip.hashCode();
		final Iterator i$ = branchInfos.iterator();

		while (i$.hasNext()) {
			HgBranches.BranchInfo info = (HgBranches.BranchInfo) i$.next();
			hash ^= info.getName().hashCode();
			final Iterator i$1 = info.getHeads().iterator();

			while (i$1.hasNext()) {
				Nodeid name = (Nodeid) i$1.next();
				hash ^= name.hashCode();
			}
		}

		return hash;
	}

	public boolean equals(Object o) {
		if (o == null || o.getClass() != BranchCache.class) return false;
		BranchCache cache = (BranchCache) o;
		if (ObjectUtils.equal(repository, cache.repository)) {
			if (ObjectUtils.equal(tip, cache.tip)) {
				if (branchInfos.size() != cache.branchInfos.size()) return false;

				for (int i = 0; i < branchInfos.size(); ++i) {
					HgBranches.BranchInfo info1 = (HgBranches.BranchInfo) branchInfos.get(i);
					HgBranches.BranchInfo info2 = (HgBranches.BranchInfo) cache.branchInfos.get(i);
					if (!ObjectUtils.equal((Object) info1.getName(), (Object) info2.getName())) return false;

					if (!ObjectUtils.equal((Object) Boolean.valueOf(info1.isClosed()), (Object) Boolean.valueOf(info2.isClosed())))
						return false;

					// Heads are compared as sets, so their order and any duplicates within one
					// branch do not affect equality.
					final Set heads1 = new HashSet(info1.getHeads());
					final Set heads2 = new HashSet(info2.getHeads());
					if (!heads1.equals(heads2)) return false;
				}

				return true;
			}
		}

		return false;
	}
}
