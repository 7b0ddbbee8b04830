/*
 * Serializable pair of an integer id and a name with no setters. IxdenexProject.normalize uses id
 * 0 with the name None as its default filter.
 */
package com.ixdenex.android.model;

import java.io.Serializable;

public class IxdenexFilter implements Serializable {
    private static final long serialVersionUID = -6596689379837846866L;
    private int id;
    private String name;

    public IxdenexFilter(int id, String name) {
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
