/*
 * The image set opened from an article, where content holds the caption for the image at the same
 * index.
 */
package com.eldatix.app.mode;

import java.util.List;

/*文章中点开的图片组*/
public class ImageMode {

    private List<String> images;
    private List<String> content;//图片说明
    /**
     * A string, so it must be parsed before it can be used as a list index.
     */
    private String index;//点开的是第几张

    public List<String> getImages() {
        return images;
    }

    public List<String> getContent() {
        return content;
    }

    public String getIndex() {
        return index;
    }
}
