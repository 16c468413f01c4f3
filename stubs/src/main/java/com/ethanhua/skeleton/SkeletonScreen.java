/*
 * STAND-IN for ethanhua's Skeleton (not served by any registry): a placeholder that is shown and hidden.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
