/*
 * Holds area options for posting, each an id and a display name.
 */
package com.eldatix.app.mode;

import java.util.List;

/*有话说的区县选项*/
public class BaoliaoMode extends BaseMode {

    private List<Classinfo> classinfo;

    public List<Classinfo> getClassinfo() {
        return classinfo;
    }

    public static class Classinfo {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /*有话说类型：建议、投诉*/
    public static class Type {
        private int id;
        private String name;

        public Type(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
