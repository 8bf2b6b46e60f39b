package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the CommonPullToRefresh OnLoadMoreListener: {@code a()} is asked for the next page.
 * It extends the refresh listener {@link n.a_2} (same single method) so that a bare lambda handed
 * to {@code n.a(...)} picks this more specific type, that is load-more, while named classes still
 * pick the overload of the type they implement.
 */
public interface j extends n.a_2 {
}
