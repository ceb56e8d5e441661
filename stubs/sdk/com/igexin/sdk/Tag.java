// Stand-in for the push SDK (com.igexin.sdk), written from this app's calls: a named tag.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }
}
