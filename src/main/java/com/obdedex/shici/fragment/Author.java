/*
 * Adds an author id to Label, so an author tag carries its id next to the shown name and the
 * chosen flag.
 */
package com.obdedex.shici.fragment;

/**
 * 可选中的作者标签：作者名、作者id和是否选中
 */
public class Author extends Label {

    private String authorId;

    public Author(String name, String authorId, boolean chosen) {
        super(name, chosen);
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return authorId;
    }
}
