/*
 * Small replacement for the banner library com.bigkoo.convenientbanner (not served by any registry):
 * makes the holder of each page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
