package com.android.third.widget.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner holder factory: the banner asks it for a fresh {@link Holder}
 * for every page it builds. The result is typed as Object so creators may narrow it to their own
 * holder class; it must be a {@link Holder} of the banner's item type.
 */
public interface CBViewHolderCreator {

    Object createHolder();
}
