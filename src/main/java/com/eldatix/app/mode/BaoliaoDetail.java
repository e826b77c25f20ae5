/*
 * Wraps a single Baoliao item under the JSON key view.
 */
package com.eldatix.app.mode;

/*有话说详情*/
public class BaoliaoDetail extends BaseMode {

    private BiaoliaoListMode.Baoliao view;

    public BiaoliaoListMode.Baoliao getView() {
        return view;
    }
}
