package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A ref together with the commit it points at, as resolved by LocalRepository.getTrackingInfo.
 */
public interface HeadState {

	@NotNull
	Label2 getCommit();

	@NotNull
	GitRef getRef();

	@NotNull
	GitRef getUpstream();
}
