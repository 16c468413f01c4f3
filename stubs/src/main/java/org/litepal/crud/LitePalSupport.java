/*
 * STAND-IN for LitePal's model base class (org.litepal.crud, not served by Maven Central): see
 * org.litepal.LitePal. Only save(), which the app calls.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        return LitePal.save(this);
    }
}
